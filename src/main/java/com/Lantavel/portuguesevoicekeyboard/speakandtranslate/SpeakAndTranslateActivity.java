/*
 * Records speech in one of two chosen languages, translates it through a web request on a
 * background task, and adds each result to an on-screen list that is saved as history and read
 * aloud. Tapping a microphone sets isOutputLanguageSource and opens the recognizer.
 * onActivityResult passes the first match to TranslateAsynctask, whose worker calls
 * callUrlAndParseResult; setupResponse then writes a history row and posts the new item to the UI
 * thread, where it is spoken. Tapping a card opens an edit dialog, and saving it runs
 * TranslateAsynctaskEdit, which translates that item again in place using the item's own language
 * codes. The spinner listeners and swapSelection keep the static language codes and the stored
 * spinner positions in step.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Lantavel.portuguesevoicekeyboard.NewHomeActivity;
import com.Lantavel.portuguesevoicekeyboard.NewMainActivity;
import com.Lantavel.portuguesevoicekeyboard.R;
import com.Lantavel.portuguesevoicekeyboard.ads.AdaptiveAds;
import com.Lantavel.portuguesevoicekeyboard.ads.InterstitialAdsSingleton;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.adapter.RecyclerViewAdapter;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database.FavoritesDao;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database.FavoritesDatabase;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.dialogs.EditItemDialogFragment;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.HistoryModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.Languages;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.preferences.PreferenceClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.utils.LanguagesHelper;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.utils.Utility;
import com.alllanguages.keyboard.chat.texttranslator.speakandtranslate.utils.LanguagesExtension;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter calls copyText, speakText, onCardTapped and deleteText with a position in
 * listContentArr, so each of them reads the item at that index.
 */
