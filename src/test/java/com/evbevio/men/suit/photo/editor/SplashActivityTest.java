/*
 * Robolectric tests of the splash screen. Each test writes a JSON settings file and points the
 * firebase.database system property at it, then starts SplashActivity after a sticky connectivity
 * broadcast and lets seven seconds of main-looper time pass. They check which settings land in
 * DataHandler, whether an interstitial is stored, and which screen starts next: home, the update
 * screen, or none. DataHandler is a process-wide singleton, so its keys and ad are cleared before
 * each test.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The six keys written by settings(); they are removed before each test so no earlier value
     * leaks in.
     */
    private static final String[] KEYS = {"manognaapps_packageName", "manognaapps_contactEmail",
            "manognaapps_upgrade_appVersion", "manognaapps_showNativeAd", "manognaapps_showInterstitialAd",
            "manognaapps_upgrade_appMessage"};

    private final DataHandler dataHandler = DataHandler.getInstance();

    @Before
    public void clearSettings() {
        for (String key : KEYS) {
            dataHandler.remove(key);
        }
        // Stores null so an ad left by an earlier test cannot satisfy the assertNotNull below.
        dataHandler.putInterstitial("mInterstitialAd", null);
    }

    private void database(String json) throws Exception {
        File file = File.createTempFile("firebase-database", ".json");
        // The system property stays set for later tests in the same JVM until it is replaced.
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database", file.getPath());
    }

    /**
     * The version goes in unquoted, as a JSON number, and comes back from DataHandler as the
     * string "1". Version 1 leads to home and version 2 to the update screen.
     */
    private String settings(int upgradeVersion) {
        return "{\"manognaapps_packageName\": \"com.example.newer\", \"manognaapps_contactEmail\": \"a@b.c\","
                + " \"manognaapps_upgrade_appVersion\": " + upgradeVersion + ", \"manognaapps_showNativeAd\": \"false\","
                + " \"manognaapps_showInterstitialAd\": \"true\", \"manognaapps_upgrade_appMessage\": \"Please update\"}";
    }

    private SplashActivity startSplash() {
        // A sticky broadcast is delivered to a matching receiver as soon as it registers, so a
        // receiver registered during setup still sees it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper seven seconds so delayed work posted during startup runs.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        return splash;
    }

    private String started(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Null when nothing was started, otherwise the class name of the started screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void onlineWithCurrentSettingsOpensHome() throws Exception {
        database(settings(1));
        SplashActivity splash = startSplash();
        // Settings arrive in DataHandler as strings, numbers included.
        assertEquals("1", dataHandler.get("manognaapps_upgrade_appVersion"));
        assertEquals("Please update", dataHandler.get("manognaapps_upgrade_appMessage"));
        assertNotNull(dataHandler.getInterstitial("mInterstitialAd"));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void newerVersionOpensUpdateScreenAndStorePage() throws Exception {
        database(settings(2));
        Intent next = shadowOf(startSplash()).getNextStartedActivity();
        // An upgrade version of 2 in the settings routes to UpdateScreen instead of home.
        assertEquals(UpdateScreen.class.getName(), next.getComponent().getClassName());

        UpdateScreen update = Robolectric.buildActivity(UpdateScreen.class, next).setup().get();
        assertEquals("Please update", ((TextView) update.findViewById(R.id.update_text)).getText().toString());
        update.findViewById(R.id.update_btn).performClick();
        // The store link uses the package name from the settings. Once that key is removed, the
        // button falls back to this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newer",
                shadowOf(update).getNextStartedActivity().getDataString());

        dataHandler.remove("manognaapps_packageName");
        update.findViewById(R.id.update_btn).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.evbevio.men.suit.photo.editor",
                shadowOf(update).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineAtStartWaitsForTheConnection() throws Exception {
        database(settings(1));
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // Keeps the real network so it can be restored; setting null makes isConnected report
        // false.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        SplashActivity splash = startSplash();
        // While offline, the connection notice is visible and nothing is started.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.conn_layout).getVisibility());
        assertNull(started(splash));

        shadowOf(connectivityManager).setActiveNetworkInfo(network);
        // Two broadcasts arrive after reconnecting, yet only one MainActivity start is seen; the
        // later seven-second wait finds none, so repeated events do not open home twice.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.conn_layout).getVisibility());
        assertEquals(MainActivity.class.getName(), started(splash));
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertNull(started(splash));
    }

    @Test
    public void missingOrUnreadableSettingsStartNothing() throws Exception {
        // Settings missing most keys start nothing, even after fourteen more seconds.
        database("{\"manognaapps_packageName\": \"com.example.newer\", \"manognaapps_upgrade_appVersion\": 1}");
        SplashActivity splash = startSplash();
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertNull(started(splash));

        // A settings path that does not exist must show the apology toast and start no screen.
        System.setProperty("firebase.database", "/nonexistent/firebase-database.json");
        for (String key : KEYS) {
            dataHandler.remove(key);
        }
        splash = startSplash();
        assertEquals("We regret the issue, Please try again later. Thank you.", ShadowToast.getTextOfLatestToast());
        assertNull(started(splash));
    }
}
