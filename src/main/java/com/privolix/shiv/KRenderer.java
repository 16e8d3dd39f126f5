/*
 * Renders an OpenGL ES 2.0 scene in three layers: a lit, textured mesh, a slowly turning skybox,
 * and, when enabled, additive red particles. onSurfaceCreated builds the shaders, meshes,
 * textures, fixed camera and particle emitter. onSurfaceChanged sets the viewport, builds one
 * projection matrix per layer and reads the rotate, particle and background preferences, loading
 * the matching skybox texture and light color. Each onDrawFrame draws the mesh, then the skybox,
 * then the particles. handleTouchDrag updates the drag angles, and xRotation turns all three
 * layers.
 */
package com.privolix.shiv;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Mesh3D;
import com.privolix.objects.ParticleShooter;
import com.privolix.objects.ParticleSystem;
import com.privolix.objects.Skybox;
import com.privolix.programs.ParticleShader;
import com.privolix.programs.Shaders;
import com.privolix.util.Geometry;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "Narasimha";

    /**
     * Each layer gets its own projection, built from the same aspect ratio with different
     * parameters, and all of them are rebuilt in onSurfaceChanged.
     */
    private final float[] projectionMatrixModel = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixParticle = new float[16];
    /**
     * Scratch view and view-projection matrices shared by drawSkybox and drawParticle; each pass
     * overwrites both before using them, so nothing carries over between passes.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];

    private Mesh3D mesh3D;
    private Shaders shader3D, shaderSkybox;
    private ParticleShader particleProgram;
    private ParticleSystem particleSystem;
    private Skybox skybox;
    private ParticleShooter redParticleShooter;
    /**
     * System.nanoTime at surface creation; drawParticle measures particle time from this point.
     */
    private long globalStartTime;

    private final Context context;
    /**
     * GL texture names belong to the context that created them, so onSurfaceCreated and
     * onSurfaceChanged load them again.
     */
    private int skyboxTexture, color, occlusion, normal, texture;
    /**
     * Drag angles in degrees, set by handleTouchDrag; yRotation is kept within -90..90.
     */
    private float xRotation, yRotation;
    /**
     * Background preference parsed as an integer: 1, 2 and 3 each pick a skybox, and any other
     * value picks the default one.
     */
    private int bgOption;
    private boolean rotate, particle;

    private final float[] mModelMatrix = new float[16];
    /**
     * Fixed camera, set when the surface is created; the light positions and the model-view matrix
     * are both transformed by it.
     */
    private final float[] mViewMatrix = new float[16];
    private final float[] mProjectionMatrix = new float[16];
    /**
     * After drawJaganath this holds view*model; draw3D then overwrites it in place with
     * projection*view*model.
     */
    private final float[] mMVPMatrix = new float[16];

    //Light
    private final float[] mLightKeyModelMatrix = new float[16];
    private final float[] mLightRimModelMatrix = new float[16];

    private float[] mLightColor;

    /**
     * Homogeneous origin (w = 1). Multiplying a light's model matrix by it gives that light's
     * translation as its world position.
     */
    private final float[] mLightPosInObjectSpace = new float[]{0, 0, 0, 1};
    private final float[] mLightKeyPosInWorldSpace = new float[4];
    private final float[] mLightKeyPosInEyeSpace = new float[4];

    private final float[] mLightRimPosInWorldSpace = new float[4];
    private final float[] mLightRimPosInEyeSpace = new float[4];

    private static final String ROTATE = "rotate";
    private static final String PARTICLE = "particle";
    private static final String SETTINGS_KEY = "texture";

    /**
     * Only stores the context. All GL work waits for onSurfaceCreated, when a GL context is
     * current on the render thread.
     */
    public KRenderer(Context context) {
        this.context = context;
    }

    /**
     * Turns a drag in pixels into degrees. Horizontal drags are scaled by 1/4 with no limit, so 40
     * px adds 10 degrees. Vertical drags are scaled by 1/16, so 160 px adds 10 degrees, but the
     * result is clamped to ±90.
     */
    public void handleTouchDrag(float xDelta, float yDelta) {
        xRotation += xDelta / 4f;
        yRotation += yDelta / 16f;
        if (yRotation < -90) {
            yRotation = -90;
        } else if (yRotation > 90) {
            yRotation = 90;
        }
    }

    /**
     * Runs for every new GL context, including after one is lost, so every shader, mesh and
     * texture object is created again here.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Clears to transparent black; depth testing and back-face culling stay on for every pass.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        // 3D
        shader3D = new Shaders(context, R.raw.jaganath_vertex_shader_nrm, R.raw.jaganath_fragment_shader_nrm);
        // Skybox
        shaderSkybox = new Shaders(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);

        mesh3D = new Mesh3D(context);
        skybox = new Skybox(context);
        particleProgram = new ParticleShader(context);
        particleSystem = new ParticleSystem(3000);

        globalStartTime = System.nanoTime();

        color = TextureHelperEtc.loadTexture(context, R.raw.color5);
        occlusion = TextureHelperEtc.loadTexture(context, R.raw.occlusion2);
        normal = TextureHelperEtc.loadTexture(context, R.raw.normal);
        texture = TextureHelper.loadTexture(context, R.drawable.red_flower);
        // The last context's sky went with it.
        skyboxTexture = 0;


        // Eye at (0, 6, 16.3), looking at (0, 3.4, 0), with +Y as up.
        Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 6.0f, 16.3f, 0.0f, 3.4f, 0.0f, 0.0f, 1.0f, 0.0f);

        Geometry.Vector particleDirection = new Geometry.Vector(0f, -0.5f, 0f);

        // Red emitter at the origin, aimed down along -Y.
        redParticleShooter = new ParticleShooter(new Geometry.Point(0f, 0f, 0f), particleDirection,
                Color.rgb(255, 0, 0), 30f, 1f);
    }

    /**
     * Runs after surface creation and on every size change, so changed preferences take effect
     * here.
     */
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        // For example, 1080x1920 gives 0.5625.
        final float aspectRatio = (float) width / height;
        Matrix.frustumM(mProjectionMatrix, 0, -aspectRatio, aspectRatio, -1.0f, 1.0f, 1.0f, 20);
        MatrixHelper.perspectiveM(projectionMatrixModel, 45, aspectRatio, 1f, 400f);
        MatrixHelper.perspectiveM(projectionMatrixParticle, 32f, aspectRatio, 1f, 19f);
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 60, aspectRatio, 1f, 400f);

        rotate = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(ROTATE, true);

        // A missing key yields "0", which falls to the default case; a stored string that is not
        // numeric makes Integer.valueOf throw NumberFormatException.
        bgOption = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SETTINGS_KEY, "0"));

        particle = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PARTICLE, false);


        // Every branch of the switch below replaces this color.
        mLightColor = new float[]{1.0f, 0.5f, 0.0f, 1.0f};

        // Let go of the last sky; GL ignores 0.
        GLES20.glDeleteTextures(1, new int[]{skyboxTexture}, 0);

        // Pick the skybox texture and the matching light color for the chosen background
        switch (bgOption) {
            case 1:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.o3);
                mLightColor = new float[]{1f, 0.2824f, 0.0549f, 1f};
                break;
            case 2:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.o2);
                mLightColor = new float[]{1f, 0.5f, 0f, 1f};
                break;
            case 3:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.blue);
                mLightColor = new float[]{0.6941f, 0.6548f, 1, 1};
                break;
            // Any value other than 1, 2 or 3, including the default 0, loads h1 with the same
            // light color as case 3.
            default:
                skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.h1);
                mLightColor = new float[]{0.6941f, 0.6548f, 1, 1};
                break;
        }
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        // The particles are drawn last, so their additive blending adds onto the mesh and skybox
        // already in the color buffer.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        this.draw3D();

        this.drawSkybox();

        if (particle) this.drawParticle();

    }

    /**
     * Computes only the light positions and the model-view matrix; draw3D issues the draw call.
     */
    private void drawJaganath() {

        Matrix.setIdentityM(mLightKeyModelMatrix, 0);
        // The key light's world position is moved into eye space, because the shader receives
        // eye-space light positions.
        Matrix.translateM(mLightKeyModelMatrix, 0, -14.343f, 17.563f, 10.982f);

        Matrix.multiplyMV(mLightKeyPosInWorldSpace, 0, mLightKeyModelMatrix, 0, mLightPosInObjectSpace, 0);
        Matrix.multiplyMV(mLightKeyPosInEyeSpace, 0, mViewMatrix, 0, mLightKeyPosInWorldSpace, 0);

        Matrix.setIdentityM(mLightRimModelMatrix, 0);
        Matrix.translateM(mLightRimModelMatrix, 0, 8.0f, 5f, -10f);

        Matrix.multiplyMV(mLightRimPosInWorldSpace, 0, mLightRimModelMatrix, 0, mLightPosInObjectSpace, 0);
        Matrix.multiplyMV(mLightRimPosInEyeSpace, 0, mViewMatrix, 0, mLightRimPosInWorldSpace, 0);


        Matrix.setIdentityM(mModelMatrix, 0);

        // The drag rotation is applied first, then the automatic spin, both about Y.
        Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);
        if (rotate) {
            final long period = 35000L;
            // One turn per 35 s: 17500 ms into the period gives 180 degrees.
            final float angleInDegree = (360.0f / period) * (SystemClock.uptimeMillis() % period);
            Matrix.rotateM(mModelMatrix, 0, -angleInDegree, 0, 1, 0);
        }
        // Leaves view*model in mMVPMatrix, which draw3D depends on.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

    }

    private void draw3D() {
        drawJaganath();

        shader3D.useProgram();

        // The model-view matrix has to be sent before the next line overwrites mMVPMatrix with the
        // projected version.
        shader3D.setModelViewMatrix(mMVPMatrix);

        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixModel, 0, mMVPMatrix, 0);
        shader3D.setModelViewProjMatrix(mMVPMatrix);

        shader3D.setTextures(color, normal, occlusion);
        shader3D.setLightPosition(mLightKeyPosInEyeSpace, mLightRimPosInEyeSpace, mLightColor);
        mesh3D.bindData(shader3D);
        mesh3D.draw();

    }

    private void drawSkybox() {
        // One skybox turn every 150 s: 75000 ms into the period gives 180 degrees.
        final long period = 150000L;
        final float skyboxAngle = (360f / period) * (SystemClock.uptimeMillis() % period);

        // The view only rotates and never translates, so the sky stays centered on the camera;
        // -xRotation turns it opposite to the mesh's drag angle.
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.rotateM(viewMatrix, 0, -xRotation, 0, 1, 0);
        Matrix.rotateM(viewMatrix, 0, skyboxAngle, 0f, 1f, 0f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);

        shaderSkybox.useProgram();
        shaderSkybox.setModelViewProjMatrix(viewProjectionMatrix);
        shaderSkybox.setTextures(skyboxTexture);
        skybox.bindData(shaderSkybox);
        skybox.draw();
    }

    private void drawParticle() {
        // Particles use their own view: moved 5 up and 10 away, then turned by the drag angle.
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, 0f, 5f, -10f);
        Matrix.rotateM(viewMatrix, 0, xRotation, 0f, 1f, 0f);
        Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixParticle, 0, viewMatrix, 0);

        // Elapsed time in half-second units: 3 s after creation gives 6.0.
        final float currentTime = (System.nanoTime() - globalStartTime) / 500000000.0f;

        // One particle is added each frame, stamped with the current time.
        redParticleShooter.addParticles(particleSystem, currentTime, 1);

        // Additive blending with depth writes off, so overlapping particles brighten each other
        // instead of hiding one another. Both settings are restored below, so the next frame's
        // mesh writes depth and draws without blending.
        GLES20.glDepthMask(false);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDepthMask(true);
    }

}
