/*
 * A Room entity for the my_favorites table, whose private fields become its columns through their
 * getter and setter pairs. HistoryModelClass extends it, so the same fields also form my_history
 * rows. It implements Serializable so EditItemDialogFragment can receive an item through its
 * argument Bundle.
 */
package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A translation: a favorite row, and the item shown in the list (historyId ties it to its
 * history row).
 */
@Entity(tableName = "my_favorites")
public class ModelClass implements Serializable {
    /**
     * Room treats 0 as unset and generates the id on insert, so new rows should leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The source text; EditItemDialogFragment shows it and lets the user edit it.
     */
    private String translationFrom;
    /**
     * The translated text, which the dialog's copy button passes on unchanged.
     */
    private String translationTo;
    private String languageFrom;
    private String languageTo;
    private boolean state;
    private String inputLangCode;
    private String outputLangCode;
    private int historyId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTranslationFrom() {
        return translationFrom;
    }

    public void setTranslationFrom(String translationFrom) {
        this.translationFrom = translationFrom;
    }

    public String getTranslationTo() {
        return translationTo;
    }

    public void setTranslationTo(String translationTo) {
        this.translationTo = translationTo;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getInputLangCode() {
        return inputLangCode;
    }

    public void setInputLangCode(String inputLangCode) {
        this.inputLangCode = inputLangCode;
    }

    public String getOutputLangCode() {
        return outputLangCode;
    }

    public void setOutputLangCode(String outputLangCode) {
        this.outputLangCode = outputLangCode;
    }

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }
}
