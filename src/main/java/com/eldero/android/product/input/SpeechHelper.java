/*
 * Wraps the speech SDK's synthesizer to read text aloud and keeps a playing flag next to it. The
 * constructor initializes the SDK with the app id from resources and creates the synthesizer.
 * speak recreates the synthesizer if stop destroyed it, applies the voice parameters, then starts
 * speaking with the listener, which clears the flag and shows a toast when speaking finishes or
 * fails. pause and resume do nothing without a synthesizer.
 */
package com.eldero.android.product.input;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 朗读类
 */

public class SpeechHelper {

    private Context context;
    private SpeechSynthesizer synthesizer;
    private String voiceName = "xiaoyan";
    private String engineType = "cloud";
    /**
     * Set by speak and resume; cleared by pause, stop, a failed start and completion. isPlaying
     * returns it, while isSpeaking asks the synthesizer.
     */
    private boolean playing = false;

    public SpeechHelper(Context context) {
        this.context = context;
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + context.getString(R.string.app_id));
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor passes it to createSynthesizer.
     */
    private InitListener initListener = code -> onInitResult(code);

    /**
     * A non-zero initialization code is shown as a toast; success is silent.
     */
    private static void onInitResult(int code) {
        if (code != 0) {
            ToastUtils.show("初始化失败,错误码：" + code);
        }
    }

    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            ToastUtils.show("开始播放");
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Success and error both clear playing; on error the toast shows the SDK's plain
            // description.
            if (error == null) {
                playing = false;
                ToastUtils.show("播放完成");
            } else if (error != null) {
                playing = false;
                ToastUtils.show(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 合成音频数据回调
            if (21001 == eventType) {
                Log.e("MscSpeechLog", "buf is =" + obj.getByteArray("buffer"));
            }
        }
    };

    public void speak(String text) {
        // playing is set before the start call, so isPlaying is true at once; it is reset if
        // startSpeaking returns a non-zero code.
        playing = true;
        FlowerCollector.onEvent(context, "tts_play");
        if (null == synthesizer) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        }
        applyParameters();
        int code = synthesizer.startSpeaking(text, synthesizerListener);
        if (code != 0) {
            playing = false;
            ToastUtils.show("语音合成失败,错误码:" + code);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (null != synthesizer) {
            synthesizer.pauseSpeaking();
            playing = false;
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        if (null != synthesizer) {
            synthesizer.resumeSpeaking();
            playing = true;
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (null != synthesizer) {
            synthesizer.stopSpeaking();
            // The synthesizer is destroyed and dropped, so the next speak builds a new one and
            // isSpeaking returns false until then.
            synthesizer.destroy();
            synthesizer = null;
        }
        playing = false;
    }

    /**
     * 是否正在合成
     */
    public boolean isSpeaking() {
        if (null != synthesizer) {
            return synthesizer.isSpeaking();
        }
        return false;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 语音的参数
     */
    private void applyParameters() {
        // Clearing "params" first resets earlier settings before the engine-specific values are
        // applied. The cloud branch uses voiceName and turns on data notification; the local
        // branch clears the voice name.
        synthesizer.setParameter("params", null);
        if (engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("tts_data_notify", "1");
            synthesizer.setParameter("voice_name", voiceName);
            // 设置合成语速
            synthesizer.setParameter("speed", "50");
            // 设置合成音调
            synthesizer.setParameter("pitch", "50");
            // 设置合成音量
            synthesizer.setParameter("volume", "50");
        } else {
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
        // 设置音频格式及保存路径
        synthesizer.setParameter("audio_format", "pcm");
        // Synthesized audio is saved as PCM to msc/tts.pcm under the external storage directory.
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");

    }

}
