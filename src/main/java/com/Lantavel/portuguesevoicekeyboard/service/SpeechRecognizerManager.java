package com.Lantavel.portuguesevoicekeyboard.service;

/**
 * Held by PortugueseIME; the keyboard drives its SpeechRecognizer itself, so no member is called.
 */
public class SpeechRecognizerManager {
}
