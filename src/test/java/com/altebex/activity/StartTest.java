/*
 * Tests the start path. WelcomeActivity waits, signs in with a saved phone and password if there
 * is one, then starts MainActivity or LoginActivity, and MainActivity swaps fragments from its
 * footer. welcome() runs the splash through its delay and returns the intent it started, screen()
 * reduces an intent to a class name, and tab() runs the main looper before it looks a fragment up
 * by tag. Tests share AlteBexApplication.userLoginModel and the saved preferences, so each test
 * resets the token or clears the preferences itself.
 */
package com.altebex.activity;

import static com.altebex.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.StubShop;
import com.altebex.app.AlteBexApplication;
import com.altebex.fragment.IntegralMallFragment;
import com.altebex.fragment.Main1Fragment;
import com.altebex.fragment.Main2Fragment;
import com.altebex.fragment.Main3Fragment;
import com.altebex.fragment.Main4Fragment;
import com.altebex.fragment.RedEnvelopesFragment;
import com.altebex.view.MainPageFooter;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start: Welcome, its automatic login, and MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubShop {

    /** Starts WelcomeActivity and waits through its delay for the activity it starts. */
    static Intent welcome() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // 1500 ms of main-looper time lets the splash's delayed work run before started() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return started();
    }

    static String screen(Intent it) {
        return it.getComponent().getClassName();
    }

    static MainPageFooter footer(Activity main) {
        return main.findViewById(R.id.footviews);
    }

    static Fragment tab(MainActivity main, String tag) {
        // Runs pending main-looper work first, so fragment transactions posted by a footer click
        // are committed before findFragmentByTag looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void withoutSavedAccountWelcomeOpensTheHomeTabWithCarouselAndHotGoods() throws Exception {
        Intent next = welcome();
        assertEquals(MainActivity.class.getName(), screen(next));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(footer(main).getChildAt(0).isSelected());
        Main1Fragment home = (Main1Fragment) tab(main, "one");
        assertTrue(home.isVisible());
        ListView hot = home.getView().findViewById(R.id.listview_hot);
        // Waits for both the hot list and the carousel pager, since both must be ready before
        // either is read.
        StubShop.idleUntil(() -> hot.getAdapter().getCount() > 0 && main.findViewById(R.id.cycle_view_pager) != null);
        // the best sellers first, two to a row
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("白毫银针 2023", ((TextView) row.findViewById(R.id.tv_name_left)).getText().toString());
        assertEquals("98.00", ((TextView) row.findViewById(R.id.tv_prive_left)).getText().toString());
        assertEquals("金骏眉", ((TextView) row.findViewById(R.id.tv_name_right)).getText().toString());
        // three carousel pictures, with a copy at each end
        assertEquals(5, ((ViewPager) main.findViewById(R.id.cycle_view_pager)).getAdapter().getCount());
        assertEquals("福州市", ((TextView) home.getView().findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void savedAccountSignsInAutomaticallyAtEachStartAndOneTheServerRejectsIsCleared() throws Exception {
        // Signs in through the real login screen so that the credentials get saved.
        // clearNextStartedActivities then drops the screens the login launched, so later
        // started-activity lookups see only what the splash starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.ed_password)).setText("123456");
        login.findViewById(R.id.signin_bt).performClick();
        StubShop.idleUntil(login::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Each pass clears the in-memory token to stand for a cold start. On both passes the
        // splash must restore a token and user id 1 from the saved login, which shows the saved
        // credentials survive a successful automatic login.
        for (int start = 0; start < 2; start++) {
            AlteBexApplication.userLoginModel.setToken(null);
            assertEquals(MainActivity.class.getName(), screen(welcome()));
            assertNotNull(AlteBexApplication.userLoginModel.getToken());
            assertEquals("1", AlteBexApplication.userLoginModel.getUser_id());
        }

        // signed in elsewhere since: the saved automatic login is no longer good
        StubShop.signIn("13800000001", "123456");
        // After StubShop.signIn the stub no longer accepts the saved login. With the token
        // cleared, the splash must go to LoginActivity and remove the saved phone.
        AlteBexApplication.userLoginModel.setToken(null);
        assertEquals(LoginActivity.class.getName(), screen(welcome()));
        assertNull(AlteBexApplication.getInstance().getSharedPreferences().getString("phone", null));
    }

    @Test
    public void anAutomaticLoginTheServerNeverAnsweredTellsTheUserToRetry() throws Exception {
        // Saves a phone with an empty password, then stops the stub server, so the automatic login
        // gets no answer and the splash must show the retry toast.
        AlteBexApplication.getInstance().getSharedPreferences().edit().putString("phone", "13800000001").putString("pass", "").commit();
        server.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StubShop.idleUntil(() -> "您的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // the preferences are held in a static field: the next test starts without this account
        AlteBexApplication.getInstance().getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void tabsNeedALoginAndThenShowTheirFragmentsAndThePointsButtonShowsTheMall() throws Exception {
        // Without a sign-in, tabs 1 to 4 each launch LoginActivity, while tab 0 stays selected and
        // its fragment stays visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageFooter footer = footer(main);
        for (int i = 1; i <= 4; i++) {
            footer.getChildAt(i).performClick();
            assertEquals(LoginActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
            assertTrue(footer.getChildAt(0).isSelected());
            assertTrue(tab(main, "one").isVisible());
        }

        StubShop.signIn("13800000001", "123456");
        // Tags and fragment classes are parallel arrays indexed by footer position minus one, so
        // footer item 2 maps to the red envelopes fragment.
        String[] tags = {"two", "red", "three", "for"};
        Class<?>[] fragments = {Main2Fragment.class, RedEnvelopesFragment.class, Main3Fragment.class, Main4Fragment.class};
        for (int i = 1; i <= 4; i++) {
            footer.getChildAt(i).performClick();
            Fragment shown = tab(main, tags[i - 1]);
            assertEquals(fragments[i - 1], shown.getClass());
            assertTrue(shown.isVisible());
            assertTrue(footer.getChildAt(i).isSelected());
        }
        // With a session, no tab click starts another activity. The img_f button then shows the
        // mall fragment tagged "im" and selects footer item 2, so two fragments share that footer
        // slot.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.img_f).performClick();
        assertTrue(tab(main, "im") instanceof IntegralMallFragment);
        assertTrue(tab(main, "im").isVisible());
        assertTrue(footer.getChildAt(2).isSelected());
    }

    @Test
    public void aTabChosenAgainOrAScreenRecreatedKeepsOneFragmentPerTab() throws Exception {
        StubShop.signIn("13800000001", "123456");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Choosing tab 2 twice must not add a second fragment. After recreate, the fragment
        // manager must hold exactly the home and red fragments, with none duplicated.
        for (int i = 0; i < 2; i++) {
            footer(screen.get()).getChildAt(2).performClick();
            tab(screen.get(), "red");
        }
        screen.recreate();
        tab(screen.get(), "one");
        // Fragments whose simple names start with Support are left out, so only the tab fragments
        // are compared, in the manager's order.
        assertEquals("Main1Fragment RedEnvelopesFragment", screen.get().getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getClass().getSimpleName()).filter(n -> !n.startsWith("Support")).collect(Collectors.joining(" ")));
    }
}
