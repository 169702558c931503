/*
 * Drives the Shoot fragment with CameraX under Robolectric: the permission gate, mode chips and
 * lens switch, the flash, grid and timer buttons, and the zoom and exposure controls. It also
 * covers focus taps, the countdown, recording and the photo save step. boundShoot launches an
 * accepted activity and grants the camera permission inside AppDriver.rebind, and later mode or
 * lens changes are wrapped the same way, so each test continues with a bound camera. cameraWrites
 * and saveAsTheAppDoes together replay the save step on a JPEG that the test writes itself. Delays
 * are advanced with ShadowLooper, and tearDown shuts CameraX down after every test.
 */
package com.mivano.xji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.mivano.xji.AppDriver.idle
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShootJobsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings = AppSettings(context)

    @After
    fun tearDown() = AppDriver.shutdownCameraX()

    private fun boundShoot(): Pair<MainActivity, ShootFragment> {
        val activity = AppDriver.launchAccepted()
        val shoot = AppDriver.shoot(activity)
        // The grant runs inside rebind, so the camera binding that the grant starts is in place
        // when the test continues.
        AppDriver.rebind(shoot) { AppDriver.answerCameraPermission(activity, shoot, grant = true) }
        return activity to shoot
    }

    /**
     * Reads the bound camera's live zoom ratio; !! fails when there is no zoom state yet.
     */
    private val ShootFragment.zoomRatio get() =
        AppDriver.camera(this).cameraInfo.zoomState.value!!.zoomRatio

    @Test
    fun permissionGateShowsAloneAsksAndHintsOnRefusal() {
        val activity = AppDriver.launchAccepted()
        val shoot = AppDriver.shoot(activity)
        val b = shoot.binding
        // Without permission, the gate is shown alone and the preview is GONE.
        assertEquals(View.VISIBLE, b.permissionGate.visibility)
        assertEquals(View.GONE, b.preview.visibility)

        AppDriver.answerCameraPermission(activity, shoot, grant = false)
        // A refusal swaps the gate text for the denied hint and shows the rationale toast.
        assertEquals(context.getString(R.string.perm_camera_gate_denied_hint), b.permissionGateDesc.text)
        assertEquals(context.getString(R.string.perm_camera_rationale), ShadowToast.getTextOfLatestToast())

        AppDriver.rebind(shoot) { AppDriver.answerCameraPermission(activity, shoot, grant = true) }
        assertEquals(View.GONE, b.permissionGate.visibility)
        assertEquals(View.VISIBLE, b.preview.visibility)
    }

    @Test
    fun everyModeAndBothLensesBind() {
        val (_, shoot) = boundShoot()
        val b = shoot.binding
        val unavailable = context.getString(R.string.mode_hint_extension_unavailable)
        // Five chips are tried in order, ending on Beauty.
        for ((chip, mode) in listOf(b.chipHd to ShootMode.HD, b.chipVideo to ShootMode.VIDEO,
                b.chipPortrait to ShootMode.PORTRAIT, b.chipNight to ShootMode.NIGHT, b.chipBeauty to ShootMode.BEAUTY)) {
            AppDriver.rebind(shoot) { chip.performClick() }
            assertEquals(mode, shoot.mode)
            val extension = mode == ShootMode.PORTRAIT || mode == ShootMode.NIGHT
            // The badge must carry the unavailable hint for portrait and night exactly, and the
            // record button shows only in video mode.
            assertEquals(extension, b.modeBadge.text.contains(unavailable))
            assertEquals(mode == ShootMode.VIDEO, b.btnRecord.visibility == View.VISIBLE)
        }
        AppDriver.rebind(shoot) { b.btnSwitchCamera.performClick() }
        // After the lens switch, the preview is flipped horizontally (scaleX -1). With mirrorFront
        // off, the next rebind leaves it at 1.
        assertEquals(-1f, b.preview.scaleX)
        settings.mirrorFront = false
        AppDriver.rebind(shoot) { b.chipHd.performClick() }
        assertEquals(1f, b.preview.scaleX)
    }

    @Test
    fun flashGridAndTimerButtonsCycle() {
        val (_, shoot) = boundShoot()
        val b = shoot.binding
        // The first tap sets flash to 1, which maps to FLASH_MODE_ON. Two more taps bring it back
        // to 0 and FLASH_MODE_OFF, so the button cycles through three values.
        b.btnFlash.performClick()
        assertEquals(1, settings.flashMode)
        assertEquals(ImageCapture.FLASH_MODE_ON, AppDriver.imageCapture(shoot).flashMode)
        b.btnFlash.performClick()
        b.btnFlash.performClick()
        assertEquals(0, settings.flashMode)
        assertEquals(ImageCapture.FLASH_MODE_OFF, AppDriver.imageCapture(shoot).flashMode)

        settings.showDiagonalGrid = true
        // The stored diagonal flag is on, so the first tap, which turns the grid off, hides the
        // diagonals too. The second tap shows them again together with the grid.
        b.btnGrid.performClick()
        assertFalse(settings.showGrid)
        assertFalse(b.gridOverlay.enabledGrid)
        assertFalse(b.gridOverlay.showDiagonals)
        b.btnGrid.performClick()
        assertTrue(b.gridOverlay.showDiagonals)

        // The timer steps 0, 3, 5 and back to 0; seen holds the value after each of the three
        // taps.
        val seen = (1..3).map { b.btnTimer.performClick(); settings.timerSec }
        assertEquals(listOf(3, 5, 0), seen)
    }

    @Test
    fun zoomAndExposureFollowSlidersResetAndDoubleTap() {
        val (_, shoot) = boundShoot()
        val b = shoot.binding
        // The tools button opens the quick panel that holds the sliders.
        b.btnTools.performClick()
        assertEquals(View.VISIBLE, b.panelQuick.visibility)
        b.sliderZoom.value = 50f
        idle()
        // A slider value of 50 must give a 4.5× ratio, and the label shows one decimal followed by
        // ×.
        assertEquals(4.5f, shoot.zoomRatio, 0.01f)
        assertEquals("4.5×", b.zoomRatioValue.text)
        // Spreading two fingers far apart asks for more than the camera's 8×, which bounds it.
        pinch(b.preview, from = 100f, to = 800f)
        assertEquals(8f, shoot.zoomRatio, 0.01f)
        // The pinch writes back to both the slider and the stored value, which reach 100 at the 8×
        // bound.
        assertEquals(100f, b.sliderZoom.value)
        assertEquals(100, settings.zoomNorm)

        b.chipQuickExposure.performClick()
        assertEquals(View.VISIBLE, b.exposureSection.visibility)
        b.sliderExposure.value = 75f
        idle()
        // The slider value is stored as it is.
        assertEquals(75, settings.exposureNorm)
        // -12..12 at 75 %: -12 + 75 * 24 / 100 = 6.
        assertEquals(6, AppDriver.camera(shoot).cameraInfo.exposureState.exposureCompensationIndex)
        // Reset returns exposure to the middle value, 50, and shows a toast.
        b.btnQuickReset.performClick()
        assertEquals(50, settings.exposureNorm)
        assertEquals(context.getString(R.string.shoot_exposure_reset), ShadowToast.getTextOfLatestToast())

        // Two taps at one point, each followed by 100 ms of looper time, form a double tap. The
        // double tap resets zoom to 12 on the slider and in storage.
        tap(b.preview, 100f, 100f)
        tap(b.preview, 100f, 100f)
        idle()
        assertEquals(12, settings.zoomNorm)
        assertEquals(12f, b.sliderZoom.value)
        assertEquals(context.getString(R.string.shoot_zoom_reset), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tapFocusesAndShowsTheReticle() {
        val (_, shoot) = boundShoot()
        val b = shoot.binding
        tap(b.preview, 120f, 160f)
        // The reticle must be showing 400 ms after the tap's own 100 ms, and must be gone 1100 ms
        // after that.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, b.focusReticle.visibility)
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, b.focusReticle.visibility)
    }

    @Test
    fun shutterCountsDownBeforeCapture() {
        settings.timerSec = 3
        val (_, shoot) = boundShoot()
        val b = shoot.binding
        b.btnShutter.performClick()
        assertEquals(View.VISIBLE, b.timerText.visibility)
        // The countdown shows "3" right after the shutter and "2" at 2.5 s, and it is hidden 1 s
        // later.
        assertEquals("3", b.timerText.text)
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals("2", b.timerText.text)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, b.timerText.visibility)
    }

    @Test
    fun savedBeautyPhotoIsProcessedCopiedToGalleryAndShown() {
        settings.beautyLevel = 80
        val (_, shoot) = boundShoot()
        val photo = cameraWrites(Color.rgb(90, 60, 40))
        // Pixel (32, 24) is the centre of the 64×48 picture; it is read before and after the save.
        val before = BitmapFactory.decodeFile(photo.path).getPixel(32, 24)
        saveAsTheAppDoes(shoot, photo)

        assertNotEquals(before, BitmapFactory.decodeFile(photo.path).getPixel(32, 24))
        // With saveToPublicGallery left untouched, exactly one insert into the content resolver
        // must happen.
        assertEquals(1, shadowOf(context.contentResolver).insertStatements.size)
        assertEquals(context.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        // The test idles until the gallery thumbnail has a drawable; after that, the media listing
        // must hold just this photo.
        AppDriver.idleUntil { shoot.binding.btnGallery.drawable != null }
        assertEquals(listOf(photo), MediaCaptureDir.listMediaFiles(context))
    }

    @Test
    fun photoOutsideBeautyModeIsLeftAsShotAndNotCopiedWhenGalleryIsOff() {
        settings.saveToPublicGallery = false
        val (_, shoot) = boundShoot()
        AppDriver.rebind(shoot) { shoot.binding.chipNight.performClick() }
        // Night mode must leave the photo bytes unchanged, and with the gallery switch off nothing
        // is inserted.
        val photo = cameraWrites(Color.GRAY)
        val bytes = photo.readBytes()
        saveAsTheAppDoes(shoot, photo)

        assertTrue(bytes.contentEquals(photo.readBytes()))
        assertEquals(0, shadowOf(context.contentResolver).insertStatements.size)
        // A photo in night mode marks the night actions done today.
        assertEquals(setOf("night_signage_highlight"), settings.getTodayCompletedActionKeys())
    }

    @Test
    fun recordingStartsShowsElapsedTimeAndStops() {
        val (_, shoot) = boundShoot()
        val b = shoot.binding
        // Recording needs video mode, which the chip selects inside rebind.
        AppDriver.rebind(shoot) { b.chipVideo.performClick() }
        b.btnRecord.performClick()
        idle()
        assertEquals(View.VISIBLE, b.recordingTimer.visibility)
        // The timer reads "00:00" at the start and "00:02" after 2.6 s, and the second tap hides
        // it.
        assertEquals("00:00", b.recordingTimer.text)
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS)
        assertEquals("00:02", b.recordingTimer.text)
        b.btnRecord.performClick()
        assertEquals(View.GONE, b.recordingTimer.visibility)
        // No quick tool was picked, so the quick panel stays hidden.
        assertEquals(View.GONE, b.panelQuick.visibility)
    }

    @Test
    fun galleryButtonOpensWorksAndSettingsButtonOpensSettings() {
        val activity = AppDriver.launchAccepted()
        val shoot = AppDriver.shoot(activity)
        // These buttons are used without a bound camera: the gallery button opens the Works tab,
        // and the settings button starts CameraSettingsActivity.
        shoot.binding.btnGallery.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("WorksFragment")!!.isVisible)
        shoot.binding.btnSettings.performClick()
        assertEquals(CameraSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The JPEG that takePicture would have written; the stand-in cameras give no picture. */
    private fun cameraWrites(color: Int): File = MediaCaptureDir.newPhotoFile(context).also { photo ->
        val shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        // Writes a 64×48 bitmap of one solid colour as a quality-95 JPEG into a new photo file;
        // use closes the stream, so the file is complete before it is read back.
        photo.outputStream().use { shot.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }

    /** The app's saved-photo step, as doStillCapture's callback runs it. */
    private fun saveAsTheAppDoes(shoot: ShootFragment, photo: File) {
        // done is set only after saveStillImage returns inside the fragment's lifecycleScope.
        // idleUntil keeps running the looper until then, because that coroutine runs on the main
        // thread.
        var done = false
        shoot.lifecycleScope.launch { shoot.saveStillImage(photo); done = true }
        AppDriver.idleUntil { done }
    }

    /**
     * Replays a two-finger spread centred at (200, 300), with each finger spread/2 from the
     * centre; a spread of 100 puts them at x 150 and 250. The first finger goes down at 0 ms and
     * the second at 10 ms. Ten moves, one every 10 ms, widen the spread linearly: step 5 of
     * 100→800 gives 100 + 700 × 5 / 10 = 450. The second finger lifts at 130 ms and the first at
     * 140 ms.
     */
    private fun pinch(view: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        // Pointer ids 0 and 1 stay fixed through the gesture, so every move updates the same two
        // fingers.
        val props = Array(2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, count: Int, spread: Float, at: Long): MotionEvent {
            val coords = Array(count) { i ->
                MotionEvent.PointerCoords().apply { x = 200f + (if (i == 0) -spread else spread) / 2; y = 300f; pressure = 1f; size = 1f }
            }
            return MotionEvent.obtain(t, t + at, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // Pointer index 1, shifted into the action, marks the second finger as the one going down
        // or up.
        val secondDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        val secondUp = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, from, 0))
        view.dispatchTouchEvent(event(secondDown, 2, from, 10))
        for (step in 1..10) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10, 10L + step * 10))
        }
        view.dispatchTouchEvent(event(secondUp, 2, to, 130))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, to, 140))
        // idle lets the zoom changes queued by the gesture run before the caller checks them.
        idle()
    }

    /**
     * Sends a down and an up at the same place and time, then advances the looper by 100 ms.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }
}
