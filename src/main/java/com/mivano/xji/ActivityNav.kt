/*
 * Starts a screen from any Context and adds the slide-in-right, slide-out-left transition only
 * when that Context is an Activity.
 */
package com.mivano.xji

import android.app.Activity
import android.content.Context
import android.content.Intent

/** 打开二级页面，与 CameraSettingsActivity 关闭时使用同一组滑动动画。 */
object ActivityNav {

    fun startSecondary(context: Context, intent: Intent) {
        context.startActivity(intent)
        (context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
