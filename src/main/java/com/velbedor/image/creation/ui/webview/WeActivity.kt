/*
 * Shows an agreement page in a WebView. The launch extras give a storage key name, a title and a
 * type. With type 0, getAgreement first fetches the agreement config, caches each protocol URL in
 * MmkvUtil by its protocolType, and then loadWebView opens the cached address for the key. It
 * falls back to an error page when that address is missing or the fetch fails. Any other type
 * opens the cached address directly and fetches only when it is empty. The coroutine scope lives
 * only as long as the activity, and the title comes from the extra or, failing that, from the
 * page.
 */
package com.velbedor.image.creation.ui.webview

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.velbedor.image.creation.R
import com.velbedor.image.creation.net.QBApiConfigKt.NEW_URL
import com.velbedor.image.creation.net.QBApiService
import com.velbedor.image.creation.net.QBRetrofitClient
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.util.StatusBarUtil

import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 网页
 */
class WeActivity : AppCompatActivity(){
    /**
     * Holds a key name such as "privacy_agreement", not an address. It is matched against the four
     * keys in initViews and loadWebView.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0 forces a config fetch before loading; any other value tries the cache first.
     */
    private var mType = 0
    /**
     * MainScope dispatches on the main thread, so the WebView calls made after the fetch run on
     * the UI thread.
     */
    private val scope = MainScope()
    /**
     * Setting even an empty WebViewClient makes links open inside this WebView instead of being
     * handed to another app.
     */
    val webClien: WebViewClient = object : WebViewClient() {

    }

    private fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try{
            // A failure here is ignored, and the page still builds with the default orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e: Exception){

        }
        initImmersionBar()
        initD()
    }
    private fun getAgreement(){
        scope.launch {
            try {
                // A new client for NEW_URL is built on each fetch.
                val api: QBApiService = QBRetrofitClient(NEW_URL).getService()
                val result = api.getAgreementConfig()
                // Only code 200 with data updates the cache. On any other reply the keys keep
                // their earlier values, such as those seeded by the splash.
                if (result?.code == 200 && result.data != null) {
                    // protocolType 1 maps to privacy, 2 to user, 7 to sdk and 8 to detailed. Other
                    // types and null entries are skipped, and if a type repeats, the last entry
                    // wins.
                    for (bean in result.data!!) {
                        if (bean?.protocolType != null && bean.protocolType == 1) {
                            MmkvUtil.set("privacy_agreement",bean.protocolUrl)
                        }
                        if (bean?.protocolType != null && bean.protocolType == 2) {
                            MmkvUtil.set("user_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType != null && bean.protocolType == 7) {
                            MmkvUtil.set("sdk_list_agreement", bean.protocolUrl)
                        }
                        if (bean?.protocolType != null && bean.protocolType == 8) {
                            MmkvUtil.set("detailed_list_agreement", bean.protocolUrl)
                        }
                    }
                }
                // Runs on success and on failure, so an open page always comes from whatever is
                // cached, or from the error page.
                loadWebView();
            } catch (e: CancellationException) {
                // Cancelled at destroy: nothing is loaded into the closed page.
                throw e
            } catch (e: Exception) {
               loadWebView()

            }
        }
    }

    private fun initD() {
        // Without extras, mUrl stays null and mType stays 0. The fetch then runs, and loadWebView
        // falls through to the error page.
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViews()
    }

    fun getBundleExtras(extras: Bundle) {
        // getString returns "" both when the extra is absent and when it was put as null, as
        // showWeb does for a null url.
        mUrl = extras.getString(WebConfig.ARG_URL, "")
        mInitTitle = extras.getString(WebConfig.ARG_TITLE, "")
        mType = extras.getInt(WebConfig.ARG_TYPE, 0)
    }

    fun initImmersionBar() {

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_FFFFFF).init();
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
    }
    private fun initWebView() {
        //设置WebView属性，能够执行Javascript脚本
        val settings: WebSettings = findViewById<WebView>(R.id.webView).settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        findViewById<WebView>(R.id.webView).webViewClient = webClien
        // webChomrClient is declared further down, but as a property it is already set by
        // construction, before onCreate calls this.
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        //表示支持js 弹出窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        // A cached copy is used even when stale, and the network is used only when no copy exists.
        // A page changed at the same address may therefore still show its old content.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.setSupportZoom(true) //支持缩放
        settings.useWideViewPort = true //调整到适合webView大小
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.displayZoomControls = true
        settings.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

    }
    fun initViews() {
        StatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this,true);
        initWebView()
        // Type 0 never reads the cache here. The page loads only once getAgreement finishes.
        if(mType==0){
            getAgreement()
        }else{
            // With a nonzero type, a key outside these four starts no fetch and loads nothing.
            when(mUrl){
               "privacy_agreement" ->{
                   // For example, an empty "privacy_agreement" entry triggers a fetch, and
                   // loadWebView then shows the refreshed address or the error page.
                   if(MmkvUtil.getString("privacy_agreement").isNullOrEmpty()){
                       getAgreement()
                   }else{
                       findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                   }
               }
               "user_agreement" ->{
                   if(MmkvUtil.getString("user_agreement").isNullOrEmpty()){
                       getAgreement()
                   }else{
                       findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))
                   }
               }
                "sdk_list_agreement" ->{
                    if(MmkvUtil.getString("sdk_list_agreement").isNullOrEmpty()){
                        getAgreement()
                    }else{
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    }
                }
                "detailed_list_agreement" ->{
                    if(MmkvUtil.getString("detailed_list_agreement").isNullOrEmpty()){
                        getAgreement()
                    }else{
                        findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    }
                }
            }
        }
        initLisenter()
    }

    public override fun onResume() {
        super.onResume()
        // resumeTimers acts on the JavaScript timers of every WebView in the process, not only
        // this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }

    val webChomrClient: WebChromeClient = object : WebChromeClient() {

        //获取网页标题
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The page title shows when the activity was started without a title, or with "".
            if (!mInitTitle.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_title).text = mInitTitle

            }else{
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }

    private fun loadWebView() {
        // Reads the same keys that getAgreement just wrote. An empty value, or any key outside the
        // four including "" and null, loads the error address.
        when (mUrl) {
            "privacy_agreement" -> {
                if (MmkvUtil.getString("privacy_agreement")
                        .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("privacy_agreement"))

                }
            }
            "user_agreement" -> {
                if (MmkvUtil.getString("user_agreement")
                        .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("user_agreement"))

                }
            }
            "sdk_list_agreement" -> {
                if (MmkvUtil.getString("sdk_list_agreement")
                        .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                }
            }

            "detailed_list_agreement" -> {
                if (MmkvUtil.getString("detailed_list_agreement")
                        .isNullOrEmpty()
                ) {
                    findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.webView)?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                }
            }
            else -> {
                findViewById<WebView>(R.id.webView)?.loadUrl("https://error/")

            }
        }
    }
    override fun onDestroy() {
        // Cancelling before super stops a pending fetch. Its CancellationException is rethrown, so
        // loadWebView never touches the closing page.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Back always closes the page rather than stepping through WebView history, and the event
     * still goes on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
