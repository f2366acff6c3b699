/*
 * GCM intent service that supplies the sender id and reports the device token to the server. It
 * also turns incoming pushes into notifications. Most callbacks first resync MRGService's app
 * context, because the service can run without the game having started it. generateNotification
 * parses the "aps" JSON and builds a tap intent to MRGSGCMActivity. It passes the push to a
 * registered delegate, tracking receipt when one exists, and posts a system notification only
 * while MRGService reports the app as inactive.
 */
package ru.pelraro.mrgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

public class MRGSGCMIntentService extends GCMBaseIntentService {

	@Override
	public void onCreate() {
		super.onCreate();
		// sync context with MRGService if needed
		MRGService.setAppContext(getApplicationContext());
	}

	@Override
	protected String[] getSenderIds(Context context) {
		String senderID = null;
		// sync context with MRGService if needed (the game's start calls this before the service runs)
		MRGService.setAppContext(context);
		// The sender id comes first from MRGService's _pushNotifications field. Only when that is
		// null or empty does the code fall back to the settings file. If reading that file fails,
		// senderID keeps its earlier value.
		senderID = MRGService.instance()._pushNotifications;
		if (senderID == null || senderID.length() == 0) {
			MRGSSettings settings = new MRGSSettings();
			if (settings.readSettingFile(context))
				senderID = settings.getPushNotification();
		}

		// A non-empty id is returned as a one-element array; otherwise the base class result is
		// used.
		if (senderID != null && senderID.length() > 0) {
			return new String[] {senderID};
		} else {
			return super.getSenderIds(context);
		}
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		// sync context with MRGService if needed
		MRGService.setAppContext(getApplicationContext());
		MRGSLog.vp("Device registered");
		MRGSLog.vp("registrationId =" + registrationId);

		// The request has two parts: the "GET" map names the action deviceToken, and the "POST"
		// map carries the token, time zone, test-device flag and language. The whole request is
		// added to MRGSTransferManager's sending buffer.
		MRGSMap params2Send = new MRGSMap ();

		params2Send.put("GET", new MRGSMap ("action", "deviceToken"));
		MRGSMap params = new MRGSMap ();
		params.addObject("deviceToken", registrationId);
		params.addObject("timeZone", MRGSDevice.instance().getTimeZone());
		params.addObject("testDevice", MRGSDevice.instance().getTestDevice());
		params.addObject("language", MRGSDevice.instance().getLanguage());
		
		params2Send.put("POST", params);

		MRGSTransferManager.addToSendingBuffer (params2Send);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		MRGSLog.vp("Device unregistered");		
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// sync context with MRGService if needed
		MRGService.setAppContext(getApplicationContext());
		MRGSLog.vp("Received new message");
		generateNotification(context, intent.getExtras());
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		MRGSLog.vp("Received deleted messages notification");
	}

	@Override
	protected void onError(Context context, String errorId) {
		MRGSLog.vp("Received error: " + errorId);
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		MRGSLog.vp("Received recoverable error: " + errorId);
		return super.onRecoverableError(context, errorId);
	}
	
	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	void generateNotification(Context context, Bundle msgBundle) {
		// Create notification
		String jsonMessage = msgBundle.getString("aps");
		//if there is no any message -> return
		if (jsonMessage == null) {
			MRGSLog.v(String.format ("Receive push notification with wrong format: %s. Skip it.", msgBundle));
			return;
		}
		MRGSMap msgInfo = MRGSJson.mapWithString(jsonMessage);
		
		// The "ref" value serves as both the notification id and the PendingIntent request code. A
		// repeated ref therefore replaces the earlier notification and its pending intent.
		int notifId = Integer.parseInt(msgBundle.getString("ref"));
		
		// Icon names are resolved to drawable ids at runtime within the app's package. The large
		// icon is decoded only when a name is configured.
		int icon = this.getResources().getIdentifier(MRGService.instance()._pushIcon, "drawable", context.getPackageName());
		Bitmap largeIcon = null;
		if (MRGService.instance()._pushLargeIcon != null) {
			int largeIconResId = this.getResources().getIdentifier(MRGService.instance()._pushLargeIcon, "drawable", context.getPackageName());
			largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
		}
		// The title is always the app's display name; only the sound and alert text come from the
		// payload.
		String title = MRGSApplication.instance().getApplicationBundleDisplayName(context);
		long when = System.currentTimeMillis();
		String sound = null;
		String msg = null;
		// A missing "sound" or "alert" key leaves that value null.
		Object soundObject = msgInfo.valueForKey("sound");
		if (soundObject != null)
			sound = soundObject.toString();
		Object msgObject = msgInfo.valueForKey("alert");
		if (msgObject != null)
			msg = msgObject.toString();
		
        Intent notificationIntent = new Intent(context, MRGSGCMActivity.class);
        notificationIntent.putExtra("MRGSNotificationTitle", title);
        notificationIntent.putExtra("MRGSNotificationMessage", msg);
        notificationIntent.putExtra("MRGSNotificationId", notifId);
        notificationIntent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps an existing pending intent with the same request code but
        // replaces its extras with this push's title, message and id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
        //call delegate handler if it exists
        MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate = MRGSPushNotificationHandler._delegate;
        // The delegate is told about the push whether or not the app is active. Receipt is tracked
        // only when a delegate is registered.
        if (delegate != null) {
        	trackNotificationReceive (notifId);
        	delegate.receivedNotification(notifId, title, msg, false);
        }

        // if app is active - do not show server's push notification 
        if (!MRGService.instance()._isAppActive) {
        	// BigTextStyle shows the full message when the notification is expanded, beyond the
        	// single content line.
        	NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
						        				.setSmallIcon(icon)
						        				.setContentTitle(title)
						        				.setContentText(msg)
						        				.setTicker(title)
						        				.setWhen(when)
						        				.setContentIntent(contentIntent)
						        				.setAutoCancel(true)
						        				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
					if (largeIcon != null)
						builder.setLargeIcon(largeIcon);
				
					int defaults = 0;
					defaults |= Notification.DEFAULT_VIBRATE;
					//If sound is null we are going to use default sound
					if (sound != null) {
						if (sound.equals("default"))
							defaults |= Notification.DEFAULT_SOUND;
						else {
							Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound);
							builder.setSound(soundUri);
						}
					} else {
						defaults |= Notification.DEFAULT_SOUND;
					}
					builder.setDefaults(defaults);
					
					NotificationManager aNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					aNotificationManager.notify(notifId, builder.build());
        } else
        	MRGSLog.v("App is active. Server push will not be shown.");
	}
	
	/**
	 * Queues a tracking request with action clickPushNotification and pushArtikulId set to the id;
	 * the int argument is widened to long.
	 */
	private static void trackNotificationReceive (long notificationId) {
		//Make track to server once notification is received
        MRGSMap params2Send = new MRGSMap ();
        params2Send.put("GET", new MRGSMap ("action", "clickPushNotification"));
    	params2Send.put("POST", new MRGSMap ("pushArtikulId", notificationId));
        MRGSTransferManager.addToSendingBuffer (params2Send);
	}
}
