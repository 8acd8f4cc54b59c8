/*
 * Reads languages.json from the app's assets into one string, parses it as a JSON array of
 * objects, and builds a Languages from each object's name and code.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.utils;

import android.content.Context;

import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.Languages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the shipped languages from assets/languages.json.
 */
public class LanguagesHelper {
    private static final String LANGUAGES_FILE = "languages.json";
    private final Context context;

    public LanguagesHelper(Context context) {
        this.context = context;
    }

    /**
     * The languages in file order; an unreadable file gives the ones parsed before the fault.
     */
    public List<Languages> getAndParseLanguages() {
        List<Languages> languages = new ArrayList<>();
        StringBuilder json = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(LANGUAGES_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators; JSON treats the dropped newlines as
                // whitespace between tokens.
                json.append(line);
            }
            JSONArray array = new JSONArray(json.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject language = array.getJSONObject(i);
                // getString throws JSONException when name or code is absent, which ends the loop:
                // if the third object lacks code, the list keeps the first two.
                languages.add(new Languages(language.getString("name"), language.getString("code")));
            }
        } catch (IOException | JSONException e) {
            // A missing file or an array that fails to parse is caught here and gives an empty
            // list, never null.
            e.printStackTrace();
        }
        return languages;
    }
}
