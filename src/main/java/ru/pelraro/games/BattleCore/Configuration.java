/*
 * Static game settings, such as app ids, keys, ad slot ids and a price for each SKU.
 */
package ru.pelraro.games.BattleCore;

import java.util.HashMap;

/**
 * Game-wide settings; the game activity fills them in initConfiguration, before the core reads
 * them.
 */
public class Configuration {
    public static String MRGS_APP_ID;
    public static String MRGS_SECRET;
    public static String FB_CLIENT_TOKEN;
    public static String PREFS_NAME;
    public static int ADMAN_SHOWCASE_SLOT_ID;
    public static int ADMAN_OFFERWALL_SLOT_ID;
    public static int ADMAN_FULLSCREEN_SLOT_ID;
    public static String SUPPORT_APP_KEY;
    public static String SUPERSONIC_APP_KEY;
    public static String SPONSORPAY_APP_ID;

    /**
     * Starts empty, so the getter returns null only if null is passed to setSkuToPrice. The setter
     * stores the caller's map itself, so later changes to that map show here.
     */
    private static HashMap<String, Double> skuToPrice = new HashMap<String, Double>();

    public static void setSkuToPrice(HashMap<String, Double> skuToPrice) {
        Configuration.skuToPrice = skuToPrice;
    }

    public static HashMap<String, Double> getSkuToPrice() {
        return skuToPrice;
    }
}
