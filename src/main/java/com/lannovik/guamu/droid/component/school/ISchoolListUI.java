/*
 * View contract through which school search results arrive, with a type saying which list they
 * fill.
 */
package com.lannovik.guamu.droid.component.school;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.School;

import java.util.List;

public interface ISchoolListUI extends IUI {
    public void showSchools(int type, List<School> schools);
}
