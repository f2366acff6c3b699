/*
 * Builds the HTTP request objects: log reports signed with the logger config's keys, stat and
 * image fetches by URL, and ad requests whose query and target URL come from AdParams and Hosts.
 */
package ru.pelraro.android.mytarget.core.factories;

import java.util.HashMap;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.http.AdRequest;
import ru.pelraro.android.mytarget.core.async.http.ImageRequest;
import ru.pelraro.android.mytarget.core.async.http.LogRequest;
import ru.pelraro.android.mytarget.core.async.http.StatRequest;
import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytarget.core.utils.LoggerUtils;

public class RequestsFactory
{
	
	public static LogRequest getLogRequest(String message, String className, int level, String culprit, Throwable thr, String url)
	{
		long timestamp = System.currentTimeMillis();
		// A null message falls back to the throwable's class name, or to an empty string when
		// there is no throwable either.
		if(message == null)
		{
			if(thr != null)
			{
				message = thr.getClass().getName();
			}
			else
			{
				message = "";
			}
		}
		
		String data = LoggerUtils.buildMessage(message, LoggerUtils.getTimestampString(timestamp), className, level, culprit, thr, url, Hosts.getLoggerConfig());
		// The same timestamp feeds the message text, the signature and the auth header, so all
		// three describe one moment.
		String sign = LoggerUtils.getSignature(data, timestamp, Hosts.getLoggerConfig().getSecretKey());
		String header = LoggerUtils.buildAuthHeader(sign, timestamp, Hosts.getLoggerConfig().getPublicKey());
		
		return new LogRequest(Hosts.getLoggerConfig().getSentryURL(), header, data);
	}

	public static StatRequest getStatRequest(String url)
	{
		return new StatRequest(url);
	}
	
	public static ImageRequest getImageRequest(String url)
	{
		return new ImageRequest(url);
	}
	
	public static AdRequest getAdRequest(AdParams adParams, boolean forced)
	{
		HashMap<String, String> query = new HashMap<String, String>();
		
		if(adParams.getCustomParams() != null)
		{
			adParams.getCustomParams().putDataTo(query);
		}
		
		// Set after the custom params, so a custom key of the same name is overwritten.
		query.put("adman_ver", "4.0.4");

		// Formats are joined with commas; banner and promo give banner,promo, and with no formats
		// the key is left out.
		if(adParams.getFormats().size() > 0)
		{
			String res = null;
			for(String f: adParams.getFormats())
			{
				if(res == null)
				{
					res = f;
				}
				else
				{
					res += ","+f;
				}
			}
			query.put("formats", res);
		}
		
		String url = Hosts.getAdHost()+adParams.getSlotId()+"/";
		// A non-null finalAdUrl replaces the host plus slot id URL entirely.
		if(Hosts.finalAdUrl != null)
		{
			url = Hosts.finalAdUrl;
		}

		return new AdRequest(url, adParams, query, forced);
	}
}
