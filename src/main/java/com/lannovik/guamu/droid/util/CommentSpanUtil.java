/*
 * Builds Spannable text for a comment. buildReplyText puts a spaced reply label and the reply
 * target's name before the content, and marks the name with a ContactIdSpan holding the reply
 * target's id. buildContentText gives the content alone. Both render the content through
 * EmoticonUtils at the given text size; if that fails, they log it and return what was built so
 * far.
 */
package com.lannovik.guamu.droid.util;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.goal.ContactIdSpan;
import com.lannovik.guamu.droid.rest.model.Comment;

public class CommentSpanUtil {
	public CommentSpanUtil() {
	}

	public static Spannable buildReplyText(Comment comment, final Activity activity, final float textSize) throws Exception {
		String prefixText = " " + AppContext.getInstance().getString(R.string.comment_reply) + " ";
		// With a one-character label R, the name Ann gives " R Ann:" of length 7, so the span runs
		// from 7 - 3 - 1 = 3 to 7.
		String finalText = prefixText + comment.getReplyName() + ":";

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(finalText);

		// the span covers the reply name and the trailing colon
		ssb.setSpan(new ContactIdSpan(activity, comment.getReplyId()), finalText.length() - comment.getReplyName().length() - 1,
				finalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		try {
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the content appended here out of the span, even
			// though it starts exactly where the span ends.
			ssb.append(EmoticonUtils.buildSpannedWithSize(activity, comment.getContent(), textSize));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ssb;
	}

	public static Spannable buildContentText(Comment comment, final Activity activity, final float textSize) throws Exception {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		try {
			ssb.append(EmoticonUtils.buildSpannedWithSize(activity, comment.getContent(), textSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssb;
	}
}
