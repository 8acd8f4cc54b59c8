package com.Lantavel.portuguesevoicekeyboard.speakandtranslate.pojo;

/**
 * A language offered by the spinners: its name and the code the translate server, the
 * recognizer and text to speech take.
 */
public class Languages {
    private final String name;
    private final String code;

    public Languages(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
