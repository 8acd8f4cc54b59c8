/*
 * Robolectric tests that drive SpeakAndTranslateActivity through its user flows against a local
 * TranslateServer and the real favorites database. setUp starts the shared server when needed,
 * points Utility.translateUrl at it and empties both tables, and open builds and resumes the
 * activity. Speech is faked by clicking a speaker button and answering the recognizer request that
 * click starts. translate then polls until a new RecyclerView row is bound. Tests check rows,
 * stored history, the clipboard, started intents, toasts and the TextToSpeech shadow.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.Lantavel.portuguesevoicekeyboard.NewHomeActivity;
import com.Lantavel.portuguesevoicekeyboard.NewMainActivity;
import com.Lantavel.portuguesevoicekeyboard.R;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database.FavoritesDao;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database.FavoritesDatabase;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.dialogs.EditItemDialogFragment;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.HistoryModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.preferences.PreferenceClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class SpeakAndTranslateActivityTest {

    /**
     * Static so one server serves every test. The test that stops it sets this to null, so the
     * next setUp starts a new one.
     */
    private static TranslateServer server;
    private ActivityController<SpeakAndTranslateActivity> controller;
    private SpeakAndTranslateActivity activity;
    private FavoritesDao dao;

    /** Text to speech that is speaking from a speak until a stop. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // True from a speak until stop. Only the leaving test installs this shadow, through
            // @Config, so the activity's engine reports ongoing speech when the screen is paused.
            return getLastSpokenText() != null && !isStopped();
        }
    }

    @Before
    public void setUp() throws IOException {
        if (server == null) {
            server = TranslateServer.start();
        }
        // Set in every setUp because a restarted server binds port 0 and so listens on a new free
        // port.
        Utility.translateUrl = server.url();
        dao = FavoritesDatabase.getFavoritesDatabase(RuntimeEnvironment.getApplication()).getFavoritesDao();
        // Both tables are emptied so that row counts, getLastHistory and the null checks start
        // from nothing in every test.
        dao.deleteAllHistory();
        dao.deleteAllFavorites();
    }

    private void open() {
        // setup drives the activity through create, start and resume, so views and the adapter
        // exist when tests read them.
        controller = Robolectric.buildActivity(SpeakAndTranslateActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Saves "Obrigado" to "thank" as a favorite, then opens the screen. */
    private void openWithFavorite() {
        ModelClass favorite = new ModelClass();
        favorite.setTranslationFrom("Obrigado");
        favorite.setTranslationTo("thank");
        dao.insertFavorites(favorite);
        open();
    }

    private void idle() {
        // Advances the paused main looper by 20 ms and runs every task due by then, which covers
        // posted work and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for the translate task's background work and what it posts back. */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so one already met returns at once. After
        // 500 rounds of 10 ms, about five seconds, the loop gives up silently and leaves the
        // following assertion to fail. Idling each round delivers the results that background work
        // posted to the main looper.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void speak(int speakerButton, String words) throws Exception {
        activity.findViewById(speakerButton).performClick();
        // Takes the recognizer request the click started, consuming it so later started-activity
        // checks see only what comes after.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Recognition results arrive as a one-element list, and an empty string models speech that
        // produced no text.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(words)));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    private void translate(int speakerButton, String words) throws Exception {
        // New rows go at the end, so with rows items already present the new card lands at index
        // rows. With two rows, this waits for a holder at position 2.
        final int rows = activity.adapter.getItemCount();
        speak(speakerButton, words);
        waitFor(() -> activity.recyclerView.findViewHolderForAdapterPosition(rows) != null);
    }

    private View row(int position) {
        // Throws a NullPointerException when no holder is bound at that position.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int textView) {
        return ((TextView) row(position).findViewById(textView)).getText().toString();
    }

    @Test
    public void backButtonGoesHomeAndBackKeyOnlyClosesWhenMainIsOpen() {
        open();
        activity.findViewById(R.id.back_button).performClick();
        assertEquals(NewHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A NewMainActivity is set up before the second open so the back key meets the case where
        // the main screen is open. It is destroyed only after the checks.
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        open();
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        main.destroy();
    }

    @Test
    public void spinnersListRestoreSaveAndSwapLanguages() {
        // Positions saved before open must be restored. The assertions tie position 2 to code es,
        // 3 to fr and 4 to de.
        PreferenceClass.setInputLangPosition(RuntimeEnvironment.getApplication(), 2);
        PreferenceClass.setOutputLangPosition(RuntimeEnvironment.getApplication(), 3);
        open();
        Spinner input = activity.findViewById(R.id.sp_input_language);
        Spinner output = activity.findViewById(R.id.sp_output_language);
        assertEquals(6, input.getAdapter().getCount());
        assertEquals("English", input.getAdapter().getItem(0));
        assertEquals("Portuguese", output.getAdapter().getItem(1));
        assertEquals(2, input.getSelectedItemPosition());
        assertEquals(3, output.getSelectedItemPosition());
        assertEquals("es", SpeakAndTranslateActivity.inputLanguageCode);

        // Swapping exchanges the two selections, the two language codes and the saved input
        // position.
        activity.findViewById(R.id.languageswap).performClick();
        idle();
        assertEquals(3, input.getSelectedItemPosition());
        assertEquals(2, output.getSelectedItemPosition());
        assertEquals("fr", SpeakAndTranslateActivity.inputLanguageCode);
        assertEquals("es", SpeakAndTranslateActivity.outputLanguageCode);
        assertEquals(3, PreferenceClass.getInputLangPosition(activity));

        // The selection listener runs through the looper, hence idle before reading the saved
        // position and code.
        output.setSelection(4);
        idle();
        assertEquals(4, PreferenceClass.getOutputLangPosition(activity));
        assertEquals("de", SpeakAndTranslateActivity.outputLanguageCode);
    }

    @Test
    public void speechIsTranslatedBothWaysListedStoredAndSpoken() throws Exception {
        openWithFavorite();

        // The server swaps known words one by one, giving olá amigo. No favorite matches, so the
        // history row is not marked.
        translate(R.id.iv_input_speaker, "hello friend");
        assertEquals("hello friend", rowText(0, R.id.tv_input));
        assertEquals("olá amigo", rowText(0, R.id.tv_output));
        HistoryModelClass history = dao.getLastHistory();
        assertEquals("olá amigo", history.getTranslationTo());
        assertEquals("en", history.getInputLangCode());
        assertFalse(history.isFavorite());
        assertEquals("olá amigo", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The Portuguese button sends pt to en and gets thank back. This pair matches the favorite
        // saved by openWithFavorite, so the history row must be marked and carry that favorite's
        // id.
        translate(R.id.iv_output_speaker, "obrigado");
        assertEquals("thank", rowText(1, R.id.tv_output));
        history = dao.getLastHistory();
        assertEquals("pt", history.getInputLangCode());
        assertEquals("Portuguese", history.getLanguageFrom());
        assertTrue(history.isFavorite());
        assertEquals(dao.getLastFavorite().getId(), history.getFavoriteID());
        assertEquals(2, dao.getAllHistory().size());

        // Only dog is in the server table. So #1 passing through unchanged shows the hash reached
        // the server inside q, instead of being cut off as a URL fragment.
        translate(R.id.iv_input_speaker, "dog #1");
        assertEquals("cão #1", rowText(2, R.id.tv_output));
    }

    @Test
    public void deletingTheOnlyCardKeepsFavoritesAndLaterTranslationsShow() throws Exception {
        openWithFavorite();
        translate(R.id.iv_input_speaker, "cat");
        // Removes the only card, after which the next translation must appear at position 0 and
        // still be matched to the favorite.
        activity.deleteText(0);
        translate(R.id.iv_output_speaker, "obrigado");
        assertEquals("thank", rowText(0, R.id.tv_output));
        assertTrue(dao.getLastHistory().isFavorite());
    }

    @Test
    public void emptySpeechAndUnreachableServerGiveToastsAndAddNothing() throws Exception {
        open();
        speak(R.id.iv_input_speaker, "");
        assertEquals("Input String not found", ShadowToast.getTextOfLatestToast());

        // Nulling the field makes the next setUp start a new server. Meanwhile requests go to a
        // closed port and must fail, so waitFor polls for the network toast.
        server.stop();
        server = null;
        speak(R.id.iv_input_speaker, "hello");
        waitFor(() -> "There seems to be a network issue!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("There seems to be a network issue!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.adapter.getItemCount());
        assertNull(dao.getLastHistory());
    }

    @Test
    public void rowActionsCopyShareOpenPanelsAndDelete() throws Exception {
        open();
        translate(R.id.iv_input_speaker, "good morning");
        translate(R.id.iv_input_speaker, "yes");

        row(1).findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sim", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Sharing row 0 starts a chooser whose wrapped EXTRA_INTENT carries the output text: bom
        // manhã, from good morning word by word.
        row(0).findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("bom manhã", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Both panels are open at once, so opening one row's panel does not close another's, and a
        // second click hides it.
        row(0).findViewById(R.id.iv_popup).performClick();
        row(1).findViewById(R.id.iv_popup).performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ll_popup).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ll_popup).getVisibility());
        row(0).findViewById(R.id.iv_popup).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.ll_popup).getVisibility());

        // Deletes row 0, so yes moves up to position 0.
        row(0).findViewById(R.id.iv_mice).performClick();
        idle();
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("sim", rowText(0, R.id.tv_output));
    }

    private View openEditDialog(int position) {
        row(position).performClick();
        idle();
        // idle lets the fragment transaction commit so the dialog and its view exist.
        EditItemDialogFragment dialog = (EditItemDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_dialog");
        return dialog.getView();
    }

    @Test
    public void tappedRowIsEditedTranslatedAgainOrRefusedWhenEmpty() throws Exception {
        open();
        translate(R.id.iv_input_speaker, "hello");
        View dialog = openEditDialog(0);
        assertEquals("hello", ((TextView) dialog.findViewById(R.id.et_item)).getText().toString());
        ((TextView) dialog.findViewById(R.id.et_item)).setText("");
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("Text Cannot be empty.", ShadowToast.getTextOfLatestToast());

        dialog = openEditDialog(0);
        ((TextView) dialog.findViewById(R.id.et_item)).setText("good night");
        dialog.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "bom noite".equals(rowText(0, R.id.tv_output)));
        assertEquals("good night", rowText(0, R.id.tv_input));
        assertEquals("bom noite", rowText(0, R.id.tv_output));

        dialog = openEditDialog(0);
        dialog.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bom noite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.btn_delete).performClick();
        idle();
        assertEquals(0, activity.adapter.getItemCount());

        // A comma stays in both texts, and a translation started before the edit's answer is
        // shown does not replace it.
        translate(R.id.iv_input_speaker, "hello");
        dialog = openEditDialog(0);
        ((TextView) dialog.findViewById(R.id.et_item)).setText("hello , friend");
        dialog.findViewById(R.id.btn_save).performClick();
        // An outer-instance task started directly, bypassing speech, to race the edit's
        // translation.
        activity.new TranslateAsynctask().execute("cat");
        CountDownLatch bothDone = new CountDownLatch(1);
        // execute queues the cat task on SERIAL_EXECUTOR, which runs one task at a time in order.
        // This countdown therefore runs only after that task's background work, and idle then
        // delivers the results it posted.
        AsyncTask.SERIAL_EXECUTOR.execute(bothDone::countDown);
        bothDone.await();
        idle();
        assertEquals("hello , friend", rowText(0, R.id.tv_input));
        assertEquals("olá , amigo", rowText(0, R.id.tv_output));
    }

    @Test
    public void clearAllYesEmptiesTheListAndNoKeepsIt() throws Exception {
        open();
        translate(R.id.iv_input_speaker, "cat");
        activity.findViewById(R.id.delete_all).performClick();
        // Declining keeps the row and does not close the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.adapter.getItemCount());

        activity.findViewById(R.id.delete_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    @Config(shadows = SpeakingTextToSpeech.class)
    public void leavingStopsSpeechAndClosingShutsTheEngineDown() throws Exception {
        open();
        translate(R.id.iv_input_speaker, "water");
        ShadowTextToSpeech tts = shadowOf(activity.tts);
        assertEquals("água", tts.getLastSpokenText());
        assertFalse(tts.isStopped());
        // Pausing must stop speech already in progress, and destroying must shut the engine down.
        controller.pause();
        assertTrue(tts.isStopped());
        controller.stop().destroy();
        assertTrue(tts.isShutdown());
    }
}
