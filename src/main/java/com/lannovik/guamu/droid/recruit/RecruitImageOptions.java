/*
 * Builds image display options for company logos and for recruit images on first use and keeps
 * them in one shared instance. Both sets of options take 5dp, converted to pixels, as their last
 * argument.
 */
package com.lannovik.guamu.droid.recruit;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.util.PixelUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RecruitImageOptions {

    /**
     * The holder class is loaded, and the instance created, only on the first call here.
     */
    public static RecruitImageOptions getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private DisplayImageOptions companyLogoOptions;

    public DisplayImageOptions getCompanyLogoOptions(){
        // Created on the first request and reused after that.
        if(companyLogoOptions == null){
            companyLogoOptions = ImageLoader.getInstance().createOptions(
                    R.drawable.loading_company_logo,
                    PixelUtil.dip2px(5.0F)
            );
        }
        return companyLogoOptions;
    }

    private DisplayImageOptions recruitOptions;

    public DisplayImageOptions getRecruitOptions(){
        if(recruitOptions == null){
            // The same loading_recruit drawable is passed for all three image arguments.
            recruitOptions = ImageLoader.getInstance().createOptions(
                    R.drawable.loading_recruit,
                    R.drawable.loading_recruit,
                    R.drawable.loading_recruit,
                    PixelUtil.dip2px(5.0F));
        }
        return recruitOptions;
    }

    private static final class InstanceHolder {
        private static final RecruitImageOptions INSTANCE = new RecruitImageOptions();
    }
}
