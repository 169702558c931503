/*
 * Tests the Works tab under Robolectric: each test writes media files with set ages into the
 * capture folder, launches the app past the agreement, opens the Works tab and drives its views by
 * clicks, long presses and the refresh listener. The tests check the list order, the stats line,
 * the filter chips, both empty states, opening photos and videos in their preview activities,
 * sharing through a chooser with a FileProvider URI, and deleting after a confirmation. Files must
 * be written before works() is called, so that the fragment's first load already sees them.
 */
package com.mivano.xji

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.mivano.xji.AppDriver.idle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WorksJobsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** FileProvider keeps the roots it read in a static map; each test has a data folder of its own. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A work written [age] minutes ago, as the Shoot tab names them. */
    private fun work(name: String, age: Int): File =
        File(MediaCaptureDir.newPhotoFile(context).parentFile, name).apply {
            // The bytes only make the file exist; the work's age comes from the modified time set
            // on the next line.
            writeBytes(byteArrayOf(1, 2, 3))
            // The Long literal keeps the product from overflowing Int; for example, an age of 30
            // puts the file 1,800,000 ms before now, and the list's newest-first order rests on
            // these times.
            setLastModified(System.currentTimeMillis() - age * 60_000L)
        }

    /**
     * Launches the app with the agreement already accepted and opens the Works tab, returning the
     * activity and the fragment's root view.
     */
    private fun works(): Pair<MainActivity, View> {
        val activity = AppDriver.launchAccepted()
        return activity to AppDriver.openTab(activity, R.id.navigation_works, "WorksFragment").requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE
    /**
     * Gives the list a fixed 1080 by 2400 layout pass, so its rows exist as child views for
     * getChildAt(0) and the adapter reflects the current filter.
     */
    private fun View.recycler() = findViewById<RecyclerView>(R.id.recycler)!!.also { it.measure(0, 0); it.layout(0, 0, 1080, 2400) }

    /** What a pull on the list ends in: the listener WorksFragment set. */
    private fun View.pullToRefresh() {
        // Reads SwipeRefreshLayout's private listener and calls onRefresh directly, which runs the
        // fragment's reload without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(findViewById(R.id.swipe_refresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun listsNewestFirstWithStatsFiltersEmptyStatesAndRefresh() {
        // The ages are 30, 20 and 10 minutes, so the expected order is the reverse of the order
        // they are written in.
        work("IMG_old.jpg", 30)
        work("VID_mid.mp4", 20)
        work("IMG_new.jpg", 10)
        val (_, root) = works()
        // The arguments are 3 works, 2 photos (.jpg) and 1 video (.mp4).
        assertEquals(context.getString(R.string.works_stats_fmt, 3, 2, 1), root.text(R.id.works_stats))
        assertEquals(listOf("IMG_new.jpg", "VID_mid.mp4", "IMG_old.jpg"), MediaCaptureDir.listMediaFiles(context).map { it.name })
        assertEquals(3, root.recycler().adapter!!.itemCount)

        // The video chip leaves only the .mp4; the photo chip then leaves the two .jpg files.
        root.findViewById<View>(R.id.chip_video)!!.performClick()
        assertEquals(1, root.recycler().adapter!!.itemCount)
        root.findViewById<View>(R.id.chip_photo)!!.performClick()
        assertEquals(2, root.recycler().adapter!!.itemCount)

        // Files change on disk behind the fragment's back; the stats and list stay stale until the
        // refresh below, and the photo chip stays selected throughout.
        MediaCaptureDir.listMediaFiles(context).filter { it.name.endsWith(".jpg") }.forEach { it.delete() }
        work("IMG_fresh.jpg", 1)
        root.pullToRefresh()
        assertEquals(context.getString(R.string.works_stats_fmt, 2, 1, 1), root.text(R.id.works_stats))
        // Under the still-active photo filter, only IMG_fresh.jpg is shown, while the stats count
        // 2 works: 1 photo and 1 video.
        assertEquals(1, root.recycler().adapter!!.itemCount)

        MediaCaptureDir.listMediaFiles(context).filter { it.name.endsWith(".jpg") }.forEach { it.delete() }
        // No photo is left, but a video is, so the empty state shows the filter message and hides
        // the emoji and the go-shoot button.
        root.pullToRefresh()
        assertTrue(root.shown(R.id.empty_state))
        assertEquals(context.getString(R.string.works_empty_filter), root.text(R.id.empty))
        assertTrue(!root.shown(R.id.btn_go_shoot) && !root.shown(R.id.empty_emoji))
    }

    @Test
    fun noWorksAtAllOffersGoShoot() {
        // No file is written, so the capture folder holds nothing and the full empty state with
        // the go-shoot button appears.
        val (activity, root) = works()
        assertTrue(root.shown(R.id.empty_state) && root.shown(R.id.empty_emoji) && root.shown(R.id.btn_go_shoot))
        assertEquals(context.getString(R.string.works_empty), root.text(R.id.empty))
        root.findViewById<View>(R.id.btn_go_shoot)!!.performClick()
        // Runs pending main-looper work so the tab switch completes before the Shoot fragment's
        // visibility is checked.
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("ShootFragment")!!.isVisible)
    }

    @Test
    fun photoOpensFullScreenAndSharesThroughTheFileProvider() {
        val photo = work("IMG_1.jpg", 1)
        val (activity, root) = works()
        // The only row is the photo; clicking it records a start of PhotoPreviewActivity with the
        // file's absolute path as the "path" extra.
        root.recycler().getChildAt(0).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoPreviewActivity::class.java.name, open.component!!.className)
        assertEquals(photo.absolutePath, open.getStringExtra("path"))

        // Builds the preview from the recorded intent; setup() takes it through create, start and
        // resume.
        val preview = Robolectric.buildActivity(PhotoPreviewActivity::class.java, open).setup().get()
        assertEquals("预览", preview.findViewById<Toolbar>(R.id.toolbar)!!.title)
        // Clicking menu item id 1 must be handled and must start the chooser that assertShared
        // checks.
        assertTrue(shadowOf(preview).clickMenuItem(1))
        assertShared(shadowOf(preview).nextStartedActivity, "image/jpeg", "IMG_1.jpg")
    }

    @Test
    fun videoOpensInThePlayerAndShares() {
        work("VID_1.mp4", 1)
        val (activity, root) = works()
        root.recycler().getChildAt(0).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPreviewActivity::class.java.name, open.component!!.className)

        val preview = Robolectric.buildActivity(VideoPreviewActivity::class.java, open).setup().get()
        assertEquals("视频", preview.findViewById<Toolbar>(R.id.toolbar)!!.title)
        // After setup the PlayerView must already have a player attached.
        assertNotNull(preview.findViewById<androidx.media3.ui.PlayerView>(R.id.player)!!.player)
        assertTrue(shadowOf(preview).clickMenuItem(1))
        assertShared(shadowOf(preview).nextStartedActivity, "video/mp4", "VID_1.mp4")
    }

    @Test
    fun longPressConfirmDeletesAndReloads() {
        val photo = work("IMG_1.jpg", 1)
        work("VID_1.mp4", 2)
        val (_, root) = works()
        // The photo is 1 minute old and the video 2, so child 0 is the photo; the long press opens
        // a confirm dialog, which idle() lets show.
        root.recycler().getChildAt(0).performLongClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(!photo.exists())
        // After the delete, the stats read 1 work, 0 photos and 1 video, and the list has reloaded
        // without a manual refresh.
        assertEquals(context.getString(R.string.works_stats_fmt, 1, 0, 1), root.text(R.id.works_stats))
        assertEquals(1, root.recycler().adapter!!.itemCount)
    }

    /**
     * Checks that the chooser wraps an ACTION_SEND of the given MIME type whose stream is a
     * content URI from the app's FileProvider, not a file path.
     */
    private fun assertShared(chooser: Intent, type: String, name: String) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(type, send.type)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority is followed by the "works" root name and the file name, so the path the
        // receiver sees never exposes the real folder.
        assertEquals("content://com.mivano.xji.fileprovider/works/$name", uri.toString())
    }
}
