package ru.pelraro.android.mytarget.core.models.banners;

import java.util.List;

/**
 * A banner of any section; it carries its statistics URLs by type (see Stats).
 */
public interface Banner
{
	public String getType();
	/**
	 * Never null in AbstractBanner, where an unknown type gives an empty list.
	 */
	public List<String> getStats(String type);
}
