package com.lannovik.guamu.droid.recruit.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.recruit.Jobs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotI6Test {
    @BeforeClass
    public static void b() { NearActivityTest.setLocation(39.9930, 116.3390); AppDriver.backend(); }
    @AfterClass
    public static void a() { AppDriver.backend().stop(); System.clearProperty("guamu.location.lat"); System.clearProperty("guamu.location.lng"); }

    static void shot(Activity a, String path) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream(path)) { bm.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void shots() throws Exception {
        MainTabActivity main = Jobs.logIn("13800000001");
        main.findViewById(R.id.nearjob).performClick();
        NearActivity near = AppDriver.follow(main);
        AppDriver.runUntil(() -> near.getAdapter().getCount() > 0);
        AppDriver.runFor(500);
        shot(near, "/tmp/i6-near.png");
    }
}
