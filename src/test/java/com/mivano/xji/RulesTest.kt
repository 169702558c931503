/*
 * Pins the storage rules of AppSettings and DiscoverLibraryStore, the mode-to-action lookup in
 * DiscoverData and the output of BeautyProcessor, plus one Shoot case for an unknown pending mode.
 * Values are written through the stores and read back either through them or from the raw
 * SharedPreferences file, so both clamped values and key removal are checked. NATIVE graphics mode
 * gives bitmaps real pixels, which the beauty test compares.
 */
package com.mivano.xji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings = AppSettings(context)
    private val library = DiscoverLibraryStore(context)

    @Test
    fun settingsClampTheirRangesAndABlankPendingModeIsRemoved() {
        settings.beautyLevel = 150
        settings.flashMode = -3
        settings.zoomNorm = 101
        settings.exposureNorm = -1
        // Out-of-range writes are clamped to each end: 150 becomes 100, -3 becomes 0, 101 becomes
        // 100 and -1 becomes 0.
        assertEquals(listOf(100, 0, 100, 0), listOf(settings.beautyLevel, settings.flashMode, settings.zoomNorm, settings.exposureNorm))

        settings.pendingShootMode = "night"
        // A whitespace-only value written after a real one removes the key instead of storing the
        // spaces.
        settings.pendingShootMode = "  "
        assertNull(settings.pendingShootMode)
        assertFalse(context.getSharedPreferences("mivano_camera", 0).contains("pending_shoot_mode"))
    }

    @Test
    fun theDailySetStartsEmptyOnANewDay() {
        // The stored done date is a past day, so today's set must read empty despite the stored
        // key. A new mark then starts a fresh set rather than adding to the old one.
        context.getSharedPreferences("mivano_camera", 0).edit()
            .putString("discover_daily_done_date", "20000101")
            .putStringSet("discover_daily_done_keys", setOf("video_transition_30s"))
            .apply()
        assertEquals(emptySet<String>(), settings.getTodayCompletedActionKeys())
        settings.markActionCompletedToday("night_signage_highlight")
        assertEquals(setOf("night_signage_highlight"), settings.getTodayCompletedActionKeys())
    }

    @Test
    fun sanitizingDropsMarkedAndUnknownKeysNotesAndModes() {
        val actions = DiscoverData.actions.map { it.key }.toSet()
        settings.markActionCompletedToday("night_signage_highlight")
        settings.markActionCompletedToday("DevPreview")
        settings.discoverActionDoneKeys = setOf("night_signage_highlight", "removed_action")
        // The capitalised "Night" is cleared while the lowercase "portrait" below survives, so
        // mode names are matched case-sensitively.
        settings.pendingShootMode = "Night"
        // DevPreview is passed in as known, yet the checks below expect it gone, and the same
        // holds for the note on latest_sample. Being in the known set is therefore not enough on
        // its own to keep a key.
        settings.sanitizeDiscoverRuntimeData(actions + "DevPreview")
        assertEquals(setOf("night_signage_highlight"), settings.getTodayCompletedActionKeys())
        assertEquals(setOf("night_signage_highlight"), settings.discoverActionDoneKeys)
        assertNull(settings.pendingShootMode)
        settings.pendingShootMode = "portrait"
        settings.sanitizeDiscoverRuntimeData(actions)
        assertEquals("portrait", settings.pendingShootMode)

        val topics = DiscoverData.topics.map { it.key }.toSet()
        library.saveNote("golden_blue_hour", "傍晚")
        library.saveNote("latest_sample", "x")
        library.saveNote("gone_topic", "y")
        library.toggleFavorite("golden_blue_hour")
        library.toggleFavorite("gone_topic")
        library.sanitizeLibraryData(topics + "latest_sample")
        // noteOf gives an empty string for a note that sanitizing removed.
        assertEquals(listOf("傍晚", "", ""), listOf("golden_blue_hour", "latest_sample", "gone_topic").map { library.noteOf(it) })
        assertEquals(1, library.favoriteCount())
        assertTrue(library.isFavorite("golden_blue_hour"))
    }

    @Test
    fun actionKeysFollowTheirModeInOrder() {
        assertEquals(listOf("backlit_portrait_3_shots", "window_light_portrait_set"), DiscoverData.actionKeysForMode("portrait"))
        assertEquals(emptyList<String>(), DiscoverData.actionKeysForMode("beauty"))
        // The lookup is case-sensitive: "Portrait" finds nothing, just like a mode that has no
        // actions.
        assertEquals(emptyList<String>(), DiscoverData.actionKeysForMode("Portrait"))
    }

    @Test
    fun beautyAtLevelZeroReturnsTheSourceAndAboveItChangesACopy() {
        val source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // Fills a 40×40 bitmap with 4-pixel squares in two alternating colours; pixel (0,0) gets
        // the first colour.
        for (x in 0 until 40) for (y in 0 until 40) source.setPixel(x, y, if ((x / 4 + y / 4) % 2 == 0) Color.rgb(150, 90, 70) else Color.rgb(60, 40, 30))
        // Level 0 must hand back the very same instance, not a copy.
        assertSame(source, BeautyProcessor.process(source, 0))

        val result = BeautyProcessor.process(source, 100)
        assertNotSame(source, result)
        // The source keeps its original pixel, so level 100 wrote only into the new bitmap, which
        // keeps the 40×40 size.
        assertEquals(Color.rgb(150, 90, 70), source.getPixel(0, 0))
        assertNotEquals(source.getPixel(0, 0), result.getPixel(0, 0))
        assertEquals(listOf(40, 40), listOf(result.width, result.height))
    }

    @Test
    fun anUnknownPendingModeStaysStoredAndLeavesTheModeAlone() {
        val activity = AppDriver.launchAccepted()
        // The unknown mode is stored after launch but before the Shoot fragment is fetched. The
        // mode stays BEAUTY and the stored value is not cleared.
        settings.pendingShootMode = "macro"
        val shoot = AppDriver.shoot(activity)
        assertEquals(ShootMode.BEAUTY, shoot.mode)
        assertEquals("macro", settings.pendingShootMode)
        // The class has no @After, so CameraX is shut down here.
        AppDriver.shutdownCameraX()
    }
}
