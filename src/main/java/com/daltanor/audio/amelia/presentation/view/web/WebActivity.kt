/*
 * Shows a web page inside a WebView, taking the URL and the action-bar title from intent extras,
 * with JavaScript, DOM storage, app cache and geolocation turned on. onCreate first attaches the
 * lazily created presenter, then sets up the action bar, decodes the URL, logs a "show_webview"
 * analytics event and starts the load. When a page finishes, the WebView is made visible and the
 * progress view is hidden. A host-lookup failure shows a persistent snackbar whose retry reloads
 * the same URL. Of the presenter-facing callbacks, only onDisconnected does anything: it closes
 * the screen.
 */
package com.daltanor.audio.amelia.presentation.view.web

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltanor.audio.R
import com.daltanor.audio.amelia.presentation.model.Headset
import com.daltanor.audio.amelia.presentation.view.common.activity.BaseActivity
import com.tallavik.android.ui.utils.UiUtils
import dagger.Lazy
import kotlinx.android.synthetic.main.activity_webview.*
import java.net.URLDecoder
import javax.inject.Inject

class WebActivity : BaseActivity(), WebActivityView {

    /**
     * Dagger's Lazy delays building the presenter until get() is first called in onCreate.
     */
    @Inject
    lateinit var presenter: Lazy<WebActivityPresenter>

    override val layoutId: Int
        get() = R.layout.activity_webview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first get() creates the presenter and hands it this view together with the activity
        // lifecycle.
        presenter.get().attachView(this, lifecycle)

        setupActionBar()
        val url = URLDecoder.decode(intent?.extras?.getString(KEY_URL))
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.setGeolocationEnabled(true)

        webView.webViewClient = object : WebViewClient() {
            // Holds the latest retry snackbar; each host-lookup error replaces it with a new one.
            var snackbar: Snackbar? = null

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Host lookup failure: offer a persistent retry snackbar
                if (error != null && error.errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    snackbar = UiUtils.createNoNetworkSnackbarPersistentWithRetry(this@WebActivity,
                            parentWebview,
                            View.OnClickListener {
                                // Retry reloads the url decoded in onCreate, not the URL of the
                                // failed request.
                                webView.loadUrl(url)
                            })
                    snackbar?.show()
                }
            }

            // The url parameter shadows the outer one and is not used; every finished load flips
            // the visibility.
            override fun onPageFinished(view: WebView?, url: String?) {
                webView.visibility = View.VISIBLE
                webProgress.visibility = View.GONE
            }

            override fun onLoadResource(view: WebView?, url: String?) {
            }
        }
        // The analytics event carries the decoded URL under the key "url".
        val bundle = Bundle()
        bundle.putString("url", url)
        FirebaseAnalytics.getInstance(this).logEvent("show_webview", bundle)
        webView.loadUrl(url)
    }

    override fun showPermissionDialog(type: Int) {
    }

    override fun onConnected(headsets: Pair<Headset, Headset>) {
    }

    override fun onDisconnected() {
        // Losing the device connection closes the web screen.
        finish()
    }

    override fun onConnectError() {
    }

    override fun checkRequiredPermissions(): Boolean {
        return false
    }

    override fun permissionDialogActionClick(type: Int) {
    }

    override fun permissionEnabled() {
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The toolbar's up arrow finishes the activity instead of going back in WebView
            // history.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeActionContentDescription(R.string.back)
        supportActionBar?.title = intent?.extras?.getString(KEY_TITLE)
    }

    /**
     * Callers must put the URL and the title under these keys; because they are private, only code
     * in this class can name them.
     */
    companion object {
        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"
    }

}
