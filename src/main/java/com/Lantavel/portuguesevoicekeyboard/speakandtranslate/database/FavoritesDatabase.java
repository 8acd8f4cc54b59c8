package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.HistoryModelClass;
import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.ModelClass;

/**
 * One database per process for favorites and history. Main-thread queries are allowed, as the
 * screen and its adapter query on the main thread.
 */
@Database(entities = {ModelClass.class, HistoryModelClass.class}, version = 1, exportSchema = false)
public abstract class FavoritesDatabase extends RoomDatabase {
    private static FavoritesDatabase instance;

    public static synchronized FavoritesDatabase getFavoritesDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), FavoritesDatabase.class,
                    "favorites_database").allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract FavoritesDao getFavoritesDao();
}
