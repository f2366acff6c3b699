package ru.pelraro.android.mytarget.nativeads;

import ru.pelraro.android.mytarget.core.facades.MyTargetAd;

/**
 * An app wall (showcase) ad.
 */
public class NativeAppwallAd implements MyTargetAd
{
}
