/*
 * Checks that the manifest declares the wallpaper service with the bind permission and wallpaper
 * metadata, then drives one engine through create, hide, show and destroy. A custom shadow on
 * GLSurfaceView records pause and resume so the visibility calls can be checked. Private fields of
 * the engine, its view and the view's GL thread are read by reflection, so renaming glSurfaceView
 * or a change to these GLSurfaceView internals breaks the test.
 */
package com.privolix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import com.privolix.shiv.KRenderer;
import com.privolix.shiv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLWallpaperServiceTest.ShadowPausingGLSurfaceView.class)
public class GLWallpaperServiceTest {
    /** Keeps whether the view is paused, which Robolectric's own shadow drops. */
    @Implements(GLSurfaceView.class)
    public static class ShadowPausingGLSurfaceView extends ShadowGLSurfaceView {
        boolean paused;

        @Implementation
        public void onPause() {
            paused = true;
        }

        @Implementation
        public void onResume() {
            paused = false;
        }
    }

    @Test
    public void menuComponentIsWallpaperDrawingRendererWhileVisible() {
        // The component that WallActivity's menu item 4 names.
        final Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(
                new ComponentName("com.privolix.shiv", "com.privolix.wallpaper.GLWallpaperService"));
        final ServiceInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        // The metaData bundle is filled only because GET_META_DATA was passed in the lookup above.
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        final WallpaperService.Engine engine = Robolectric.setupService(GLWallpaperService.class).onCreateEngine();
        // A null SurfaceHolder is passed, so this works only while the engine's onCreate builds
        // its view without touching the holder.
        engine.onCreate(null);
        final Object view = getField(engine, "glSurfaceView");
        assertTrue(getField(view, "mRenderer") instanceof KRenderer);
        final ShadowPausingGLSurfaceView shadow = Shadow.extract(view);
        engine.onVisibilityChanged(false);
        assertTrue(shadow.paused);
        engine.onVisibilityChanged(true);
        assertFalse(shadow.paused);

        // The GL thread is taken from the view before onDestroy so that it can be checked
        // afterwards.
        final Object glThread = getField(view, "mGLThread");
        engine.onDestroy();
        // Passes only if onDestroy has already stopped the GL thread and waited for it, since
        // mExited is set by that thread as it ends.
        assertTrue(getField(glThread, "mExited"));
    }
}
