package ru.pelraro.android.mytarget.core.facades;

/**
 * Any ad the SDK gives an app; EnginesFactory picks the engine that shows it.
 */
public interface MyTargetAd
{
}
