package ru.pelraro.mrgservice;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The push client's settings file: assets/mrgservice.properties.
 */
public class MRGSSettings {
	private final Properties properties = new Properties();

	// False when the file is missing or unreadable.
	public boolean readSettingFile(Context context) {
		try (InputStream in = context.getAssets().open("mrgservice.properties")) {
			// Loading again adds new keys and overwrites existing ones; no key is ever removed.
			properties.load(in);
			return true;
		}
		catch (IOException e) {
			MRGSLog.v("Cannot read settings: " + e);
			return false;
		}
	}

	public String getPushNotification() {
		// Null when the key is absent or the file was not read.
		return properties.getProperty("pushNotifications");
	}
}
