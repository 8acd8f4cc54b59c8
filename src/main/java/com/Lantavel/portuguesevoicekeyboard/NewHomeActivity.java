/*
 * Starts NewMainActivity and then finishes itself, so this launcher step never shows a layout and
 * back from the main screen does not return here.
 */
package com.Lantavel.portuguesevoicekeyboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the main screen and closes.
 */
public class NewHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }
}
