/*
 * Wraps Firebase Analytics: each sendEventAnalytics call logs one event named by the action,
 * carrying both the category and the action as string parameters.
 */
package com.Lantavel.portuguesevoicekeyboard.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends app events to analytics.
 */
public class AnalyticsClass {
    private final FirebaseAnalytics firebaseAnalytics;

    public AnalyticsClass(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void sendEventAnalytics(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("action", action);
        // The action doubles as the event name, so the same action sent under two categories is
        // logged under one event name.
        firebaseAnalytics.logEvent(action, bundle);
    }
}
