package com.mivano.xji

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.mivano.xji.stubs.StandInCameras
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Drives the app as a user would, from MainActivity's launch, for the tests and StartApp. */
object AppDriver {

    /** The test's own launch, which [shutdownCameraX] closes. */
    private var launched: ActivityController<MainActivity>? = null

    /** Launches MainActivity as a fresh install opens it (the agreement dialog up). */
    fun launch(): ActivityController<MainActivity> {
        StandInCameras.install(ApplicationProvider.getApplicationContext())
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { launched = it }
    }

    fun agreementDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Launches and taps accept: the main screen on the Discover tab. */
    fun launchAccepted(): MainActivity {
        val controller = launch()
        agreementDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        controller.pause().resume()
        idle()
        return controller.get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; CameraX works on its own threads meanwhile. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Opens a bottom-bar tab as its item does and returns the fragment kept under [tag]. */
    fun openTab(activity: MainActivity, item: Int, tag: String): Fragment {
        activity.navigateTo(item)
        idle()
        return activity.supportFragmentManager.findFragmentByTag(tag)!!
    }

    fun shoot(activity: MainActivity) = openTab(activity, R.id.navigation_shoot, "ShootFragment") as ShootFragment

    /** Taps the permission gate's button and answers the system dialog, as the system does. */
    fun answerCameraPermission(activity: MainActivity, shoot: ShootFragment, grant: Boolean) {
        shoot.binding.btnRequestCameraPermission.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        if (grant) shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(activity, request.requestCode, answer)
        idle()
    }

    /**
     * CameraX keeps one provider per process: each test ends it, so the next starts anew. The
     * test's activity closes first, so a bind still on its way finds its fragment gone and stops
     * there, instead of binding into the next test.
     */
    fun shutdownCameraX() {
        launched?.close()
        launched = null
        idle()
        // A shutdown while the provider is still initialising can leave the app's provider future
        // to fail later, in another test; so the initialisation is let finish first.
        val init = ProcessCameraProvider.getInstance(ApplicationProvider.getApplicationContext())
        idleUntil { init.isDone }
        idle()
        val done = ProcessCameraProvider.shutdown()
        idleUntil { done.isDone }
    }

    /** The camera the Shoot tab bound last; null until CameraX has bound one. */
    private val boundCamera = ShootFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }

    fun camera(shoot: ShootFragment): Camera = boundCamera.get(shoot) as Camera

    fun imageCapture(shoot: ShootFragment): ImageCapture =
        ShootFragment::class.java.getDeclaredField("imageCapture").apply { isAccessible = true }.get(shoot) as ImageCapture

    /** Runs [action] and waits until the Shoot tab has bound the camera again. */
    fun rebind(shoot: ShootFragment, action: () -> Unit) {
        boundCamera.set(shoot, null)
        action()
        idleUntil { boundCamera.get(shoot) != null }
    }
}
