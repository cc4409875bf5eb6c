/*
 * Stand-in for the JPush push service SDK (not served on any registry). There is no push server
 * here: the device's alias and tags are kept in memory and each call reports success (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** The tags set last, for a test to read. */
    public static Set<String> getTags() {
        return tags;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = new LinkedHashSet<>(tags);
        // Answers at once with code 0, while the JPush SDK answers later, once its server replies.
        callback.gotResult(0, alias, tags);
    }
}
