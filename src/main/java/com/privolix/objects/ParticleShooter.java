/*
 * Emits particles into a ParticleSystem from one fixed origin and colour, jittering a base
 * direction for each particle. Each particle gets a fresh rotation built from three random turns,
 * which is applied to the direction as a w=0 vector. A random speed factor then scales the result
 * before it is stored.
 */
package com.privolix.objects;

import android.opengl.Matrix;

import com.privolix.util.Geometry;

import java.util.Random;

/**
 * Shoots particles from one point, each turned at random by up to half the angle variance about
 * each axis and sped up at random by up to the speed variance.
 */
public class ParticleShooter {
    private final Geometry.Point position;
    private final int color;
    private final float angleVariance;
    private final float speedVariance;

    private final Random random = new Random();
    /**
     * Scratch arrays are reused for every particle, so the Vector passed on is the only allocation
     * per particle.
     */
    private final float[] rotationMatrix = new float[16];
    private final float[] directionVector;
    private final float[] resultVector = new float[4];

    public ParticleShooter(Geometry.Point position, Geometry.Vector direction, int color,
                           float angleVarianceInDegrees, float speedVariance) {
        this.position = position;
        this.color = color;
        this.angleVariance = angleVarianceInDegrees;
        this.speedVariance = speedVariance;
        directionVector = new float[]{direction.x, direction.y, direction.z, 0f};
    }

    public void addParticles(ParticleSystem particleSystem, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            // rotateM rather than setRotateEulerM, which turns wrongly about y before API 34.
            Matrix.setIdentityM(rotationMatrix, 0);
            // Each turn lies in [-angleVariance/2, angleVariance/2): 30 degrees gives up to 15
            // either way about each axis.
            Matrix.rotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance, 1f, 0f, 0f);
            Matrix.rotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance, 0f, 1f, 0f);
            Matrix.rotateM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleVariance, 0f, 0f, 1f);
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);

            // The factor lies in [1, 1 + speedVariance). A direction of length 0.5 with variance 1
            // gives speeds from 0.5 up to 1.
            final float speed = 1f + random.nextFloat() * speedVariance;
            particleSystem.addParticle(position, color, new Geometry.Vector(
                    resultVector[0] * speed, resultVector[1] * speed, resultVector[2] * speed), currentTime);
        }
    }
}
