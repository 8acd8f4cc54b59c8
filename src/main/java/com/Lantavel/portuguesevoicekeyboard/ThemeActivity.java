package com.Lantavel.portuguesevoicekeyboard;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the four keyboard themes. A tap saves that theme's position and closes the screen; the
 * keyboard reads it on its next start.
 */
public class ThemeActivity extends AppCompatActivity {

    private static final int[] THEME_VIEWS = {R.id.theme_0, R.id.theme_1, R.id.theme_2, R.id.theme_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        for (int i = 0; i < THEME_VIEWS.length; i++) {
            final int position = i;
            findViewById(THEME_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new NewSettingsSharedPref(ThemeActivity.this).setThemePosition(position);
                    finish();
                }
            });
        }
    }
}
