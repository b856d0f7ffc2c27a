package com.lannovik.guamu.droid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovik.guamu.backend.BackendServer;
import com.lannovik.guamu.droid.app.cache.ImageCache;
import com.lannovik.guamu.droid.app.session.PreferenceHelper;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.user.login.LoginActivity;

import org.robolectric.Robolectric;

import de.greenrobot.event.EventBus;


import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app as its host does, for the tests and the start command: the backend stand-in, screens
 * started from intents, the main looper run until what is awaited has happened, and a screen's text.
 */
public final class AppDriver {

    /** Seeded users have this password. */
    public static final String PASSWORD = "123456";

    private AppDriver() {
    }

    /**
     * The backend stand-in on the port the app is pointed at: the running one, else a new one from the
     * seed (a test class that stops it in its @AfterClass leaves the next class a fresh state).
     */
    public static BackendServer backend() {
        return BackendServer.startForApp();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for 10 s at most. */
    public static void runUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("not reached within 10 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper through the given span of time. */
    public static void runFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates, starts and resumes the screen of the intent, as the system does. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A start(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <A extends Activity> A start(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits until the screen starts another one, and starts it. */
    public static <A extends Activity> A follow(final Activity from) {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** The next screen the given one started, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Forgets what the app's singletons cached from an earlier test's Application (the preferences
     * object, the current user and contact), so that the test starts as a fresh install does, and
     * gives it a new event bus: the screens of earlier tests are never destroyed and stay registered.
     * ImageCache makes its folders once per process, but each test gets a new data folder.
     */
    public static void resetApp() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field prefs = PreferenceHelper.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(PreferenceHelper.getInstance(), null);
            for (String name : new String[] {"currentUser", "currentContact"}) {
                Field field = UserStore.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(UserStore.getInstance(), null);
            }
            for (String flag : new String[] {"externalDirsReady", "internalDirsReady"}) {
                Field field = ImageCache.class.getDeclaredField(flag);
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, from a fresh install, and returns the main tabs it opens. */
    public static MainTabActivity logIn(String phone, String password) {
        resetApp();
        backend();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etPhoneNo, phone);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(login);
    }

    public static void type(Activity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }

    /** The text of every shown TextView of the screen, a line each. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText) {
                shown = ((EditText) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    /** The result of one API call: the value, or the error. */
    public static final class Outcome<T extends BaseResponse> extends CallbackAdapter<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        public T value;
        public NetworkError error;

        @Override
        public void onSuccess(T t) {
            value = t;
            done.countDown();
        }

        @Override
        public void onFailure(NetworkError e) {
            error = e;
            done.countDown();
        }
    }

    public interface Call<T extends BaseResponse> {
        void run(Outcome<T> callback);
    }

    /** Makes the call and runs the main looper until its callback has run. */
    public static <T extends BaseResponse> Outcome<T> await(Call<T> call) {
        Outcome<T> outcome = new Outcome<>();
        call.run(outcome);
        runUntil(() -> outcome.done.await(5, TimeUnit.MILLISECONDS));
        return outcome;
    }
}
