/*
 * Carries one search's type from SchoolListPresenter through the network call. On success it hands
 * the response's schools to the presenter's UI under that same type, so they reach the matching
 * list.
 */
package com.lannovik.guamu.droid.component.school;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.School;
import com.lannovik.guamu.droid.rest.model.response.ResponseSchoolList;

import java.util.List;

class SchoolListCallback extends CallbackAdapter {
    final SchoolListPresenter presenter;
    final int type;

    SchoolListCallback(SchoolListPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Assumes fetchSchools answers with a ResponseSchoolList; any other response type throws
        // ClassCastException.
        handleSchoolList((ResponseSchoolList) response);
    }

    public void handleSchoolList(ResponseSchoolList body) {
        List<School> schoolList = body.getItems();
        presenter.getUi().showSchools(type, schoolList);
    }

    @Override
    public void onFailure(NetworkError e) {
    }
}
