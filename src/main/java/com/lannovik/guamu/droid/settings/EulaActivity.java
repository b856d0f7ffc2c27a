/*
 * Shows the end-user agreement from a raw resource, read whole and synchronously during onCreate,
 * under a title bar whose left image closes the page.
 */
package com.lannovik.guamu.droid.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议页面，显示raw资源eula的文本
 */
public class EulaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);

        TitleBar titleBar = (TitleBar) findViewById(R.id.eulaTitleBar);
        titleBar.setOnTitleBarClickDelegate(new BackTitleBarDelegate(this));

        ((TextView) findViewById(R.id.tvEulaContent)).setText(readEula());
    }

    private String readEula() {
        InputStream in = getResources().openRawResource(R.raw.eula);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are collected and decoded once at the end, so a multi-byte UTF-8 character split
        // across two 1024-byte reads still decodes correctly.
        byte[] buffer = new byte[1024];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error leaves the agreement view showing no text instead of failing onCreate.
            e.printStackTrace();
            return "";
        } finally {
            // Runs on success and on error, so the resource stream is passed to close on every
            // path.
            CloseableUtils.close(in);
        }
    }

    @Override
    public String getPageName() {
        return "EulaActivity";
    }
}
