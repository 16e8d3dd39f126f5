/*
 * Hosts KRenderer in an OpenGL ES 2.0 surface, together with a menu button, a banner ad and an
 * interstitial ad. onCreate connects the surface to the renderer, starts the Mobile Ads SDK, loads
 * the interstitial, waits for layout before loading the banner, and sends touch drags to the
 * renderer on its GL thread. The menu button opens a list dialog, and the chosen index goes to
 * setMenu, which starts a settings, share, rating, developer-page or live-wallpaper activity.
 * Pause, resume and destroy are passed on to the ad view, and pause and resume also to the GL
 * surface.
 */
package com.privolix.shiv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;


public class WallActivity extends Activity {
    private OverGLSurface mGLSurfaceView;
    /**
     * In this activity the renderer's drag angles are changed only through events queued on the GL
     * thread.
     */
    private KRenderer krsnaLive;
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Stays null until the posted loadBanner runs, which is why the lifecycle methods check it for
     * null.
     */
    private AdView adView;
    /**
     * Set when an interstitial loads; cleared when it is dismissed, fails to show or fails to
     * load.
     */
    private InterstitialAd interstitialAd;
    private FrameLayout adContainerView;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.over_surface_btn);

        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        krsnaLive = new KRenderer(this);

        // Must be called before setRenderer, which starts the GL thread.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(krsnaLive);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loading starts here so an ad can be ready by the time the menu dialog is first built.
        loadInterstitial();

        //ad banner
        adContainerView = findViewById(R.id.ad_view_container);
        // Posted so it runs after layout, when adContainerView has a width that getAdSize can use.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });


        //Menu
        View view = findViewById(R.id.image_button);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Managed dialog with id 1; the platform calls onCreateDialog the first time it is
                // shown.
                showDialog(1);
            }
        });


        // Dragging on the surface rotates the model on the GL thread
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            // Last pointer position; each move reports only the change since the previous event
            // and then updates it.
            float previousX, previousY;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e != null) {
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        previousX = e.getX();
                        previousY = e.getY();
                    } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        // For example, moving from x=100 to x=140 gives deltaX 40, which
                        // handleTouchDrag turns into 10 degrees.
                        final float deltaX = e.getX() - previousX;
                        final float deltaY = e.getY() - previousY;
                        previousX = e.getX();
                        previousY = e.getY();
                        // Queued so the angles change on the GL thread that reads them while
                        // drawing.
                        mGLSurfaceView.queueEvent(new Runnable() {
                            public void run() {
                                krsnaLive.handleTouchDrag(deltaX, deltaY);
                            }
                        });
                    }
                    // Every non-null event is consumed, ACTION_DOWN included, so the move events
                    // that follow keep arriving here.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // The GL surface is paused together with the activity, which stops its render thread.
        mGLSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Resuming can bring a new GL context, in which case KRenderer loads its textures again in
        // onSurfaceCreated.
        mGLSurfaceView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Maps the dialog index to an action: 0 opens settings, 1 shares text, 2 opens the rating
     * page, 3 opens the developer page in the store app, and 4 opens the live-wallpaper picker set
     * to this app's wallpaper service. Any other index does nothing. The body runs on the GL
     * thread through queueEvent.
     */
    private void setMenu(final int item) {
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                //Handle item selection
                if (item == 0) {
                    Intent i = new Intent(WallActivity.this, SettingActivity.class);
                    WallActivity.this.startActivity(i);
                } else if (item == 1) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSub = "Check out 3D Shiva Live Wallpaper";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.privolix.shiv");
                    WallActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share"));
                } else if (item == 2) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privolix.shiv"));
                    WallActivity.this.startActivity(rateIntent);
                } else if (item == 3) {
                    Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                    moreIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                    moreIntent.setPackage("com.android.vending");
                    WallActivity.this.startActivity(moreIntent);
                } else if (item == 4) {
                    Intent intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // Preselects the given wallpaper service in the system picker.
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName("com.privolix.shiv", "com.privolix.wallpaper.GLWallpaperService"));
                    WallActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * The platform caches managed dialogs by id, so this runs, and the interstitial is offered,
     * only when the menu is first built; later openings reuse the cached dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        showInterstitial();
        // Specify the list array and the listener through which to receive
        // callbacks when items are selected
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The clicked index goes to setMenu unchanged, so the order of menu_items must match its
        // cases.
        builder.setItems(getResources().getStringArray(R.array.menu_items),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        setMenu(which);
                    }
                });
        return builder.create();
    }

    /**
     * Creates the banner, makes it the container's only child, sizes it from getAdSize, then
     * requests an ad; the size is set before loadAd.
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        // Replace ad container with new ad view.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp for the adaptive-size call: 1080 px at
     * density 2.75 gives 392 dp after the cast truncates.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Does nothing when no ad is loaded, so the menu opens either way.
     */
    private void showInterstitial() {
        if (interstitialAd != null) interstitialAd.show(WallActivity.this);
    }

    /**
     * Loads asynchronously; the callback stores the ad for showInterstitial, or leaves the field
     * null if loading fails.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        WallActivity.this.interstitialAd = ad;
                        // Dismissal or a failure to show drops the reference, so showInterstitial
                        // will not try to show this ad again.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                WallActivity.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                WallActivity.this.interstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        WallActivity.this.interstitialAd = null;

                    }
                });
    }

}
