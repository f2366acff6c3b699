/*
 * Fullscreen banner whose image URL, size and later bitmap all live in a single ImageData, created
 * with the banner.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * The fullscreen "banner": one image.
 */
public class FSImageBanner extends AbstractBanner
{
	protected ImageData image = new ImageData();

	public FSImageBanner(String id, String type)
	{
		super(id, type);
	}

	public ImageData getImage()
	{
		return image;
	}
}
