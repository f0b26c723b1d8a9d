/*
 * Stand-in for Baidu TTS's engine mode (com.baidu.tts.client, a vendor jar, not served by any registry).
 */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
