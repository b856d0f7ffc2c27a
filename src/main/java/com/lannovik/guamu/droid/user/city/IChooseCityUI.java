/*
 * UI contract for the city chooser; CityDictionaryCallback calls showCities with loaded items.
 */
package com.lannovik.guamu.droid.user.city;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.rest.model.DictionaryItem;

import java.util.List;

public interface IChooseCityUI extends IUI {
    void showCities(List<DictionaryItem> items);
}
