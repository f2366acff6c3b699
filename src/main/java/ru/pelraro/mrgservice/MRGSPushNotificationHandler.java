package ru.pelraro.mrgservice;

/**
 * Holds the game's delegate for push notifications.
 */
public class MRGSPushNotificationHandler {
	/**
	 * Null until the game sets it; MRGSGCMActivity then skips the callback.
	 */
	public static MRGSPushNotificationDelegate _delegate;

	public interface MRGSPushNotificationDelegate {
		// opened: the user tapped the notification.
		void receivedNotification(int notificationId, String title, String message, boolean opened);
	}
}
