/*
 * Immutable float triples: Point marks a place such as an emitter origin, and Vector a direction
 * or velocity; neither has any arithmetic.
 */
package com.privolix.util;

/**
 * Points and vectors in 3D space.
 */
public class Geometry {
    public static class Point {
        public final float x, y, z;

        public Point(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class Vector {
        public final float x, y, z;

        public Vector(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
