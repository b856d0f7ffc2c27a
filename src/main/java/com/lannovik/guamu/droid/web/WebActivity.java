/*
 * Hosts a WebView for site pages, opened either from inside the app through Bundle extras or from
 * a "guamu" link whose url parameter is Base64-encoded. onCreate resolves the URL and title,
 * strips the type and version parameters and appends them again with the login token, then loads
 * the page with a JsBridge attached. Login and profile events from EventBus reload the page with a
 * fresh token, and buildShareUrl rebuilds a link without the token. The back key walks page
 * history before leaving and returns to the main tabs for link launches.
 */
package com.lannovik.guamu.droid.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.eventbus.LoginEvent;
import com.lannovik.guamu.droid.eventbus.ModifiedMyProfileEvent;
import com.lannovik.guamu.droid.libs.utils.app.DeviceUtils;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.libs.widget.webview.CustomWebView;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.Recruit;
import com.lannovik.guamu.droid.widget.TitleBar;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebActivity extends BaseActivity {
    /**
     * 标题
     */
    public static final String KEY_WEB_ACTIVITY_TITLE = "keyWebViewActivityTitle";
    /**
     * 地址
     */
    public static final String KEY_WEB_ACTIVITY_URL = "keyWebViewActivityURL";
    /**
     * 地址类型
     */
    public static final String KEY_WEB_ACTIVITY_URL_TYPE = "keyWebViewActivityURLType";
    /**
     * Set from KEY_WEB_ACTIVITY_URL_TYPE, and a missing extra reads as 0. Only TYPE_RIGHT_ACTION
     * shows the right title-bar view.
     */
    int urlType;
    /**
     * Page address after onCreate has removed the "&type=" right-action and version parameters.
     * reloadWithLoginToken and buildShareUrl both rebuild their URLs from it.
     */
    private String url;
    /**
     * 招聘信息
     */
    public static final String KEY_WEB_ACTIVITY_RECRUIT = "keyWebViewActivityRucruit";
    Recruit recruit;
    /**
     * 从scheme打开
     */
    public static final String SCHEME_GUAMU = "guamu";
    /**
     * Set only for "guamu" links. It makes the back key open the main tabs instead of just
     * closing.
     */
    boolean openedByScheme = false;

    private static final String JS_INTERFACE_NAME = "android";
    /**
     * Appended after the token and type on each load. It is removed from url first so that
     * repeated loads do not stack it.
     */
    private static final String VERSION_PARAM = "&version=2.1";
    private static final int MAX_PROGRESS = 100;
    private ProgressBar progressBar;
    CustomWebView webView;

    private TitleBar titleBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("WebActivity: onCreate()");
        setContentView(R.layout.activity_web);
        initViews(new ViewFinder(this));
        Intent intent = getIntent();
        if (intent == null) {
            if (AppContext.getInstance().isDebugMode())
                Logger.i("WebActivity: Web页面打开失败！getIntent()为空！");
            finish();
            return;
        }

        // 如果是从应用内跳转，使用bundle方式传递参数
        String titleName = null;
        Bundle data = intent.getExtras();
        // Any extras at all select the in-app path. A scheme launch that also carries extras is
        // therefore read as an in-app launch, and its data URI is ignored.
        if (data != null) {
            titleName = data.getString(KEY_WEB_ACTIVITY_TITLE);
            url = data.getString(KEY_WEB_ACTIVITY_URL);
            Logger.i("WebActivity: KEY_WEB_ACTIVITY_URL = " + url);
            urlType = data.getInt(KEY_WEB_ACTIVITY_URL_TYPE);
            recruit = (Recruit) data.getSerializable(KEY_WEB_ACTIVITY_RECRUIT);
        } else {
            // 如果是从scheme打开使用getData方式传递参数
            Uri uri = intent.getData();
            if (uri == null) {
                Logger.i("WebActivity: Web页面打开失败！getIntent().getData()为空！");
                finish();
                return;
            }
            String scheme = uri.getScheme();
            if (StringUtils.isNullOrEmpty(scheme)) {
                Logger.i("WebActivity: Web页面打开失败！getIntent().getData().getScheme()为空！");
                finish();
                return;
            }
            // Other schemes leave url null, so the empty-url check below ends the activity.
            if (SCHEME_GUAMU.equals(scheme)) {
                openedByScheme = true;
                url = uri.getQueryParameter("url");
                try {
                    if (url != null) {
                        String encodedUrl = url;
                        // Cleared before decoding so that a decode failure leaves url null instead
                        // of the encoded text.
                        url = null;
                        url = new String(Base64.decode(encodedUrl.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8");
                        // Example: a decoded query "id=5&title=Job%20A&x=1" yields the title "Job
                        // A". The title is the text after the first "title=", cut at the next "&"
                        // and URL-decoded.
                        if (url != null && url.contains("title=")) {
                            String rawTitle = url.substring(url.indexOf("title=") + "title=".length());
                            if (rawTitle.contains("&")) {
                                rawTitle = rawTitle.substring(0, rawTitle.indexOf("&"));
                            }
                            titleName = URLDecoder.decode(rawTitle, "UTF-8");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here falls back to a generic detail title. If Base64 decoding
                    // failed, url is still null and the activity finishes below.
                    titleName = AppContext.getInstance().getString(R.string.web_topbar_title_detail);
                    e.printStackTrace();
                }
                // 只打开本站的网页: 其他主机的网页拿不到登录令牌和 JS 接口
                if (url != null && !Uri.parse(RestClient.URL_BASE).getHost().equals(Uri.parse(url).getHost())) {
                    url = null;
                }
            }
        }

        if (!StringUtils.isNullOrEmpty(titleName)) {
            titleBar.setTextCenter(titleName);
        }

        if (StringUtils.isNullOrEmpty(url)) {
            Logger.i("WebActivity: Web页面打开失败！getIntent().getData().getScheme().getQueryParameter(\"url\")为空！");
            finish();
            return;
        }

        // Cache is bypassed, so each load fetches the page again with the current token.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script reaches the bridge as window.android, and the bridge is bound to this
        // activity.
        webView.addJavascriptInterface(new JsBridge(this), JS_INTERFACE_NAME);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebPageClient());
        String token = UserStore.getInstance().getToken();
        String tUrl = null;
        // Example: "p?id=5&type=2&version=2.1" becomes "p?id=5" here and then
        // "p?id=5&app_token=T&type=2&version=2.1" below, so type and version appear once. Only the
        // "&type=" form is matched for removal.
        if (url.contains("&type=" + WebType.TYPE_RIGHT_ACTION)) {
            tUrl = url.replace("&type=" + WebType.TYPE_RIGHT_ACTION, "");
        } else {
            tUrl = url;
        }
        if (tUrl.contains(VERSION_PARAM)) {
            tUrl = tUrl.replace(VERSION_PARAM, "");
        }
        url = tUrl;

        // The token is joined with "&" when the URL already has a query and with "?" otherwise.
        if (url.contains("?")) {
            tUrl = url + "&app_token=" + token + "&type=" + WebType.TYPE_RIGHT_ACTION + VERSION_PARAM;
        } else {
            tUrl = url + "?app_token=" + token + "&type=" + WebType.TYPE_RIGHT_ACTION + VERSION_PARAM;
        }

        // The right title-bar view, hidden in initViews, appears only when the launch type is
        // TYPE_RIGHT_ACTION.
        if (urlType == WebType.TYPE_RIGHT_ACTION) {
            titleBar.getRightView().setVisibility(View.VISIBLE);
        }
        webView.loadUrl(tUrl);
        // Only the path that loads a page subscribes; the early returns above finish without
        // registering.
        EventBus.getDefault().register(this);
    }

    /**
     * Must run before the intent is read, because onCreate writes to titleBar and finish() uses
     * webView.
     */
    private void initViews(ViewFinder finder) {
        progressBar = (ProgressBar) finder.find(R.id.pbWebActivity);
        webView = (CustomWebView) finder.find(R.id.wvWebActivity);
        titleBar = (TitleBar) finder.find(R.id.titleBar);

        titleBar.getRightView().setVisibility(View.GONE);
        titleBar.setOnTitleBarClickDelegate(new WebTitleBarListener(this));

        // Matches the 0 to 100 range in which WebChromeClient reports progress.
        progressBar.setMax(MAX_PROGRESS);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Only
     * LOGIN_SUCCESS triggers a reload.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event != null && event == LoginEvent.LOGIN_SUCCESS) {
            reloadWithLoginToken();
        }
    }

    /**
     * A profile edit reloads the page with the current token, the same way a login does.
     */
    public void onEventMainThread(ModifiedMyProfileEvent event) {
        if (event != null && event == ModifiedMyProfileEvent.EVENT_MODIFIED) {
            reloadWithLoginToken();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Replaces the page with an empty document before closing, which requires webView to have
        // been set by initViews.
        webView.loadData("<html><body></body></html>", "text/html", "UTF-8");
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history and leaves the screen only at the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            // For link launches the main tabs are started, this screen closes, and the key counts
            // as handled.
            if (openedByScheme) {
                Intent intent = new Intent(this, MainTabActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
            // In-app launches close here and still pass the key on to the default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 构建分享链接并返回
     */
    final String buildShareUrl() {
        // Falls back to the WebView's current address when url is empty.
        String originUrl = url;
        if (StringUtils.isNullOrEmpty(originUrl)) {
            originUrl = webView.getUrl();
        }
        // Everything from "app_token=" onward is cut so the login token is not part of the shared
        // link. The "?" or "&" before it remains.
        if (originUrl.contains("app_token=")) {
            originUrl = originUrl.substring(0, originUrl.indexOf("app_token="));
        }
        String reUrl = new String(originUrl);
        String title = titleBar.getTvCenter().getText().toString();
        try {
            // Builds an inner link with the page title added, then Base64-encodes it for the url
            // parameter. The scheme path in onCreate decodes it and reads the title back out.
            String baseUrl = reUrl;
            // The checks for a trailing "?" or "&" avoid a doubled separator after the token cut.
            if (baseUrl.contains("?")) {
                if (baseUrl.endsWith("?")) {
                    baseUrl = baseUrl + "title=" + URLEncoder.encode(title, "UTF-8");
                } else if (baseUrl.endsWith("&")) {
                    baseUrl = baseUrl + "title=" + URLEncoder.encode(title, "UTF-8");
                } else {
                    baseUrl = baseUrl + "&title=" + URLEncoder.encode(title, "UTF-8");
                }
            } else {
                baseUrl = baseUrl + "?title=" + URLEncoder.encode(title, "UTF-8");
            }
            baseUrl = Base64.encodeToString(baseUrl.getBytes("UTF-8"), Base64.NO_WRAP);
            // Example: "p?id=5&" with title "Job A" gives
            // "p?id=5&type=2&title=Job+A&url=<inner>&share=1&version=2.1", where inner is the
            // Base64 of "p?id=5&title=Job+A".
            if (originUrl.contains("?")) {
                if (originUrl.endsWith("?")) {
                    reUrl = originUrl + "type=" + WebType.TYPE_RIGHT_ACTION + "&title=" + URLEncoder.encode(title, "UTF-8") + "&url=" + baseUrl + "&share=1" + VERSION_PARAM;
                } else if (originUrl.endsWith("&")) {
                    reUrl = originUrl + "type=" + WebType.TYPE_RIGHT_ACTION + "&title=" + URLEncoder.encode(title, "UTF-8") + "&url=" + baseUrl + "&share=1" + VERSION_PARAM;
                } else {
                    reUrl = originUrl + "&type=" + WebType.TYPE_RIGHT_ACTION + "&title=" + URLEncoder.encode(title, "UTF-8") + "&url=" + baseUrl + "&share=1" + VERSION_PARAM;
                }
            } else {
                reUrl = originUrl + "?type=" + WebType.TYPE_RIGHT_ACTION + "&title=" + URLEncoder.encode(title, "UTF-8") + "&url=" + baseUrl + "&share=1" + VERSION_PARAM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reUrl;
    }

    /**
     * 登录成功或资料修改之后重新加载网页
     */
    private void reloadWithLoginToken() {
        // Rebuilds from url instead of the WebView's current address, so a reload returns to the
        // page that was first opened.
        String token = UserStore.getInstance().getToken();
        String tUrl = null;
        tUrl = url;
        // With no stored url there is nothing to reload, so the screen closes.
        if (StringUtils.isNullOrEmpty(tUrl)) {
            finish();
            return;
        }

        // Drops any earlier token, and everything after it, before the current token is added.
        if (tUrl.contains("app_token=")) {
            tUrl = tUrl.substring(0, tUrl.indexOf("app_token="));
        }
        if (tUrl.contains("?")) {
            if (tUrl.endsWith("?")) {
                tUrl = tUrl + "app_token=" + token + "&type=" + WebType.TYPE_RIGHT_ACTION + VERSION_PARAM;
            } else if (tUrl.endsWith("&")) {
                tUrl = tUrl + "app_token=" + token + "&type=" + WebType.TYPE_RIGHT_ACTION + VERSION_PARAM;
            } else {
                tUrl = tUrl + "&app_token=" + token + "&type=" + WebType.TYPE_RIGHT_ACTION + VERSION_PARAM;
            }
        } else {
            tUrl = tUrl + "?app_token=" + token + "&type=" + WebType.TYPE_RIGHT_ACTION + VERSION_PARAM;
        }
        // History and cache are cleared so that back does not return to pages loaded before this
        // reload.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl(tUrl);
    }

    @Override
    protected void onResume() {
        // WebView.onResume and onPause are public only from API 11, so older devices skip these
        // calls.
        if (DeviceUtils.hasHoneycomb()) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (DeviceUtils.hasHoneycomb()) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "WebActivity";
    }

    /**
     * Mirrors page load progress in the bar, hiding it at 100 and showing it again when a new load
     * reports less.
     */
    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (progressBar.getProgress() == MAX_PROGRESS) {
                progressBar.setVisibility(View.GONE);
            } else if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Keeps each navigation inside this WebView by loading it here and returning true; the other
     * overrides only call super.
     */
    private static class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
