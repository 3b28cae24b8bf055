/*
 * Records and plays voice clips for the web page. startVoice shows a recorder dialog whose
 * callback returns the recorded file path. playVoice and stopVoice drive the MediaPlayer held by
 * the Player singleton, so every plugin instance shares one player, and a new play resets whatever
 * was loaded. Replies go through the callbackContext stored by the latest execute call.
 */
package com.eldero.android.product.base.jssdk.voice;

import android.app.Activity;
import android.media.MediaPlayer;

import com.eldero.android.platform.thirdgit.audioRecoder.AudioRecoderDialog;
import com.eldero.android.platform.thirdgit.audioRecoder.AudioTimeUtils;
import com.eldero.android.platform.thirdgit.audioRecoder.Player;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 录音
 */

public class VoicePlugin extends CordovaPlugin{
    public Player player = Player.getInstance();
    public CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        this.callbackContext=callbackContext;
        // Each action matches when its literal ends with action. execute returns true even for an
        // unrecognized action, which then does nothing and sends no reply.
        if("startVoice".endsWith(action)){
            startVoice();
        }else if("playVoice".endsWith(action)){
            String filename=data.getString(0);
            playVoice(filename);
        }else if("stopPlayVoice".endsWith(action)){
            stopVoice();
        }
        return true;
    }
    private void startVoice(){
        Activity activity=cordova.getActivity();
        new AudioRecoderDialog(activity, new AudioRecoderDialog.RecorderCallback() {
            @Override
            public void getAudioUrl(String amrUrl) {
                callbackContext.success(amrUrl);
            }
        }).show();
    }
    private void playVoice(String filename){
        // A null or empty name counts as success with a null message rather than an error.
        if(filename==null||"".equals(filename)){
            callbackContext.success((String)null);
        }else{
            try {
                // reset returns the shared player to its idle state, which setDataSource needs
                // even while another clip is playing.
                player.mediaPlayer.reset();
                player.mediaPlayer.setDataSource(filename);
                player.mediaPlayer.prepareAsync();
                // Playback starts only once the asynchronous prepare finishes. The success value
                // is the clip length formatted by AudioTimeUtils, not a signal that playback
                // ended.
                player.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.mediaPlayer.start();
                        String time= AudioTimeUtils.convertMilliSecondToSecond(player.mediaPlayer.getDuration()) ;
                        callbackContext.success(time);
                    }
                });
                player.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Resetting on completion drops the finished clip, so the next play starts
                        // from idle.
                        player.mediaPlayer.reset();
                    }
                });
            } catch (IOException e) {
                // If setDataSource fails, the player is reset and the exception message goes back
                // as an error.
                e.printStackTrace();
                player.mediaPlayer.reset();
                callbackContext.error(e.getMessage());
            }
        }

    }
    private void stopVoice(){
        // Stopping resets the player, which also unloads the source; no callback is sent.
        player.mediaPlayer.reset();
    }

}
