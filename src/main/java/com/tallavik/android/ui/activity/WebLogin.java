/*
 * Hosts a web login page in one WebView and connects it to native sign-in presenters in both
 * directions. The page sends requests by calling alert() with a JSON message whose "action" field
 * onJsAlert dispatches. The activity answers by loading "javascript:callJSFromClient(...)" URLs
 * into the same WebView. Presenter outcomes come back through the login and SSI view callbacks,
 * which either leave for the landing screen or push SET_LOGOUT_COMPLETE to the page.
 * editScreenMode and the "cached" preference decide what is injected and when the splash fragment
 * is removed. A second WebView overlays the first for external links, and backup codes can be
 * rendered to a PNG.
 */
package com.tallavik.android.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertLoginPresenter;
import com.tallavik.android.auth.certificate.CertSSIFacebookPresenter;
import com.tallavik.android.auth.certificate.CertSSIGooglePresenter;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.presenter.CertSSIWechatPresenter;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.fragment.SplashFragment;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebLogin extends BgCustomizableActivity implements OOBEiLoginView, OOBEiSSIView {

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches it to resume
     * saving the backup codes held in tempBackupCodes.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 68;

    /**
     * Main WebView holding the login page; every callJSFromClient injection is loaded into this
     * view.
     */
    private WebView webView = null;
    /**
     * Overlay WebView for external http(s) pages; onBackPressed checks whether it is visible
     * before anything else.
     */
    private WebView webViewExternalLinks = null;

    /**
     * Base page address, picked in onCreate from the test-server flag; its host is also the target
     * of the marker cookie.
     */
    String url;
    Boolean hasNetwork = null;
    private CertLoginPresenter presenter;
    private CertSSIGooglePresenter googlePresenter;
    private CertSSIFacebookPresenter facebookPresenter;
    private CertSSIWechatPresenter wechatPresenter;
    /**
     * Uuid and token from the page's last SET_LOGIN_SUCCESS_FROM_WEB; onNoNetwork reuses them for
     * its retry, and both stay null until the page reports a non-guest login.
     */
    private String mUuid;
    private String mToken;
    private ConnectivityManager mConnectivityManager;
    /**
     * The DL_BACKUP_CODE message kept while the permission dialog is open, so the image can be
     * built once access is granted.
     */
    private JSONObject tempBackupCodes;

    /**
     * Registered in onCreate for two broadcasts (connectivity and Wi-Fi state) and unregistered
     * once in onDestroy, which removes both registrations.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkNetwork(true);
        }
    };
    /**
     * Default shared preferences; this class reads and writes the "firstLaunch" and "cached" keys.
     */
    SharedPreferences prefs;
    /**
     * Non-null only while the splash is shown; hideSplashFragment treats null as already hidden,
     * so repeated hides do nothing.
     */
    SplashFragment splashFragment;
    /**
     * Read in onCreate before "firstLaunch" is stored as false, so it holds the value from the
     * previous run.
     */
    boolean firstLaunch = false;
    FrameLayout fragmentContainer;
    private String injectRazerToken = null;
    private String lastHost = null;

    /**
     * When both sizes are positive, the view is measured at exactly those dp sizes converted to
     * pixels. Otherwise its current measured size is kept. The view is then laid out at the origin
     * and drawn onto a new ARGB_8888 bitmap of that size. For example, 220×250 dp at density 2.0
     * gives a 440×500 px bitmap. A view that was never measured and gets zero sizes has width 0,
     * and Bitmap.createBitmap rejects that.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        if (width > 0 && height > 0) {
            //                Width and height are set
            int widthSpec = View.MeasureSpec.makeMeasureSpec(convertDpToPixels(width), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(convertDpToPixels(height), View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
        }

        // layout is required so that draw uses the measured bounds; a measured view that was never
        // laid out draws with zero bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // The background drawable is painted onto the canvas before the view itself, so the view's
        // content lands on top of it.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        }
        view.draw(c);
        return bitmap;
    }

    /**
     * Uses the system display metrics rather than this activity's resources, then rounds to the
     * nearest pixel; 220 dp at density 3.0 becomes 660 px.
     */
    public static int convertDpToPixels(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        System.out.println();
        return new OOBEPresenter[]{presenter, googlePresenter, facebookPresenter, wechatPresenter};
    }

    /**
     * Queries the active network each time and stores the manager in a field; no active network
     * counts as not connected.
     */
    public boolean isNetworkConnected() {
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onBackPressed() {
        if(webViewExternalLinks.getVisibility() == View.VISIBLE){
            webViewExternalLinks.loadUrl("about:blank");
            webViewExternalLinks.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * A new SplashFragment replaces whatever is in fragmentContainer, and the field keeps it so
     * that hideSplashFragment can remove that same instance.
     */
    private void showSplashFragment() {
        splashFragment = new SplashFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, splashFragment).commit();
    }

    private void hideSplashFragment() {
        if (splashFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(splashFragment).commit();
            splashFragment = null;
        }
    }

    private void log(String msg) {
        Log.e("razerapi_webview", msg);
    }

    /**
     * Locale tags the page expects in language-country form; inijectLanguageCode checks the
     * lowercased combination against this set.
     */
    static private HashSet<String> languageMap = new HashSet<>();

    static {
        languageMap.add("ms-my");
        languageMap.add("pt-br");
        languageMap.add("zh-cn");
        languageMap.add("zh-tw");
        languageMap.add("zh-hk");
    }
    /**
     * True when a user is already logged in as the activity starts. In that case the page is given
     * the stored JWT instead of app name, theme and language. SET_LOGIN_SUCCESS_FROM_WEB is
     * ignored, and a finished page load does not hide the splash.
     */
    private boolean editScreenMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenters are built before super.onCreate, so they already exist if getPresenters
        // is consulted during it.
        presenter = new CertLoginPresenter(this, this);
        googlePresenter = new CertSSIGooglePresenter(this, this);
        facebookPresenter = new CertSSIFacebookPresenter(this, this);
        wechatPresenter = new CertSSIWechatPresenter(this, this);
        super.onCreate(savedInstanceState);
        // Read once here; a login completed later in this activity's life does not change the
        // mode.
        editScreenMode = CertAuthenticationModel.getInstance().isLoggedIn();
        setContentView(R.layout.web_login);
        // On Lollipop and later the status bar becomes transparent, and the window draws the
        // system bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
        // The configuration flag chooses between the staging host and the production host; the
        // same value feeds loadUrl and the cookie host.
        url = ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ? "https://id-staging.vendor.example" : "https://id.vendor.example";
        fragmentContainer = findViewById(R.id.fragmentContainer);

        webView = (WebView) findViewById(R.id.webView);
        webViewExternalLinks = (WebView) findViewById(R.id.webViewExternalLinks);
        SynapseAuthenticationConfig.getUserAgent(this);
        // Color 0 is fully transparent, so the activity background shows wherever the page has
        // none.
        webView.setBackgroundColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is switched on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        firstLaunch = prefs.getBoolean("firstLaunch", true);
        // The same receiver instance is registered for both actions; the single unregisterReceiver
        // in onDestroy drops both filters.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(networkReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // The splash stays up until the page reports ready, a cached page finishes loading, or a
        // host lookup fails with a cached page.
        showSplashFragment();
        webViewExternalLinks.getSettings().setAllowContentAccess(true);
        webViewExternalLinks.getSettings().setAllowFileAccess(true);
        webViewExternalLinks.getSettings().setAllowFileAccessFromFileURLs(false);
        webViewExternalLinks.getSettings().setJavaScriptEnabled(true);
        webViewExternalLinks.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewExternalLinks.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The overlay's client only watches for the end of an external sign-in flow.
        webViewExternalLinks.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("razerapi","external link:" + url);
                // The check runs at page start, so the overlay is hidden and the main page
                // receives CLOSE_SSI before the result page renders.
                if(url.contains("ssi-result")){
                    webViewExternalLinks.setVisibility(View.GONE);
                    injectCloseSSi();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String cachePath = getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cachePath);
        // These marker flags are set before any page exists. onPageStarted sets the second one
        // again, because every navigation starts with a fresh window object.
        webView.loadUrl("javascript:window.__RazerAndroidMk = true;");
        webView.loadUrl("javascript:window.RazerAndroidMk = true;");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                log("onPageStarted:" + url);
                webView.loadUrl("javascript:window.RazerAndroidMk = true;");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                log("onPageFinished:" + url);
                boolean cached = prefs.getBoolean("cached", false);
                if (cached && !editScreenMode) {
                    hideSplashFragment();
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                log("onLoadResource:" + url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    log("onReceivedError:" + error.getErrorCode() + ":" + error.getDescription());

                    if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
                        if (prefs.getBoolean("cached", false)) {
                            hideSplashFragment();
                        } else {
                            UiUtils.createNoNetworkSnackbarPersistentWithRetry(WebLogin.this, findViewById(android.R.id.content), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadUrl();
                                }
                            }).show();

                        }
                    }
                }
            }

        });

        // A marker cookie is set for the page host and flushed to storage before the first loadUrl
        // at the end of onCreate, so the first request can carry it.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        StringBuffer cookie = new StringBuffer()
                .append("androidmk=true;\n")
                .append("domain=vendor.example;\n")
                .append("path=/;\n")
                .append("SameSite=None;\n");

        cookieManager.setCookie(Uri.parse(url).getHost(), cookie.toString());
        cookieManager.flush();
        cookieManager.acceptThirdPartyCookies(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                log("console:" + cm.message());
                return super.onConsoleMessage(cm);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                super.onJsAlert(view, url, message, result);
                log("jsAlert:" + message);
                result.confirm();
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (!jsonObject.has("action")) {
                        return false;
                    }
                    String action = jsonObject.getString("action");

                    // The service code and client id are always sent first. Without a logged-in
                    // user, app name, theme and language follow and the splash goes at once. With
                    // a logged-in user, the JWT is sent and the splash goes two seconds later.
                    // Finally "cached" is stored so that later launches can drop the splash on
                    // page finish.
                    if (action.equalsIgnoreCase("SET_WEBAPP_READY")) {
                        injectServiceCode();
                        injectClientId();
                        if (!editScreenMode) {
                            injectAppName();
                            injectTheme();
                            inijectLanguageCode();
                            hideSplashFragment();
                        } else {
                            injectJWTToken();
                            // The background task only sleeps 2000 ms; onPostExecute runs on the
                            // UI thread, where the fragment removal is allowed.
                            new AsyncTask<String, String, Void>() {

                                @Override
                                protected Void doInBackground(String... strings) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    hideSplashFragment();
                                }
                            }.execute();
                        }
                        // commit() writes synchronously, so the flag is on disk before the next
                        // action is checked.
                        prefs.edit().putBoolean("cached", true).commit();
                    }
                    // A guest login goes straight to the landing screen and finishes. Any other
                    // login starts the native login with the page's token and uuid, and the result
                    // arrives through onLoginSuccess or one of the failure callbacks.
                    if(!editScreenMode) {
                        if (action.equalsIgnoreCase("SET_LOGIN_SUCCESS_FROM_WEB")) {
                            final JSONObject payload = jsonObject.getJSONObject("payload");
                            if (payload.has("isGuest") && payload.getBoolean("isGuest")) {
                                baseGotoLanding();
                                finish();
                            } else {
                                mUuid = payload.getString("uuid");
                                mToken = payload.getString("token");
                                presenter.startLoginUsingCop(mToken, mUuid);
                            }

                        }
                    }
                    // Provider names are matched case-sensitively and an unknown provider is
                    // ignored; a successful sign-in later reaches onSSITokenAquired.
                    if (action.equalsIgnoreCase("START_SSI_LOGIN")) {
                        String provider = jsonObject.getJSONObject("payload").getString("provider");
                        if ("google".equals(provider)) {
                            googlePresenter.startGoogleLogin();
                        } else if ("facebook".equals(provider)) {
                            facebookPresenter.startFacebookLogin();
                        } else if ("wechat".equals(provider)) {
                            wechatPresenter.starAuth();
                        }
                    }
                    if (action.equalsIgnoreCase("CLOSE_SSI")){
                        webViewExternalLinks.setVisibility(View.GONE);
                    }
                    if (action.equalsIgnoreCase("SET_LANGUAGE")) {
                        jsonObject.getJSONObject("payload").getString("language");
                    }
                    // contentEquals makes this and OPEN_URL case-sensitive, unlike the
                    // equalsIgnoreCase checks. Without storage permission the message is kept and
                    // permission requested, and the image is built later from
                    // onRequestPermissionsResult.
                    if(action.contentEquals("DL_BACKUP_CODE")){

                        if (ContextCompat.checkSelfPermission(WebLogin.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            tempBackupCodes = jsonObject;
                            ActivityCompat.requestPermissions(WebLogin.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_EXTERNAL_STORAGE);
                        } else {
                            createBackupCodeImage(jsonObject);
                        }


                    }
                    // Only http and https links open, with the scheme read from the trimmed text;
                    // any other scheme is ignored. Blanking first keeps the previous external page
                    // from showing while the new one loads.
                    if(action.contentEquals("OPEN_URL")){
                        String externalUrl = jsonObject.getJSONObject("payload").getString("url");
                        String externalScheme = Uri.parse(externalUrl.trim()).getScheme();
                        if ("https".equalsIgnoreCase(externalScheme) || "http".equalsIgnoreCase(externalScheme)) {
                            webViewExternalLinks.setVisibility(View.VISIBLE);
                            webViewExternalLinks.loadUrl("about:blank");
                            webViewExternalLinks.loadUrl(externalUrl);
                        }
                    }
                    // Logout runs off the UI thread. Afterwards the app's launcher intent is
                    // restarted; setFlags replaces the launch intent's flags with CLEAR_TOP, and
                    // NEW_TASK is then added. This activity does not call finish itself.
                    if(action.equalsIgnoreCase("START_LOGOUT")){
                        new AsyncTask<String, String, String>() {

                            @Override
                            protected String doInBackground(String... strings) {
                                CertAuthenticationModel.getInstance().logout();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                Intent i = getPackageManager()
                                        .getLaunchIntentForPackage(getPackageName() );
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }.execute();
                    }
                    System.out.print("");
                    // Each action is tested with its own if, so every message is checked against
                    // all names; a valid message still returns true when no name matches.
                    return true;

                } catch (JSONException e) {

                    e.printStackTrace();
                    return false;

                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);

            }


        });
        Log.e("weblogin", "cachePath" + cachePath);
        prefs.edit().putBoolean("firstLaunch", false).commit();
        // The first load comes last, after both clients and the cookie are in place, so its events
        // and request see them.
        loadUrl();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_WRITE_EXTERNAL_STORAGE){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                createBackupCodeImage(tempBackupCodes);
            }
        }
    }
    /**
     * Expects payload.backupCodes with email, codesGeneratedAt (epoch ms) and codes [{value,
     * used}]. The hidden backupCodesHolder layout is filled and shown, then snapshotted at 220×250
     * dp on the UI thread. A worker thread writes the PNG to public Pictures and then opens a
     * chooser to view it. Missing JSON fields are only printed.
     */
    private void createBackupCodeImage(JSONObject jsonObject){
        try {
            JSONObject payLoad = jsonObject.getJSONObject("payload");
            JSONObject backupCodesJSON = payLoad.getJSONObject("backupCodes");
            String email = backupCodesJSON.getString("email");
            AppCompatTextView backupEmail = (AppCompatTextView) WebLogin.this.findViewById(R.id.backupEmail);
            AppCompatTextView backupGenerated = (AppCompatTextView) WebLogin.this.findViewById(R.id.backupGenerated);
            backupEmail.setText(email);

            long codesGeneratedAt = backupCodesJSON.getLong("codesGeneratedAt");
            Date date = new Date(codesGeneratedAt);
            // Uses the default locale and time zone; for example codesGeneratedAt 86400000 formats
            // as "02 Jan 1970" in a UTC zone.
            DateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

            String s =  getString(R.string.generated_on) + " " + sdf.format(date);
            SpannableString spannableString = new SpannableString(s);
            // Depends on the generated_on text containing ':'; bold runs from that colon to the
            // end of the string.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), s.indexOf(":"), s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            backupGenerated.setText(spannableString);

            FrameLayout backCodesHolder =  findViewById(R.id.backupCodesHolder);
            backCodesHolder.setVisibility(View.VISIBLE);

            JSONArray codes = backupCodesJSON.getJSONArray("codes");
            GridLayout codesContainer = WebLogin.this.findViewById(R.id.codesHolder);
            // Code i fills the grid's child i, so the layout must already hold at least
            // codes.length() text views; getChildAt returns null past the last child. Used codes
            // are drawn opaque grey and unused ones opaque black.
            for (int i = 0; i < codes.length(); i++) {
                JSONObject jsonCode = codes.getJSONObject(i);
                BackupCode backupCode = new BackupCode(jsonCode.getString("value"), jsonCode.getBoolean("used"));
                AppCompatTextView child = ((AppCompatTextView) codesContainer.getChildAt(i));
                child.setText(backupCode.getCode());
                child.setTextColor(backupCode.used ? 0xff888888: 0xff000000);

            }
            // The view is drawn here on the UI thread; only encoding and file writing move to the
            // worker thread below.
            final Bitmap bitmap = createBitmapFromView(backCodesHolder, 220, 250);

            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        File file = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), "razer_backup_codes.png");
                        // createNewFile leaves an existing file alone, and FileOutputStream
                        // truncates it, so each export overwrites the same fixed file name.
                        file.createNewFile();
                        Bitmap bitmap1 = bitmap;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // PNG is lossless and ignores the quality argument, so 0 does not lower
                        // image quality.
                        bitmap1.compress(Bitmap.CompressFormat.PNG, 0, bytes);
                        byte[] fileBytes = bytes.toByteArray();

                        FileOutputStream fo = new FileOutputStream(file);
                        try {
                            fo.write(fileBytes);
                            fo.flush();
                        } finally {
                            fo.close();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    try {
                                        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                                    } catch (NoSuchMethodException e) {
                                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                                    } catch (IllegalAccessException e) {
                                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                                    } catch (InvocationTargetException e) {
                                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                                    }
                                }


                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri dataURI = Uri.fromFile(file);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                intent.setDataAndType(dataURI, "image/*");

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(Intent.createChooser(intent, "Open the image"));
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the stored uuid and JWT as a JavaScript object literal with SET_LOGIN_SUCCESS; it is
     * used at page-ready time when a user is already logged in.
     */
    private void injectJWTToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", CertAuthenticationModel.getInstance().getLoggedInUUid());
            jsonObject.put("jwt", CertAuthenticationModel.getInstance().getLoggedInJWTToken());

        } catch (Exception e) {
            e.printStackTrace();
        }
        String calljs = "javascript:" +
                "callJSFromClient('SET_LOGIN_SUCCESS'," + jsonObject.toString() + ");";
        webView.loadUrl(calljs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The value is a string "0" followed by the configured code, so a code of 42 would be sent as
     * "042".
     */
    private void injectServiceCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceCode", "0" + SynapseAuthenticationConfig.APP_SERVICE_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String calljs = "javascript:" +
                "callJSFromClient('SET_SERVICE_CODE', " + jsonObject.toString() + ");";

        log("calljs:" + calljs);
        webView.loadUrl(calljs);
    }

    /**
     * Sent when the external-link overlay reaches an "ssi-result" page; CLOSE_SSI carries no
     * payload.
     */
    private void injectCloseSSi(){
        String calljs = "javascript:" +
                "callJSFromClient('CLOSE_SSI');";

        log("calljs:" + calljs);
        webView.loadUrl(calljs);
    }
    /**
     * The app title comes from the string resource id stored in the configuration; "razerText" is
     * always sent as true.
     */
    private void injectAppName() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("appName",
                    getString(ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE")));
            jsonObject.put("razerText", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String calljs = "javascript:" +
                "callJSFromClient('SET_APP_INFO', " + jsonObject.toString() + ");";

        log("calljs:" + calljs);
        webView.loadUrl(calljs);
    }

    /**
     * The argument must already be serialized JSON, because it is spliced into the script as an
     * object literal; the log line leaves out the token.
     */
    private void injectSSI(String tokenizedSsi) {
        String calljs = "javascript:" +
                "callJSFromClient('HANDLE_SSI', " + tokenizedSsi + ");";

        log("calljs:HANDLE_SSI");
        webView.loadUrl(calljs);
    }


    /**
     * The same client id is sent under both the snake_case and the camelCase key.
     */
    private void injectClientId() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
            jsonObject.put("clientId", SynapseAuthenticationConfig.APP_CLIENT_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String calljs = "javascript:" +
                "callJSFromClient('SET_CLIENT_ID'," + jsonObject.toString() + ");";
        log("calljs:" + calljs);

        webView.loadUrl(calljs);
    }

    /**
     * Sends the bare language unless language-country is in languageMap. For example, zh with TW
     * becomes "zh-tw" and is sent, while fr with FR gives "fr-fr", which is not listed, so "fr" is
     * sent.
     */
    private void inijectLanguageCode() {
        JSONObject jsonObject = new JSONObject();
        String language = Locale.getDefault().getLanguage();
        String country = language + "-" + Locale.getDefault().getCountry().toLowerCase();
        if (languageMap.contains(country)) {
            language = country;
        }
        try {
            jsonObject.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String calljs = "javascript:" +
                "callJSFromClient('SET_LANGUAGE'," + jsonObject.toString() + ");";

        log("calljs:" + calljs);
        webView.loadUrl(calljs);

        // For Korean a second SET_LANGUAGE with "kr" follows the first, so the page receives "ko"
        // and then "kr" in that order.
        if (language.equalsIgnoreCase("ko")) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("language", "kr");
                String calljs1 = "javascript:" +
                        "callJSFromClient('SET_LANGUAGE'," + jsonObject1.toString() + ");";

                log("calljs:" + calljs1);
                webView.loadUrl(calljs1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void injectLogout() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SET_LOGOUT_COMPLETE has no payload. Every native login failure and the terms-of-service
        // callbacks end here, and the page is then reloaded.
        String calljs = "javascript:" +
                "callJSFromClient('SET_LOGOUT_COMPLETE');";
        log("calljs:" + calljs);

        webView.loadUrl(calljs);
        webView.reload();
    }

    /**
     * The dark-theme flag from the configuration maps to "dark", and anything else to "light".
     */
    private void injectTheme() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("theme",
                    ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_IS_DARK_THEME")
                            ? "dark" : "light");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String calljs = "javascript:" +
                "callJSFromClient('SET_THEME'," + jsonObject.toString() + ");";
        log("calljs:" + calljs);

        webView.loadUrl(calljs);
    }

    /**
     * Unlike injectJWTToken, the JSON here is wrapped in single quotes, so the page receives it as
     * a string rather than an object.
     */
    private void injectTokens() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jwt", CertAuthenticationModel.getInstance().getLoggedInJWTToken());
            jsonObject.put("uuid", CertAuthenticationModel.getInstance().getLoggedInUUid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        String calljs = "javascript:" +
                "callJSFromClient(\"SET_LOGIN_SUCCESS\",'" + s + "');";
        webView.loadUrl(calljs);
    }

    private void checkNetwork(boolean retry) {
    }

    /**
     * Called at the end of onCreate, by the host-lookup retry snackbar, and by onNonSDKSSI.
     */
    private void loadUrl() {
        webView.loadUrl(url);
    }

    @Override
    public void onLoginSuccess() {
        baseGotoLanding();
        injectTokens();

        finish();
    }

    @Override
    public void onLoginFailureInvalidCredentials() {
        injectLogout();
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public void onLoginFailureTemporarilyBanned() {
        injectLogout();
    }

    @Override
    public void onLoginFailedGeneral(String message) {
        injectLogout();
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onFacebookStart() {

    }

    @Override
    public void onGoogleStart() {

    }

    @Override
    public void onSSIStart() {

    }

    @Override
    public void onNonSDKSSI(String injectRazerToken) {
        this.injectRazerToken = injectRazerToken;
        log("toInjectToken received");
        loadUrl();
    }

    @Override
    public void onEmailInvalid() {
        injectLogout();
    }

    @Override
    public void onPasswordInvalid() {

    }

    @Override
    public void onSSISuccess() {

    }

    @Override
    public void onSSIFailedUserDeclined() {

    }

    @Override
    public void onSSIFailedToGetGoogleAccount() {

    }

    @Override
    public void onSSIFailedToGetTwitchAccount() {

    }

    @Override
    public void onSSIFailedUnverifiedProvider() {

    }

    @Override
    public void onSSIFailedFacebookAppNotPublishedPublicly() {

    }

    @Override
    public void onSSIFailedEmailNotPresent() {

    }

    @Override
    public void onSSIFailedGeneral(String msg) {

    }

    @Override
    public void onTwitchStart() {

    }

    @Override
    public void onShowTos(String msg) {
        injectLogout();
    }

    @Override
    public void onTosDecline() {
        injectLogout();
    }

    @Override
    public boolean handleTosAutomatically() {
        return true;
    }

    @Override
    public String getTosConsentToken() {
        return null;
    }

    @Override
    public String getTosReadToken() {
        return null;
    }

    @Override
    public void onTFARequired(Requires2FaException e) {
        injectLogout();
    }

    @Override
    public void onTFALImitReached() {
        injectLogout();
    }

    @Override
    public void onNoNetwork() {
        UiUtils.createNoNetworkSnackbarPersistentWithRetry(this, findViewById(android.R.id.content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startLoginUsingCop(mToken, mUuid);
            }
        }).show();
    }

    @Override
    public boolean onSSITokenAquired(String provider, String token) {
        log("ssi:" + provider);
        JSONObject ssi = new JSONObject();
        JSONObject userinfo = new JSONObject();
        try {
            userinfo.put("token", token);
            userinfo.put("machine_fingerprint", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            userinfo.put("nickname", OAuthRequest.getDeviceName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ssi.put("userinfo", userinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ssi.put("provider", provider);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        injectSSI(ssi.toString());
        return true;
    }

    @Override
    public String getSSILinkKey() {
        return null;
    }

    @Override
    public void onWechatStart() {

    }

    @Override
    public void onSSIConflict(String curProvider, String oldProvider, String email, String conflictToken) {

    }

    @Override
    public void onSSIFailedToGetWechatAccount() {

    }

    @Override
    public void onLogsGathered(String filename) {

    }
    /**
     * One backup code from the DL_BACKUP_CODE payload, with a flag that greys it out in the image.
     */
    private static class BackupCode {
        String code;
        boolean used;

        public BackupCode(String code, boolean used) {
            this.code = code;
            this.used = used;

        }

        /**
         * Puts a space after the fourth character, so "12345678" becomes "1234 5678"; a code
         * shorter than four characters makes substring throw.
         */
        public String getCode() {
            return new StringBuffer().append(code.substring(0, 4)).append(" ").append(code.substring(4)).toString();
        }
    }
}
