/*
 * Robolectric tests for FavoritesDao on the database from FavoritesDatabase, with both tables
 * emptied before each test. They pin down several rules: the getAll queries list newest first,
 * getLast gives the newest row or null on an empty table, and inserting a row that already carries
 * a stored id replaces it instead of adding one. They also check that each update query touches
 * only the rows it matches.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.HistoryModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDaoTest {

    private FavoritesDao dao;

    @Before
    public void setUp() {
        dao = FavoritesDatabase.getFavoritesDatabase(RuntimeEnvironment.getApplication()).getFavoritesDao();
        dao.deleteAllFavorites();
        dao.deleteAllHistory();
    }

    private static ModelClass favorite(String to) {
        ModelClass favorite = new ModelClass();
        favorite.setTranslationTo(to);
        return favorite;
    }

    private static HistoryModelClass history(int historyId) {
        HistoryModelClass history = new HistoryModelClass();
        history.setHistoryId(historyId);
        return history;
    }

    @Test
    public void favoritesNewestFirstLastOrNullReplaceAndDelete() {
        // getLastFavorite gives null on an empty table rather than failing.
        assertNull(dao.getLastFavorite());
        dao.insertFavorites(favorite("um"), favorite("dois"));
        List<ModelClass> all = dao.getAllFavorites();
        // Though um was passed first, dois is listed first, so the ordering is newest first.
        assertEquals("dois", all.get(0).getTranslationTo());
        assertEquals("dois", dao.getLastFavorite().getTranslationTo());

        // Index 1 is the older um row with its stored id, so inserting it again replaces that row
        // rather than adding a third.
        ModelClass replaced = all.get(1);
        replaced.setTranslationTo("três");
        dao.insertFavorites(replaced);
        assertEquals(2, dao.getAllFavorites().size());
        assertEquals("três", dao.getAllFavorites().get(1).getTranslationTo());

        dao.deleteFavorites(dao.getLastFavorite());
        assertEquals("três", dao.getLastFavorite().getTranslationTo());
        dao.deleteAllFavorites();
        assertNull(dao.getLastFavorite());
    }

    @Test
    public void historyNewestFirstReplaceAndDelete() {
        assertNull(dao.getLastHistory());
        dao.insertHistory(history(1), history(2));
        assertEquals(2, dao.getAllHistory().get(0).getHistoryId());
        HistoryModelClass last = dao.getLastHistory();
        // Changing only historyId keeps the row id, so the insert replaces the row, which stays
        // newest.
        last.setHistoryId(5);
        dao.insertHistory(last);
        assertEquals(2, dao.getAllHistory().size());
        assertEquals(5, dao.getLastHistory().getHistoryId());
        dao.deleteHistory(dao.getLastHistory());
        assertEquals(1, dao.getLastHistory().getHistoryId());
        dao.deleteAllHistory();
        assertTrue(dao.getAllHistory().isEmpty());
    }

    @Test
    public void historyUpdatesByIdByHistoryIdAndAll() {
        dao.insertHistory(history(10), history(20));
        // Index 1 of the newest-first list is the historyId 10 row, while second is the historyId
        // 20 row.
        int first = dao.getAllHistory().get(1).getId();
        int second = dao.getLastHistory().getId();

        dao.updateHistory(true, first);
        assertTrue(dao.getAllHistory().get(1).isFavorite());
        assertFalse(dao.getLastHistory().isFavorite());

        // Needs both the row id and historyId to match. The row for second has historyId 20, so
        // passing 10 changes nothing.
        dao.updateHistoryByHistoryID(true, second, 10);
        assertFalse(dao.getLastHistory().isFavorite());
        dao.updateHistoryByHistoryID(true, second, 20);
        assertTrue(dao.getLastHistory().isFavorite());

        dao.updateAllHistory(false);
        for (HistoryModelClass history : dao.getAllHistory()) {
            assertFalse(history.isFavorite());
        }
    }
}
