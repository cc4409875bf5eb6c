/*
 * Checks the application that Robolectric builds from the manifest. The singleton must be the
 * running Application, its database file must exist, SearchDao must store search history, and a
 * notification tap must open ChatActivity. names() lists the stored names in query order.
 */
package com.altebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.altebex.activity.ChatActivity;
import com.altebex.greendao.SearchDao;
import com.altebex.greendao.SearchHistory;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlteBexApplicationTest {

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (SearchHistory history : SearchDao.queryAll()) {
            names.add(history.getName());
        }
        return names;
    }

    @Test
    public void startsFromTheManifestAndKeepsSearchHistory() {
        assertSame(RuntimeEnvironment.getApplication(), AlteBexApplication.getInstance());
        assertTrue(AlteBexApplication.applicationContext.getDatabasePath("altebex.db").exists());

        // A name inserted again is kept once, not twice. After red, green, red the query returns
        // green then red, with the latest search last.
        SearchDao.insert(new SearchHistory(null, "红茶"));
        SearchDao.insert(new SearchHistory(null, "绿茶"));
        SearchDao.insert(new SearchHistory(null, "红茶"));
        assertEquals(List.of("绿茶", "红茶"), names());

        SearchDao.deleteAll();
        assertEquals(List.of(), names());
    }

    @Test
    public void aTapOnAnImNotificationOpensTheChat() throws Exception {
        // The tap must start ChatActivity on the application itself, with no activity running.
        JMessageClient.tapNotification();
        assertEquals(ChatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
