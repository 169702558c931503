/*
 * Drives MainActivity under Robolectric through the first-run agreement dialog, its linked titles,
 * the bottom-navigation tabs, Back and recreation. Each test starts the activity through AppDriver
 * and acts on real views, either by clicking them or by calling span handlers. It then runs idle
 * before asserting, because the checked changes only show once queued main-thread work has run.
 * The two private extensions find the nav bar and a fragment by tag, and throw at once through !!
 * when either is missing.
 */
package com.mivano.xji

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mivano.xji.AppDriver.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {

    private fun MainActivity.nav() = findViewById<BottomNavigationView>(R.id.bottom_nav)!!
    private fun MainActivity.fragment(tag: String): Fragment = supportFragmentManager.findFragmentByTag(tag)!!

    @Test
    fun acceptingStoresConsentOpensDiscoverAndNeverAsksAgain() {
        val controller = AppDriver.launch()
        val dialog = AppDriver.agreementDialog()
        assertTrue(dialog.isShowing)
        // Before consent the nav bar must be exactly INVISIBLE; GONE would fail this check.
        assertEquals(View.INVISIBLE, controller.get().nav().visibility)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The result is checked only after a pause/resume cycle and an idle, so the test does not
        // require the click to change the screen synchronously.
        controller.pause().resume()
        idle()
        val activity = controller.get()
        assertEquals(View.VISIBLE, activity.nav().visibility)
        assertEquals(R.id.navigation_discover, activity.nav().selectedItemId)
        assertTrue(activity.fragment("DiscoverFragment").isVisible)

        // A second, fresh activity is set up here. The latest dialog is still the first one, which
        // shows that the stored consent kept the agreement from being shown again.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun rejectingClosesTheApp() {
        val controller = AppDriver.launch()
        AppDriver.agreementDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(controller.get().isFinishing)
        // getBoolean defaults to false, so a missing key passes here as well as a stored false.
        assertFalse(controller.get().getSharedPreferences("mivano_agreement", 0).getBoolean("accepted", false))
    }

    @Test
    fun linkedTitlesOpenTheAgreementAndPolicyScreens() {
        val activity = AppDriver.launch().get()
        val message = findSpanned(AppDriver.agreementDialog().window!!.decorView)
        val text = message.text as Spanned
        // Sorting by span start puts the spans in text order, which both the title list and the
        // zip below depend on.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf(R.string.user_agreement_title, R.string.privacy_title).map { activity.getString(it) },
            spans.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })

        for ((span, screen) in spans.zip(listOf(UserAgreementActivity::class.java, PrivacyPolicyActivity::class.java))) {
            span.onClick(message)
            // nextStartedActivity removes the intent it returns, so each pass sees only the screen
            // that its own click started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun tabsShowOneKeptFragmentAndBackGoesToShootThenLeaves() {
        val activity = AppDriver.launchAccepted()
        // mapOf keeps insertion order, so the loop ends on Mine; the Back checks below rely on
        // that last tab not being Shoot.
        val tags = mapOf(R.id.navigation_shoot to "ShootFragment", R.id.navigation_works to "WorksFragment",
            R.id.navigation_discover to "DiscoverFragment", R.id.navigation_mine to "MineFragment")
        // The instances are taken before any switch, so the later equality shows that the tabs
        // were shown and hidden rather than replaced.
        val kept = tags.values.map { activity.fragment(it) }
        for ((item, tag) in tags) {
            activity.nav().findViewById<View>(item)!!.performClick()
            idle()
            assertEquals(listOf(tag), tags.values.filter { activity.fragment(it).isVisible })
        }
        assertEquals(kept, tags.values.map { activity.fragment(it) })

        // From Mine, the first Back returns to the Shoot tab instead of leaving the app.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals(R.id.navigation_shoot, activity.nav().selectedItemId)
        assertTrue(activity.fragment("ShootFragment").isVisible)
        assertFalse(activity.isFinishing)
        // From Shoot, Back finishes the activity straight away, and no idle is needed before the
        // check.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreationKeepsTheSelectedTab() {
        val controller = AppDriver.launch()
        AppDriver.agreementDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        controller.pause().resume()
        idle()
        controller.get().navigateTo(R.id.navigation_works)
        idle()
        // The first accept opens the Discover tab, yet Discover must stay hidden after recreate,
        // so the Works selection has to come back through saved state.
        val activity = controller.recreate().get()
        idle()
        assertEquals(R.id.navigation_works, activity.nav().selectedItemId)
        assertTrue(activity.fragment("WorksFragment").isVisible)
        assertFalse(activity.fragment("DiscoverFragment").isVisible)
    }

    /**
     * Searches depth first for the first TextView holding Spanned text. runCatching swallows a
     * child branch's NoSuchElementException so the search moves on to the next child, and the
     * return inside it exits findSpanned as soon as a match is found. With no match anywhere, it
     * throws.
     */
    private fun findSpanned(view: View): TextView {
        if (view is TextView && view.text is Spanned) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            runCatching { return findSpanned(view.getChildAt(i)) }
        }
        throw NoSuchElementException()
    }
}
