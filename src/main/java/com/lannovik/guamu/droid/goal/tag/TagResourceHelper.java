/*
 * Maps tag names to small icons and canonical names for predefined tags, using static caches
 * filled lazily from resources. Each public method first calls ensureLoaded. On the first call
 * that method reads the current and version-1 name arrays, loads twelve icon drawables and sizes
 * them; later calls reuse the cache. indexOfTagName turns a name into an index, and getTagIcon and
 * getTagName turn an index back into a drawable or a name. An index outside range yields a generic
 * icon or the last predefined name.
 */
package com.lannovik.guamu.droid.goal.tag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.util.PixelUtil;

public class TagResourceHelper {

    public final static int NOT_FOUND = -1;

    private static Drawable[] tagIcons = null;

    private static String[] tagNames = null;

    private static String[] tagNamesV1 = null;

    /**
     * Set once the caches are filled and never reset. The static resources and drawables therefore
     * stay those taken from the first context passed in.
     */
    private static boolean loaded = false;

    private static Resources resources = null;

    private static void ensureLoaded(Context context) {
        if (!loaded) {
            resources = context.getResources();
            tagNames = resources.getStringArray(R.array.predefined_tags);
            tagNamesV1 = resources.getStringArray(R.array.predefined_tags_version_1);
            tagIcons = new Drawable[] {
                    loadDrawable(resources, R.drawable.mine_tip_label_shiye),
                    loadDrawable(resources, R.drawable.mine_tip_label_xueye),
                    loadDrawable(resources, R.drawable.mine_tip_label_jiating),
                    loadDrawable(resources, R.drawable.mine_tip_label_jiankang),
                    loadDrawable(resources, R.drawable.mine_tip_label_renmai),
                    loadDrawable(resources, R.drawable.mine_tip_label_pengyou),
                    loadDrawable(resources, R.drawable.mine_tip_label_touzilicai),
                    loadDrawable(resources, R.drawable.mine_tip_label_shiminggongxian),
                    loadDrawable(resources, R.drawable.mine_tip_label_wuzhixiangshou),
                    loadDrawable(resources, R.drawable.mine_tip_label_lvxing),
                    loadDrawable(resources, R.drawable.mine_tip_label_shixijiuye),
                    loadDrawable(resources, R.drawable.mine_tip_label_qita)
            };
            // Gives each of the first tagNames.length cached icons square bounds of 12sp converted
            // to pixels.
            for (int i = 0; i < tagNames.length; i++) {
                tagIcons[i].setBounds(0, 0, PixelUtil.sp2px(12.0F), PixelUtil.sp2px(12.0F));
            }
            loaded = true;
        }
    }

    private static Drawable loadDrawable(Resources resources, int resId) {
        return resources.getDrawable(resId);
    }

    public static int indexOfTagName(Context context, String tagName) {
        ensureLoaded(context);
        int index = NOT_FOUND;
        for (int i = 0; i < tagIcons.length; i++) {
            // Matching is by substring: a stored name is a hit if it contains tagName, and the
            // first such index wins. An empty tagName therefore matches index 0.
            if (tagNames[i].contains(tagName)) {
                index = i;
                break;
            }
        }
        if (index == NOT_FOUND) {
            // The version-1 names are searched only when the current names give no hit. A hit
            // there returns its position, which callers then use against the current name and icon
            // arrays.
            for (int i = 0; i < tagNamesV1.length; i++) {
                if (tagNamesV1[i].contains(tagName)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public static Drawable getTagIcon(Context context, int tagIndex) {
        ensureLoaded(context);
        // The non-negative test already covers NOT_FOUND. Any other index, such as -1 or 12, gets
        // a freshly loaded generic icon from the application context instead of a cached one.
        if (tagIndex != NOT_FOUND && tagIndex >= 0 && tagIndex < tagIcons.length) {
            return tagIcons[tagIndex];
        } else { // default Drawable for tags other than predefined.
            return loadDrawable(AppContext.getInstance().getResources(), R.drawable.mine_tip_label);
        }
    }

    public static String getTagName(Context context, int tagIndex) {
        ensureLoaded(context);
        if (tagIndex != NOT_FOUND && tagIndex >= 0 && tagIndex < tagNames.length) {
            return tagNames[tagIndex];
        } else {
            // Out-of-range indexes fall back to the last predefined name.
            return tagNames[tagNames.length - 1];
        }
    }
}
