/*
 * Configures a shared speech synthesizer and speaks text through it. Call init before speaking,
 * because until then, and again after release, both speak methods return silently while the
 * synthesizer field is null. Finish and error events from the engine go to a single listener
 * field. Each speakWithListener call replaces that field, so only the latest caller is notified,
 * and plain speak calls also notify that last listener.
 */
package com.telvivo.crawler.sdk;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.HashMap;
import java.util.Map;

public final class TTsInit implements ActivityLifecycleCallbacks{

    private String appId = "YOUR_APP_ID";

    private String apiKey = "YOUR_API_KEY";

    private String secretKey = "YOUR_SECRET_KEY";

    private TtsMode mode = TtsMode.ONLINE;

    /**
     * Set by speakWithListener and read by the engine callbacks; it is not cleared after speech
     * ends.
     */
    private speakListener listener;

    private SpeechSynthesizer synthesizer;  //TTS引擎

    public void init(Context context){
        // This local listener hides the field of the same name, so the callbacks must reach the
        // field through TTsInit.this.
        SpeechSynthesizerListener listener = new SpeechSynthesizerListener() {

            @Override
            public void onSynthesizeStart(String s) {

            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

            }

            @Override
            public void onSynthesizeFinish(String s) {

            }

            @Override
            public void onSpeechStart(String s) {

            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {
                if (TTsInit.this.listener!=null) TTsInit.this.listener.onFinish();
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                if (TTsInit.this.listener!=null) TTsInit.this.listener.error();
            }
        };
        // getInstance returns a shared engine, so the settings below apply to that instance.
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(listener);
        // 设置appId，appKey.secretKey
        synthesizer.setAppId(appId);
        synthesizer.setApiKey(apiKey, secretKey);
        // 发音人（在线引擎）
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // Engine parameters are passed as strings, not numbers.
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        // 设置Mix模式的合成策略
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 设置播放器音频流类型
        synthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Map<String, String> params = new HashMap<>();
        //初始化
        synthesizer.initTts(mode);
    }

    public void release(){
        if (synthesizer!=null){
            synthesizer.stop();
            synthesizer.release();
            // Setting this to null makes later speak calls return at once until init runs again.
            synthesizer = null;
        }
    }

    public void speakWithListener(String msg,speakListener listener){
        if (synthesizer==null) return;
        this.listener = listener;
        // The second argument is the utterance id, so repeated identical messages share one id.
        synthesizer.speak(msg,msg);
    }

    public void speak(String msg){
        if (synthesizer==null) return;
        synthesizer.speak(msg);
    }

    /**
     * Callbacks raised when speech ends or the engine reports an error.
     */
    public interface speakListener{
        void onFinish();
        void error();
    }
}
