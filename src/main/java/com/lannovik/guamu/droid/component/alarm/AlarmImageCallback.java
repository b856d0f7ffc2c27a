/*
 * Receives the alarm picture response and caches it in preferences: the fetch time, the reported
 * total count and each URL under an indexed key.
 */
package com.lannovik.guamu.droid.component.alarm;

import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.response.ResponseGetAlarmImage;

import java.util.ArrayList;
import java.util.Map;

final class AlarmImageCallback extends CallbackAdapter {
	@Override
	public void onSuccess(BaseResponse baseResponse) {
		saveAlarmImages((ResponseGetAlarmImage) baseResponse);
	}

	/**
	 * Failures are ignored; KEY_TIME keeps its old value, so the next fetchAlarmImages check tries
	 * again.
	 */
	@Override
	public void onFailure(NetworkError error) {

	}

	public void saveAlarmImages(ResponseGetAlarmImage imageResponse) {
		PreferenceHelper.getInstance().putLong(AlarmHelper.KEY_TIME, System.currentTimeMillis());
		PreferenceHelper.getInstance().putInt(AlarmHelper.KEY_IMAGE_NUM,
				imageResponse.getTotalCount());
		ArrayList<Map<String, String>> dataList = imageResponse.getPictures();
		for (int i = 0; i < dataList.size(); i++) {
			Map<String, String> map = dataList.get(i);
			String url = map.get("imageUrl");
			// Keys run image_url0, image_url1 and so on, matching the index PopWindowSetupTask
			// draws below the stored count.
			PreferenceHelper.getInstance().putString(AlarmHelper.KEY_IMAGE_URL + i, url);
		}
	}
}
