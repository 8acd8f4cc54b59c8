/*
 * Drives the app from the launcher as a user would, going from home to main to the themes and
 * Speak & Translate screens. It then binds the keyboard service to an EditText and saves a PNG of
 * each screen and of the keyboard. Translation requests go to a local TranslateServer, whose
 * address replaces Utility.translateUrl before any screen opens.
 */
package com.Lantavel.portuguesevoicekeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.Lantavel.portuguesevoicekeyboard.ime.PortugueseIME;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.SpeakAndTranslateActivity;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import translateserver.TranslateServer;

/**
 * The start (mvn -B test -Dtest=Start): plays the host's part on Robolectric and writes a
 * picture of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static void picture(View view, String name) throws IOException {
        // Runs posted main-thread work, such as pending layout, so the drawn view is current.
        shadowOf(Looper.getMainLooper()).idle();
        // The view must already have a size, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens on the first picture; later calls find the folder already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws IOException {
        // Replays the intent the previous screen started, so the new activity receives exactly
        // what the app sent.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        picture(activity.getWindow().getDecorView(), screen.getSimpleName());
        return activity;
    }

    @Test
    public void start() throws IOException {
        Utility.translateUrl = TranslateServer.start().url();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The home activity gets no picture, because it only starts main and finishes.
        Activity home = Robolectric.buildActivity(NewHomeActivity.class, launcher).setup().get();
        Activity main = open(NewMainActivity.class, shadowOf(home).getNextStartedActivity());
        main.findViewById(R.id.btn_themes).performClick();
        // Each getNextStartedActivity call pops one intent, so the themes screen is opened before
        // the speak button is clicked.
        open(ThemeActivity.class, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btn_speak_translate).performClick();
        Activity translate = open(SpeakAndTranslateActivity.class, shadowOf(main).getNextStartedActivity());

        PortugueseIME ime = Robolectric.setupService(PortugueseIME.class);
        View keyboard = ime.onCreateInputView();
        // This EditText is never attached to a window; it only supplies an InputConnection.
        EditText editText = new EditText(translate);
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(editText.onCreateInputConnection(info), info);
        // The input view has no window here, so it is measured to the translate screen's width and
        // left free to take its natural height. It is then laid out, which gives picture a
        // non-zero size.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(translate.getWindow().getDecorView().getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        picture(keyboard, "PortugueseIME");
    }
}
