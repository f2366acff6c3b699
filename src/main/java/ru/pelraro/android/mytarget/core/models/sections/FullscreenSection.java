/*
 * Fullscreen section that adds a list of banners to the base section's name, place and type.
 */
package ru.pelraro.android.mytarget.core.models.sections;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.android.mytarget.core.models.banners.AbstractBanner;

/**
 * Holds its banners in the order they were added.
 */
public class FullscreenSection extends Section
{
	private ArrayList<AbstractBanner> banners = new ArrayList<AbstractBanner>();

	public FullscreenSection(String name, int place)
	{
		super(name, place);
	}

	public void addBanner(AbstractBanner banner)
	{
		banners.add(banner);
	}

	/**
	 * The list itself is returned, so a caller that adds to it changes the section.
	 */
	public List<AbstractBanner> getBanners()
	{
		return banners;
	}
}
