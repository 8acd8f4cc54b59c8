package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo;

import androidx.room.Entity;

/**
 * A history row: the translation's columns, its history id (column historyID, as SQLite names
 * are case-insensitive) and whether it matches a favorite.
 */
@Entity(tableName = "my_history")
public class HistoryModelClass extends ModelClass {
    private boolean isFavorite;
    private int favoriteID;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getFavoriteID() {
        return favoriteID;
    }

    public void setFavoriteID(int favoriteID) {
        this.favoriteID = favoriteID;
    }
}
