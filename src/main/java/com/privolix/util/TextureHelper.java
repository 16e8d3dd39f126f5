/*
 * Creates GL textures: newTexture makes and binds a linearly filtered handle, and loadTexture
 * decodes a drawable and uploads it into that bound handle.
 */
package com.privolix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class TextureHelper {
    /** Loads a drawable into a new 2D texture; throws when it is not a bitmap. */
    public static int loadTexture(Context context, int resourceId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The image's own pixels, not scaled for the screen.
        options.inScaled = false;
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            throw new RuntimeException("Resource " + resourceId + " is not a bitmap");
        }
        final int texture = newTexture();
        // Uploads into whatever is bound, which is the handle newTexture just left bound. GL keeps
        // its own copy, so the bitmap can be recycled next.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return texture;
    }

    /** Creates a 2D texture with linear filtering and leaves it bound. */
    static int newTexture() {
        final int[] handle = new int[1];
        GLES20.glGenTextures(1, handle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
        // A LINEAR minifying filter needs no mipmaps. The default filter expects them, and with
        // only level 0 uploaded the texture would not sample.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return handle[0];
    }
}
