/*
 * Keeps particles in one interleaved float buffer that is used as a ring: addParticle overwrites
 * the slot after the last one written. bindData points four shader attributes into that buffer,
 * each at its own offset with a shared stride. draw then renders the filled slots as GL points.
 */
package com.privolix.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.privolix.programs.ParticleShader;
import com.privolix.shiv.Constants;
import com.privolix.util.Geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * At most maxParticleCount particles; once full, each new one takes the oldest one's place.
 */
public class ParticleSystem {
    /** Position (3), colour (3), direction (3), start time (1). */
    static final int TOTAL_COMPONENT_COUNT = 10;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * Constants.BYTES_PER_FLOAT;

    final FloatBuffer vertexData;
    private final int maxParticleCount;
    int currentParticleCount;
    /**
     * The slot the next particle goes into; it wraps to 0 after maxParticleCount - 1.
     */
    private int nextParticle;

    public ParticleSystem(int maxParticleCount) {
        this.maxParticleCount = maxParticleCount;
        vertexData = ByteBuffer.allocateDirect(maxParticleCount * STRIDE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void addParticle(Geometry.Point position, int color, Geometry.Vector direction,
                            float particleStartTime) {
        vertexData.position(nextParticle * TOTAL_COMPONENT_COUNT);
        // Slots fill in order from 0, and currentParticleCount stops at the maximum, so the first
        // currentParticleCount slots are always the live ones; draw relies on this. With two slots
        // and start times 1, 2 and 3, the third particle overwrites slot 0.
        nextParticle = (nextParticle + 1) % maxParticleCount;
        if (currentParticleCount < maxParticleCount) {
            currentParticleCount++;
        }
        // Written in place: this runs each frame.
        vertexData.put(position.x).put(position.y).put(position.z)
                .put(Color.red(color) / 255f).put(Color.green(color) / 255f).put(Color.blue(color) / 255f)
                .put(direction.x).put(direction.y).put(direction.z).put(particleStartTime)
                .position(0);
    }

    public void bindData(ParticleShader particleProgram) {
        particleProgram.bindAttribute("a_Position", vertexData, 0, 3, STRIDE);
        particleProgram.bindAttribute("a_Color", vertexData, 3, 3, STRIDE);
        particleProgram.bindAttribute("a_DirectionVector", vertexData, 6, 3, STRIDE);
        particleProgram.bindAttribute("a_ParticleStartTime", vertexData, 9, 1, STRIDE);
    }

    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }
}
