// Stand-in for a part of the phone vendor's CameraX extensions library, which only a device ships.
// The JVM (unlike Android's runtime) will not load ExtensionsManager without the two callback
// types it implements, so only they are declared here. No ExtensionVersionImpl is given, so
// CameraX finds no vendor extension, as on a phone without that library.
package androidx.camera.extensions.impl

class InitializerImpl private constructor() {

    interface OnExtensionsInitializedCallback {
        fun onSuccess()
        fun onFailure(error: Int)
    }

    interface OnExtensionsDeinitializedCallback {
        fun onSuccess()
        fun onFailure(error: Int)
    }
}
