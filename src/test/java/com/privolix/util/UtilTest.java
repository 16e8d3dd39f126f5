/*
 * Checks the projection wrapper's exact matrix and the PKM reader's sizes and rejections; neither
 * path reaches a GL call.
 */
package com.privolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.opengl.ETC1Util;

import com.privolix.shiv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void perspectiveTakesFieldOfViewInDegrees() {
        final float[] m = new float[16];
        // Filling with 7 shows that every entry is overwritten.
        Arrays.fill(m, 7f);
        // With near 1 and far 3, -(far + near)/(far - near) is -2, and -2·far·near/(far - near) is
        // -3.
        MatrixHelper.perspectiveM(m, 90f, 2f, 1f, 3f);
        // cot(45 degrees) = 1; x over the aspect; depth from -1 at near to 1 at far.
        assertArrayEquals(new float[]{0.5f, 0, 0, 0, 0, 1, 0, 0, 0, 0, -2, -1, 0, 0, -3, 0}, m, 1e-6f);
    }

    @Test
    public void pkmReadPadsToBlocksAndRejectsOtherFiles() throws IOException {
        // 5 by 3 pixels, padded to 8 by 4: two blocks of 8 bytes.
        final byte[] file = Arrays.copyOf("PKM 10\0\0\0\10\0\4\0\5\0\3".getBytes("US-ASCII"), 32);
        final ETC1Util.ETC1Texture texture = TextureHelperEtc.read(new ByteArrayInputStream(file));
        // Width and height are the real 5 and 3, and the data holds the 16 bytes after the header.
        assertEquals("5 3 16", texture.getWidth() + " " + texture.getHeight() + " " + texture.getData().capacity());

        // With one byte missing from the 16 data bytes, readFully throws EOFException.
        assertThrows(EOFException.class, () -> TextureHelperEtc.read(new ByteArrayInputStream(file, 0, 31)));
        // A shader text fails the header check or ends early, and loadTexture wraps that
        // IOException in a RuntimeException.
        assertThrows(RuntimeException.class,
                () -> TextureHelperEtc.loadTexture(RuntimeEnvironment.getApplication(), R.raw.skybox_vertex_shader));
    }
}
