/*
 * A process-wide singleton holding one map of string settings and one map of interstitial ads,
 * shared between screens through getInstance. It is created lazily on first call; only getInstance
 * is synchronized, not the maps.
 */
package com.evbevio.men.suit.photo.editor;

import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class DataHandler {

    private static DataHandler mInstance;
    private HashMap<String, String> data = new HashMap<>();
    private HashMap<String, InterstitialAd> interstitials = new HashMap<>();

    public static synchronized DataHandler getInstance() {
        if (mInstance == null) {
            mInstance = new DataHandler();
        }
        return mInstance;
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    /**
     * Returns null for a key that was never put or has been removed.
     */
    public String get(String key) {
        return data.get(key);
    }

    public void remove(String key) {
        data.remove(key);
    }

    /**
     * A null ad may be stored, so getInterstitial returns null both for a missing key and for one
     * stored as null.
     */
    public void putInterstitial(String key, InterstitialAd interstitialAd) {
        interstitials.put(key, interstitialAd);
    }

    public InterstitialAd getInterstitial(String key) {
        return interstitials.get(key);
    }
}
