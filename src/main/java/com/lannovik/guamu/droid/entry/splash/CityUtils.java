/*
 * Resolves the user's city at startup by running a location request and a dictionary download side
 * by side under a timeout, then stores the result as CityInfo. start posts the timeout, starts
 * location and requests the dictionary. Location results arrive through onEventMainThread,
 * dictionary results through DictionaryCallback, and the timeout through CityTimeoutTask. Each
 * sets a status field and calls checkAndFinish, which acts once both statuses are known and a
 * finish callback is set.
 */
package com.lannovik.guamu.droid.entry.splash;

import android.os.Handler;

import com.google.gson.Gson;
import com.lannovik.guamu.droid.app.session.PrefKeys;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.eventbus.LocationEvent;
import com.lannovik.guamu.droid.libs.utils.log.Logger;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.DictionaryItem;
import com.lannovik.guamu.droid.thirdplatform.location.GuamuLocationManager;

import java.util.ArrayList;

public class CityUtils {

    /**
     * Status values are -1 until an answer arrives, then 1 or 0; CityTimeoutTask and
     * DictionaryCallback write the literals 0 and 1 directly.
     */
    private static final int LOCATION_UNKNOWN = -1;

    private static final int LOCATION_SUCCESS = 1;

    private static final int LOCATION_FAILURE = 0;

    private static final int DICTIONARY_UNKNOWN = -1;

    private static final int DICTIONARY_SUCCESS = 1;

    private static final int DICTIONARY_FAILURE = 0;

    /**
     * Dictionary type requested by start; the names of its items are matched against the located
     * city.
     */
    public static final String CITY_DICTIONARY_TYPE = "1";

    /**
     * 定位和请求字典最大耗时
     */
    private static final int TIMEOUT_MS = 6 * 1000;
    private static final float DEFAULT_LATITUDE = 40.04129f;
    private static final float DEFAULT_LONGITUDE = 116.31825f;
    /**
     * These are public so the timeout and dictionary callbacks in this package can write them
     * before calling checkAndFinish.
     */
    public int locationStatus = LOCATION_UNKNOWN;
    public int dictionaryStatus = DICTIONARY_UNKNOWN;
    /**
     * Starts empty and is replaced by the response list on dictionary success;
     * matchCityFromDictionary tolerates null here.
     */
    ArrayList<DictionaryItem> dictionaryItems = new ArrayList<DictionaryItem>();
    private FinishCallBack finishCallBack;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so CityUtils must be
     * built on a looper thread, as SplashActivity does on the main thread.
     */
    private Handler handler = new Handler();
    private Runnable timeoutTask = new CityTimeoutTask(this);

    public void start() {
        Logger.i("lxm", "start....");
        // The timer is posted first so that a location or network call that never answers still
        // ends the lookup after TIMEOUT_MS.
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
        GuamuLocationManager.getInstance().init();
        GuamuLocationManager.getInstance().startLocation();
        requestDictionary(CityUtils.CITY_DICTIONARY_TYPE);
    }

    /**
     * SplashActivity forwards LocationEvent here from EventBus; other event types leave the status
     * unchanged but still trigger checkAndFinish.
     */
    public void onEventMainThread(LocationEvent event) {
        switch (event) {
            case EVENT_LOCATION_SUCCESS:
                locationStatus = LOCATION_SUCCESS;
                break;
            case EVENT_LOCATION_FAILURE:
                locationStatus = LOCATION_FAILURE;
                break;
            default:
                break;
        }
        checkAndFinish();
    }

    public void requestDictionary(String type) {
        RestClient.getRecruitApiService(UserStore.getInstance().getToken())
                .getDictionary(type, new DictionaryCallback(this));
    }

    /**
     * Acts only once both statuses are known and a callback is set; CityFinishListener clears the
     * callback inside onFinished, so later calls do nothing. The callback runs before the timer is
     * removed and before the city info is saved. Full success tries to match the located city to
     * the dictionary; any failure or timeout re-saves the stored city info, or a fresh one built
     * from the location manager's city if none is stored.
     */
    final synchronized void checkAndFinish() {
        if (finishCallBack != null && locationStatus != LOCATION_UNKNOWN && dictionaryStatus != DICTIONARY_UNKNOWN) {
            Logger.i("lxm", "结束");
            finishCallBack.onFinished();
            handler.removeCallbacks(timeoutTask);
            if (locationStatus == LOCATION_SUCCESS && dictionaryStatus == DICTIONARY_SUCCESS) {
                matchCityFromDictionary();
            } else {
                saveCityInfo(loadCityInfo());
            }

        }
    }

    /**
     * Picks the first dictionary item whose name is contained in the located city name; e.g. a
     * located city "Foo City" matches an item named "Foo". That item's id becomes both cityCode
     * and dictionaryId.
     */
    private void matchCityFromDictionary() {
        if (dictionaryItems != null && dictionaryItems.size() > 0) {
            for (int index = 0; index < dictionaryItems.size(); index++) {
                if (GuamuLocationManager.getInstance().getCity()
                        .contains(dictionaryItems.get(index).getName())) {
                    Logger.i("lxm", "数据字典匹配成功");
                    CityInfo item = new CityInfo();
                    item.setCity(GuamuLocationManager.getInstance().getCity());
                    item.setDictionaryId(dictionaryItems.get(index).getId());
                    item.setDistrict(GuamuLocationManager.getInstance().getDistrict());
                    item.setLatitude((float) GuamuLocationManager.getInstance().getLatitude());
                    item.setLongitude((float) GuamuLocationManager.getInstance().getLongitude());
                    item.setCityName(GuamuLocationManager.getInstance().getCity());
                    item.setCityCode(dictionaryItems.get(index).getId());
                    saveCityInfo(item);
                    return;
                }
            }
        }
        // Reached when the list is empty or no name matched, so the stored selection is kept.
        Logger.i("lxm", "数据字典获取成功但未匹配上");
        saveCityInfo(loadCityInfo());
    }

    /**
     * A null item stores a null string under KEY_CITY_INFO.
     */
    public static void saveCityInfo(CityInfo item) {
        String json = null;
        if (item != null) {
            Gson gson = new Gson();
            json = gson.toJson(item);
        }
        PreferenceHelper.getInstance().putString(PrefKeys.KEY_CITY_INFO, json);
    }

    /**
     * With nothing stored, returns a new CityInfo with only city and cityName set from the
     * location manager, keeping the default coordinates.
     */
    public static CityInfo loadCityInfo() {
        String json = PreferenceHelper.getInstance().getString(PrefKeys.KEY_CITY_INFO, null);
        CityInfo item;
        if (json == null) {
            item = new CityInfo();
            item.setCityName(GuamuLocationManager.getInstance().getCity());
            item.setCity(GuamuLocationManager.getInstance().getCity());
        } else {
            Gson gson = new Gson();
            item = gson.fromJson(json, CityInfo.class);
        }
        return item;
    }

    public synchronized void setFinishCallBack(FinishCallBack callback) {
        finishCallBack = callback;
    }

    public synchronized void clearFinishCallBack() {
        finishCallBack = null;
    }

    public interface FinishCallBack {
        void onFinished();
    }

}
