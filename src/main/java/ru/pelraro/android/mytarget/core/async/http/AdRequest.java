/*
 * Builds the ad server address from the request URL and the query map, encoding each key and value
 * as UTF-8, then sends it as a GET through send. If encoding fails, the request ends as failed.
 */
package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.net.URLEncoder;
import java.util.Map;

import ru.pelraro.android.mytarget.core.AdParams;

/**
 * Asks the ad server for the ads of a slot: a GET of its URL with the query parameters.
 */
public class AdRequest extends AbstractHttpRequest
{
	private AdParams adParams;
	private Map<String, String> query;
	private boolean forced;

	public AdRequest(String url, AdParams adParams, Map<String, String> query, boolean forced)
	{
		super(url);
		this.adParams = adParams;
		this.query = query;
		this.forced = forced;
	}

	@Override
	public void execute(Context context)
	{
		super.execute(context);
		try
		{
			StringBuilder address = new StringBuilder(url);
			// The first parameter starts with "&" when the URL already has a query, so "h/1?a=b"
			// becomes "h/1?a=b&k=v", and "h/1" becomes "h/1?k=v".
			String separator = url.contains("?") ? "&" : "?";
			for (Map.Entry<String, String> entry : query.entrySet())
			{
				address.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				separator = "&";
			}
			send(address.toString(), null, null);
		}
		catch (Exception e)
		{
			onExecute(false);
		}
	}
}
