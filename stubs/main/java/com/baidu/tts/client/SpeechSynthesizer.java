/*
 * Stand-in for Baidu TTS's engine (com.baidu.tts.client, a vendor jar, not served by any registry): no sound and
 * no network; speak() reports the utterance's start, progress and finish to the listener on the main looper, or
 * an error when initTts has not run.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "spd_volume";
    public static final String PARAM_SPEED = "spd_speed";
    public static final String PARAM_PITCH = "spd_pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private int audioStreamType;
    private TtsMode mode;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    /** Returns 0: the stand-in engine is ready at once. */
    public int initTts(TtsMode mode) {
        this.mode = mode;
        return 0;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    /** Returns 0 when the utterance was queued, -1 when the engine was not initialised. */
    public int speak(final String text, final String utteranceId) {
        final SpeechSynthesizerListener target = listener;
        final boolean ready = mode != null;
        if (target != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ready) {
                        target.onError(utteranceId, new SpeechError(-1, "engine not initialised"));
                        return;
                    }
                    int length = text == null ? 0 : text.length();
                    target.onSynthesizeStart(utteranceId);
                    // onSynthesizeDataArrived is never called here, while the real engine passes
                    // audio chunks to it between synthesis start and finish.
                    target.onSynthesizeFinish(utteranceId);
                    target.onSpeechStart(utteranceId);
                    // Progress is reported once, as the whole text length, whereas the real engine
                    // reports it repeatedly as playback advances.
                    target.onSpeechProgressChanged(utteranceId, length);
                    target.onSpeechFinish(utteranceId);
                }
            });
        }
        return ready ? 0 : -1;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int release() {
        stop();
        listener = null;
        mode = null;
        context = null;
        return 0;
    }
}
