/*
 * Runs the launch screen: it animates the logo, shows an offline panel when there is no network,
 * and waits for a connectivity callback before going further. Once connected, it signs the user in
 * (anonymously if no Firebase user exists), mirrors every child of the database root into the
 * shared DataHandler, and polls until six required keys have arrived. It then compares the local
 * version with the remote one and opens either MainActivity or UpdateScreen. An interstitial ad is
 * loaded alongside and stored in DataHandler for later use.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class SplashActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Connectivity broadcast receiver; it is registered in onResume and unregistered in onPause,
     * with receiverRegistered recording whether a registration was made.
     */
    private BroadcastReceiver br = new ConnectivityReceiver();
    private boolean receiverRegistered = false;
    /**
     * Guards loadSplashData so that repeated "connected" callbacks attach only one database
     * listener and start only one polling chain.
     */
    private boolean splashDataStarted = false;
    /**
     * Evaluated once, when the activity object is constructed; later changes arrive only through
     * onNetworkConnectionChanged.
     */
    boolean isConnected = ConnectivityReceiver.isConnected();
    private LinearLayout connectionLayout;
    private LinearLayout blinkLayout;
    private Animation blinkAnimation;
    private DataHandler  dataHandler;
    /**
     * Local version number; versionClearence compares it with the remote upgrade version.
     */
    private int myAppVersion = 1;
    private DatabaseReference mRootRef;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private InterstitialAd mInterstitialAd;
    /**
     * Shared by the ad retry and the data poll; each call creates a new Handler and overwrites
     * this field, so it refers only to the most recently created one.
     */
    private Handler mHandler;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA surface for the window once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set on the window before super.onCreate and setContentView build
        // the content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setAnimation();
        initVars();
        if (!isConnected) {
            connectionLayout.setVisibility(View.VISIBLE);
        }else{
            connectionLayout.setVisibility(View.GONE);
            // The ad is loaded only when the device was online at construction time; data loading
            // does not start here.
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                        // Stored under this key so other code can fetch the loaded ad from the
                        // DataHandler singleton.
                        dataHandler.putInterstitial("mInterstitialAd",mInterstitialAd);
            }

            @Override
            public void onAdClosed() {
                // Starts a fresh load after each close, so the same stored ad object is ready to
                // show again.
                requestAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // 3 = no fill: retry after a delay
                if(errorCode == 3){
                        // Retries once, 5000 ms later; any other error code stops ad loading.
                        mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                requestAd();
                            }
                        }, 5000);
                }
            }
        });
    }

    private void requestAd() {
        AdRequest request = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(request);
        }

    private void initVars() {
        blinkLayout = (LinearLayout) findViewById(R.id.line_2);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        dataHandler = DataHandler.getInstance();
        mRootRef = FirebaseDatabase.getInstance().getReference();
        connectionLayout = (LinearLayout) findViewById(R.id.conn_layout);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // This callback is the only path into startAuthcheck, so sign-in and data loading begin
        // only when a connected event is received.
        if (!isConnected) {
            blinkLayout.clearAnimation();
            connectionLayout.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            connectionLayout.startAnimation(fadeIn);
            connectionLayout.setVisibility(View.VISIBLE);
        } else {
            Animation fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            connectionLayout.startAnimation(fadeOut);
            // INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden.
            connectionLayout.setVisibility(View.INVISIBLE);
            blinkLayout.startAnimation(blinkAnimation);
            startAuthcheck();
        }
    }

    private void loadSplashData() {
        if (splashDataStarted) {
            return;
        }
        splashDataStarted = true;
        // The root listener fires onChildAdded once for each existing child and again for each
        // child added later; onChildChanged keeps the stored values current.
        mRootRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot data, String s) {
                if (data.getValue() != null) {
                    String dataKey = data.getKey();
                    String dataValue = data.getValue().toString();
                    // Every value is stored as its toString() form, so numbers and nested objects
                    // reach DataHandler as strings.
                    dataHandler.put(dataKey, dataValue);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot data, String s) {
                if (data.getValue() != null) {
                    String dataKey = data.getKey();
                    String dataValue = data.getValue().toString();
                    dataHandler.put(dataKey, dataValue);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // A removed child is dropped from DataHandler only when its snapshot still carries
                // a value.
                if (dataSnapshot.getValue() != null) {
                    String dataKey = dataSnapshot.getKey();
                    dataHandler.remove(dataKey);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only a toast is shown; the polling chain keeps running even if the listener is
                // cancelled.
                Toast.makeText(SplashActivity.this, "We regret the issue, Please try again later. Thank you.", Toast.LENGTH_SHORT).show();
            }
        });
        // The first check runs 7000 ms after the listener is attached, giving the initial children
        // time to arrive.
        scheduleDataCheck();
    }


    private void checkData(){
        // All six keys must be present; if any one is missing, checkData reschedules itself, and
        // it keeps doing so for as long as a key stays missing.
        if (dataHandler.get("manognaapps_packageName") != null
                && dataHandler.get("manognaapps_contactEmail") != null
                && dataHandler.get("manognaapps_upgrade_appVersion") != null
                && dataHandler.get("manognaapps_showNativeAd") != null
                && dataHandler.get("manognaapps_showInterstitialAd") != null
                && dataHandler.get("manognaapps_upgrade_appMessage") != null) {
            versionClearence();
        }else {
            scheduleDataCheck();
        }
    }

    private void scheduleDataCheck(){
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkData();
            }
        }, 7000);
    }

    private void versionClearence() {

        // The remote version must parse as an int, or parseInt throws. For example, with a remote
        // value of "1", 1 >= 1 opens MainActivity, while "2" opens UpdateScreen; either way, the
        // splash screen is finished.
        if (myAppVersion >= Integer.parseInt(dataHandler.get("manognaapps_upgrade_appVersion"))) {
            startActivity(new Intent(SplashActivity.this,
                    MainActivity.class));
            finish();
        }else{
            startActivity(new Intent(SplashActivity.this,
                    UpdateScreen.class));
            finish();
        }
    }

    private void startAuthcheck() {
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        // An existing signed-in user skips registration and goes straight to loading data.
        if(currentUser != null) {
            loadSplashData();
        }else{
            registerUser();
        }
    }

    private void registerUser() {
        if (mAuth != null) {
            // Data loading starts only after anonymous sign-in succeeds; on failure, a toast is
            // shown and nothing is retried.
            mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        loadSplashData();
                    } else {
                        Toast.makeText(SplashActivity.this, "We regret the issue, Please try again later. Thank you.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Template.getInstance().setConnectivityListener(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered again on every resume, matching the unregister in onPause.
        registerReceiver(br, intentFilter);
        receiverRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static listener field on ConnectivityReceiver while the activity is paused.
        ConnectivityReceiver.connectivityReceiverListener = null;
        if (receiverRegistered)
            unregisterReceiver(br);
    }

    private void setAnimation() {
        // Each animation is reset and the target view's running animation is cleared before
        // starting, so the entrance plays from the beginning.
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        alphaAnimation.reset();
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.lin_lay);
        relativeLayout.clearAnimation();
        relativeLayout.startAnimation(alphaAnimation);

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        translateAnimation.reset();
        RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.logo);
        logoLayout.clearAnimation();
        logoLayout.startAnimation(translateAnimation);

    }
}
