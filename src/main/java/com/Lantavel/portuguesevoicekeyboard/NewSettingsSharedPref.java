package com.Lantavel.portuguesevoicekeyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the keyboard theme position (0 to 3) chosen on the theme screen.
 */
public class NewSettingsSharedPref {
    private static final String PREFS_NAME = "new_settings";
    private static final String THEME_POSITION = "theme_position";
    private final SharedPreferences sharedPreferences;

    public NewSettingsSharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved theme position, 0 when none is saved.
     */
    public int getThemePosition() {
        return sharedPreferences.getInt(THEME_POSITION, 0);
    }

    public void setThemePosition(int position) {
        sharedPreferences.edit().putInt(THEME_POSITION, position).apply();
    }
}
