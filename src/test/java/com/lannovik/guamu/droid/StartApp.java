package com.lannovik.guamu.droid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannovik.guamu.droid.entry.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts the backend stand-in, launches the launcher screen with the
 * app's Application as Robolectric hosts it, follows each screen the app opens by itself, prints each
 * screen and its visible text, and writes a PNG of the last one to target/start-screen.png. With
 * -Dguamu.start.phone=... (and -Dguamu.start.password=...) it then logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        AppDriver.backend();
        Activity screen = AppDriver.start(SplashActivity.class);
        print(screen);
        Intent next;
        while ((next = waitForNext(screen)) != null) {
            screen = AppDriver.start(next);
            AppDriver.runFor(1000);
            print(screen);
            ViewPager guide = (ViewPager) screen.findViewById(R.id.gvpGuide);
            if (guide != null) {
                // as a user does: swipe to the last page and tap its button
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                AppDriver.runFor(1000);
                System.out.println("-- guide: last page, entry button");
                for (int i = 0; i < guide.getChildCount(); i++) {
                    View entry = guide.getChildAt(i).findViewById(R.id.ivGuideButtonEntry);
                    if (entry != null && entry.hasOnClickListeners()) {
                        entry.performClick();
                    }
                }
            }
            String phone = System.getProperty("guamu.start.phone");
            if (phone != null && screen.findViewById(R.id.btnLogin) != null) {
                AppDriver.type(screen, R.id.etPhoneNo, phone);
                AppDriver.type(screen, R.id.etPassword, System.getProperty("guamu.start.password", AppDriver.PASSWORD));
                System.out.println("-- logging in as " + phone);
                screen.findViewById(R.id.btnLogin).performClick();
            }
        }
        writePng(screen, new File(System.getProperty("guamu.start.png", "target/start-screen.png")));
    }

    /** The next screen the app opens by itself within 8 s, or null. */
    private static Intent waitForNext(Activity screen) {
        for (int i = 0; i < 160; i++) {
            Intent next = AppDriver.nextStarted(screen);
            if (next != null) {
                return next;
            }
            AppDriver.runFor(50);
        }
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== screen: " + screen.getClass().getName());
        System.out.print(AppDriver.visibleText(screen));
    }

    private static void writePng(Activity screen, File file) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture of the last screen: " + file.getPath());
    }
}
