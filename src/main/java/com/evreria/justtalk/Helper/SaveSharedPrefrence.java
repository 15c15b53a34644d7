package com.evreria.justtalk.Helper;

import android.content.Context;
import android.preference.PreferenceManager;

public class SaveSharedPrefrence {

    private static final String KEY_GENDER = "gender";

    public String getKeyGender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_GENDER, "");
    }
}
