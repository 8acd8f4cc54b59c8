package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.utils;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Speech settings, the translate address, and helpers for translate answers and sharing.
 */
public class Utility {
    public static float pitch = 1.0f;
    public static float speed = 1.0f;
    /**
     * Address of the translate server; the request's query is appended to it.
     */
    public static String translateUrl = "https://translate.googleapis.com/translate_a/single";
    private final Context context;

    public Utility(Context context) {
        this.context = context;
    }

    /**
     * Joins the translated parts of the answer's first array and turns the request's markers back
     * ("^~^" into "&", "~~" into a newline). Gives "" for an answer it can't read.
     */
    public String parseResult(String inputJson) {
        try {
            JSONArray parts = new JSONArray(inputJson).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length(); i++) {
                result.append(parts.getJSONArray(i).getString(0));
            }
            return result.toString().replace("^~^", "&").replace("~~", "\n");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, text).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
