/*
 * Lists the preferences defined in res/xml/setting; PreferenceActivity saves each change to the
 * default shared preferences with no further code here.
 */
package com.privolix.shiv;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that KRenderer reads from the default preferences on each surface change.
 */
public class SettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
    }
}
