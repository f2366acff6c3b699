package ru.pelraro.android.mytarget.core.net;

/**
 * Server addresses and error-log keys, read from settings (system properties) so that a run can
 * point them anywhere: mytarget.ad_host, mytarget.sentry_url, mytarget.sentry_public_key and
 * mytarget.sentry_secret_key.
 */
public class Hosts
{
	/**
	 * When set, ad requests go to this URL instead of the ad host's slot URL.
	 */
	public static String finalAdUrl;

	/**
	 * The ad host's base URL, ending with "/"; the slot id is appended.
	 */
	public static String getAdHost()
	{
		// Null when the property is not set; there is no default host.
		return System.getProperty("mytarget.ad_host");
	}

	public static LoggerConfig getLoggerConfig()
	{
		// Returns a new object on each call; it holds no state of its own.
		return new LoggerConfig();
	}

	/**
	 * Reads the properties on every call, so a change applies to the next report.
	 */
	public static class LoggerConfig
	{
		public String getSentryURL()
		{
			return System.getProperty("mytarget.sentry_url");
		}

		public String getPublicKey()
		{
			return System.getProperty("mytarget.sentry_public_key");
		}

		public String getSecretKey()
		{
			return System.getProperty("mytarget.sentry_secret_key");
		}
	}
}
