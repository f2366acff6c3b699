package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

/**
 * Tells the statistics server of a show or click: a GET of its URL.
 */
public class StatRequest extends AbstractHttpRequest
{
	public StatRequest(String url)
	{
		super(url);
	}

	@Override
	public void execute(Context context)
	{
		super.execute(context);
		// There is no body and no auth header, so send does a plain GET.
		send(url, null, null);
	}
}
