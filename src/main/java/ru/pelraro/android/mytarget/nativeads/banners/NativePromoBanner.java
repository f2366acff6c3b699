package ru.pelraro.android.mytarget.nativeads.banners;

/**
 * A teaser with an image.
 */
public interface NativePromoBanner extends NativeTeaserBanner, NativeImageBanner
{
}
