package com.mivano.xji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host: `mvn -Pstart test` runs this alone (README). It launches MainActivity
 * as a fresh install opens it, saves what the screen shows, accepts the agreement, saves the main
 * screen, then grants the camera on the Shoot tab and binds every mode and both lenses on the
 * stand-in cameras (stubs/).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val controller = AppDriver.launch()
        val dialog = AppDriver.agreementDialog()
        save("1-agreement.png", controller.get().window.decorView, dialog.window!!.decorView)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        controller.pause().resume()
        AppDriver.idle()
        val activity = controller.get()
        save("2-discover.png", activity.window.decorView)

        val shoot = AppDriver.shoot(activity)
        val b = shoot.binding
        AppDriver.rebind(shoot) { AppDriver.answerCameraPermission(activity, shoot, grant = true) }
        println("camera bound: ${b.modeBadge.text}, zoom ${b.zoomRatioValue.text}")
        for (chip in listOf(b.chipHd, b.chipVideo, b.chipPortrait, b.chipNight, b.chipBeauty)) {
            AppDriver.rebind(shoot) { chip.performClick() }
            println("mode ${chip.text}: ${b.modeBadge.text}")
        }
        AppDriver.rebind(shoot) { b.btnSwitchCamera.performClick() }
        println("front lens bound, preview mirrored: ${b.preview.scaleX < 0}")
        save("3-shoot.png", activity.window.decorView)
        println("screens saved in ${screens.absolutePath}")
    }

    /** Draws the windows, each centred over the first, as the screen shows them. */
    private fun save(name: String, vararg windows: View) {
        val base = windows[0]
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows) {
            canvas.save()
            canvas.translate((base.width - w.width) / 2f, (base.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        File(screens, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
