/*
 * Stand-in for the JPush push service SDK (not served on any registry): the callback through which
 * setAliasAndTags reports its result.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
