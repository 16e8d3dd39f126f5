/*
 * Runs the renderer as a live wallpaper: each engine owns a GLSurfaceView subclass that renders
 * into the engine's surface. The engine sets up that view with a GLES 2 context and a KRenderer.
 * It pauses and resumes the render thread with visibility and ends the thread when the engine is
 * destroyed.
 */
package com.privolix.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.privolix.shiv.KRenderer;
import com.privolix.shiv.OverGLSurface;

/**
 * The live wallpaper: each engine draws KRenderer on the wallpaper's surface.
 */
public class GLWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    class GLEngine extends Engine {
        private WallpaperGLSurfaceView glSurfaceView;

        /** Draws on the engine's surface rather than a window's. */
        class WallpaperGLSurfaceView extends OverGLSurface {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView takes its surface and callbacks through getHolder, so this routes
                // rendering to the wallpaper.
                return getSurfaceHolder();
            }

            /** Ends the render thread, as leaving a window does. */
            void release() {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            // The client version has to be set before setRenderer, which starts the render thread.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(new KRenderer(GLWallpaperService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
            } else {
                // A hidden wallpaper stops drawing until it is shown again.
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.release();
        }
    }
}
