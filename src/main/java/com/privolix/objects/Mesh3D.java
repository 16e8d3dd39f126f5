/*
 * Reads a triangle mesh from an XML resource into direct, native-order buffers, then feeds them to
 * a shader program and to GL. The constructor walks the parser once and stores each element's
 * numbers by tag name, so later calls only see finished buffers. bindData must run on the program
 * in use before draw issues its one indexed triangle draw from the same buffers.
 */
package com.privolix.objects;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.opengl.GLES20;

import com.privolix.programs.Shaders;
import com.privolix.shiv.Constants;
import com.privolix.shiv.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The model, a triangle mesh from res/xml/k06; Skybox reads its own the same way. position and
 * normal (optional) hold three numbers a vertex, texcoord two, index the triangles' vertices.
 */
public class Mesh3D {
    /**
     * Any of these stays null when its element is absent; the constructor requires only positions
     * and indices, and bindData skips the null ones.
     */
    FloatBuffer positions, normals, texCoords;
    ShortBuffer indices;

    public Mesh3D(Context context) {
        this(context, R.xml.k06);
    }

    protected Mesh3D(Context context, int xmlId) {
        try (XmlResourceParser parser = context.getResources().getXml(xmlId)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                final String name = parser.getName();
                // The event is checked first because getName is null for text and end events, so
                // equals only runs on start tags.
                if (event != XmlPullParser.START_TAG || name.equals("mesh")) {
                    continue;
                }
                // nextText reads the element's text and leaves the parser on its end tag. An empty
                // element yields one empty string, which the parse below rejects with a
                // NumberFormatException that is not wrapped.
                final String[] values = parser.nextText().trim().split("\\s+");
                if (name.equals("index")) {
                    indices = ByteBuffer.allocateDirect(values.length * Constants.BYTES_PER_SHORT)
                            .order(ByteOrder.nativeOrder()).asShortBuffer();
                    for (String value : values) {
                        // parseShort caps an index at 32767, even though draw sends the indices as
                        // unsigned shorts.
                        indices.put(Short.parseShort(value));
                    }
                    indices.position(0);
                    continue;
                }
                final FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Constants.BYTES_PER_FLOAT)
                        .order(ByteOrder.nativeOrder()).asFloatBuffer();
                for (String value : values) {
                    buffer.put(Float.parseFloat(value));
                }
                buffer.position(0);
                if (name.equals("position")) {
                    positions = buffer;
                } else if (name.equals("normal")) {
                    normals = buffer;
                } else if (name.equals("texcoord")) {
                    texCoords = buffer;
                } else {
                    throw new XmlPullParserException("Unknown mesh element " + name);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException("Could not read mesh " + xmlId, e);
        }
        if (positions == null || indices == null) {
            throw new RuntimeException("Mesh " + xmlId + " has no positions or no indices");
        }
    }

    public void bindData(Shaders shader) {
        shader.bindAttribute("a_Position", positions, 0, 3, 0);
        shader.bindAttribute("a_Normal", normals, 0, 3, 0);
        shader.bindAttribute("a_TexCoordinate", texCoords, 0, 2, 0);
    }

    public void draw() {
        // The count is the index buffer's capacity, so every parsed index is drawn: 36 indices
        // make 12 triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
    }
}
