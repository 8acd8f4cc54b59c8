/*
 * Robolectric tests of the keyboard service as an editor would see it. Each test saves a theme
 * position, binds a fresh service to a multi-line EditText in a focused activity, and then feeds
 * key codes through onKey or simulated recognizer results. The tests check the text, the shown key
 * codes and icons, and the started activities. The current view is read through the static
 * PortugueseIME.keyboardView and the bar through ime.parent, and a new startKeyboard call replaces
 * both.
 */
package com.Lantavel.portuguesevoicekeyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.Lantavel.portuguesevoicekeyboard.NewSettingsSharedPref;
import com.Lantavel.portuguesevoicekeyboard.R;
import com.Lantavel.portuguesevoicekeyboard.ThemeActivity;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.SpeakAndTranslateActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PortugueseIMETest {

    /**
     * Replaced by every startKeyboard call, so a test that calls it twice drives only the newer
     * service.
     */
    private PortugueseIME ime;
    private EditText editText;

    /** Starts the keyboard with the given theme and binds it to an EditText, as Android does. */
    private void startKeyboard(int themePosition) {
        // Saved before the service is created, so onCreateInputView picks up this theme.
        new NewSettingsSharedPref(RuntimeEnvironment.getApplication()).setThemePosition(themePosition);
        Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        editText = new EditText(host);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        host.setContentView(editText);
        editText.requestFocus();
        ime = Robolectric.setupService(PortugueseIME.class);
        ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        // startInput hands the service the EditText's InputConnection, which is where committed
        // text lands.
        ime.onCreateInputMethodInterface().startInput(editText.onCreateInputConnection(info), info);
    }

    private void type(int... codes) {
        for (int code : codes) {
            // The code is also the only entry in the codes array, as a single-code key would send
            // it.
            ime.onKey(code, new int[]{code});
            // Runs the main-thread work each key posts before the next key, so keys take effect in
            // order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text() {
        return editText.getText().toString();
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        // 0 stands for no drawable, so a key without an icon never matches an R.drawable id.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Collects the first code of each key on the keyboard now shown; the layout tests look for one
     * code to tell which layout is up.
     */
    private static List<Integer> shownCodes() {
        List<Integer> codes = new ArrayList<>();
        for (Keyboard.Key key : PortugueseIME.keyboardView.getKeyboard().getKeys()) {
            codes.add(key.codes[0]);
        }
        return codes;
    }

    @Test
    public void themePositionPicksViewBackgroundAndKeyIcons() {
        // Index n pairs theme position n with its view id and its background.
        int[] views = {R.id.keyboard, R.id.keyboard1, R.id.keyboard2, R.id.keyboard3};
        int[] backgrounds = {R.drawable.background_01, R.drawable.background_02, R.drawable.background_03, R.drawable.background_04};
        for (int position = 0; position < 4; position++) {
            startKeyboard(position);
            assertEquals(views[position], PortugueseIME.keyboardView.getId());
            assertEquals(backgrounds[position], resId(PortugueseIME.keyboardView.getBackground()));
            List<Keyboard.Key> keys = PortugueseIME.keyboardView.getKeyboard().getKeys();
            // Key indexes 19, 26, 30 and 31 hold shift, delete, space and enter in every theme,
            // each with the same icon.
            assertEquals(R.drawable.ic_key_shift, resId(keys.get(19).icon));
            assertEquals(R.drawable.ic_key_del, resId(keys.get(26).icon));
            assertEquals(R.drawable.ic_key_space, resId(keys.get(30).icon));
            assertEquals(R.drawable.ic_key_enter, resId(keys.get(31).icon));
            assertEquals(Arrays.asList(-1, -5, 32, 10), Arrays.asList(keys.get(19).codes[0],
                    keys.get(26).codes[0], keys.get(30).codes[0], keys.get(31).codes[0]));
        }
        // Position 7 is outside 0 to 3: the view falls back to the theme-0 id, but its background
        // is none of the four.
        startKeyboard(7);
        assertEquals(R.id.keyboard, PortugueseIME.keyboardView.getId());
        assertFalse(Arrays.asList(R.drawable.background_01, R.drawable.background_02, R.drawable.background_03,
                R.drawable.background_04).contains(resId(PortugueseIME.keyboardView.getBackground())));
        // The bar's ad container must hold an AdView as its first child.
        ViewGroup adContainer = ime.parent.findViewById(R.id.adContainerView);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
    }

    @Test
    public void typingReachesTheEditor() {
        startKeyboard(0);
        // Trace: o, l, then 231 gives ç; shift then a gives A; the second shift adds no text; x is
        // removed by -5; 32 adds a space; then b; 10 adds a newline; then c; and -4 also adds a
        // newline, giving olçA b\nc\n.
        type('o', 'l', 231, -1, 'a', -1, 'x', -5, 32, 'b', 10, 'c', -4);
        assertEquals("olçA b\nc\n", text());
    }

    @Test
    public void layoutKeysSwitchLayoutsAndVoiceLanguage() {
        startKeyboard(0);
        // Code 231 marks the starting layout.
        assertTrue(shownCodes().contains(231));
        // -2 shows a layout with €, and -97 toggles between that layout and one with ~.
        type(-2);
        assertTrue(shownCodes().contains((int) '€'));
        type(-97);
        assertTrue(shownCodes().contains((int) '~'));
        type(-97);
        assertTrue(shownCodes().contains((int) '€'));
        // -99 then -3 reaches a layout with code point 0x0627, and -98 toggles it with one holding
        // 0x0679.
        type(-99, -3);
        assertTrue(shownCodes().contains(0x0627));
        type(-98);
        assertTrue(shownCodes().contains(0x0679));
        type(-98);
        assertTrue(shownCodes().contains(0x0627));
        // -121 shows a layout with a -6 key, and -6 shows one with a -7 key.
        type(-121);
        assertTrue(shownCodes().contains(-6));
        type(-6);
        assertTrue(shownCodes().contains(-7));
        // -121 then -557 starts the recognizer, which asks for en here.
        type(-121, -557);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("en", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Pressing -557 again, then -99 to return to the 231 layout, then -557 once more makes the
        // next request ask for pt-BR, so the requested language changes with the layout.
        type(-557, -99, -557);
        assertTrue(shownCodes().contains(231));
        assertEquals("pt-BR", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // -212 also leaves the 231 layout showing.
        type(-212);
        assertTrue(shownCodes().contains(231));
    }

    @Test
    public void everyLayoutHoldsDeleteSpaceAndEnter() {
        // Nine layouts, each parsed straight from its XML without the service.
        int[] layouts = {R.xml.qwerty, R.xml.abc, R.xml.english_symbols, R.xml.symbols, R.xml.symbols_shift,
                R.xml.urdu_layout, R.xml.shift_urdu_layout, R.xml.urdu_shifted_symbols, R.xml.speakout};
        for (int layout : layouts) {
            List<Integer> codes = new ArrayList<>();
            for (Keyboard.Key key : new Keyboard(RuntimeEnvironment.getApplication(), layout).getKeys()) {
                codes.add(key.codes[0]);
            }
            // Each layout must have delete (-5), space (32), and either 10 or -4, the two codes
            // that add a newline in typingReachesTheEditor.
            assertTrue(codes.contains(-5) && codes.contains(32) && (codes.contains(10) || codes.contains(-4)));
        }
    }

    private void recognize(String words) {
        Bundle results = new Bundle();
        // Two candidates are given; only the first must reach the editor.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words, "other")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // Drains work the result handler posts before the text is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int micKeyIcon() {
        for (Keyboard.Key key : PortugueseIME.keyboardView.getKeyboard().getKeys()) {
            // -557 is the mic key; the method returns 0 when there is no mic key or it has no
            // icon.
            if (key.codes[0] == -557) {
                return resId(key.icon);
            }
        }
        return 0;
    }

    @Test
    public void dictationFromBarButtonAndMicKeyCommitsTopResult() {
        startKeyboard(0);
        ime.parent.findViewById(R.id.mic_btn).performClick();
        recognize("olá");
        // The committed result is preceded by a space.
        assertEquals(" olá", text());

        startKeyboard(1);
        // Theme 1 shows the mic key as mic_off while idle, mic while listening, and mic_off again
        // once results arrive.
        assertEquals(R.drawable.mic_off, micKeyIcon());
        type(-557);
        assertEquals(R.drawable.mic, micKeyIcon());
        recognize("bom dia");
        assertEquals(" bom dia", text());
        assertEquals(R.drawable.mic_off, micKeyIcon());

        SpeechRecognizer replaced = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // A new input start must destroy the recognizer used so far, and onDestroy must destroy
        // the latest one.
        ime.onStartInputView(new EditorInfo(), false);
        assertTrue(shadowOf(replaced).isDestroyed());
        ime.onDestroy();
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        // Walks depth-first in child order; buttons count too, since Button extends TextView.
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void emojiPopupCommitsEmojiAndDeletes() {
        startKeyboard(0);
        type('a');
        ime.parent.findViewById(R.id.emojis).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<TextView> views = textViews(content, new ArrayList<TextView>());
        // The first TextView found is taken as an emoji and the last as the delete control.
        TextView emoji = views.get(0);
        emoji.performClick();
        // The emoji is committed after the existing a.
        assertEquals("a" + emoji.getText(), text());
        views.get(views.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete removes the whole emoji, however many chars it spans, leaving only a.
        assertEquals("a", text());
    }

    @Test
    public void barButtonsOpenTranslateAndThemes() {
        startKeyboard(0);
        ime.parent.findViewById(R.id.speakandtranslate_btn).performClick();
        // The service has no activity, so intents it starts are read from the application's
        // shadow.
        assertEquals(SpeakAndTranslateActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ime.parent.findViewById(R.id.keyboardthemes_btn).performClick();
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewIsOffForControlKeysOnly() {
        startKeyboard(0);
        // Preview stays on for a and for the mic key -557 but turns off for delete (-5) and space
        // (32); each press sets it anew.
        ime.onPress('a');
        assertTrue(PortugueseIME.keyboardView.isPreviewEnabled());
        ime.onPress(-5);
        assertFalse(PortugueseIME.keyboardView.isPreviewEnabled());
        ime.onPress(-557);
        assertTrue(PortugueseIME.keyboardView.isPreviewEnabled());
        ime.onPress(32);
        assertFalse(PortugueseIME.keyboardView.isPreviewEnabled());
    }
}
