/*
 * Shows the about screen: inflates its view binding, sets the toolbar title from a string
 * resource, and closes the activity when the navigation icon is tapped.
 */
package com.mivano.xji

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mivano.xji.databinding.ActivityAboutBinding

/** 关于页 */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.about_title)
    }
}
