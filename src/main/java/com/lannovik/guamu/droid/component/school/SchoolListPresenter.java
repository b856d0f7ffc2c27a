/*
 * Builds a school search request from a type, a name and the current latitude and longitude. It
 * sends the request through UserModel with a callback that remembers the type.
 */
package com.lannovik.guamu.droid.component.school;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.rest.model.request.RequestSchoolList;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;
import com.lannovik.guamu.droid.user.UserModel;

public class SchoolListPresenter extends BasePresenter<ISchoolListUI> {

    /**
     * 搜索学校
     *
     * @param type 搜索类型:1=按照名称搜索,2=按照位置搜索
     * @param name 学校名称
     */
    public void searchSchools(int type, String name) {
        RequestSchoolList request = new RequestSchoolList();
        request.setType(type);
        request.setName(name);
        // The location is attached to every request, name searches included, converted with
        // String.valueOf.
        request.setLat(String.valueOf(GuamuLocationManager.getInstance().getLatitude()));
        request.setLng(String.valueOf(GuamuLocationManager.getInstance().getLongitude()));
        // A new callback per request, so overlapping name and location searches each return to
        // their own list.
        UserModel.getInstance().fetchSchools(request, new SchoolListCallback(this, type));
    }
}
