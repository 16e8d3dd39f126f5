/*
 * Wraps GLSurfaceView with the two standard view constructors, so layouts can inflate it, and a
 * setRenderer overload that accepts only a KRenderer.
 */
package com.privolix.shiv;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {
    public OverGLSurface(final Context context) {
        super(context);
    }

    public OverGLSurface(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(final KRenderer renderer) {
        super.setRenderer(renderer);
    }
}
