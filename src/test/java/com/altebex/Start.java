/*
 * Drives the launch sequence end to end. The shop and WeChat servers start first and their
 * addresses go into system properties before WelcomeActivity is built, so the app's requests reach
 * them. After 1.5 seconds of main-looper time, follow() is called repeatedly, each time building
 * the activity the previous one started, until a screen starts nothing within two seconds. That
 * last screen is laid out at the display size with status-bar insets and drawn into a bitmap, and
 * texts() collects its shown texts depth first.
 */
package com.altebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.altebex.activity.WelcomeActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;
import wechatserver.WeChatServer;

/**
 * The start of the app as Android does it, with Robolectric as the host (not a test; README:
 * mvn -B -q test -Dtest=Start): the stub shop server and the WeChat sign-in stand-in start, the
 * application and the launcher WelcomeActivity are built, and each started activity is followed to
 * the screen the app reaches. That screen's class name and visible texts are printed, and its
 * picture written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer server = StubShop.start();
        WeChatServer wechat = WeChatServer.start(0);
        System.setProperty("altebex.wechat", wechat.website());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Advances the looper clock by 1.5 s, so delayed messages the launcher screen posted
        // within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // screen is only replaced here; follow reads the application's started-activity queue, so
        // its argument does not choose which activity is followed.
        for (Activity next = follow(screen); next != null; next = follow(screen)) {
            screen = next;
        }
        View decor = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // the system's part: the status bar's insets, which a window with a translucent status bar
        // draws under
        int statusBar = screen.getResources().getDimensionPixelSize(
                screen.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // The insets are dispatched before measuring, so views that react to system insets lay out
        // as they would under a real status bar.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, statusBar, 0, 0)).build());
        // The measure uses exactly the display size, 720 by 1280 pixels for the configured 360dp
        // by 640dp at xhdpi (2x).
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream throws; try-with-resources closes
        // the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(decor, texts);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + String.join(" | ", texts));
        System.out.println("picture: target/start.png");
        server.stop();
        wechat.stop();
    }

    /**
     * Runs the main looper for two seconds of the servers' answers; the activity the screen started
     * meanwhile, built as Android would, or null when it started none.
     */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity screen) throws Exception {
        // Forty rounds of 50 ms make the two seconds: each sleep lets server answers arrive on
        // other threads, and idle then runs whatever they posted to the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                // The class is loaded by the name in the intent's component and built with that
                // same intent, so its extras reach onCreate.
                Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                return Robolectric.buildActivity(type, next).setup().get();
            }
        }
        return null;
    }

    static void texts(View view, List<String> texts) {
        // Only shown, non-empty text views count, and newlines become spaces so each text stays on
        // the one printed line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
