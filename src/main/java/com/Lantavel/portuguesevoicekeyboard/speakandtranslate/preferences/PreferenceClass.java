/*
 * Static accessors over one SharedPreferences file for the Speak & Translate screen. Each call
 * looks the file up again by name, so no instance is held. Stored positions are spinner indexes,
 * not language codes.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved spinner positions and settings of the Speak & Translate screen. By default English is
 * the input language and Portuguese the output, as listed in assets/languages.json.
 */
public class PreferenceClass {
    private static final String PREFS_NAME = "speak_and_translate";
    private static final String INPUT_LANG_POSITION = "input_lang_position";
    private static final String OUTPUT_LANG_POSITION = "output_lang_position";
    private static final String SPEECH_SETTING_CLICKED = "speech_setting_clicked";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInputLangPosition(Context context) {
        return preferences(context).getInt(INPUT_LANG_POSITION, 0);
    }

    public static void setInputLangPosition(Context context, int position) {
        // apply updates the in-memory value at once and writes to disk later, so a get right after
        // this returns the new position.
        preferences(context).edit().putInt(INPUT_LANG_POSITION, position).apply();
    }

    public static int getOutputLangPosition(Context context) {
        // The default of 1 differs from the input default of 0, so a fresh install starts with
        // input at position 0 and output at position 1.
        return preferences(context).getInt(OUTPUT_LANG_POSITION, 1);
    }

    public static void setOutputLangPosition(Context context, int position) {
        preferences(context).edit().putInt(OUTPUT_LANG_POSITION, position).apply();
    }

    public static boolean isSpeechSettingClicked(Context context) {
        // Only read here; it returns false until the key has been written.
        return preferences(context).getBoolean(SPEECH_SETTING_CLICKED, false);
    }
}
