/*
 * Compiles and links a GL program from two raw text resources and wraps the calls that feed it.
 * Construction needs a thread with a current GL context. Afterwards useProgram has to run before
 * the setters, because glUniform calls act on the program in use. Uniform locations are looked up
 * by name on every call rather than cached, and bindAttribute resolves its attribute by name the
 * same way.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.Scanner;

/** A program of two res/raw shaders (model, sky or particles); GL skips a uniform it lacks. */
public class Shaders {
    /** Texture units 0, 1 and 2, in the order setTextures takes them. */
    private static final String[] TEXTURE_UNIFORMS = {"u_Texture", "u_NormalMap", "u_OcclusionMap"};

    protected final int program;

    public Shaders(Context context, int vertexShaderId, int fragmentShaderId) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(context, GLES20.GL_VERTEX_SHADER, vertexShaderId));
        GLES20.glAttachShader(program, compile(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderId));
        GLES20.glLinkProgram(program);
        final int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link throws with GL's log, so a bad shader pair fails at construction rather
        // than at the first draw.
        if (status[0] == 0) {
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
    }

    private static int compile(Context context, int type, int resourceId) {
        final int shader = GLES20.glCreateShader(type);
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            // The \A delimiter matches only at the start of input, so next returns the whole file;
            // an empty resource makes next throw NoSuchElementException.
            GLES20.glShaderSource(shader, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new RuntimeException("Could not read shader " + resourceId, e);
        }
        GLES20.glCompileShader(shader);
        final int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("Could not compile shader " + resourceId + ": "
                    + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    protected int uniform(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public void setModelViewMatrix(float[] matrix) {
        GLES20.glUniformMatrix4fv(uniform("u_MVMatrix"), 1, false, matrix, 0);
    }

    public void setModelViewProjMatrix(float[] matrix) {
        GLES20.glUniformMatrix4fv(uniform("u_MVPMatrix"), 1, false, matrix, 0);
    }

    /** The colour texture (the sky's only one), then the normal and the occlusion maps. */
    public void setTextures(int... textures) {
        for (int unit = 0; unit < textures.length; unit++) {
            // The unit must be active before the bind, since glBindTexture binds to the active
            // unit. More than three ids run past TEXTURE_UNIFORMS and throw.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
            GLES20.glUniform1i(uniform(TEXTURE_UNIFORMS[unit]), unit);
        }
    }

    /** The lights are eye-space points; their w is left out. */
    public void setLightPosition(float[] keyLight, float[] rimLight, float[] lightColor) {
        GLES20.glUniform3fv(uniform("u_KeyLightPos"), 1, keyLight, 0);
        GLES20.glUniform3fv(uniform("u_RimLightPos"), 1, rimLight, 0);
        GLES20.glUniform4fv(uniform("u_LightColor"), 1, lightColor, 0);
    }

    /** Size floats a vertex from offset, stride bytes apart (0: packed); skips what is missing. */
    public void bindAttribute(String name, FloatBuffer data, int offset, int size, int stride) {
        final int location = GLES20.glGetAttribLocation(program, name);
        if (data == null || location < 0) {
            return;
        }
        // GL reads a client-side pointer from the buffer's current position, which counts floats
        // here, so offset 3 starts at the fourth float. Resetting to 0 afterwards leaves the
        // buffer at its start for the next binding or write.
        data.position(offset);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, data);
        GLES20.glEnableVertexAttribArray(location);
        data.position(0);
    }
}
