package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

/**
 * Sends an error report to the error-log service: a POST of its data with its auth header.
 */
public class LogRequest extends AbstractHttpRequest
{
	private String header;
	private String data;

	public LogRequest(String url, String header, String data)
	{
		super(url);
		this.header = header;
		this.data = data;
	}

	@Override
	public void execute(Context context)
	{
		super.execute(context);
		// With non-null data, send makes a POST with header as the auth header; with null data it
		// makes a GET.
		send(url, header, data);
	}
}
