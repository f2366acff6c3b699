package ru.pelraro.mrgservice;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * The push client's core: the app context and the push settings the GCM service reads.
 */
public class MRGService {
	private static MRGService instance;

	/**
	 * Always the application context, so holding it statically keeps no activity alive.
	 */
	static Context appContext;

	// The GCM sender id; when empty the settings file gives it.
	public String _pushNotifications;
	// Drawable names of the notification's icons; the app's icon until the game activity sets one.
	public String _pushIcon = "icon";
	public String _pushLargeIcon;
	// Set while the game activity is resumed.
	public boolean _isAppActive;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized MRGService instance() {
		if (instance == null)
			instance = new MRGService();
		return instance;
	}

	public static void setAppContext(Context context) {
		appContext = context.getApplicationContext();
	}

	// Asks GCM to register the device; the registration id reaches MRGSGCMIntentService.
	public void registerDevice(Context context) {
		// appContext is set first because the sender ids are read with it, and MRGSDevice reads it
		// too.
		setAppContext(context);
		GCMRegistrar.register(appContext, new MRGSGCMIntentService().getSenderIds(appContext));
	}
}
