/*
 * Stand-in for the JMessage IM SDK (not served on any registry): the event sent to the registered
 * receivers when the user taps a message notification.
 */
package cn.jpush.im.android.api.event;

/**
 * Empty, unlike JMessage's event, which carries the tapped message.
 */
public class NotificationClickEvent {
}
