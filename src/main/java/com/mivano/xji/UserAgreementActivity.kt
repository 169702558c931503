/*
 * Shows the agreement page in a WebView under a toolbar whose navigation button closes the screen.
 * onCreate builds the view and starts loading the fixed address. Back presses step through the
 * WebView's own history before leaving, and onDestroy destroys the WebView before the activity's
 * own teardown.
 */
package com.mivano.xji

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.mivano.xji.databinding.ActivityUserAgreementBinding

class UserAgreementActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserAgreementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = getString(R.string.user_agreement_title)

        binding.webAgreement.settings.javaScriptEnabled = true
        binding.webAgreement.settings.domStorageEnabled = true
        binding.webAgreement.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView load every link tapped inside the page itself,
                // so navigation stays in this screen and builds the history that onBackPressed
                // walks.
                return false
            }
        }
        binding.webAgreement.loadUrl(AGREEMENT_URL)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.webAgreement.canGoBack()) {
            binding.webAgreement.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        binding.webAgreement.destroy()
        super.onDestroy()
    }

    companion object {
        private const val AGREEMENT_URL =
            "https://agreement-host.example/api/an-user-agreement?bgColor=000000&fontColor=ffffff&app_id=YOUR_APP_ID&channel=1"
    }
}
