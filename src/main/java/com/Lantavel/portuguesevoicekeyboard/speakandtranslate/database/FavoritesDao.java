/*
 * Declares the Room queries for two tables: my_favorites rows map to ModelClass and my_history
 * rows map to HistoryModelClass. Each list and last-row query sorts by id descending, so the
 * newest id comes first. The isFavorite updates let a history row be flagged or unflagged.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.HistoryModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;

import java.util.List;

@Dao
public interface FavoritesDao {

    @Query("Select * from my_favorites order by id desc")
    List<ModelClass> getAllFavorites();

    /**
     * Returns null when the table is empty.
     */
    @Query("Select * from my_favorites order by id desc limit 1")
    ModelClass getLastFavorite();

    /**
     * REPLACE overwrites any existing row whose key matches, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFavorites(ModelClass... favoritesModelClasses);

    @Delete
    void deleteFavorites(ModelClass favoritesModelClass);

    @Query("DELETE FROM my_favorites")
    void deleteAllFavorites();

    @Query("Select * from my_history order by id desc")
    List<HistoryModelClass> getAllHistory();

    @Query("Select * from my_history order by id desc limit 1")
    HistoryModelClass getLastHistory();
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHistory(HistoryModelClass... historyModelClasses);

    @Delete
    void deleteHistory(HistoryModelClass historyModelClass);

    @Query("DELETE FROM my_history")
    void deleteAllHistory();

    @Query("UPDATE my_history SET isFavorite = :isFavorite WHERE id = :id ")
    void updateHistory(boolean isFavorite, int id);

    /**
     * Changes a row only when both id and historyID match; updateHistory above matches on id
     * alone, and updateAllHistory below changes every row.
     */
    @Query("UPDATE my_history SET isFavorite = :isFavorite WHERE id = :id AND historyID = :historyID")
    void updateHistoryByHistoryID(boolean isFavorite, int id, int historyID);

    @Query("UPDATE my_history SET isFavorite = :isFavorite")
    void updateAllHistory(boolean isFavorite);
}
