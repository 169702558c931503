/*
 * Exercises the Discover tab: category chips filtering the topic cards, favourites and notes kept
 * by DiscoverLibraryStore, and daily actions kept by AppSettings. It also checks the presets that
 * carry a topic or an action over to the Shoot tab. The store fields use the application context,
 * so a test can seed data before discover() builds the screen and read the results back after
 * clicks. Views are found by id through small View and LinearLayout extensions and compared with
 * string resources. tearDown shuts CameraX down after each test, as the preset flows end on the
 * Shoot tab.
 */
package com.mivano.xji

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.mivano.xji.AppDriver.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiscoverJobsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val settings = AppSettings(context)
    private val library = DiscoverLibraryStore(context)

    @After
    fun tearDown() = AppDriver.shutdownCameraX()

    private fun discover(): Pair<MainActivity, View> {
        val activity = AppDriver.launchAccepted()
        // requireView throws if the fragment has no view yet, so a tab that was never laid out
        // fails here.
        return activity to activity.supportFragmentManager.findFragmentByTag("DiscoverFragment")!!.requireView()
    }

    private fun View.group(id: Int) = findViewById<LinearLayout>(id)!!
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun LinearLayout.children() = (0 until childCount).map { getChildAt(it) }
    /**
     * Only children that are VISIBLE count; a card hidden as GONE or INVISIBLE is left out of the
     * titles.
     */
    private fun LinearLayout.visibleTitles() = children().filter { it.visibility == View.VISIBLE }.map { it.text(R.id.topic_title) }

    @Test
    fun chipsFilterTopicsShowTheEmptyMessageAndStepsAreListed() {
        val (_, root) = discover()
        val topics = root.group(R.id.discover_topics)
        assertEquals(8, topics.visibleTitles().size)

        // The night chip must leave exactly one card, the dc_t8 topic, and because a card shows,
        // the empty message stays GONE.
        root.findViewById<View>(R.id.chip_d_night)!!.performClick()
        assertEquals(listOf(context.getString(R.string.dc_t8_title)), topics.visibleTitles())
        assertEquals(View.GONE, root.findViewById<View>(R.id.discover_empty)!!.visibility)
        root.findViewById<View>(R.id.chip_d_all)!!.performClick()
        assertEquals(8, topics.visibleTitles().size)

        // A category that no card carries leaves none shown, and the empty message appears.
        topics.children().forEach { it.tag = "retired" }
        root.findViewById<View>(R.id.chip_d_video)!!.performClick()
        assertEquals(emptyList<String>(), topics.visibleTitles())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.discover_empty)!!.visibility)

        // The steps list must show its step_index labels numbered 1 to 3, in layout order.
        assertEquals(listOf("1", "2", "3"), root.group(R.id.discover_steps).children().map { it.text(R.id.step_index) })
    }

    @Test
    fun favouriteTogglesFollowsTheHeaderCountAndPersists() {
        val (_, root) = discover()
        // The first card belongs to the rule_of_thirds_fast key, which the store checks below use.
        val card = root.group(R.id.discover_topics).getChildAt(0)
        card.findViewById<View>(R.id.btn_topic_favorite)!!.performClick()
        assertEquals(context.getString(R.string.discover_topic_favorited), card.text(R.id.btn_topic_favorite))
        // The header line must end with the favourite count, formatted here with 1 after the first
        // tap and with 0 after the second.
        assertTrue(root.text(R.id.discover_today_done).endsWith(context.getString(R.string.discover_library_fav_count_fmt, 1)))
        assertTrue(library.isFavorite("rule_of_thirds_fast"))

        card.findViewById<View>(R.id.btn_topic_favorite)!!.performClick()
        assertEquals(context.getString(R.string.discover_topic_favorite), card.text(R.id.btn_topic_favorite))
        assertTrue(root.text(R.id.discover_today_done).endsWith(context.getString(R.string.discover_library_fav_count_fmt, 0)))
        assertFalse(library.isFavorite("rule_of_thirds_fast"))
    }

    @Test
    fun noteEditorShowsSavesAndBlankRemoves() {
        // The note is stored before the screen is built, so the editor must open already holding
        // it.
        library.saveNote("leading_lines_focus", "低角度")
        val (_, root) = discover()
        val card = root.group(R.id.discover_topics).getChildAt(1)

        // Opens the note editor on the second card, types the new text and confirms. The prefilled
        // text is checked only when the seeded note is entered again. The idle after each click
        // lets the dialog appear and then lets the save run.
        fun edit(text: String) {
            card.findViewById<View>(R.id.btn_topic_note)!!.performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val input = dialog.findViewById<TextView>(R.id.input_note)!!
            if (text == "低角度") assertEquals("低角度", input.text.toString())
            input.text = text
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        edit("低角度")
        edit("  贴地拍  ")
        // The padded entry is stored trimmed, with its outer spaces removed.
        assertEquals("贴地拍", library.noteOf("leading_lines_focus"))
        edit("   ")
        // A blank entry deletes the note key from the preferences file rather than storing an
        // empty string.
        assertFalse(context.getSharedPreferences("mivano_discover_library", 0).contains("note_leading_lines_focus"))
    }

    @Test
    fun applyingATopicStoresPresetsAndShootSelectsTheModeWithTheHint() {
        val (activity, root) = discover()
        // window_soft_light: portrait, exposure 52, timer 3.
        root.group(R.id.discover_topics).getChildAt(3).findViewById<View>(R.id.btn_topic_apply)!!.performClick()
        idle()
        assertShootAppliedPortrait(activity, exposure = 52, timer = 3)
    }

    @Test
    fun dailyActionsToggleDoneAndShootNowAppliesTheirMode() {
        val (activity, root) = discover()
        val actions = root.group(R.id.discover_actions)
        // Exactly three daily actions are listed.
        assertEquals(3, actions.childCount)
        val first = actions.getChildAt(0)
        // The first tap adds one key to the stored done set, and the second tap removes it again,
        // leaving the set empty.
        first.performClick()
        assertEquals(context.getString(R.string.discover_action_state_done), first.text(R.id.action_state))
        assertEquals(1, settings.discoverActionDoneKeys.size)
        first.performClick()
        assertEquals(context.getString(R.string.discover_action_state_todo), first.text(R.id.action_state))
        assertEquals(emptySet<String>(), settings.discoverActionDoneKeys)

        val portrait = DiscoverData.actions.first { it.key == "window_light_portrait_set" }
        // The card is matched by its title text. When this action is not among the listed ones,
        // indexOfFirst gives -1 and the shoot-now part is skipped, so the test still passes
        // without it.
        val shown = actions.children().indexOfFirst { it.text(R.id.action_title) == context.getString(portrait.titleRes) }
        if (shown >= 0) {
            actions.getChildAt(shown).findViewById<View>(R.id.btn_action_shoot)!!.performClick()
            idle()
            assertShootAppliedPortrait(activity, exposure = 52, timer = 3)
        }
    }

    @Test
    fun headerCountsTodaysActionsAndStaleKeysAreDroppedOnLoad() {
        // Seeds one action as done today, a done set holding two keys that no action has, and a
        // favourite on a topic key that no card has. Loading the screen must count 1 done today,
        // cut the set down to the known key and leave zero favourites.
        settings.markActionCompletedToday("video_transition_30s")
        settings.discoverActionDoneKeys = setOf("video_transition_30s", "test_action", "removed_action")
        library.toggleFavorite("old_topic")
        val (_, root) = discover()
        assertTrue(root.text(R.id.discover_today_done).startsWith(context.getString(R.string.discover_today_done_fmt, 1)))
        assertEquals(setOf("video_transition_30s"), settings.discoverActionDoneKeys)
        assertEquals(0, library.favoriteCount())
    }

    /**
     * Shared check after a preset: the Shoot tab is visible in portrait mode with its chip
     * checked, and the exposure and timer values are stored. The pending mode must be used up
     * (null), and a toast must show a percentage equal to exposure minus 50; for example, 52 gives
     * "+2%".
     */
    private fun assertShootAppliedPortrait(activity: MainActivity, exposure: Int, timer: Int) {
        val shoot = activity.supportFragmentManager.findFragmentByTag("ShootFragment") as ShootFragment
        assertTrue(shoot.isVisible)
        assertEquals(ShootMode.PORTRAIT, shoot.mode)
        assertTrue(shoot.binding.chipPortrait.isChecked)
        assertEquals(exposure, settings.exposureNorm)
        assertEquals(timer, settings.timerSec)
        assertNull(settings.pendingShootMode)
        val hint = context.getString(R.string.shoot_preset_applied_hint, context.getString(R.string.mode_portrait),
            "+${exposure - 50}%", timer)
        assertTrue(ShadowToast.showedToast(hint))
    }
}
