/*
 * Sends analytics events to the Facebook app events logger, which is created lazily and shared by
 * all static methods. The tutorial event is sent when a tutorial-complete message arrives through
 * handleMessage. Purchases are priced from the configured sku-to-price map and logged once as a
 * standard USD purchase. Each purchase is then also logged as up to four custom events, bucketed
 * by how long ago the player registered. Registration time and character level come from native
 * methods.
 */
package ru.pelraro.games.BattleCore.modules;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class FBTrackingModule implements IMessageReceiver{

    private static AppEventsLogger appEventsLogger;

    /**
     * Created on first use from the activity context and reused afterwards, so the context must be
     * available before the first event is logged.
     */
    private static AppEventsLogger getAppEventsLogger() {
        if (appEventsLogger==null)
            appEventsLogger =AppEventsLogger.newLogger(BattleCoreActivity.getContext());
        return appEventsLogger;
    }
    private static void logTutorialCompleted()
    {
        getAppEventsLogger().logEvent("fb_mobile_tutorial_completion");
    }

    public static void logLevel(int level)
    {
        Bundle params = new Bundle();
        params.putString("fb_level", ""+level);
        getAppEventsLogger().logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * True on any API level above FROYO (8); the logging methods themselves do not check this
     * flag.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    /**
     * Nothing is logged for a null sku or a sku missing from the price map. Any exception, for
     * example from a native call, ends the method without logging the remaining events.
     */
    public static void logPurchase(String sku)
    {
        try {
            HashMap<String, Double> skuToPrice = Configuration.getSkuToPrice();
            if(sku != null && skuToPrice.containsKey(sku)){
                Double priceDouble = skuToPrice.get(sku);
                BigDecimal price = BigDecimal.valueOf(priceDouble);
                getAppEventsLogger().logPurchase(price,Currency.getInstance("USD"));
                // Рассылаем линейные покупки
                int registrationTimestamp = getRegistrationTimestamp();
                // Seconds since registration, built by converting the current millisecond time to
                // seconds before subtracting.
                int delta = (int) (System.currentTimeMillis()/1000L) - registrationTimestamp;
                // Must be set before logPurchaseEvent runs, because that method reads the static
                // field rather than taking the level as an argument.
                characterLevel = getCharacterLevel();
                logPurchaseEvent("PurchasesAll", price.doubleValue());
                // The checks are nested, so shorter windows add events on top of longer ones. For
                // example, delta 259200 (3 days) logs PurchasesAll, Purchases28D and Purchases7D
                // but not Purchases1D. A purchase within one day logs all four.
                if (delta <= 2419200) {
                    // логируем покупки, если с регистрации прошло не больше 28 дней
                    logPurchaseEvent("Purchases28D",price.doubleValue());
                    if (delta <= 604800) {
                        // логируем покупки, если с регистрации прошло не больше 7 дней
                        logPurchaseEvent("Purchases7D",price.doubleValue());
                        if (delta <= 86400) {
                            // логируем покупки, если с регистрации прошло не больше 1 дня
                            logPurchaseEvent("Purchases1D",price.doubleValue());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shared between logPurchase and logPurchaseEvent. It keeps the last value read until the next
     * purchase overwrites it.
     */
    private static int characterLevel;
    /**
     * The price is passed as the value-to-sum so the custom events add up revenue. Currency and
     * level go into the parameter bundle as strings.
     */
    private static void logPurchaseEvent(String eventName, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_currency", "USD");
        params.putString("fb_level", ""+characterLevel);
        getAppEventsLogger().logEvent(eventName, valueToSum, params);
    }

    @Override
    public boolean handleMessage(IMessage iMessage) {
        try
        {
            if (iMessage.getType().equals(TutorialCompleteMessage.MESSAGE_TYPE)) {
                logTutorialCompleted();
            }
        }
        catch (Exception e)
        {
            Log.d(BattleCoreActivity.TAG, e.getMessage());
            e.printStackTrace();
        }
        // Always false, whether the type matched or an exception was caught.
        return false;
    }

    /**
     * Implemented in native code; returns a Unix time in seconds, given how it is subtracted from
     * the current time.
     */
    public native static int getRegistrationTimestamp();
    public native static int getCharacterLevel();
}
