/*
 * Stand-in for Baidu TTS's error report (com.baidu.tts.client, a vendor jar, not served by any registry).
 */
package com.baidu.tts.client;

public class SpeechError {

    public final int code;
    public final String description;

    SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "SpeechError{" + code + ", " + description + "}";
    }
}
