/*
 * Runs a soft keyboard as an Android input method. It types from several XML key layouts and from
 * Brazilian Portuguese speech recognition, and it adds an emoji popup, a banner ad and buttons
 * that open the speak-and-translate and theme screens. Each time input starts, onStartInputView
 * rebuilds the whole view through onCreateInputView, which reloads the layouts, applies the saved
 * theme, loads an ad and recreates the speech recognizer. Key presses arrive in onKey, which
 * either commits characters through the current input connection or swaps layouts. The mic key and
 * the mic button start listening, and the listener's onResults commits the first match. The static
 * keyboardView, the caps flag and the check and voiceCheck flags are state shared across these
 * callbacks.
 */
package com.Lantavel.portuguesevoicekeyboard.ime;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Lantavel.portuguesevoicekeyboard.NewSettingsSharedPref;
import com.Lantavel.portuguesevoicekeyboard.R;
import com.Lantavel.portuguesevoicekeyboard.ThemeActivity;
import com.Lantavel.portuguesevoicekeyboard.ads.AdaptiveAds;
import com.Lantavel.portuguesevoicekeyboard.analytics.AnalyticsClass;
import com.Lantavel.portuguesevoicekeyboard.service.SpeechRecognizerManager;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.SpeakAndTranslateActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class PortugueseIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Static, so it points at whichever KeyboardView the latest onCreateInputView picked; every
     * key handler and ToggleOnOFF act on that view.
     */
    public static KeyboardView keyboardView;
    /**
     * Set true when the recognizer is ready for speech, and false after an error or a committed
     * result.
     */
    private boolean IsSttActive;
    private AdView adView;
    private Bitmap bmp;
    private int[] intArray;
    /**
     * Theme index read from NewSettingsSharedPref. Values 0 to 3 select one of four KeyboardViews
     * in the layout; other values keep the first view with its default look.
     */
    private int position;
    private EmojiconsPopup popupWindow;
    private View popupView;
    public Bitmap s;
    private ImageView speakAndTranslate, keyboardThemes, emojis;
    public RelativeLayout parent;
    public SharedPreferences sharedPreferences;
    public SpeechRecognizer mSpeechRecognizer;
    private Keyboard keyboard_English_symbol, keyboard_ABC,keyboard_speak_out, keyboard_qwerty_eng, keyboard_symbols, keyboard_urdu, keyboard_symbols_shift, keyboard_urdu_symbol_shift, keyboard_urdu_shift;
    /**
     * True means the next ToggleOnOFF shows the mic icon and starts listening; false means it only
     * restores the mic_off icon and sets this back to true.
     */
    boolean voiceCheck = true;
    private Intent mSpeechRecognizerIntent;
    private SpeechRecognizerManager mSpeechRecognizerManager;
    public Handler handler = new Handler();
    public boolean serviceRunning = false;
    private boolean caps = false;
    public String inputword;
    private static int counter = 0;
    /**
     * Holds emoji text until commitTyped sends it and clears it.
     */
    private StringBuilder inputStringbuilder = new StringBuilder();
    public boolean is_togglee;

    boolean b = true;


    @Override
    public boolean isFullscreenMode() {
        return super.isFullscreenMode();
    }

    @Override
    public View onCreateInputView() {

        // Fresh Keyboard instances are built on every call, so shift states set on the old
        // instances are not carried over.
        initializeKeyboards();

        parent = (RelativeLayout) getLayoutInflater().inflate(R.layout.keyboard, null);
        keyboardView = parent.findViewById(R.id.keyboard);

        // Default setup for the view with id keyboard. The theme branches below may replace
        // keyboardView with another view from the inflated layout.
        keyboardView.setKeyboard(keyboard_qwerty_eng);
        keyboardView.setOnKeyboardActionListener(this);

        NewSettingsSharedPref newSettingsSharedPref = new NewSettingsSharedPref(this);
        position = newSettingsSharedPref.getThemePosition();


        // Each branch colors the bar with id ll, picks its own KeyboardView and background, and
        // attaches the QWERTY layout and this listener. It then puts shift, delete, space and
        // enter drawables on the keys at list positions 19, 26, 30 and 31. Those positions follow
        // the key order in R.xml.qwerty, so reordering keys there would move these icons onto
        // other keys.
        if (position == 0) {

            parent.findViewById(R.id.ll).setBackgroundColor(Color.parseColor("#2580db"));
            keyboardView = parent.findViewById(R.id.keyboard);
            keyboardView.setBackground(getResources().getDrawable(R.drawable.background_01));


            //keyboardview_keycolour changes
            keyboardView.setKeyboard(keyboard_qwerty_eng);
            keyboardView.setOnKeyboardActionListener(this);
            List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(19);
            keyboardView.invalidateKey(26);
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(31);
            keys.get(19).icon = getResources().getDrawable(R.drawable.ic_key_shift);
            keys.get(26).icon = getResources().getDrawable(R.drawable.ic_key_del);
            keys.get(30).icon = getResources().getDrawable(R.drawable.ic_key_space);
            keys.get(31).icon = getResources().getDrawable(R.drawable.ic_key_enter);
            keyboardView.invalidateAllKeys();


        } else if (position == 1) {

            parent.findViewById(R.id.ll).setBackgroundColor(Color.parseColor("#daffb5"));
            keyboardView = parent.findViewById(R.id.keyboard1);
            keyboardView.setBackground(getResources().getDrawable(R.drawable.background_02));


            //keyboardview_keycolour changes
            keyboardView.setKeyboard(keyboard_qwerty_eng);
            keyboardView.setOnKeyboardActionListener(this);
            List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(19);
            keyboardView.invalidateKey(26);
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(31);
            keys.get(19).icon = getResources().getDrawable(R.drawable.ic_key_shift);
            keys.get(26).icon = getResources().getDrawable(R.drawable.ic_key_del);
            keys.get(30).icon = getResources().getDrawable(R.drawable.ic_key_space);
            keys.get(31).icon = getResources().getDrawable(R.drawable.ic_key_enter);
            keyboardView.invalidateAllKeys();





        } else if (position == 2) {
            parent.findViewById(R.id.ll).setBackgroundColor(Color.parseColor("#00a4fd"));
            keyboardView = parent.findViewById(R.id.keyboard2);
            keyboardView.setBackground(getResources().getDrawable(R.drawable.background_03));

                //keyboardview_keycolour changes
                    keyboardView.setKeyboard(keyboard_qwerty_eng);
                    keyboardView.setOnKeyboardActionListener(this);
                    List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
                    keyboardView.invalidateKey(19);
                    keyboardView.invalidateKey(26);
                    keyboardView.invalidateKey(30);
                    keyboardView.invalidateKey(31);
                    keys.get(19).icon = getResources().getDrawable(R.drawable.ic_key_shift);
                    // Unlike the other three branches, this one tints each replaced icon black.
                    keys.get(19).icon.setTint(getResources().getColor(R.color.black));
                    keys.get(26).icon = getResources().getDrawable(R.drawable.ic_key_del);
                    keys.get(26).icon.setTint(getResources().getColor(R.color.black));
                    keys.get(30).icon = getResources().getDrawable(R.drawable.ic_key_space);
                    keys.get(30).icon.setTint(getResources().getColor(R.color.black));
                    keys.get(31).icon = getResources().getDrawable(R.drawable.ic_key_enter);
                    keys.get(31).icon.setTint(getResources().getColor(R.color.black));
                    keyboardView.invalidateAllKeys();






        } else if (position == 3) {

            parent.findViewById(R.id.ll).setBackgroundColor(Color.parseColor("#14191f"));
            keyboardView = parent.findViewById(R.id.keyboard3);
            keyboardView.setBackground(getResources().getDrawable(R.drawable.background_04));


            //keyboardview_keycolour changes
            keyboardView.setKeyboard(keyboard_qwerty_eng);
            keyboardView.setOnKeyboardActionListener(this);
            List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
            keyboardView.invalidateKey(19);
            keyboardView.invalidateKey(26);
            keyboardView.invalidateKey(30);
            keyboardView.invalidateKey(31);
            keys.get(19).icon = getResources().getDrawable(R.drawable.ic_key_shift);
            keys.get(26).icon = getResources().getDrawable(R.drawable.ic_key_del);
            keys.get(30).icon = getResources().getDrawable(R.drawable.ic_key_space);
            keys.get(31).icon = getResources().getDrawable(R.drawable.ic_key_enter);
            keyboardView.invalidateAllKeys();

        }
        // An ad is loaded on each view build, and loading is skipped when there is no active
        // network.
        initializeAds(parent.findViewById(R.id.adContainerView));

        try {
            // If recognizer setup throws, the exception is printed and view creation continues.
            // The recognizer of the view being replaced is released first.
            if (mSpeechRecognizer != null) mSpeechRecognizer.destroy();
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            // The intent is created anew on each build with pt-BR, so a language set by the ABC
            // key lasts only until the next rebuild.
            mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
            mSpeechRecognizer.setRecognitionListener(new SpeechRecognitionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts listening without going through ToggleOnOFF, so voiceCheck and the mic key icon
        // are left unchanged.
        ImageView voice = parent.findViewById(R.id.mic_btn);
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResults commits text only while check is true. It is set here and by the mic
                // key (ToggleOnOFF), and cleared after one committed result.
                check = true;
                mSpeechRecognizer.startListening(mSpeechRecognizerIntent);

            }
        });

        speakAndTranslate = parent.findViewById(R.id.speakandtranslate_btn);
        speakAndTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping one launcher button disables the other for 2000 ms. A quick tap on both
                // therefore opens only the first activity.
                keyboardThemes.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyboardThemes.setEnabled(true);
                    }
                }, 2000);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context rather than from an Activity.
                startActivity(new Intent(PortugueseIME.this, SpeakAndTranslateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        keyboardThemes = parent.findViewById(R.id.keyboardthemes_btn);
        keyboardThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                speakAndTranslate.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        speakAndTranslate.setEnabled(true);
                    }
                }, 2000);


                // Same guard as above, in the other direction.
                startActivity(new Intent(PortugueseIME.this, ThemeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        emojis = parent.findViewById(R.id.emojis);
        emojis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmoticons();
            }
        });
        return parent;
    }




    /**
     * Set by the mic button and the mic key, read by onResults.
     */
    private boolean check = false;

    @Override
    public void onDestroy() {
        // Releases the recognizer created by the last onCreateInputView before the service goes
        // away.
        if (mSpeechRecognizer != null) mSpeechRecognizer.destroy();

        super.onDestroy();
    }



    /**
     * Loads all nine layouts from XML. onKey swaps among these exact instances and checks which
     * one is showing by comparing against them.
     */
    private void initializeKeyboards() {
        keyboard_qwerty_eng = new Keyboard(this, R.xml.qwerty);
        keyboard_urdu = new Keyboard(this, R.xml.urdu_layout);
        keyboard_urdu_shift = new Keyboard(this, R.xml.shift_urdu_layout);
        keyboard_symbols = new Keyboard(this, R.xml.symbols);
        keyboard_symbols_shift = new Keyboard(this, R.xml.symbols_shift);
        keyboard_urdu_symbol_shift = new Keyboard(this, R.xml.urdu_shifted_symbols);
        keyboard_speak_out = new Keyboard(this, R.xml.speakout);
        keyboard_English_symbol = new Keyboard(this, R.xml.english_symbols);
        keyboard_ABC = new Keyboard(this, R.xml.abc);

    }


    /**
     * Receives callbacks from mSpeechRecognizer. Only readiness, errors and final results change
     * state here.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {


        @Override
        public void onReadyForSpeech(Bundle bundle) {
            try {
                IsSttActive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The remaining callbacks are required by RecognitionListener and do nothing.
         */
        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int error) {
            try {
                // check is not cleared here, so it stays true after a failed session.
                IsSttActive = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onResults(Bundle results) {
            try {
                // Results are ignored unless a mic control set check, so results arriving after a
                // commit type nothing.
                if (check) {
                    InputConnection inputConnection = getCurrentInputConnection();

                    ArrayList<String> matches = results
                            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                    // Only the top match is used, with a leading space so it does not join the
                    // previous word: the match olá mundo commits " olá mundo". If the bundle holds
                    // no list or an empty one, the exception is caught below and check stays true.
                    String toaster = " " + matches.get(0);
                    Toast.makeText(PortugueseIME.this, toaster, Toast.LENGTH_SHORT).show();


                    // newCursorPosition 1 leaves the cursor just after the inserted text.
                    inputConnection.commitText(toaster, 1);
                    IsSttActive = false;
                    // When listening began from the mic key, voiceCheck is false here. This call
                    // therefore resets the key icon to mic_off and sets voiceCheck back to true.
                    ToggleOnOFF();
                    mSpeechRecognizer.stopListening();
                    check = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }
    }


    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Logs a keyboardOpened event each time input starts.
        AnalyticsClass analyticsClass = new AnalyticsClass(this);
        analyticsClass.sendEventAnalytics("keyboard", "keyboardOpened");

        // These calls act on the view held in the static field, before the rebuild below replaces
        // it.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(keyboard_qwerty_eng);

        // Rebuilding here makes a theme chosen in ThemeActivity take effect on the next input
        // start. It also re-inflates the layout, reloads the ad and recreates the recognizer each
        // time.
        View v = onCreateInputView();
        setInputView(v);

    }


    /**
     * IME calls this when the user has released the Key. Some of the Keyboard Logic is
     * implemented here
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Codes are either characters to type or negative control codes taken from the key XML.
        InputConnection ic = getCurrentInputConnection();

        switch (primaryCode) {
            case 10:
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            // -557 is the mic key code that ToggleOnOFF and SpeakoutIcon search for.
            case -557:
                ToggleOnOFF();
                break;
            // Switching to the ABC layout also makes later recognition use English, because the
            // same intent object is passed to every startListening.
            case -121:
                keyboardView.setKeyboard(keyboard_ABC);
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
                break;
            case -212:
                // The mic icon is reset on the layout being left, before the switch to QWERTY.
                SpeakoutIcon();
                keyboardView.setKeyboard(keyboard_qwerty_eng);
                break;
            case -99:
                keyboardView.setKeyboard(keyboard_qwerty_eng);
                // The main layout starts unshifted, so a shift left on from ABC ends here.
                caps = false;
                keyboard_ABC.setShifted(false);
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
                break;
            case -98:
                // getKeyboard returns the instance last set, so this check tells which of the two
                // Urdu layouts is showing and flips to the other.
                if (keyboardView.getKeyboard().equals(keyboard_urdu_shift))
                   {
                    keyboardView.setKeyboard(keyboard_urdu);
                }
                else {
                    keyboardView.setKeyboard(keyboard_urdu_shift);
                }

                break;
            case -97:
                // Same two-way toggle, for the symbol layouts.
                if (keyboardView.getKeyboard().equals(keyboard_symbols_shift)) {
                    keyboardView.setKeyboard(keyboard_symbols);
                } else {
                    keyboardView.setKeyboard(keyboard_symbols_shift);
                }
                break;
            // caps is shared by -7 and KEYCODE_SHIFT, although each shifts a different keyboard.
            // Toggling on one layout flips the state seen by the other. The default branch
            // uppercases letters whenever caps is true, whatever layout is shown, until -99 clears
            // it.
            case -7:
                caps = !caps;

                // Only the English symbol layout is marked shifted, and invalidateAllKeys redraws
                // its keys.
                keyboard_English_symbol.setShifted(caps);

                keyboardView.invalidateAllKeys();
                break;
            case -6:
                keyboardView.setKeyboard(keyboard_English_symbol);
                break;
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor and none after it.
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_DONE:
                // Like code 10, this sends both down and up through keyDownUp.
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            case -3:
                keyboardView.setKeyboard(keyboard_urdu);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(keyboard_symbols);
                break;
            case Keyboard.KEYCODE_SHIFT:
                caps = !caps;

                keyboard_ABC.setShifted(caps);

                keyboardView.invalidateAllKeys();
                break;





            // Any other code is typed as the UTF-16 char it names. With caps on, letters are
            // uppercased: code 97 commits A, while code 49 commits 1 either way.
            default:
                char code = (char) primaryCode;
                if (Character.isLetter(code) && caps) {
                    code = Character.toUpperCase(code);
                }
                ic.commitText(String.valueOf(code), 1);

        }
    }

    /**
     * Compares two bitmaps pixel by pixel.
     */

    boolean imagesAreEqual(Bitmap img1, Bitmap img2) {
        // Sizes are checked first, so getPixel never reads past the edge of the smaller bitmap.
        if (img1.getHeight() != img2.getHeight()) return false;
        if (img1.getWidth() != img2.getWidth()) return false;
        for (int temp = 0; temp < img1.getHeight(); temp++)
            for (int i = 0; i < img1.getWidth(); i++)
                if (img1.getPixel(i, temp) != img2.getPixel(i, temp))
                    return false;
        return true;
    }

    /**
     * Key preview is turned off for control keys and on for all others.
     */
    @Override
    public void onPress(int primaryCode) {
        // Code 32 is space. The preview setting stays in effect until the next press.
        if (primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == Keyboard.KEYCODE_SHIFT ||
                primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == Keyboard.KEYCODE_DONE ||
                primaryCode == -99 || primaryCode == 32 || primaryCode == -4 || primaryCode == -121 || primaryCode == -97) {

            keyboardView.setPreviewEnabled(false);

        } else
            keyboardView.setPreviewEnabled(true);
    }


    /**
     * Release, text and swipe events are ignored; all key handling happens in onPress and onKey.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Creates a new AdView inside the given container each time the view is built. It is sized by
     * AdaptiveAds and uses the unit id from resources.
     */
    private void initializeAds(FrameLayout linParent) {
        if (isNetworkConnected()) {
            AdaptiveAds adaptiveAds = new AdaptiveAds(this);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            linParent.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdSize(adaptiveAds.getAdSize());
            adView.loadAd(adRequest);
        }

    }

    private boolean isNetworkConnected() {

        // Any active network counts, whether or not it can reach the internet.
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Sends a press and then a release, so the editor sees a complete key stroke. Each event goes
     * to whichever connection is current at that call.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Flips the mic key on the current layout between listening and idle. It scans the keys for a
     * first code of -557 and, depending on voiceCheck, either shows the mic icon, sets check and
     * starts listening, or shows mic_off. Layouts without such a key are left unchanged.
     */
    public void ToggleOnOFF(){
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(-557);
        for (int i = 0; i < keys.size() - 1; i++) {
            Keyboard.Key key = keys.get(i);
            if ((key.codes[0] == -557)) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.mic_off);
                Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.mic);
                BitmapDrawable drawable = (BitmapDrawable) key.icon;
                Bitmap bitmapKey = drawable.getBitmap();
                if (voiceCheck) {

                    key.icon = getResources().getDrawable(R.drawable.mic);
                    check = true;
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    keyboardView.invalidateAllKeys();
                    voiceCheck = false;
                } else if (!voiceCheck) {

                    key.icon = getResources().getDrawable(R.drawable.mic_off);
                    keyboardView.invalidateAllKeys();
                    voiceCheck = true;
                }

            }
        }

    }
    /**
     * Puts the mic_off icon on each -557 key of the current layout, without touching voiceCheck or
     * the recognizer.
     */
    public void SpeakoutIcon(){
        List<Keyboard.Key> keys=keyboardView.getKeyboard().getKeys();
        keyboardView.invalidateKey(-557);
        for (int i = 0; i < keys.size()-1 ; i++) {
            Keyboard.Key key = keys.get(i);
            if ((key.codes[0] == -557)) {

                key.icon = getResources().getDrawable(R.drawable.mic_off);
                keyboardView.invalidateAllKeys();
            }
        }
    }


    /**
     * Builds a new emoji popup on every call. It is sized to cover the keyboard view plus the bar
     * with id ll, and anchored to the bottom of the keyboard view.
     */
    public void showEmoticons() {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.emoji_listview_layout, null);
        popupWindow = new EmojiconsPopup(popupView, this);
        if (inflater != null) {
            popupWindow.setSizeForSoftKeyboard();
            popupWindow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getHeight() + parent.findViewById(R.id.ll).getHeight());
            popupWindow.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
                @Override
                public void onKeyboardOpen(int keyBoardHeight) {
                    Log.d("keyBOARDHEIGHT", "" + keyBoardHeight);
                }

                @Override
                public void onKeyboardClose() {
                    // Dismisses the popup when the library reports that the soft keyboard closed.
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();

                }
            });
            popupWindow.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
                @Override
                public void onEmojiconClicked(Emojicon emojicon) {
                    // Each emoji is buffered and then committed right away.
                    inputStringbuilder.append(emojicon.getEmoji());
                    commitTyped(getCurrentInputConnection());
                }
            });
            popupWindow.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
                @Override
                public void onEmojiconBackspaceClicked(View view) {
                    // Builds a delete key event flagged as coming from a soft keyboard, then sends
                    // it as a down and an up. Nothing is sent when there is no current connection.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    InputConnection current = getCurrentInputConnection();
                    if (current != null) {
                        current.sendKeyEvent(event);
                        current.sendKeyEvent(KeyEvent.changeAction(event, KeyEvent.ACTION_UP));
                    }
                }
            });
        }
    }

    /**
     * An empty buffer commits nothing. After a commit, the length is reset to 0 so the next emoji
     * is not sent again with the previous one.
     */
    private void commitTyped(InputConnection current) {
        if (inputStringbuilder.length() > 0) {
            current.commitText(inputStringbuilder, 1);
            inputStringbuilder.setLength(0);
        }
    }

}
