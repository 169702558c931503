package com.mivano.xji

import android.os.CountDownTimer
import android.view.View
import androidx.camera.core.ImageCapture
import kotlin.jvm.internal.Ref

internal class ShutterCountDownTimer(
    private val left: Ref.IntRef,
    private val fragment: ShootFragment,
    private val capture: ImageCapture,
    millisFuture: Long,
) : CountDownTimer(millisFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Rounds up so the count never shows 0 while ticking: 2500 ms left gives 2 + 1 = 3.
        left.element = (millisUntilFinished / 1000).toInt() + 1
        fragment.binding.timerText.text = left.element.toString()
    }

    override fun onFinish() {
        fragment.binding.timerText.visibility = View.GONE
        fragment.doStillCapture(capture)
    }
}
