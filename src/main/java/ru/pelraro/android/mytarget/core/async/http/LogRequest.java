package ru.pelraro.android.mytarget.core.async.http;

/**
 * Sends an error report to the error-log service.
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
}
