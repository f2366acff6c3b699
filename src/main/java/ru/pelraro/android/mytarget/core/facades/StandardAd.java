package ru.pelraro.android.mytarget.core.facades;

/**
 * A standard (banner-sized) ad, shown in a MyTargetView.
 */
public class StandardAd implements MyTargetAd
{
}
