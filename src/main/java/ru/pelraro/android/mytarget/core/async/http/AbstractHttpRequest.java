package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.pelraro.android.mytarget.Tracer;

/**
 * A request to one URL, done on the calling thread (never the main one) by execute, which ends
 * with onExecute.
 */
public abstract class AbstractHttpRequest
{
	protected String url;

	public AbstractHttpRequest(String url)
	{
		this.url = url;
	}

	/**
	 * Subclasses call this first and then send the request; on its own it only logs the class
	 * name.
	 */
	public void execute(Context context)
	{
		Tracer.d("execute " + getClass().getSimpleName());
	}

	protected void onExecute(boolean success)
	{
		Tracer.d((success ? "done: " : "failed: ") + url);
	}

	/**
	 * A GET of the address, or with data a POST of it (JSON) with auth as the error-log service's
	 * auth header; any 2xx status is a success.
	 */
	protected void send(String address, String auth, String data)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(address).openConnection();
			// Both timeouts are 20000 ms. A connect or a read that stalls that long throws and
			// ends in onExecute(false).
			connection.setReadTimeout(20000);
			connection.setConnectTimeout(20000);
			if (data != null)
			{
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestProperty("X-Sentry-Auth", auth);
				OutputStream os = connection.getOutputStream();
				os.write(data.getBytes("UTF-8"));
				os.close();
			}
			// This sends the request and waits for the reply; any status outside 200 to 299 counts
			// as a failure.
			int code = connection.getResponseCode();
			onExecute(code >= 200 && code < 300);
		}
		catch (Throwable th)
		{
			Tracer.d("Error: " + th.getMessage());
			onExecute(false);
		}
		finally
		{
			// Runs whether the request succeeded or threw, so the connection is always released.
			if (connection != null)
				connection.disconnect();
		}
	}
}
