package ru.pelraro.android.mytarget.core.enums;

import ru.pelraro.android.mytarget.core.AdFormat;

/**
 * Section types; several format names share one type (every standard size is "standard").
 */
public class Sections
{
	public static final String NATIVE = "nativeads";
	public static final String FULLSCREEN = "fullscreen";
	public static final String STANDARD = "standard";
	public static final String SHOWCASE = "showcase";
	public static final String APPWALL = "appwall";

	/**
	 * Null for a name with no section type (rich and video have none here).
	 */
	public static String getSectionType(String name)
	{
		// Names must match exactly, including case; no trimming or lower-casing is done.
		if (AdFormat.STANDARD_320x50.equals(name) || AdFormat.STANDARD_728x90.equals(name) || AdFormat.STANDARD_300x250.equals(name))
			return STANDARD;
		if (AdFormat.SHOWCASE.equals(name) || AdFormat.SHOWCASE_APPS.equals(name) || AdFormat.SHOWCASE_GAMES.equals(name))
			return SHOWCASE;
		if (AdFormat.APPWALL.equals(name))
			return APPWALL;
		if (AdFormat.FULLSCREEN.equals(name))
			return FULLSCREEN;
		if (AdFormat.NATIVE_ADS.equals(name))
			return NATIVE;
		// Section keeps this null as its type, for example for a rich or video section.
		return null;
	}
}
