/*
 * Checks a remote kill-switch JSON file before the splash screen moves on. showHome fetches the
 * file on Dispatchers.IO using the short-timeout client, then switches to the main thread to call
 * showAppMigration or showHome on the attached view. The launched job is kept in splash so that
 * onPause can cancel it. Any failure on the way falls through to the home path.
 */
package com.daltanor.audio.amelia.presentation.view.splash

import android.content.Context
import android.preference.PreferenceManager
import com.daltanor.audio.amelia.domain.interactor.DeviceInteractor
import com.daltanor.audio.amelia.presentation.view.common.Navigator
import com.daltanor.common.util.CoroutineContextProvider
import com.daltanor.common.view.base.BasePresenter
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class SplashActivityPresenter @Inject constructor(internal val context: Context,
                                                  private val navigator: Navigator,
                                                  val deviceInteractor: DeviceInteractor,
                                                  contextProvider: CoroutineContextProvider
) : BasePresenter<SplashActivityView>(contextProvider) {

    private lateinit var splash: Job

    companion object {
        /**
         * These values are shared by every presenter instance. The 180-second max-age is sent as a
         * request header, and neither client is configured with a cache.
         */
        var cacheControl: CacheControl = CacheControl.Builder().maxAge(180, TimeUnit.SECONDS).build()
        var okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .build()

        /**
         * Same as okHttpClient, except the read timeout is 2500 ms instead of 3000 ms; the
         * kill-switch check uses this client.
         */
        var okHttpClientshortTimeout: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(2500, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .build()
    }

    @Throws(IOException::class)
    fun getRequest(url: String?) : ByteArray?{

        val requestBuilder = Request.Builder()
            .cacheControl(cacheControl)
        val request = requestBuilder.url(url!!).build()

        // execute() blocks the calling thread, so callers must be off the main thread. The body is
        // returned without checking the status code.
        val response = okHttpClient.newCall(request).execute();
        return response.body!!.bytes()

    }

    @Throws(IOException::class)
    fun getRequestShortTimeout(url: String?) : ByteArray?{

        val requestBuilder = Request.Builder()
            .cacheControl(cacheControl)
        val request = requestBuilder.url(url!!).build()

        val response = okHttpClientshortTimeout.newCall(request).execute()
        return response.body!!.bytes()
    }

    fun showHome() {

        splash = launch(Dispatchers.IO) {

            try {
                //killswitch mechanism
                var s3BucketUrl = "https://mobileapp-assets-"

                //hit address based on staging/production
                val stagingMode =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "staging",
                        false
                    )

                // Example: when the staging preference is unset or false, "prod" is appended; when
                // it is true, "staging" is appended.
                s3BucketUrl += if (!stagingMode) "prod" else "staging";

                s3BucketUrl += ".assets.example"

                val amaliaConfig = "$s3BucketUrl/killswitch/audio_app_switcher_amelia.json"

                val packageName = context.packageName
                // Apps whose package name contains "anzu" read their own switch file from the same
                // bucket, and all others read the amelia file.
                val isAnzuApp = packageName.contains("anzu")
                val url = if (isAnzuApp) {
                    "$s3BucketUrl/killswitch/audio_app_switcher_anzu.json"
                } else {
                    amaliaConfig
                }

                // If the fetch fails, this stays empty, so the JSONObject constructor below throws
                // and the outer catch sends the user home.
                var response = "";
                try {
                    response = String(getRequestShortTimeout(url)!!);
                } catch (e: java.lang.Exception) {
                    e.printStackTrace();
                }
                val jObject = JSONObject(response);

                // A missing "kill" key or a missing URL key throws JSONException, and that also
                // ends in the home path.
                val killMode = jObject.getBoolean("kill");
                if (killMode) {
                    val marketUrl = jObject.getString("android_market_url");
                    val directUrl = jObject.getString("android_direct_download_url");
                    withContext(Dispatchers.Main) {
                        view()?.showAppMigration(marketUrl, directUrl);
                    }
                    // Returning here skips the showHome call below, so only the migration screen
                    // opens.
                    return@launch;
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }

            withContext(Dispatchers.Main) {
                // When no view is attached, view() is null and nothing is shown.
                view()?.showHome()
            }
        }
    }

    fun onPause() {
        // This guard is needed because splash is lateinit and is only assigned once showHome has
        // run.
        if (::splash.isInitialized) {
            splash.cancel();
        }
    }

}
