/*
 * Robolectric tests that run the screens and the keyboard service together. A theme tapped on
 * ThemeActivity must change which keyboard view the service shows at its next input start. The
 * launcher chain must reach NewMainActivity, whose buttons open the two screens while
 * NewMainActivity.isActivity follows its life.
 */
package com.Lantavel.portuguesevoicekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.Lantavel.portuguesevoicekeyboard.ime.PortugueseIME;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.SpeakAndTranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Pops the oldest intent the activity started and returns its target class name; each call
     * consumes one intent, so calls must follow the order of the clicks.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pickedThemeShowsOnTheKeyboardsNextStart() {
        PortugueseIME ime = Robolectric.setupService(PortugueseIME.class);
        ime.onCreateInputView();
        // Before any theme is picked, the default position 0 gives the view with id keyboard.
        assertEquals(R.id.keyboard, PortugueseIME.keyboardView.getId());

        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        themes.findViewById(R.id.theme_2).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(2, new NewSettingsSharedPref(themes).getThemePosition());

        // The input view already created is not kept: starting input again rereads position 2 and
        // the shown view becomes keyboard2.
        ime.onStartInputView(new EditorInfo(), false);
        assertEquals(R.id.keyboard2, PortugueseIME.keyboardView.getId());
        // The service must also log a keyboardOpened event when input starts.
        assertTrue(ShadowLog.getLogs().toString().contains("keyboardOpened"));
    }

    @Test
    public void homeLeadsToMainWhoseButtonsOpenTheScreens() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals(NewMainActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());

        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = controller.get();
        assertEquals(main, NewMainActivity.isActivity);
        main.findViewById(R.id.btn_speak_translate).performClick();
        assertEquals(SpeakAndTranslateActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.btn_themes).performClick();
        assertEquals(ThemeActivity.class.getName(), nextStarted(main));
        // destroy runs onDestroy, which must clear the static reference.
        controller.destroy();
        assertNull(NewMainActivity.isActivity);
    }
}
