/*
 * Lets the user set the beauty strength with a slider and saves each slider change straight into
 * AppSettings.beautyLevel, which clamps it to 0–100.
 */
package com.mivano.xji

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivano.xji.databinding.ActivityBeautyAdjustBinding

/** 美颜调节页：调节美颜强度（持久化） */
class BeautyAdjustActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBeautyAdjustBinding
    private lateinit var settings: AppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBeautyAdjustBinding.inflate(layoutInflater)
        setContentView(binding.root)
        settings = AppSettings(this)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.mine_beauty_adjust)

        // The stored level is loaded before the listener is attached, so this initial assignment
        // does not trigger a write; toInt on each later change truncates, e.g. 49.9 becomes 49.
        binding.slider.value = settings.beautyLevel.toFloat()
        binding.slider.addOnChangeListener { _, v, _ ->
            settings.beautyLevel = v.toInt()
        }
    }
}
