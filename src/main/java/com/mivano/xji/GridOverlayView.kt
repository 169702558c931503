/*
 * Draws a rule-of-thirds grid, and optionally the two corner-to-corner diagonals, across the
 * view's full bounds. Setting either flag triggers a redraw.
 */
package com.mivano.xji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

class GridOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var enabledGrid: Boolean = true
        set(value) { field = value; invalidate() }

    var showDiagonals: Boolean = true
        set(value) { field = value; invalidate() }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.shutter_ring)
        // Widths are in density-independent units: 1.5 at density 2.0 gives a 3-pixel stroke.
        strokeWidth = 1.5f * resources.displayMetrics.density
    }

    private val diagonalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.shutter_ring)
        strokeWidth = 1f * resources.displayMetrics.density
        // Alpha 100 out of 255 makes the diagonals fainter than the grid lines.
        alpha = 100
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!enabledGrid) return
        val w = width.toFloat()
        val h = height.toFloat()
        // Nothing is drawn before layout has given the view a size.
        if (w <= 0f || h <= 0f) return

        val colW = w / 3f
        val rowH = h / 3f

        // Rule-of-thirds lines.
        for (i in 1..2) {
            // For a 900 by 600 view, vertical lines fall at x=300 and 600, and horizontal lines at
            // y=200 and 400.
            canvas.drawLine(colW * i, 0f, colW * i, h, linePaint)
            canvas.drawLine(0f, rowH * i, w, rowH * i, linePaint)
        }

        if (showDiagonals) {
            canvas.drawLine(0f, 0f, w, h, diagonalPaint)
            canvas.drawLine(0f, h, w, 0f, diagonalPaint)
        }
    }
}
