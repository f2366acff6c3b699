/*
 * Keeps the sections of one ad response in the order they were added. A show sends the banner's
 * playback-started URLs and a click sends its click URLs, each as a StatRequest.
 */
package ru.pelraro.android.mytarget.core.models;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.enums.Stats;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.sections.Section;

/**
 * The sections of one ad response, and the show and click statistics of their banners.
 */
public class AdData
{
	private ArrayList<Section> sections = new ArrayList<Section>();

	public void addSection(Section section)
	{
		sections.add(section);
	}

	public List<Section> getSections()
	{
		return sections;
	}

	public void adShowsHandler(Banner banner, Context context)
	{
		sendStats(banner.getStats(Stats.PLAYBACK_STARTED), context);
	}

	public void handleClick(Banner banner, Context context)
	{
		sendStats(banner.getStats(Stats.CLICK), context);
	}

	// Requests run off the main thread, one after another.
	private void sendStats(final List<String> urls, Context context)
	{
		// The application context is used so the background task keeps no reference to the
		// caller's context.
		final Context appContext = context.getApplicationContext();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			public void run()
			{
				// getStats gives an empty list for a missing type, so this loop may send nothing
				// at all.
				for (String url : urls)
					RequestsFactory.getStatRequest(url).execute(appContext);
			}
		});
	}
}
