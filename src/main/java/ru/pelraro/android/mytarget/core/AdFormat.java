/*
 * Defines ad format identifiers as public string constants, covering showcase variants, appwall,
 * rich media, three standard banner sizes, fullscreen, video and native ads.
 */
package ru.pelraro.android.mytarget.core;

public final class AdFormat {

    public static final String SHOWCASE = "showcase";
    public static final String SHOWCASE_APPS = "showcaseApps";
    public static final String SHOWCASE_GAMES = "showcaseGames";

    public final static String APPWALL = "appwall";

    /**
     * The value is the short form rich, not the constant's name.
     */
    public static final String RICH_MEDIA = "rich";

    /**
     * Standard banner identifiers carry the width and height in the value, here 320x50.
     */
    public static final String STANDARD_320x50 = "standard_320x50";

    public static final String STANDARD_728x90 = "standard_728x90";

    public static final String STANDARD_300x250 = "standard_300x250";

    public static final String FULLSCREEN = "fullscreen";

    public static final String VIDEO = "video";

    public static final String NATIVE_ADS = "nativeads";

    // Constants holder; not meant to be instantiated
    private AdFormat() {
    }

}
