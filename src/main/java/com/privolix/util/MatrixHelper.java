/*
 * Forwards to android.opengl.Matrix.perspectiveM at offset 0 and writes all sixteen column-major
 * entries of m, so the array's old contents never matter.
 */
package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {
    /**
     * Writes a perspective projection into m: yFovInDegrees is the vertical field of view, aspect
     * is width over height, zNear and zFar the distances of the clip planes.
     */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float zNear, float zFar) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, zNear, zFar);
    }
}
