package com.alllanguages.keyboard.chat.texttranslator.speakandtranslate.utils;

import com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo.Languages;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers on language lists, called through the static Companion instance.
 */
public class LanguagesExtension {
    public static final LanguagesExtension Companion = new LanguagesExtension();

    /**
     * The languages' names, in order.
     */
    public List<String> getStringsArray(List<Languages> languages) {
        List<String> names = new ArrayList<>();
        for (Languages language : languages) {
            names.add(language.getName());
        }
        return names;
    }
}
