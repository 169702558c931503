/*
 * Counts down a delayed shot in one-second ticks, showing the seconds left on the fragment's timer
 * text, then hides the text and takes the still.
 */
package com.mivano.xji

import android.os.CountDownTimer
import android.view.View
import androidx.camera.core.ImageCapture

internal class ShutterCountDownTimer(
    private val fragment: ShootFragment,
    private val capture: ImageCapture,
    millisFuture: Long,
) : CountDownTimer(millisFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Adds one to the floored value, so 2400 ms shows 3 and 400 ms shows 1.
        val left = (millisUntilFinished / 1000).toInt() + 1
        fragment.binding.timerText.text = left.toString()
    }

    override fun onFinish() {
        fragment.binding.timerText.visibility = View.GONE
        fragment.doStillCapture(capture)
    }
}
