/*
 * The getters a native ad's view reads to fill its texts, rating, vote count, category, domain,
 * call to action and icon. Its main image comes from NativeImageBanner.
 */
package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * The texts, rating and icon of a native ad.
 */
public interface NativeTeaserBanner
{
	public String getTitle();
	public String getDescription();
	public String getDisclaimer();
	public String getAgeRestrictions();
	public float getRating();
	public int getVotes();
	public String getCategory();
	public String getSubcategory();
	public String getDomain();
	public String getCtaText();
	public String getNavigationType();
	public String getAdvertisingLabel();
	public ImageData getIcon();
}
