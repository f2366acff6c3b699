/*
 * Base banner with an id, a type and statistics URLs grouped by statistics type, in the order they
 * were added within each type.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractBanner implements Banner
{
	protected String id;
	protected String type;
	private HashMap<String, ArrayList<String>> stats = new HashMap<String, ArrayList<String>>();

	public AbstractBanner(String id, String type)
	{
		this.id = id;
		this.type = type;
	}

	public String getType()
	{
		return type;
	}

	public void addStat(String type, String url)
	{
		// A type's list is created with its first URL. Duplicates are kept, so a URL added twice
		// is requested twice.
		if (!stats.containsKey(type))
			stats.put(type, new ArrayList<String>());
		stats.get(type).add(url);
	}

	/**
	 * An empty list for a type the banner has no URLs for.
	 */
	public List<String> getStats(String type)
	{
		List<String> urls = stats.get(type);
		return urls != null ? urls : new ArrayList<String>();
	}
}
