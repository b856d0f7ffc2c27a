/*
 * Clickable span for message text that draws the link in a fixed blue with no underline. On tap it
 * opens the job detail or the company detail screen for the message item. The choice depends on
 * the numeric type string given at construction. The activity is both the Intent context and the
 * caller of startActivity. The web-page helpers build WebActivity intents that carry a URL, a URL
 * type and a title, and they fall back to a resource title when the name is null or empty.
 */
package com.lannovik.guamu.droid.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.recruit.company.CompanyDetailActivity;
import com.lannovik.guamu.droid.recruit.detail.RecruitDetailActivity;
import com.lannovik.guamu.droid.rest.model.ItemMessage;
import com.lannovik.guamu.droid.web.WebActivity;

/**
 * MessageLinkSpan
 */
public class MessageLinkSpan extends ClickableSpan {

    /**
     * 当前Activity
     */
    private Activity activity;

    /**
     * 消息item实体类
     */
    private ItemMessage item;

    /**
     * 消息item所属类别
     */
    private String type;

    /**
     * 构造函数
     */
    public MessageLinkSpan(Activity activity, ItemMessage item, String type) {
        this.activity = activity;
        this.item = item;
        this.type = type;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View widget) {
        // The type must be a decimal integer string, because parseInt throws NumberFormatException
        // on null or non-numeric text. For example "2" opens job detail, "3" opens company detail,
        // and "5" does nothing.
        switch (Integer.parseInt(type)) {
            case 2:
                openJobDetail();
                break;
            case 3:
                openCompanyDetail();
                break;
            default:
                break;
        }
    }

    /**
     * open job detail
     */
    private void openJobDetail() {
        // The stored activity, not the clicked widget's context, supplies the Intent context and
        // starts the screen.
        Intent intent = new Intent(activity, RecruitDetailActivity.class);
        intent.putExtra("keyActivityJobID", item.getJob_id());
        activity.startActivity(intent);
    }

    /**
     * open company detail
     */
    private void openCompanyDetail() {
        Intent intent = new Intent(activity, CompanyDetailActivity.class);
        intent.putExtra("company_id", item.getCompany_id());
        activity.startActivity(intent);
    }

    /**
     * 打开公司详情H5页面
     */
    private void openCompanyWebPage() {
        Intent intent = new Intent(activity, WebActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("keyWebViewActivityURL", item.getCompany_url());
        // URL type 3 matches the company case in onClick's numbering; the job page uses 2.
        bundle.putInt("keyWebViewActivityURLType", 3);
        // 设置标题
        if (StringUtils.isNullOrEmpty(item.getCompany_name())) {
            // The fallback title comes from string resources through the application context and
            // is used when the company name is null or empty.
            bundle.putString("keyWebViewActivityTitle", AppContext.getInstance().getString(R.string.web_topbar_title_company_detail));
        } else {
            bundle.putString("keyWebViewActivityTitle", item.getCompany_name());
        }
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * 打开职位详情H5页面
     */
    private void openJobWebPage() {
        Intent intent = new Intent(activity, WebActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("keyWebViewActivityURL", item.getJob_url());
        // URL type 2 matches the job case in onClick's numbering.
        bundle.putInt("keyWebViewActivityURLType", 2);
        // 设置标题
        if (StringUtils.isNullOrEmpty(item.getJob_name())) {
            // The generic job-detail title is used when the job name is null or empty.
            bundle.putString("keyWebViewActivityTitle", AppContext.getInstance().getString(R.string.web_topbar_title_job_detail));
        } else {
            bundle.putString("keyWebViewActivityTitle", item.getJob_name());
        }
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * 设置链接样式
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is parsed and set on the paint at each redraw, replacing the theme's default
        // link colour.
        ds.setColor(Color.parseColor("#1794f4"));
        ds.setUnderlineText(false);    //去除超链接的下划线
    }

}
