/*
 * Receives the dictionary request result for CityUtils, records success or failure, and lets
 * checkAndFinish decide whether the lookup is done.
 */
package com.lannovik.guamu.droid.entry.splash;

import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseDictionary;

class DictionaryCallback extends CallbackAdapter {
    final CityUtils utils;

    DictionaryCallback(CityUtils cityUtils) {
        utils = cityUtils;
    }

    @Override
    public void onSuccess(BaseResponse data) {
        // The cast assumes the response is a ResponseDictionary; any other type throws
        // ClassCastException.
        handleDictionary((ResponseDictionary) data);
    }

    @Override
    public void onFailure(NetworkError error) {
        //字典请求失败
        utils.dictionaryStatus = 0;
        utils.checkAndFinish();
    }

    /**
     * A null response still counts as success and keeps the previous item list, so matching falls
     * back to the stored city.
     */
    public void handleDictionary(ResponseDictionary response) {
        utils.dictionaryStatus = 1;
        if (response != null) {
            utils.dictionaryItems = response.getItems();
        }
        utils.checkAndFinish();
    }
}
