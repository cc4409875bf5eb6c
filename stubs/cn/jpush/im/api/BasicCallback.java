/*
 * Stand-in for the JMessage IM SDK (not served on any registry): the result of a call, code 0 on
 * success.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
