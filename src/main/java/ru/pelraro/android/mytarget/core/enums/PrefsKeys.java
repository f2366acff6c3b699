/*
 * Names of two preference stores, plus the keys for referrer-sent, first-start, apps-hash,
 * referrer and app-id entries.
 */
package ru.pelraro.android.mytarget.core.enums;

public interface PrefsKeys
{
	String PREFS_NAME = "mytarget_prefs";
	String COOKIE_PREFS_NAME = "mytarget_cookie_prefs";

	String REFERRER_SENT_KEY = "referrerSent";
	String FIRST_START_KEY = "firstStart";
	String APPS_HASH_KEY = "appsHash";

	final public static String REFERRER_KEY = "referrer";
	final public static String APP_ID_KEY = "appId";
}
