/*
 * Drives SettingActivity through its list and dialogs under Robolectric and checks that KRenderer
 * picks up the stored values. The renderer reads preferences in onSurfaceChanged, so each test
 * changes settings first and then calls it. Another test checks what the About entry launches.
 */
package com.privolix.shiv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;
    private ListView settings;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Turning, sky, particles, About.
        settings = activity.getListView();
        assertEquals(4, settings.getAdapter().getCount());
    }

    @Test
    public void rendererDrawsEachSkyWithParticles() {
        final KRenderer renderer = new KRenderer(activity);
        renderer.onSurfaceCreated(null, null);
        // Each sky loads its own texture and light colour.
        for (int sky = 0; sky <= 3; sky++) {
            // Sky values 0 to 3 are stored as strings, as a list preference keeps them; particles
            // stay on for every frame.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("texture", String.valueOf(sky)).putBoolean("particle", true).commit();
            // The surface change makes the renderer read the sky and particle values just written.
            renderer.onSurfaceChanged(null, 1080, 1920);
            renderer.onDrawFrame(null);
        }
        // One particle a frame.
        final Object particles = getField(renderer, "particleSystem");
        assertEquals(4, (int) getField(particles, "currentParticleCount"));
    }

    /** What the renderer's next surface change reads. */
    private static String read(KRenderer renderer) {
        renderer.onSurfaceChanged(null, 480, 800);
        // Formats rotate, bgOption and particle, in that order, read by reflection.
        return getField(renderer, "rotate") + " " + getField(renderer, "bgOption")
                + " " + getField(renderer, "particle");
    }

    @Test
    public void changedSettingsReachRendererOnNextSurfaceChange() {
        final KRenderer renderer = new KRenderer(activity);
        // Defaults before any click: turning on, sky 0, particles off.
        assertEquals("true 0 false", read(renderer));

        // Item 0 turns turning off; item 1 opens the sky dialog.
        settings.performItemClick(null, 0, 0);
        settings.performItemClick(null, 1, 1);
        // The sky dialog attaches on a later frame; the choice is stored by the dismissal it posts.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        // Choosing the third entry stores sky value 2.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        // Item 2 turns particles on, which gives false 2 true.
        settings.performItemClick(null, 2, 2);
        assertEquals("false 2 true", read(renderer));
    }

    @Test
    public void aboutOpensFloatingActivityWithItsText() {
        settings.performItemClick(null, 3, 3);
        // The click starts FloatingActivity; built from that intent, it shows the about string as
        // its content's first child.
        final Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloatingActivity.class.getName(), about.getComponent().getClassName());
        final FloatingActivity floating = Robolectric.buildActivity(FloatingActivity.class, about).setup().get();
        final TextView text = (TextView) ((ViewGroup) floating.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(floating.getString(R.string.about), text.getText().toString());
    }
}
