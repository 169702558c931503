/*
 * Shows the privacy policy web page in a WebView with JavaScript and DOM storage enabled, and
 * keeps link navigation inside that view. A back press first steps back through the page history
 * and only then leaves the screen. The WebView is destroyed when the activity is destroyed.
 */
package com.mivano.xji

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.mivano.xji.databinding.ActivityPrivacyPolicyBinding

class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.privacy_title)

        val w = binding.webPrivacy
        w.settings.javaScriptEnabled = true
        w.settings.domStorageEnabled = true
        w.webViewClient = object : WebViewClient() {
            // Returning false makes the WebView load every link itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return false
            }
        }
        w.loadUrl(PRIVACY_URL)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The activity closes only once the WebView has no earlier page left to go back to.
        if (binding.webPrivacy.canGoBack()) {
            binding.webPrivacy.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Destroys the WebView before super.onDestroy so it does not outlive its activity.
        binding.webPrivacy.destroy()
        super.onDestroy()
    }

    companion object {
        private const val PRIVACY_URL =
            "http://static.vendor.example/android-static/app-build/com.mivano.xji/com.mivano.xji-1.html?timeStamp=1776938818.108724"
    }
}
