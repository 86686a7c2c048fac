/*
 * Stand-in for ML Kit's TextRecognition (its on-device recogniser is an Android native library that
 * no machine here can load; see the README). The recognisers it hands out read the text with
 * Debian's tesseract-ocr.
 */
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {

    private TextRecognition() {
    }

    /**
     * The options are not read here; ML Kit picks the recogniser from them.
     */
    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
