// Stand-in for iFlytek MSC (not served on Maven Central): a synthesizer that speaks nothing but reports begin, progress and completion through the main looper, at reading pace.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {

    private static final int STEPS = 10;
    /** Reading time of one character at speed 50. */
    private static final int CHAR_MILLIS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private int length;
    private int step;
    private boolean speaking;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            listener.onSpeakProgress(step * 100 / STEPS, 0, length * step / STEPS);
            if (step < STEPS) {
                handler.postDelayed(this, stepMillis());
            } else {
                speaking = false;
                listener.onCompleted(null);
            }
        }
    };

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        return synthesizer;
    }

    /** ("params", null) clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    private long stepMillis() {
        int speed = 50;
        try {
            speed = Math.max(1, Integer.parseInt(params.get("speed")));
        } catch (NumberFormatException e) {
            // not set: normal speed
        }
        // Step length comes from the text length and the "speed" parameter, not from any audio: 20
        // characters at speed 50 give 20*250*50/50/10 = 500 ms a step, so 5 s for the whole text,
        // whereas iFlytek's synthesizer reports progress as its audio actually plays.
        return (long) length * CHAR_MILLIS * 50 / speed / STEPS;
    }

    /** Returns 0 (success); the listener hears the rest. */
    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        this.listener = listener;
        length = text == null ? 0 : text.length();
        step = 0;
        speaking = true;
        handler.post(() -> {
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, length, null);
        });
        handler.postDelayed(tick, stepMillis());
        return 0;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) return;
        paused = true;
        handler.removeCallbacks(tick);
        handler.post(() -> listener.onSpeakPaused());
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) return;
        paused = false;
        handler.post(() -> listener.onSpeakResumed());
        handler.postDelayed(tick, stepMillis());
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        paused = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
