package ru.pelraro.android.mytarget.core.async.http;

import java.util.Map;

import ru.pelraro.android.mytarget.core.AdParams;

/**
 * Asks the ad server for the ads of a slot.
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
}
