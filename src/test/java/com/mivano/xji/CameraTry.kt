package com.mivano.xji

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.mivano.xji.stubs.StandInCameras
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CameraTry {
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            if (System.currentTimeMillis() > end) throw AssertionError("timeout")
        }
    }

    @Test
    fun camera() {
        StandInCameras.install(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        activity.navigateTo(R.id.navigation_shoot)
        shadowOf(Looper.getMainLooper()).idle()
        val shoot = activity.supportFragmentManager.findFragmentByTag("ShootFragment") as ShootFragment
        val b = shoot.binding
        assertEquals(View.VISIBLE, b.permissionGate.visibility)
        b.btnRequestCameraPermission.performClick()
        val req = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(0))
        shadowOf(Looper.getMainLooper()).idle()
        val f = ShootFragment::class.java.getDeclaredField("camera").apply { isAccessible = true }
        waitUntil { f.get(shoot) != null }
        println("BOUND badge=" + b.modeBadge.text + " zoom=" + b.zoomRatioValue.text)
        for (chip in listOf(b.chipHd, b.chipVideo, b.chipPortrait, b.chipNight, b.chipBeauty)) {
            f.set(shoot, null)
            chip.performClick()
            waitUntil { f.get(shoot) != null }
            println("MODE " + chip.text + " badge=" + b.modeBadge.text)
        }
        f.set(shoot, null)
        b.btnSwitchCamera.performClick()
        waitUntil { f.get(shoot) != null }
        println("FRONT scaleX=" + b.preview.scaleX)
    }
}
