/*
 * Native banner part that gives the ad's main image.
 */
package ru.pelraro.android.mytarget.nativeads.banners;

import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public interface NativeImageBanner
{
	public ImageData getImage();
}
