/*
 * Applies a skin-smoothing and brightening filter to a bitmap in three passes. It blurs a
 * quarter-size copy and scales it back up, draws that blur over the original with an alpha that
 * grows with the level, then paints a pink SCREEN-tinted rectangle over the whole image.
 * Intermediate bitmaps are recycled as soon as they are used, and the returned bitmap belongs to
 * the caller.
 */
package com.mivano.xji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * 纯 Kotlin 实现的简单「美颜」效果：皮肤柔化 + 轻度美白。
 * 效果相当于：磨皮 + 美白的简单滤镜，强度由 levelPercent 控制。
 */
object BeautyProcessor {

    /**
     * 对 Bitmap 做美颜处理。
     * @param src 源图（不会被修改）
     * @param levelPercent 0–100，0 不处理，100 效果最强
     * @return 处理后的 Bitmap（可能为原图引用或新图）
     */
    fun process(src: Bitmap, levelPercent: Int): Bitmap {
        // Clamps and normalizes the level, e.g. 30 gives 0.3 and 150 gives 1.0.
        val level = levelPercent.coerceIn(0, 100) / 100f
        // Levels 0 and 1 both return src itself rather than a new bitmap, so the caller must not
        // recycle both the result and the source.
        if (level <= 0.01f) return src

        // 1) 降采样得到低分辨率模糊层（用于磨皮）
        val scale = 4
        // Quarter size, with a floor of one pixel, e.g. width 3 gives 0, which becomes 1.
        val smallW = maxOf(1, src.width / scale)
        val smallH = maxOf(1, src.height / scale)
        val small = Bitmap.createScaledBitmap(src, smallW, smallH, true)
        val blurredSmall = simpleBoxBlur(small, 2)  // 小图上模糊更快
        // createScaledBitmap can return the source itself when the size does not change, so this
        // check avoids recycling the caller's bitmap.
        if (small != src) small.recycle()
        val blurred = Bitmap.createScaledBitmap(blurredSmall, src.width, src.height, true)
        blurredSmall.recycle()

        // 2) 原图上叠加半透明模糊层，透明度随 level 变化
        val result = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawBitmap(src, 0f, 0f, paint)
        // Blur layer opacity is 45% of the level, e.g. level 1.0 gives 114 and level 0.5 gives 57.
        paint.alpha = (255 * level * 0.45f).toInt()
        canvas.drawBitmap(blurred, 0f, 0f, paint)
        blurred.recycle()

        // 3) 轻度提亮：以 SCREEN 模式叠加淡粉色
        val brightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            colorFilter = PorterDuffColorFilter(
                Color.argb((80 * level).toInt(), 255, 220, 230),
                PorterDuff.Mode.SCREEN
            )
            // At full level the tint colour has alpha 80 and the paint alpha is 120; both shrink
            // linearly with the level.
            alpha = (120 * level).toInt()
        }
        canvas.drawRect(0f, 0f, result.width.toFloat(), result.height.toFloat(), brightPaint)

        return result
    }

    /** 简单盒式模糊，半径最大 4，越界像素不计入 */
    private fun simpleBoxBlur(input: Bitmap, radius: Int): Bitmap {
        val w = input.width
        val h = input.height
        // This mutable copy only supplies a bitmap of matching size and config, because setPixels
        // below overwrites all of its pixels.
        val output = input.copy(input.config ?: Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        input.getPixels(pixels, 0, w, 0, 0, w, h)
        // Radius is capped at 4, so the window is (2r+1)² pixels, e.g. 25 for r = 2; near edges
        // only in-bounds neighbours are averaged, e.g. 9 at a corner.
        val r = minOf(radius, 4)
        val out = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                var sumA = 0L
                var sumR = 0L
                var sumG = 0L
                var sumB = 0L
                var count = 0
                for (dy in -r..r) {
                    for (dx in -r..r) {
                        val nx = x + dx
                        val ny = y + dy
                        if (nx in 0 until w && ny in 0 until h) {
                            val c = pixels[ny * w + nx]
                            sumA += Color.alpha(c)
                            sumR += Color.red(c)
                            sumG += Color.green(c)
                            sumB += Color.blue(c)
                            count++
                        }
                    }
                }
                // The centre pixel is always in bounds, so count is at least 1 and the division is
                // never by zero.
                if (count > 0) {
                    out[y * w + x] = Color.argb(
                        (sumA / count).toInt(),
                        (sumR / count).toInt(),
                        (sumG / count).toInt(),
                        (sumB / count).toInt()
                    )
                }
            }
        }
        output.setPixels(out, 0, w, 0, 0, w, h)
        return output
    }
}
