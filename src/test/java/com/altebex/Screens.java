/*
 * Static helpers that drive Robolectric activities the way a user would. They read and act on
 * views by id and track started activities through Robolectric's shadows, so each call sees only
 * what the main looper has already run.
 */
package com.altebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Working the app's screens in a test: opening them, reading, typing, clicking, and following where they lead. */
public class Screens {

    /** The screen as Android starts it with the intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the next activity the screen started, or null. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen that the activity started, as that intent starts it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = next(from);
        // The test fails when the screen started some other activity; a null intent throws before
        // the check.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Runs the main looper until the app starts an activity; that activity's intent. */
    public static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled, so the intent that ends
        // the wait is the one returned; the wait times out after ten seconds.
        StubShop.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The view with the id in the activity or view. */
    public static View view(Object in, int id) {
        // Anything that is not an Activity is cast to View, so any other type throws
        // ClassCastException.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    public static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Object in, int id) {
        view(in, id).performClick();
    }

    /** The content of the latest popup window. */
    public static View popup() {
        // Throws NullPointerException when no popup window has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A finger drawn over the view: down, five moves 10 ms apart, up; the looper is left as it is. */
    public static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Move i lies i fifths of the way along: from x 0 to 100 the moves land on 20, 40, 60, 80
        // and 100 at t+10 to t+50 ms, and the up follows at t+60.
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
