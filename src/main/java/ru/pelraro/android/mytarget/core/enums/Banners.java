/*
 * String constants naming the banner formats.
 */
package ru.pelraro.android.mytarget.core.enums;

public interface Banners
{
	String TEASER = "teaser";
	String FULLSCREEN = "fullscreen";
	String SHOWCASE = "showcase";
	String PROMO = "promo";
	String BANNER = "banner";
}
