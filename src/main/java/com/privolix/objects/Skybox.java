/*
 * Loads the sky through Mesh3D's reader from a resource without normal elements, so bindData
 * leaves a_Normal unbound.
 */
package com.privolix.objects;

import android.content.Context;

import com.privolix.shiv.R;

/**
 * The sky: a mesh around the camera from res/xml/spheres, wound to be seen from inside.
 */
public class Skybox extends Mesh3D {
    public Skybox(Context context) {
        super(context, R.xml.spheres);
    }
}
