package com.Lantavel.portuguesevoicekeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.SpeakAndTranslateActivity;

/**
 * Main screen with buttons to Speak & Translate and the theme screen.
 */
public class NewMainActivity extends AppCompatActivity {

    /**
     * The running main screen, null when it is not open. SpeakAndTranslateActivity reads it to
     * decide where back leads.
     */
    public static NewMainActivity isActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        isActivity = this;
        findViewById(R.id.btn_speak_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainActivity.this, SpeakAndTranslateActivity.class));
            }
        });
        findViewById(R.id.btn_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewMainActivity.this, ThemeActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        isActivity = null;
        super.onDestroy();
    }
}
