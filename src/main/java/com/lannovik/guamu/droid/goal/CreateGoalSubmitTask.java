/*
 * Runnable that gathers the goal form from CreateGoalActivity, records the title and dates on
 * activity.goal, and uploads them with up to nine image pairs through the events API's postGoal.
 * The reply goes to a CreateGoalResponseCallback, which posts the success or error work back
 * through the activity's handler.
 */
package com.lannovik.guamu.droid.goal;

import android.text.Html;

import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.rest.RestClient;

import java.io.File;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

class CreateGoalSubmitTask implements Runnable {

	final CreateGoalActivity activity;
	final long userId;
	final String token;
	
	CreateGoalSubmitTask(CreateGoalActivity activity, long userId, String token) {
		this.activity = activity;
		this.userId = userId;
		this.token = token;
	}
	
	@Override
	public void run() {
		// 文件参数
		TypedFile[] files = new TypedFile[18];
		int imageCount = 0;
		// Picture i fills slots 2i and 2i+1, using picturePaths and pictureNames at the same
		// index, so picture 3 uses files[6] and files[7]. Only the first nine pictures fit the 18
		// slots, and a null path leaves its pair null and is not counted.
		for (int i = 0; i < activity.picturePaths.size() && i < 9; i++) {
			String path = activity.picturePaths.get(i);
			if (path != null) {
				imageCount++;
				File file = new File(path);
				files[i * 2] = new TypedFile("image/*", file);
				files[i * 2 + 1] = new TypedFile("image/*", new File(activity.pictureNames.get(i)));
			}
		}
		
		// TypedString参数
		TypedString userIdPart = new TypedString(String.valueOf(this.userId));
		// The edited text is converted to HTML and then passed through EmoticonUtils.stripTags;
		// the goal keeps this same string as its title.
		String htmlTitle = EmoticonUtils.stripTags(Html.toHtml(activity.titleEdit.getText()));
		activity.goal.setTitle(htmlTitle);
		TypedString title = new TypedString(htmlTitle);
		String htmlDescription = EmoticonUtils.stripTags(Html.toHtml(activity.descriptionEdit.getText()));
		TypedString description = new TypedString(htmlDescription);
		TypedString fromDate = new TypedString(activity.createDate);
		activity.goal.setStartDate(activity.createDate);
		activity.goal.setEndDate(activity.finishDate);
		// Only the end date gets a time suffix; the start date is sent as it is stored.
		TypedString toDate = new TypedString(activity.finishDate + " 00:00:00.0");
		TypedString categoryId = new TypedString(activity.tagText.getText().toString());
		TypedString count = new TypedString("" + imageCount);
		// All 18 slots are passed in fixed order, including the null ones.
		RestClient.getEventsApiService(token)
			.postGoal(
					userIdPart, title, description, fromDate, toDate, categoryId, count,
					files[0], files[1], files[2], files[3], files[4], files[5], files[6], files[7], files[8],
					files[9], files[10], files[11], files[12], files[13], files[14], files[15], files[16], files[17],
					new CreateGoalResponseCallback(this));
	}

}
