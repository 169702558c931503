/*
 * Supports still capture: it maps the stored flash setting to a CameraX mode and finishes a photo
 * already written to a file. The save step may rewrite the JPEG with beauty processing off the
 * main thread and may copy it to the public gallery. It then returns to the main thread to mark
 * the mode's task done, show a toast and refresh the thumbnail.
 */
package com.mivano.xji

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.Toast
import androidx.camera.core.ImageCapture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/** Maps the stored flash setting to an ImageCapture flash mode. */
internal fun AppSettings.flashToImageCapture(): Int =
    when (flashMode) {
        // Any value other than 0 or 1 falls back to automatic flash.
        0 -> ImageCapture.FLASH_MODE_OFF
        1 -> ImageCapture.FLASH_MODE_ON
        else -> ImageCapture.FLASH_MODE_AUTO
    }

internal suspend fun ShootFragment.saveStillImage(out: File) {
    withContext(Dispatchers.Default) {
        if (mode == ShootMode.BEAUTY) {
            runCatching {
                // If decoding fails, this leaves runCatching and the captured file stays
                // unprocessed.
                val bmp = BitmapFactory.decodeFile(out.absolutePath) ?: return@runCatching
                val beauty = BeautyProcessor.process(bmp, settings.beautyLevel)
                // Overwrites the captured file in place at JPEG quality 92; any exception is
                // logged rather than thrown.
                FileOutputStream(out).use { stream ->
                    beauty.compress(Bitmap.CompressFormat.JPEG, 92, stream)
                }
            }.onFailure { Log.e("Shoot", "beauty", it) }
        }
    }
    // Runs after beauty processing, so the gallery receives the final image.
    if (settings.saveToPublicGallery) {
        MediaCaptureDir.addImageToGallery(requireContext().contentResolver, out)
    }
    // The toast and thumbnail touch views, so they must run on the main thread.
    withContext(Dispatchers.Main) {
        markDiscoverTaskDoneForCurrentMode()
        Toast.makeText(requireContext(), R.string.saved, Toast.LENGTH_SHORT).show()
        loadThumb(out)
    }
}
