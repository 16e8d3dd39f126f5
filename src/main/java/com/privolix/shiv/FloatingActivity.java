/*
 * Shows the floatingactivity layout in a window without a title bar; requestWindowFeature must run
 * before setContentView.
 */
package com.privolix.shiv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class FloatingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.floatingactivity);
    }
}
