/*
 * A singleton that reads the app's display label through the package manager.
 */
package ru.pelraro.mrgservice;

import android.content.Context;

public class MRGSApplication {
	private static final MRGSApplication instance = new MRGSApplication();

	public static MRGSApplication instance() {
		return instance;
	}

	// The app's label.
	public String getApplicationBundleDisplayName(Context context) {
		// loadLabel falls back to the package name when the app declares no label.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
