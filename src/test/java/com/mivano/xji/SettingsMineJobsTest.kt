/*
 * Covers the Mine tab and the screens its rows start: camera settings, beauty level, about, the
 * two web pages, feedback and cache clearing. mine() launches an accepted MainActivity and opens
 * the Mine tab. open() also clicks a row, checks the started component and builds that screen from
 * the captured intent, so the screen's own views can be driven. Results are read through
 * AppSettings on the application context, and Shoot is launched anew wherever a setting has to
 * reach it.
 */
package com.mivano.xji

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.slider.Slider
import com.mivano.xji.AppDriver.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsMineJobsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings = AppSettings(context)

    private fun mine(): Pair<MainActivity, View> {
        val activity = AppDriver.launchAccepted()
        return activity to AppDriver.openTab(activity, R.id.navigation_mine, "MineFragment").requireView()
    }

    /** Taps a Mine row and builds the screen it starts. */
    private fun <T : android.app.Activity> open(row: Int, screen: Class<T>): T {
        val (activity, root) = mine()
        root.findViewById<View>(row)!!.performClick()
        // nextStartedActivity takes the intent that the click queued, and building from that same
        // intent hands its extras to the screen.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun cameraSettingsAreStoredAndUsedByShoot() {
        settings.timerSec = 7
        val screen = open(R.id.row_settings, CameraSettingsActivity::class.java)
        // A timer of 7 is stored first and 0 is expected once the screen is up, so opening the
        // settings replaces that stored value.
        assertEquals(0, settings.timerSec)
        screen.findViewById<Slider>(R.id.slider_beauty)!!.value = 70f
        // The t5 choice sets a 5-second timer.
        screen.findViewById<View>(R.id.t5)!!.performClick()
        screen.findViewById<View>(R.id.switch_grid)!!.performClick()
        // Turning the grid off disables the diagonal switch.
        assertFalse(screen.findViewById<View>(R.id.switch_grid_diag)!!.isEnabled)
        screen.findViewById<View>(R.id.switch_mirror)!!.performClick()
        screen.findViewById<View>(R.id.switch_gallery)!!.performClick()
        screen.findViewById<View>(R.id.switch_video_q)!!.performClick()
        assertEquals(listOf(70, 5), listOf(settings.beautyLevel, settings.timerSec))
        // One click on each switch is expected to leave all four false, so each of these switches
        // starts on.
        assertEquals(listOf(false, false, false, false),
            listOf(settings.showGrid, settings.mirrorFront, settings.saveToPublicGallery, settings.videoQualityHigh))
        screen.findViewById<View>(R.id.switch_grid)!!.performClick()
        // Turning the grid back on enables the diagonal switch again. One click on it must end
        // with diagonals on, as the Shoot check below expects.
        assertTrue(screen.findViewById<View>(R.id.switch_grid_diag)!!.isEnabled)
        screen.findViewById<View>(R.id.switch_grid_diag)!!.performClick()
        screen.finish()

        // A fresh activity builds a new Shoot fragment, which must pick up the stored grid
        // settings.
        val activity = AppDriver.launchAccepted()
        val shoot = AppDriver.shoot(activity)
        assertTrue(shoot.binding.gridOverlay.enabledGrid)
        assertTrue(shoot.binding.gridOverlay.showDiagonals)
        AppDriver.shutdownCameraX()
    }

    @Test
    fun beautyAdjustSliderStoresTheLevel() {
        settings.beautyLevel = 30
        val screen = open(R.id.row_beauty, BeautyAdjustActivity::class.java)
        val slider = screen.findViewById<Slider>(R.id.slider)!!
        // The slider opens at the stored level. Moving it writes the level at once, with no
        // separate save step.
        assertEquals(30f, slider.value)
        slider.value = 85f
        assertEquals(85, settings.beautyLevel)
    }

    @Test
    fun mineShowsTheVersionAndItsRowsOpenTheirScreens() {
        val (activity, root) = mine()
        // The version line is formatted with "1.0.0".
        assertEquals(context.getString(R.string.version_fmt, "1.0.0"), root.findViewById<TextView>(R.id.version_text)!!.text)
        val rows = mapOf(R.id.row_settings to CameraSettingsActivity::class.java, R.id.row_beauty to BeautyAdjustActivity::class.java,
            R.id.row_about to AboutActivity::class.java, R.id.row_privacy to PrivacyPolicyActivity::class.java,
            R.id.row_user_agreement to UserAgreementActivity::class.java)
        for ((row, screen) in rows) {
            root.findViewById<View>(row)!!.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun feedbackIsSentOnAndEmptyContentIsNot() {
        val (activity, root) = mine()
        fun submit(content: String, contact: String) {
            root.findViewById<View>(R.id.row_feedback)!!.performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Walks the dialog's views level by level. generateSequence yields each depth's views,
            // and ifEmpty turns an empty level into null to end the sequence. The flattened list
            // keeps EditTexts in breadth-first order, so fields[0] is the content box and
            // fields[1] is the contact box.
            val fields = generateSequence(listOf(dialog.window!!.decorView)) { level ->
                level.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }
                    .ifEmpty { null }
            }.flatten().filterIsInstance<EditText>().toList()
            fields[0].setText(content)
            fields[1].setText(contact)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        submit("   ", "me@example.com")
        // Whitespace-only content starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        submit("对焦太慢", "me@example.com")
        val chooser = shadowOf(activity).nextStartedActivity
        // The started intent is a chooser wrapping an ACTION_SEND in EXTRA_INTENT. Its text is the
        // content, then a blank line, then the contact.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("对焦太慢\n\nme@example.com", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(context.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clearCacheAsksThenEmptiesTheCacheButKeepsTheWorks() {
        val cached = File(context.cacheDir, "image_cache/a.bin").apply { parentFile!!.mkdirs(); writeText("x") }
        // A saved work is created before the clear and must still exist afterwards.
        val work = MediaCaptureDir.newPhotoFile(context).apply { writeText("jpg") }
        val (_, root) = mine()
        root.findViewById<View>(R.id.row_clear_cache)!!.performClick()
        idle()
        // Nothing is deleted until the confirmation button is pressed.
        assertTrue(cached.exists())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The cache directory must end up with no entries at all, so the image_cache folder itself
        // is removed too.
        assertEquals(0, context.cacheDir.listFiles()!!.size)
        assertTrue(work.exists())
        assertEquals(context.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutAndWebPagesLoadAndBackWalksTheHistory() {
        val about = open(R.id.row_about, AboutActivity::class.java)
        assertEquals(context.getString(R.string.about_title), about.findViewById<Toolbar>(R.id.toolbar)!!.title)

        for ((row, screen, web) in listOf(Triple(R.id.row_privacy, PrivacyPolicyActivity::class.java, R.id.web_privacy),
                Triple(R.id.row_user_agreement, UserAgreementActivity::class.java, R.id.web_agreement))) {
            val page = open(row, screen)
            // The WebView shadow records loads and goBack calls, and it lets the test set
            // canGoBack.
            val view = shadowOf(page.findViewById<android.webkit.WebView>(web)!!)
            assertTrue(view.lastLoadedUrl.startsWith("http"))
            // While the page can go back, Back calls goBack once and keeps the screen open; once
            // it cannot, Back finishes the screen.
            view.setCanGoBack(true)
            @Suppress("DEPRECATION") page.onBackPressed()
            assertEquals(1, view.goBackInvocations)
            assertFalse(page.isFinishing)
            view.setCanGoBack(false)
            @Suppress("DEPRECATION") page.onBackPressed()
            assertTrue(page.isFinishing)
        }
    }
}
