package com.lannovik.guamu.droid.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lannovik.guamu.droid.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web page as its WebView sees it, for the web tests: the URL the screen asked it to load, the
 * page the stand-in serves there, the data the page's script hands the bridge, and the bridge's
 * methods called as the WebView calls them (on a thread of its own).
 */
final class WebPages {

    private WebPages() {
    }

    static WebView webView(WebActivity page) {
        return (WebView) page.findViewById(R.id.wvWebActivity);
    }

    static String loadedUrl(WebActivity page) {
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** The object the page's script reaches as window.android. */
    static JsBridge bridge(WebActivity page) {
        return (JsBridge) shadowOf(webView(page)).getJavascriptInterface("android");
    }

    /** The page at the URL, as the WebView gets it. */
    static String fetch(String url) {
        return request("GET", url, null, null)[1];
    }

    /**
     * The page script's post(path): POST {job_id} to the API with the page's token; the status and
     * the answer's text.
     */
    static String[] post(String url, String token, String jobId) {
        return request("POST", url, token, "{\"job_id\":\"" + jobId + "\"}");
    }

    /** The value the page's script gives the variable ("var name = ...;"), as JSON text. */
    static String pageVar(String html, String name) {
        Matcher m = Pattern.compile("(?m)^var " + name + " = (.*);$").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no var " + name + " in\n" + html);
        }
        return m.group(1);
    }

    /** Calls the bridge as the WebView does (on its own thread), then runs what it posted. */
    static void fromPage(Runnable call) {
        Thread t = new Thread(call, "JavaBridge");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] request(String method, String url, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                try (InputStream is = in) {
                    is.transferTo(text);
                }
            }
            return new String[] {String.valueOf(status), text.toString(StandardCharsets.UTF_8)};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
