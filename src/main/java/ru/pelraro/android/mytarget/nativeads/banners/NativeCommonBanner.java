package ru.pelraro.android.mytarget.nativeads.banners;

/**
 * Any native banner: all the getters.
 */
public interface NativeCommonBanner extends NativePromoBanner
{
}
