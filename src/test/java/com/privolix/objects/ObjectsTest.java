/*
 * Checks the objects package without GL calls: ParticleSystem's ring overwrite, ParticleShooter's
 * spread of directions and speeds, and the sizes and winding of meshes read from XML. Buffers are
 * read directly through package-private fields.
 */
package com.privolix.objects;

import static com.privolix.objects.ParticleSystem.TOTAL_COMPONENT_COUNT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.privolix.shiv.R;
import com.privolix.util.Geometry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {
    private static final Geometry.Point FROM = new Geometry.Point(1f, 2f, 3f);

    @Test
    public void fullParticleSystemReplacesOldestParticle() {
        final ParticleSystem system = new ParticleSystem(2);
        for (int startTime = 1; startTime <= 3; startTime++) {
            system.addParticle(FROM, Color.RED, new Geometry.Vector(0f, 1f, 0f), startTime);
        }
        assertEquals(2, system.currentParticleCount);
        // Slot 0 ends with start time 3 after the third particle overwrites it, and slot 1 keeps
        // 2. Index TOTAL_COMPONENT_COUNT - 1 is slot 0's last float.
        assertEquals(3f, system.vertexData.get(TOTAL_COMPONENT_COUNT - 1), 0f);
        assertEquals(2f, system.vertexData.get(2 * TOTAL_COMPONENT_COUNT - 1), 0f);
    }

    @Test
    public void shooterTurnsAndSpeedsUpWithinItsVariances() {
        final ParticleSystem system = new ParticleSystem(300);
        // A direction of length 0.5 and a speed variance of 1 bound each speed to [0.5, 1). The 30
        // degrees allow 15 either way about each axis.
        new ParticleShooter(FROM, new Geometry.Vector(0f, -0.5f, 0f), Color.RED, 30f, 1f)
                .addParticles(system, 4f, 300);
        double largestAngle = 0;
        final float[] p = new float[TOTAL_COMPONENT_COUNT];
        // addParticle leaves the buffer at position 0 and the limit is its capacity, so this loop
        // reads all 300 particles in slot order.
        while (system.vertexData.hasRemaining()) {
            system.vertexData.get(p);
            assertArrayEquals(new float[]{1f, 2f, 3f, 1f, 0f, 0f, 4f}, new float[]{p[0], p[1], p[2], p[3], p[4], p[5], p[9]}, 0f);
            final double speed = Math.sqrt(p[6] * p[6] + p[7] * p[7] + p[8] * p[8]);
            assertTrue(speed > 0.5 - 1e-5 && speed < 1 + 1e-5);
            // This is the angle to straight down. The x and z turns can add up to 30 degrees, and
            // the y turn keeps the angle to the y axis unchanged.
            largestAngle = Math.max(largestAngle, Math.toDegrees(Math.acos(-p[7] / speed)));
        }
        assertTrue(largestAngle > 5 && largestAngle <= 30.001);
    }

    /** Each triangle, counter-clockwise, faces away from the centre (sign 1) or toward it (-1). */
    private static void assertTrianglesFace(Mesh3D mesh, float centreY, int sign) {
        final float[][] c = new float[3][3];
        // Each step takes three indices as one triangle's corners and looks up three floats per
        // vertex.
        for (int triangle = 0; triangle < mesh.indices.capacity(); triangle += 3) {
            for (int corner = 0; corner < 3; corner++) {
                mesh.positions.position(3 * mesh.indices.get(triangle + corner));
                mesh.positions.get(c[corner]);
                c[corner][1] -= centreY;
            }
            final float[] u = {c[1][0] - c[0][0], c[1][1] - c[0][1], c[1][2] - c[0][2]};
            final float[] v = {c[2][0] - c[0][0], c[2][1] - c[0][1], c[2][2] - c[0][2]};
            // This is (u × v) · c0, with c0 measured from the centre; it is positive when the
            // counter-clockwise normal points away from the centre.
            assertTrue(sign * ((u[1] * v[2] - u[2] * v[1]) * c[0][0] + (u[2] * v[0] - u[0] * v[2]) * c[0][1]
                    + (u[0] * v[1] - u[1] * v[0]) * c[0][2]) > 0);
        }
    }

    @Test
    public void modelFacesOutAndSkyFacesCamera() {
        final Context context = RuntimeEnvironment.getApplication();
        final Mesh3D model = new Mesh3D(context);
        // 36 indices are 12 triangles. There is one normal per position and two texture floats per
        // three position floats.
        assertEquals(36, model.indices.capacity());
        assertEquals(model.positions.capacity(), model.normals.capacity());
        assertEquals(model.positions.capacity() / 3 * 2, model.texCoords.capacity());
        assertTrianglesFace(model, 3f, 1);

        final Skybox sky = new Skybox(context);
        assertNull(sky.normals);
        assertTrianglesFace(sky, 0f, -1);
        // A resource that is not a mesh fails one of the constructor's checks.
        assertThrows(RuntimeException.class, () -> new Mesh3D(context, R.xml.wallpaper));
    }
}
