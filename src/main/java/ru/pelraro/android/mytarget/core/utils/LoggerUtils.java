package ru.pelraro.android.mytarget.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import ru.pelraro.android.mytarget.core.net.Hosts;

/**
 * Builds the error-log service's signed reports: the message JSON, its signature and the auth
 * header.
 */
public class LoggerUtils
{
	/**
	 * Fields with a null value are left out; the exception gives its class name and message.
	 */
	public static String buildMessage(String message, String timestamp, String className, int level, String culprit, Throwable thr, String url, Hosts.LoggerConfig config)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("message", message);
			json.put("timestamp", timestamp);
			json.put("logger", className);
			json.put("level", level);
			json.put("culprit", culprit);
			if (thr != null)
				json.put("exception", new JSONObject().put("type", thr.getClass().getName()).put("value", thr.getMessage()));
			json.put("url", url);
			return json.toString();
		}
		catch (JSONException e)
		{
			// put throws only for a non-finite number, and none of these values is one.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * UTC, to the second, e.g. 2014-05-01T12:30:00.
	 */
	public static String getTimestampString(long timestamp)
	{
		// A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		// Uses UTC whatever the device's time zone, and Locale.US keeps the digits ASCII.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(timestamp));
	}

	/**
	 * Hex HMAC-SHA1 with the secret key over "<timestamp> <data>".
	 */
	public static String getSignature(String data, long timestamp, String secretKey)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder sign = new StringBuilder();
			// The signed text is the timestamp, a space, then the data, for example "1400000000
			// {...}".
			for (byte b : mac.doFinal((timestamp + " " + data).getBytes("UTF-8")))
				sign.append(String.format("%02x", b));
			return sign.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String buildAuthHeader(String sign, long timestamp, String publicKey)
	{
		// sign and timestamp must be the same values passed to getSignature, or the service cannot
		// verify the report.
		return "Sentry sentry_version=2.0, sentry_signature=" + sign + ", sentry_timestamp=" + timestamp + ", sentry_key=" + publicKey;
	}
}
