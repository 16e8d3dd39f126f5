/*
 * Builds the particle program from two raw shaders and sets what it needs each frame: a matrix,
 * the time and one texture.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.shiv.R;

public class ParticleShader extends Shaders {
    public ParticleShader(Context context) {
        super(context, R.raw.particle_vertex, R.raw.particle_fragment);
    }

    /** The time is in the particles' start-time units; the texture goes on each point sprite. */
    public void setUniforms(float[] matrix, float elapsedTime, int textureId) {
        GLES20.glUniformMatrix4fv(uniform("u_Matrix"), 1, false, matrix, 0);
        GLES20.glUniform1f(uniform("u_Time"), elapsedTime);
        // One id binds only unit 0 and sets u_Texture.
        setTextures(textureId);
    }
}
