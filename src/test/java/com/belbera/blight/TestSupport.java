/*
 * Test helpers that return the app's process-wide singletons and static fields to an empty state
 * between Robolectric tests, and drive activities from the test thread. resetApp first stops the
 * command helper's thread, its socket and the shared timer, then nulls the singleton and dialog
 * fields by reflection and clears the global data. waitUntil and waitForStarted poll a condition
 * while moving the main looper's clock on, so delayed and queued work posted by the code under
 * test can run. click likewise drains the looper, so handlers finish before the test reads views
 * with text.
 */
package com.belbera.blight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belbera.blight.network.Notification;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.bluetooth.MyBlutoothHolder;
import com.belbera.global.GlobalData;
import com.belbera.util.AUtil;
import com.belbera.util.TimerTaskHelper;
import com.belbera.util.Util;
import com.talvefen.sdk.bluetooth.BluzDeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: resets the app's process-wide state and waits on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Robolectric keeps static state between tests; the app holds several singletons. */
    public static void resetApp() {
        // The thread and socket are shut before the instance field is nulled below, because once
        // it is nulled the old objects can no longer be reached to close them.
        PublicCmdHelper.getInstance().releaseThread();
        PublicCmdHelper.getInstance().closeSocket();
        TimerTaskHelper.getInstance().cancelTimer();
        // Each pair names a class and one of its static fields. A renamed or removed field makes
        // setStatic fail the test with an AssertionError.
        for (Object[] f : new Object[][]{{PublicCmdHelper.class, "instance"}, {PublicCmdHelper.class, "host"},
                {MyBlutoothHolder.class, "instance"}, {BluzDeviceManager.class, "instance"},
                {Util.class, "progressDialog"}, {Util.class, "alertDialog"}, {AUtil.class, "dialog"}}) {
            setStatic((Class<?>) f[0], (String) f[1], null);
        }
        Notification.callbackHandlers.clear();
        GlobalData.clearDeviceInfos();
        GlobalData.bLightList = null;
        GlobalData.iconList = null;
        GlobalData.securityLight = null;
        GlobalData.userInfo = null;
        GlobalData.HOST = "127.0.0.1";
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            // getDeclaredField finds private fields of that class only, not inherited ones. The
            // null receiver in set() writes the static field.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A missing field or a refused write becomes an AssertionError, so the test fails at
            // the reset rather than later.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting its clock move on, until the condition holds (15 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, not the looper's clock. Each pass moves the looper
        // clock 50 ms but sleeps only 10 ms of real time, so about 1500 passes can run and the
        // looper clock can move on by about 75 s before the timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idleFor advances the paused main looper's clock and runs the postDelayed tasks that
            // come due, such as timeouts posted by the code under test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives threads other than the test thread time to run and post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs tasks that were queued by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent waitForStarted(Activity activity, Class<?> target) {
        // A one-element array lets the lambda hand the found intent back out.
        final Intent[] started = new Intent[1];
        waitUntil("start of " + target.getSimpleName(), () -> {
            // getNextStartedActivity removes each intent from the shadow's queue. Intents for
            // other classes met while polling are therefore consumed and are not seen by later
            // checks.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && target.getName().equals(started[0].getComponent().getClassName());
        });
        return started[0];
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity has
        // its views laid out.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Sets the text directly, with no key events. The view must be a TextView or a subclass such
     * as EditText.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Drains the tasks that the click handler posted to the main looper before the test reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
