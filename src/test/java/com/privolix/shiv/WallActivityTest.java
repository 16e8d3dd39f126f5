/*
 * Launches WallActivity under Robolectric and checks its preview, ads, menu and drag handling.
 * Menu choices and touch moves are queued onto the preview's GL thread. Those tests therefore
 * queue one more event and wait for it before asserting, which relies on the queue running in
 * order.
 */
package com.privolix.shiv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallActivityTest {
    private WallActivity activity;
    private OverGLSurface preview;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(WallActivity.class).setup().get();
        preview = activity.findViewById(R.id.gl_surface_view);
    }

    /** Waits for the GL thread to run what was queued before. */
    private void awaitGlThread() throws InterruptedException {
        // The latch opens only after every earlier queued event has run, since the GL thread runs
        // its queue in order; the 10-second wait fails the test instead of hanging.
        final CountDownLatch done = new CountDownLatch(1);
        preview.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private AlertDialog openMenu() {
        activity.findViewById(R.id.image_button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchShowsPreviewAndBanner() {
        // mRenderer is GLSurfaceView's own field, read by reflection because the class has no
        // getter for it.
        assertTrue(getField(preview, "mRenderer") instanceof KRenderer);
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void menuShowsFiveItemsAndTheInterstitial() {
        assertNotNull(getField(activity, "interstitialAd"));
        final AlertDialog menu = openMenu();
        assertTrue(menu.isShowing());
        assertEquals(5, menu.getListView().getAdapter().getCount());
        // Shown, then dismissed, which lets go of the spent ad.
        assertNull(getField(activity, "interstitialAd"));
    }

    @Test
    public void menuItemsSendTheirIntentsFromGlThread() throws InterruptedException {
        final Intent[] sent = new Intent[5];
        for (int item = 0; item < sent.length; item++) {
            // The menu is reopened before each click. Items 0 to 4 send their intents from the GL
            // thread, so the test waits before reading the started activity.
            shadowOf(openMenu()).clickOnItem(item);
            awaitGlThread();
            sent[item] = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SettingActivity.class.getName(), sent[0].getComponent().getClassName());
        // Item 1 wraps a plain-text ACTION_SEND in a chooser, so the share intent is the chooser's
        // EXTRA_INTENT.
        final Intent share = sent[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "text/plain",
                sent[1].getAction() + share.getAction() + share.getType());
        // Item 2 views the app's own package by market URI; item 3 is a VIEW intent restricted to
        // the com.android.vending package.
        assertEquals(Intent.ACTION_VIEW + "market://details?id=com.privolix.shiv",
                sent[2].getAction() + sent[2].getDataString());
        assertEquals(Intent.ACTION_VIEW + "com.android.vending", sent[3].getAction() + sent[3].getPackage());
        // Item 4 asks the system wallpaper picker to preview this package's GLWallpaperService.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent[4].getAction());
        assertEquals("com.privolix.wallpaper.GLWallpaperService", sent[4].<ComponentName>getParcelableExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT).getClassName());
    }

    @Test
    public void dragTurnsModelOnGlThread() throws InterruptedException {
        final Object renderer = getField(preview, "mRenderer");
        // A press at (100, 100) is followed, ten milliseconds later, by a move to (140, 116): 40
        // pixels right and 16 down.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 116, 0));
        // The renderer's rotation fields change on the GL thread, so they are read only after it
        // drains.
        awaitGlThread();
        // 40 pixels across turn it 10 degrees, 16 down tilt it 1.
        assertEquals(10f, getField(renderer, "xRotation"), 0f);
        assertEquals(1f, getField(renderer, "yRotation"), 0f);
    }
}
