/*
 * Runs one image request per URL, in list order, on AsyncTask's thread pool. Each bitmap that
 * comes back goes into the shared ImageCache under its URL.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.async.http.ImageRequest;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;
import ru.pelraro.android.mytarget.core.utils.ImageCache;

/**
 * Downloads images off the main thread into ImageCache and reports, on the main thread, the URLs
 * that downloaded.
 */
public class ImageLoader
{
	private LoaderListener listener;

	public void setListener(LoaderListener listener)
	{
		this.listener = listener;
	}

	public void loadImages(final List<String> urls, Context context)
	{
		// The application context is used so the task keeps no reference to the caller's context.
		final Context appContext = context.getApplicationContext();
		new AsyncTask<Void, Void, List<String>>()
		{
			protected List<String> doInBackground(Void... params)
			{
				ArrayList<String> downloaded = new ArrayList<String>();
				for (String url : urls)
				{
					ImageRequest request = RequestsFactory.getImageRequest(url);
					request.execute(appContext);
					Bitmap image = request.getImage();
					// A null image skips the URL, so onComplete gets only the successes; this list
					// can be empty.
					if (image != null)
					{
						ImageCache.getCache().put(url, image);
						downloaded.add(url);
					}
				}
				return downloaded;
			}

			protected void onPostExecute(List<String> downloaded)
			{
				// The listener is read only when the task ends, so one set late still counts. With
				// none, the results are dropped, though the images stay cached.
				if (listener != null)
					listener.onComplete(downloaded);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public interface LoaderListener
	{
		public void onComplete(List<String> downloadedImageIdsList);
	}
}