public class SpeakAndTranslateActivity extends AppCompatActivity implements TextToSpeech.OnInitListener,
        RecyclerViewAdapter.ControlsAdapterlistener {

    private static final String TAG = "MainActivity";
    /**
     * Written by the spinner listeners and by swapSelection, and read by the background
     * translation and by text to speech. Because they are static, every instance of this activity
     * in the process shares them.
     */
    public static String outputLanguageCode, inputLanguageCode;
    Utility utility;
    RecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    TextToSpeech tts;
    int inputSpinnerDefaultPosition, outputSpinnerDefaultPosition;
    ImageView iv_input_speaker, iv_output_speaker;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    AdRequest adRequest;
    AdView mAdView;
    ImageView back_button;
    ImageView btnLanguagesSwap, delete_all;
    private DotProgressBar dotProgressBar;
    /**
     * Both microphone prompts use this one request code, so onActivityResult cannot tell them
     * apart; the direction is carried by isOutputLanguageSource instead.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Counts finished TranslateAsynctask runs for the interstitial. Because it is static, the
     * count carries over between instances of the activity.
     */
    private static int counter = 1;
    /**
     * Backing list that the adapter shares. It is changed on the UI thread when a translation is
     * posted, an edit is applied, an item is deleted or the list is cleared.
     */
    private ArrayList<ModelClass> listContentArr = new ArrayList<>();
    /**
     * inputString holds the last recognized text. outputString holds the last parsed translation;
     * both translation paths write it, and onInit and setupResponse read it.
     */
    public String inputString, outputString;
    List<String> languageList;
    List<Languages> languages;
    private Spinner sp_inputLanguage, sp_outputLanguage;
    /**
     * Display names of the selected languages, copied onto each item as its from and to labels.
     */
    String languageInput = "", languageOutput = "";
    LanguagesHelper languagesHelper;
    /**
     * Set to true by the input speaker and false by the output speaker. When true, the request
     * translates from inputLanguageCode to outputLanguageCode; when false, the other way round.
     */
    boolean isOutputLanguageSource = false;
    /**
     * Response body buffer shared by both translation paths. Each call resets it before it makes
     * its request.
     */
    private StringBuffer response;
    private FrameLayout bgchange;
    private FavoritesDatabase favoritesDatabase;
    /**
     * Loaded in initMembers and reloaded in onResume. setupResponse compares new results against
     * it to mark them as favorites.
     */
    private List<ModelClass> favoritesList;
    private FavoritesDao dataBase;
    private InterstitialAdsSingleton adsSingleton = InterstitialAdsSingleton.getInstance();
    private List<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_and_translate);

        getToken();

        // initMembers must run before setupLanguages, because it finds the spinners and reads the
        // stored positions that setupLanguages applies.
        initMembers();
        showBanner();
        setupLanguages();
    }

    private void getToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        instanceIdResult.getToken();
                    }
                });
    }

    private void initMembers() {
        // The same database singleton is fetched again just below; both the history writes and the
        // favorites reads go through its DAO.
        dataBase = FavoritesDatabase.getFavoritesDatabase(this).getFavoritesDao();

        delete_all = findViewById(R.id.delete_all);
        back_button = findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Lollipop and newer, the home screen is started and this activity finished
                // when NewMainActivity.isActivity is null; otherwise the activity just finishes.
                // On older versions with a null isActivity, home is started and this activity is
                // not finished. onBackPressed does the same.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (NewMainActivity.isActivity == null) {
                        startActivity(new Intent(SpeakAndTranslateActivity.this, NewHomeActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    if (NewMainActivity.isActivity == null) {
                        startActivity(new Intent(SpeakAndTranslateActivity.this, NewHomeActivity.class));
                    } else {
                        finish();
                    }
                }
            }
        });
        PreferenceClass.isSpeechSettingClicked(this);

        favoritesDatabase = FavoritesDatabase.getFavoritesDatabase(this);
        // Read synchronously on the UI thread during creation, before the adapter is built.
        favoritesList = favoritesDatabase.getFavoritesDao().getAllFavorites();


        // The progress bar is built in code and laid over the content view, centred and a third of
        // the screen wide. For example, a display 1080 pixels wide gives a bar 360 pixels wide. It
        // starts hidden.
        dotProgressBar = new DotProgressBar(this);
        dotProgressBar.changeStartColor(Color.BLACK);
        dotProgressBar.changeDotAmount(5);
        dotProgressBar.changeAnimationDirection(-1);
        dotProgressBar.setVisibility(View.GONE);
        ((ViewGroup) findViewById(android.R.id.content)).addView(dotProgressBar);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(Resources.getSystem().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        dotProgressBar.setLayoutParams(p);

        languageList = new ArrayList<>();

        sp_inputLanguage = findViewById(R.id.sp_input_language);
        sp_outputLanguage = findViewById(R.id.sp_output_language);

        btnLanguagesSwap = findViewById(R.id.languageswap);
        utility = new Utility(this);
        iv_input_speaker = findViewById(R.id.iv_input_speaker);
        iv_output_speaker = findViewById(R.id.iv_output_speaker);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is given the same list instance, so adding to or removing from
        // listContentArr shows on screen after the matching notify call.
        adapter = new RecyclerViewAdapter(getApplicationContext(), listContentArr,
                this, favoritesList);
        recyclerView.setAdapter(adapter);

        // These stored positions are read here and applied later by setupLanguages when it sets
        // the spinner selections.
        inputSpinnerDefaultPosition = PreferenceClass.getInputLangPosition(getApplicationContext());
        outputSpinnerDefaultPosition = PreferenceClass.getOutputLangPosition(getApplicationContext());

        iv_input_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the recognizer opens, because onActivityResult and
                // the request builder read it when the result comes back.
                isOutputLanguageSource = true;
                promptSpeechInput();
            }
        });

        iv_output_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOutputLanguageSource = false;
                promptSpeechOutput();
            }
        });

        // Clearing only empties the list on screen. History rows already written by setupResponse
        // are left in the database.
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(SpeakAndTranslateActivity.this);
                builder1.setMessage("Are you sure you want to clear all your records?");
                builder1.setTitle("Clear All");
                builder1.setPositiveButton(
                        "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (adapter != null) {
                                    listContentArr.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                Toast.makeText(SpeakAndTranslateActivity.this, "All records cleared successfully", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                builder1.setNegativeButton(
                        "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                builder1.show();
            }
        });
    }

    /**
     * Runs on the AsyncTask worker thread, so every toast is posted to the UI thread. On any
     * failure, or on an empty parse result, it returns without adding an item.
     */
    private void callUrlAndParseResult(String inputString) {

        // Reset so that a body read by an earlier call is never parsed again for this request.
        response = null;

        // "&" and newlines are swapped for markers first, which parseResult turns back. Example:
        // "salt & pepper" becomes "salt ^~^ pepper", then "salt%20%5E~%5E%20pepper" once the text
        // is encoded below, so characters such as "#" or "%" reach the server as typed.
        String textToBeTranslated = inputString.contains("&") || inputString.contains("\n") ?
                inputString.trim().replace("&", "^~^").trim().replace("\n", "~~") : inputString;
        // The source and target codes depend on the flag. With input pt, output en and the input
        // speaker tapped, the query reads sl=pt&tl=en; with the output speaker tapped, it reads
        // sl=en&tl=pt.
        String url = Utility.translateUrl + "?client=gtx&sl=" + (isOutputLanguageSource ?
                inputLanguageCode : outputLanguageCode) + "&tl=" + (isOutputLanguageSource ? outputLanguageCode
                : inputLanguageCode) + "&dt=t&q=" + Uri.encode(textToBeTranslated.trim())
                + "&ie=UTF-8&oe=UTF-8";
        HttpURLConnection urlConnection = null;
        try {
            URL siteUrl = new URL(url);
            urlConnection = (HttpURLConnection) siteUrl.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            response = new StringBuffer();

            // readLine drops the line terminators, so a body that spans several lines is joined
            // with no separator before parsing.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "Oops. There was an error", Toast.LENGTH_LONG).show();
                }
            });
            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });

            return;
        } finally {
            // The connection is closed on success and also on both caught failures, because
            // finally runs before either return completes.
            if (urlConnection != null) urlConnection.disconnect();
        }

        if (response == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // Both request paths parse the body with the same Utility instance.
        outputString = utility.parseResult(response.toString());

        // An empty translation adds no item, writes no history row and shows no message.
        if (!outputString.isEmpty()) {
            setupResponse(outputString);
        }

    }

    /* Method to store the translated result in history and show it in the list. */
    private void setupResponse(String result) {
        Log.d(TAG, "setupResponse: " + result);
        ModelClass mc = new ModelClass();
        HistoryModelClass historyModelClass = new HistoryModelClass();

        // When the flag is true the item reads input to output; otherwise the names and codes are
        // reversed, so an item's output code is always the language the text was translated into.
        // For example, with Portuguese (pt) on the input side and English (en) on the output side,
        // the output speaker gives languageFrom English and outputLangCode pt.
        if (isOutputLanguageSource) {
            mc.setTranslationFrom(inputString);
            mc.setTranslationTo(outputString);
            mc.setLanguageFrom(languageInput);
            mc.setLanguageTo(languageOutput);
            historyModelClass.setTranslationFrom(inputString);
            historyModelClass.setTranslationTo(outputString);
            historyModelClass.setLanguageFrom(languageInput);
            historyModelClass.setLanguageTo(languageOutput);

            mc.setState(false);
            mc.setInputLangCode(inputLanguageCode);
            mc.setOutputLangCode(outputLanguageCode);
            historyModelClass.setState(false);
            historyModelClass.setInputLangCode(inputLanguageCode);
            historyModelClass.setOutputLangCode(outputLanguageCode);
        } else {
            mc.setTranslationFrom(inputString);
            mc.setTranslationTo(outputString);
            mc.setLanguageFrom(languageOutput);
            mc.setLanguageTo(languageInput);
            historyModelClass.setTranslationFrom(inputString);
            historyModelClass.setTranslationTo(outputString);
            historyModelClass.setLanguageFrom(languageOutput);
            historyModelClass.setLanguageTo(languageInput);

            mc.setState(false);
            mc.setInputLangCode(outputLanguageCode);
            mc.setOutputLangCode(inputLanguageCode);
            historyModelClass.setState(false);
            historyModelClass.setInputLangCode(outputLanguageCode);
            historyModelClass.setOutputLangCode(inputLanguageCode);
        }
        // The first favorite whose source and translation both match, ignoring case, marks the
        // history row as a favorite and records that favorite's id.
        for (ModelClass item : favoritesList) {
            if (item.getTranslationFrom().toLowerCase().equals(mc.getTranslationFrom().toLowerCase()) &&
                    item.getTranslationTo().toLowerCase().equals(mc.getTranslationTo().toLowerCase())) {
                historyModelClass.setFavorite(true);
                historyModelClass.setFavoriteID(item.getId());
                break;
            }
        }

        // The row id is read back with getLastHistory right after the insert and stored on the
        // list item, which ties the item to the row just written.
        dataBase.insertHistory(historyModelClass);
        HistoryModelClass historyModelClass1 = favoritesDatabase.getFavoritesDao().getLastHistory();
        Log.e("history_^",historyModelClass1.toString());
        mc.setHistoryId(historyModelClass1.getId());
        Log.e("history_", mc.toString());

        // This method runs off the UI thread, so the list change, the adapter notification, the
        // scroll and the speech are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listContentArr.add(mc);
                adapter.notifyItemInserted(listContentArr.size() - 1);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                // Speaks the item just added by its index, in that item's output language.
                speakText(null, listContentArr.size() - 1);
            }
        });

    }

    /* Method to set language spinner and store selected positions in shared preferences. */
    private void setupLanguages() {
        // The same string adapter feeds both spinners. A selected position is used as an index
        // into languages, so the strings and languages must be in the same order.
        languagesHelper = new LanguagesHelper(this);
        languages = languagesHelper.getAndParseLanguages();
        list = LanguagesExtension.Companion.getStringsArray(languages);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_speak, list);
        sp_inputLanguage.setAdapter(adapter);
        sp_outputLanguage.setAdapter(adapter);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // Positions are set before the listeners are attached. The static codes and names are set
        // only by these listeners and by swapSelection.
        sp_inputLanguage.setSelection(inputSpinnerDefaultPosition);
        sp_outputLanguage.setSelection(outputSpinnerDefaultPosition);

        sp_outputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PreferenceClass.setOutputLangPosition(getApplicationContext(), i);
                outputLanguageCode = languages.get(i).getCode();
                languageOutput = languages.get(i).getName();

                ((TextView) sp_outputLanguage.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_inputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PreferenceClass.setInputLangPosition(getApplicationContext(), i);
                inputLanguageCode = languages.get(i).getCode();
                languageInput = languages.get(i).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnLanguagesSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapSelection();
            }
        });
    }

    /* Set selections after languages swap, interchange language codes and stored positions as well. */
    private void swapSelection() {
        // Swaps the two spinner positions. For example, input 3 and output 7 become input 7 and
        // output 3.
        int temp = sp_inputLanguage.getSelectedItemPosition();  // getting selected language positions from spinners
        sp_inputLanguage.setSelection(sp_outputLanguage.getSelectedItemPosition());  // interchanging selections
        sp_outputLanguage.setSelection(temp);

        // The codes are swapped at once, so a translation that starts before the spinner listeners
        // fire already uses the new pair. The language names change only when those listeners run.
        String t = inputLanguageCode;
        inputLanguageCode = outputLanguageCode;
        outputLanguageCode = t;

        // The stored positions are swapped as well, so the next launch opens with the swapped
        // pair.
        temp = PreferenceClass.getInputLangPosition(this);
        PreferenceClass.setInputLangPosition(this, PreferenceClass.getOutputLangPosition(this));
        PreferenceClass.setOutputLangPosition(this, temp);
    }


    void showInterstitialAd() {
        // Nothing is shown if the interstitial has not finished loading yet.
        if (adsSingleton.getAd().isLoaded()) {
            adsSingleton.getAd().show();
        }
    }

    /* Method to set adaptive banner ad */
    public void showBanner() {
        // The banner is added only if a network is active at creation time; nothing in this class
        // tries again later.
        if (isNetworkConnected()) {
            AdaptiveAds ads = new AdaptiveAds(this);
            FrameLayout adContainer = findViewById(R.id.ad_view_container);
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner_id));

            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            // The adaptive size must be set on the AdView before loadAd is called.
            AdSize adSize = ads.getAdSize();

            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    /* Method to confirm internet connection. */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; whether it can actually reach the internet is
        // not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    /* Method to invoke speech input activity for input language. */
    public void promptSpeechInput() {
        // Recognizes speech in the input language. If no activity can handle the intent,
        // startActivityForResult throws and a toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception a) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /* Method to invoke speech input activity for output language. */
    public void promptSpeechOutput() {
        // Same as promptSpeechInput, except recognition uses the output language code.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception a) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled or failed recognition, or missing data, is ignored. Only the top
                // match at index 0 is translated.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    inputString = result.get(0);
                    if(!inputString.isEmpty())
                        new TranslateAsynctask().execute(inputString);
                    else {
                        Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }

        }
    }

    @Override
    public void onInit(int i) {

        if (i != TextToSpeech.ERROR) {
            // On Lollipop and newer the code is read as a BCP 47 tag, so "pt-BR" becomes language
            // pt and region BR. The older branch passes the whole code to the Locale constructor
            // as the language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.setLanguage(Locale.forLanguageTag(isOutputLanguageSource ? outputLanguageCode : inputLanguageCode));
            } else {
                tts.setLanguage(new Locale(isOutputLanguageSource ? outputLanguageCode : inputLanguageCode));
            }
            tts.setPitch(Utility.pitch);
            tts.setSpeechRate(Utility.speed);
            tts.speak(outputString, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /* Method to copy text to clipboard */
    private void setClipboard(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the clipboard as a plain-text clip labelled "Copied Text".
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * doInBackground runs the request off the UI thread. onPostExecute runs on the UI thread after
     * each run and counts it.
     */
    public class TranslateAsynctask extends AsyncTask<String, Void, Void> {  // class for translation.
        @Override
        protected Void doInBackground(String... str) {
            callUrlAndParseResult(str[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Starting from 1, the first run makes the counter 2 and the second makes it 3; the
            // third run finds 3, tries the interstitial and resets to 1. So every third finished
            // run tries an ad.
            if (counter == 3) {
                showInterstitialAd();
                counter = 1;
            } else counter++;
        }
    }

    /**
     * The parameters are, in order, the edited text, the source code, the target code and the list
     * position as a decimal string. It has no onPostExecute, so edits never count toward the
     * interstitial.
     */
    public class TranslateAsynctaskEdit extends AsyncTask<String, Void, Void> {  // class for translation.
        @Override
        protected Void doInBackground(String... text) {
            callUrlAndParseResultEdit(text[0], text[1], text[2], Integer.parseInt(text[3]));
            return null;
        }

    }

    /* Method to translate custom string */
    private void callUrlAndParseResultEdit(String text, String inputLang, String outputLang, final int position) {

        response = null;

        String textToBeTranslated = text.contains("&") || text.contains("\n") ? text.trim().
                replace("&", "^~^").trim().replace("\n", "~~") : text;

        String url = Utility.translateUrl + "?client=gtx&sl="
                + inputLang + "&tl=" + outputLang + "&dt=t&q="
                + Uri.encode(textToBeTranslated.trim()) + "&ie=UTF-8&oe=UTF-8";

        HttpURLConnection urlConnection = null;
        try {

            URL siteUrl = new URL(url);
            urlConnection = (HttpURLConnection) siteUrl.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String inputLine;
            response = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "Oops. There was an error", Toast.LENGTH_LONG).show();
                }
            });

            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });


            return;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }

        if (response == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SpeakAndTranslateActivity.this, "There seems to be a network issue!", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }
        // The body is kept here, as the next task clears the shared response before this runs.
        final String body = response.toString();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                outputString = utility.parseResult(body);

                // The same item object is put back at its position, so its language codes and
                // history id are kept. The source is the edited text and the translation is the
                // parsed answer, so a comma in either is kept.
                ModelClass mc = listContentArr.get(position);
                mc.setTranslationFrom(text);
                mc.setTranslationTo(outputString);
                listContentArr.remove(position);
                listContentArr.add(position, mc);

                adapter.notifyDataSetChanged();
            }
        });

        if (!outputString.isEmpty()) {
        }
    }

    @Override
    public void copyText(View view, final int position) {
        // Copies the translated text of the item at position, not its source text.
        setClipboard(getApplicationContext(), String.valueOf(listContentArr.get(position).getTranslationTo()));
        Toast.makeText(this, "Text copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void speakText(View view, final int position) {

        if (tts == null) {
            tts = new TextToSpeech(getApplicationContext(), this);
        }
        // Each item is spoken in its own output language, not in the current spinner language.
        tts.setLanguage(new Locale(listContentArr.get(position).getOutputLangCode()));  // setting the speech language of the item
        tts.setPitch(Utility.pitch);
        tts.setSpeechRate(Utility.speed);
        if (!tts.isSpeaking()) {
            tts.speak(listContentArr.get(position).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
        } else {
            tts.stop();
        }
    }

    @Override
    public void onCardTapped(int position) {  // method for card tapping
        // Opens the edit dialog for the tapped item, passing its position so the dialog callbacks
        // can find it again.
        editItem(listContentArr.get(position), position);
    }

    @Override
    public void deleteText(int position) {
        // Removes the item from the list only; favorites are not indexed like the list. The adapter
        // stays attached when the last item goes, so later translations are still shown.
        listContentArr.remove(position);
        adapter.notifyItemRemoved(position);

    }


    private void editItem(ModelClass item, int position) {
        EditItemDialogFragment dialog = new EditItemDialogFragment();
        Bundle args = new Bundle();
        // The item and its position go into the fragment's arguments; the listener set below
        // receives the dialog's actions.
        args.putSerializable("item", item);
        args.putSerializable("position", position);
        dialog.setArguments(args);
        dialog.setListener(new EditItemDialogFragment.ItemActionsListener() {
            @Override
            public void copyContent(String text) {
                setClipboard(getApplicationContext(), text);
                Toast.makeText(SpeakAndTranslateActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void saveItem(int position, String text) {
                // Empty text is refused with a toast. Otherwise the item is translated again with
                // its own stored codes. The dialog closes in both cases.
                if(!text.isEmpty()) {
                    String inputLangCode = listContentArr.get(position).getInputLangCode();
                    String outputLangCode = listContentArr.get(position).getOutputLangCode();
                    new TranslateAsynctaskEdit().execute(text, inputLangCode, outputLangCode, "" + position);
                }
                else{
                    Toast.makeText(SpeakAndTranslateActivity.this, "Text Cannot be empty.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void deleteItem(int position) {
                // Deleting from the dialog uses the same path as the adapter's delete callback.
                deleteText(position);
            }

            @Override
            public void shareContent(int position) {
                // Shares the translated text of the item at that position through Utility.
                String textT = listContentArr.get(position).getTranslationTo();
                utility.shareText(textT);
            }
        });
        dialog.show(getSupportFragmentManager(), "edit_dialog");
    }

    @Override
    public void onBackPressed() {
        // Does the same as the toolbar back button. The superclass handler is not called, so
        // finish() alone closes the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (NewMainActivity.isActivity == null) {
                startActivity(new Intent(SpeakAndTranslateActivity.this, NewHomeActivity.class));
                finish();
            } else {
                finish();
            }
        } else {
            if (NewMainActivity.isActivity == null) {
                startActivity(new Intent(SpeakAndTranslateActivity.this, NewHomeActivity.class));
            } else {
                finish();
            }
        }
    }

    private void translateCurrentText() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // favoritesList is non-null once initMembers has run, so favorites changed on other
        // screens are reloaded each time this screen returns. setupResponse then compares against
        // the new list.
        if (favoritesList != null) {
            favoritesList = favoritesDatabase.getFavoritesDao().getAllFavorites();
            adapter.setFavoritesList(favoritesList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops speech when the screen leaves the foreground; the engine is kept so it can be used
        // again.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Shuts down the engine created in speakText, before the superclass teardown.
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

}
