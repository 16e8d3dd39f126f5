/*
 * Loads ETC1-compressed textures. read parses a PKM stream into an ETC1Texture. loadTexture opens
 * a raw resource, runs read, and uploads the compressed blocks into a texture from
 * TextureHelper.newTexture.
 */
package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1;
import android.opengl.ETC1Util;
import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** ETC1 textures from PKM files, whose header is read here: ETC1Util's checks are native. */
public class TextureHelperEtc {
    /** Loads a res/raw PKM file into a new 2D texture; throws when it is not one or cut short. */
    public static int loadTexture(Context context, int resourceId) {
        final ETC1Util.ETC1Texture etc1;
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            etc1 = read(in);
        } catch (IOException e) {
            throw new RuntimeException("Could not read texture " + resourceId, e);
        }
        // The upload below goes to this texture, which newTexture leaves bound; the byte count is
        // the whole data buffer.
        final int texture = TextureHelper.newTexture();
        GLES20.glCompressedTexImage2D(GLES20.GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, etc1.getWidth(),
                etc1.getHeight(), 0, etc1.getData().capacity(), etc1.getData());
        return texture;
    }

    /**
     * The 16-byte header: "PKM 10", format 0 (ETC1, no mipmaps), then as big-endian shorts the
     * width and height padded to whole 4 by 4 blocks, and the real ones. A block takes 8 bytes.
     */
    static ETC1Util.ETC1Texture read(InputStream stream) throws IOException {
        final DataInputStream in = new DataInputStream(stream);
        final byte[] header = new byte[16];
        in.readFully(header);
        // ByteBuffer.wrap is big-endian by default, which is the order the header's shorts use.
        final ByteBuffer fields = ByteBuffer.wrap(header);
        if (!new String(header, 0, 6, StandardCharsets.US_ASCII).equals("PKM 10") || fields.getShort(6) != 0) {
            throw new IOException("Not an ETC1 PKM file");
        }
        // The data size comes from the padded sizes: 8 by 4 is 2 blocks across and 1 down, so 16
        // bytes.
        final byte[] data = new byte[fields.getShort(8) / 4 * (fields.getShort(10) / 4) * 8];
        // A stream that is too short ends in EOFException here, as it does for the header.
        in.readFully(data);
        final ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        // The texture reports the real size, such as 5 by 3 for a padded 8 by 4.
        return new ETC1Util.ETC1Texture(fields.getShort(12), fields.getShort(14), buffer);
    }
}
