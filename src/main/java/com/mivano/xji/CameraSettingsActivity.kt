/*
 * Binds each camera setting control to an AppSettings property. On create, every widget is loaded
 * from the stored value, and each listener then writes changes straight back, so there is no
 * separate save step. The diagonal grid switch can only be used while the main grid is on.
 */
package com.mivano.xji

import android.os.Bundle
import com.mivano.xji.databinding.ActivityCameraSettingsBinding
import androidx.appcompat.app.AppCompatActivity

/**
 * 相机内设置页：美颜强度、定时、网格、镜像、公共相册保存、视频画质。
 */
class CameraSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraSettingsBinding
    /**
     * Created in onCreate before any widget reads from it.
     */
    private lateinit var settings: AppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        settings = AppSettings(this)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.settings_title)

        // 美颜强度 slider
        binding.sliderBeauty.value = settings.beautyLevel.toFloat()
        // The slider value is truncated with toInt, so 2.7 is stored as 2.
        binding.sliderBeauty.addOnChangeListener { _, value, _ ->
            settings.beautyLevel = value.toInt()
        }

        // 定时 chip
        when (settings.timerSec) {
            // A stored timer outside 0, 3 or 5 (for example 10) is rewritten to 0, and the 0 chip
            // is checked.
            3 -> binding.t3.isChecked = true
            5 -> binding.t5.isChecked = true
            0 -> binding.t0.isChecked = true
            else -> { settings.timerSec = 0; binding.t0.isChecked = true }
        }
        // Each chip writes its paired number of seconds when clicked.
        listOf(binding.t0 to 0, binding.t3 to 3, binding.t5 to 5).forEach { (chip, sec) ->
            chip.setOnClickListener { settings.timerSec = sec }
        }

        binding.switchGrid.isChecked = settings.showGrid
        binding.switchGridDiag.isChecked = settings.showDiagonalGrid
        // Turning the grid off only disables this switch; its stored value is kept.
        binding.switchGridDiag.isEnabled = settings.showGrid
        // Listeners are attached after the initial isChecked values are set, so loading the screen
        // does not write settings back.
        binding.switchGrid.setOnCheckedChangeListener { _, checked ->
            settings.showGrid = checked
            binding.switchGridDiag.isEnabled = checked
        }
        binding.switchGridDiag.setOnCheckedChangeListener { _, checked ->
            settings.showDiagonalGrid = checked
        }

        binding.switchMirror.isChecked = settings.mirrorFront
        binding.switchMirror.setOnCheckedChangeListener { _, c -> settings.mirrorFront = c }
        binding.switchGallery.isChecked = settings.saveToPublicGallery
        binding.switchGallery.setOnCheckedChangeListener { _, c ->
            settings.saveToPublicGallery = c
        }
        binding.switchVideoQ.isChecked = settings.videoQualityHigh
        binding.switchVideoQ.setOnCheckedChangeListener { _, c ->
            settings.videoQualityHigh = c
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that this transition is used when the screen closes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
