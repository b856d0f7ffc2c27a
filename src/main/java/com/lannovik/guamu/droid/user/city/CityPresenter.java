/*
 * Loads the city dictionary for IChooseCityUI: loadCities shows progress, then asks a lazily
 * created RecruitModel for the dictionary. CityDictionaryCallback hides progress when the result
 * arrives.
 */
package com.lannovik.guamu.droid.user.city;

import com.lannovik.guamu.droid.app.mvp.BasePresenter;
import com.lannovik.guamu.droid.recruit.RecruitModel;

public class CityPresenter extends BasePresenter<IChooseCityUI> {

    private RecruitModel recruitRepository;

    private RecruitModel getRecruitRepository() {
        if (recruitRepository == null) {
            recruitRepository = new RecruitModel();
        }
        return recruitRepository;
    }

    public void loadCities() {
        getUi().showProgress();
        getRecruitRepository().getDictionary("1", new CityDictionaryCallback(this));
    }
}
