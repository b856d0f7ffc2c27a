/*
 * Screen that searches contacts by a typed keyword. The search button sends the text and the
 * user's token to the contact API, and SearchResultCallback writes the result into this activity's
 * package-visible adapter and footer text. The footer works as a status line and shows a searching
 * message while a request is pending. The last submitted keyword is kept so that a successful
 * return from a contact detail screen can run the same search again. SearchTitleBarDelegate closes
 * the screen from the title bar.
 */
package com.lannovik.guamu.droid.user.friend.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.user.friend.ContactAdapter;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * 搜索好友界面
 */
public class SearchContactActivity extends BaseActivity implements View.OnClickListener {

    // 联系人列表
    private ListView contactList;
    // 搜索框
    private EditText searchInput;
    // 列表底部文本信息显示
    TextView footerText;
    // 适配器
    ContactAdapter adapter;
    // 搜索关键字
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_contact);

        contactList = (ListView) findViewById(R.id.lvContactList);

        searchInput = (EditText) findViewById(R.id.etSearch);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnTitleBarClickDelegate(new SearchTitleBarDelegate(this));

        findViewById(R.id.ivSearchBtn).setOnClickListener(this);

        // The footer is inflated against the list with attach set to false, so it gets the list's
        // layout params while addFooterView does the attaching. Its change-list control is hidden
        // and only the info text is used.
        View footer = getLayoutInflater().inflate(R.layout.list_footer_contact, contactList, false);
        footer.findViewById(R.id.tvChangeList).setVisibility(View.GONE);
        footerText = (TextView) footer.findViewById(R.id.tvConnectInfo);
        // The footer is added before setAdapter because on older platform versions ListView
        // accepts footers only before an adapter is set.
        contactList.addFooterView(footer);
        adapter = new ContactAdapter(this);
        contactList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 搜索按钮
            case R.id.ivSearchBtn:
                String keywordInput = searchInput.getText().toString();
                // Empty input does nothing. The keyboard stays open, no status text is shown, and
                // keyword keeps its previous value.
                if (!TextUtils.isEmpty(keywordInput)) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // 显示加载中提示
                    footerText.setText(R.string.msg_searching_contacts);
                    footerText.setVisibility(View.VISIBLE);
                    // 设置关键字
                    keyword = keywordInput;
                    // 搜索联系人
                    searchContact(keywordInput);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 返回成功时用上次的关键字重新搜索
            case ContactAdapter.REQUEST_CODE_DETAIL:
                // REQUEST_CODE_DETAIL repeats the last search only on RESULT_OK. If nothing has
                // been searched yet, keyword is null and no search runs.
                if (resultCode == RESULT_OK && keyword != null) {
                    searchContact(keyword);
                }
                break;
        }
    }

    /**
     * 搜索联系人
     *
     * @param keyword 关键字
     */
    private void searchContact(String keyword) {

        // The token is read on every search, so each request uses the session that is current at
        // that moment. Results go to a new callback bound to this activity.
        String userToken = UserStore.getInstance().getToken();
        RestClient.getContactApiService(userToken).searchContacts(keyword, new SearchResultCallback(this));
    }

    @Override
    public String getPageName() {
        return "SearchContactActivity";
    }
}
