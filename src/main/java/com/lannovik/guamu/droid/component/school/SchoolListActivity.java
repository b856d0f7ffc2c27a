/*
 * Screen for picking a school. It starts by asking for schools near the current location, switches
 * to name search as the user types, and returns the tapped school to its caller. Both the first
 * load and every typed search go to SchoolListPresenter.searchSchools with a type constant.
 * Results come back through showSchools with that same type, which picks the adapter and list to
 * fill. Blank search text shows the location list and any other text shows the name list.
 */
package com.lannovik.guamu.droid.component.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.rest.model.School;

import java.util.List;

public class SchoolListActivity extends BaseMvpActivity implements View.OnClickListener, ISchoolListUI {
    /**
     * Search types sent to the presenter and echoed back in showSchools. Their values match the
     * presenter's request types: 1 searches by name, 2 by location.
     */
    public static final int TYPE_NAME = 1;
    public static final int TYPE_LOCATION = 2;
    /**
     * Intent extra key under which the chosen School is returned with RESULT_OK.
     */
    public static final String EXTRA_SCHOOL = "school";

    /**
     * Package-private so ClearIconTouchListener can read its right-hand drawable and clear its
     * text.
     */
    EditText searchInput;

    private ListView locationListView;
    private ListView nameListView;

    /**
     * One adapter per list; showSchools replaces the data of one of them by search type.
     */
    private SchoolListAdapter nameAdapter;
    private SchoolListAdapter locationAdapter;

    @Override
    protected IPresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply its own SchoolListPresenter. The
        // casts to SchoolListPresenter below assume getPresenter returns this object.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school_list);
        // Views, adapters and listeners must exist before the first request, because its results
        // land in locationAdapter. That request asks for location-type schools with an empty name.
        initViews();
        // 请求学校列表
        ((SchoolListPresenter) getPresenter()).searchSchools(TYPE_LOCATION, "");
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled. It closes the screen without setting a result, so the
        // caller gets no school.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_input_school);
        locationListView = (ListView) findViewById(R.id.lv_at_location);
        nameListView = (ListView) findViewById(R.id.lv_name);

        nameAdapter = new SchoolListAdapter(this);
        nameListView.setAdapter(nameAdapter);
        locationAdapter = new SchoolListAdapter(this);
        locationListView.setAdapter(locationAdapter);

        bindListeners();
    }

    /**
     * Both lists use SchoolItemClickListener, told by type which adapter to read from.
     */
    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        searchInput.addTextChangedListener(new SearchTextWatcher());
        nameListView.setOnItemClickListener(new SchoolItemClickListener(TYPE_NAME));
        locationListView.setOnItemClickListener(new SchoolItemClickListener(TYPE_LOCATION));
        searchInput.setOnTouchListener(new ClearIconTouchListener(this));
    }

    @Override
    public String getPageName() {
        return "SchoolListActivity";
    }

    protected SchoolListPresenter newPresenter() {
        return new SchoolListPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void showSchools(int type, List<School> schools) {
        // Name results only refill the name list, whose visibility the text watcher controls.
        // Location results also set the location list's visibility: shown for one or more schools,
        // gone for an empty list.
        switch (type) {
            case TYPE_NAME:
                nameAdapter.setSchools(schools);
                break;
            case TYPE_LOCATION:
                locationAdapter.setSchools(schools);
                if (schools.size() > 0) {
                    locationListView.setVisibility(View.VISIBLE);
                } else {
                    locationListView.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    /**
     * afterTextChanged runs after every edit, so each non-blank change sends a fresh name search.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text decides the mode. Input of only spaces counts as blank and brings
            // the location list back without a request. Input " abc " searches for "abc".
            if (StringUtils.isNullOrEmpty(s.toString().trim())) {
                nameListView.setVisibility(View.GONE);
                locationListView.setVisibility(View.VISIBLE);
            } else {
                nameListView.setVisibility(View.VISIBLE);
                locationListView.setVisibility(View.GONE);
                ((SchoolListPresenter) getPresenter()).searchSchools(TYPE_NAME, s.toString().trim());
            }
        }
    }

    private class SchoolItemClickListener implements AdapterView.OnItemClickListener {
        private int type;

        public SchoolItemClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped School comes from the adapter that matches this listener's type.
            School school = null;
            switch (type) {
                case TYPE_NAME:
                    school = (School) nameAdapter.getItem(position);
                    break;
                case TYPE_LOCATION:
                    school = (School) locationAdapter.getItem(position);
                    break;
                default:
            }

            // school stays null only when the type is neither constant; the screen then stays
            // open.
            if (school != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SCHOOL, school);
                setResult(RESULT_OK, intent);
                finish();
            }

            // Runs whether or not a school was returned, hiding the keyboard if it is up.
            if (KeyboardManager.isActive(AppContext.getInstance().getContext())) {
                KeyboardManager.hideKeyboard(AppContext.getInstance().getContext(), searchInput);
            }
        }
    }
}
