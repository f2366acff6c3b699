/*
 * A singleton giving device facts: the default time zone id, the default locale's language code,
 * and whether the build is debuggable.
 */
package ru.pelraro.mrgservice;

import android.content.pm.ApplicationInfo;

import java.util.Locale;
import java.util.TimeZone;

public class MRGSDevice {
	private static final MRGSDevice instance = new MRGSDevice();

	public static MRGSDevice instance() {
		return instance;
	}

	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	// A debuggable build runs on a test device.
	public boolean getTestDevice() {
		// Needs MRGService.appContext to be set first, for example by registerDevice.
		return (MRGService.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getLanguage() {
		// A lowercase ISO 639 code, such as "ru".
		return Locale.getDefault().getLanguage();
	}
}
