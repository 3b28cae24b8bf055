/*
 * Robolectric tests of InfoListAdapter2's video and audio rows, driven through createViewHolder
 * and bindViewHolder with the view type that getItemViewType gives each item. A video row must set
 * up its player with the item's URL. An audio row is tapped to start, which shows the stop icon
 * once the looper runs, and tapped again to pause. A second test makes ShadowMediaPlayer throw on
 * wrong-state calls and on the audio's data source, and checks that the row keeps its play icon.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import cn.jzvd.JZVideoPlayerStandard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** List rows that carry a video set it up in place; audio rows play and pause their audio. */
@RunWith(RobolectricTestRunner.class)
public class InfoListAdapter2Test {

    /**
     * The test uses list type "11" for the video row and "14" for the audio row; the time is a
     * string of epoch milliseconds, and the image URL is empty.
     */
    private static InfoListItem item(String listType, String url, String audioUrl) {
        InfoListItem item = new InfoListItem();
        item.setTitleId("1");
        item.setTitleText("标题");
        item.setTime("1717401600000");
        item.setListType(listType);
        item.setUrl(url);
        item.setImageUrl("");
        item.setAudioUrl(audioUrl);
        return item;
    }

    @Test
    public void videoAndAudioRowsPlayInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A LinearLayoutHelper from the vlayout library is the layout helper this adapter takes.
        InfoListAdapter2 adapter = new InfoListAdapter2(activity, new LinearLayoutHelper());
        String audio = "http://127.0.0.1/audio.mp3";
        adapter.setItems(new ArrayList<>(Arrays.asList(item("11", "http://127.0.0.1/video.mp4", ""), item("14", "", audio))));
        RecyclerView parent = new RecyclerView(activity);

        RecyclerView.ViewHolder video = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(video, 0);
        JZVideoPlayerStandard player = video.itemView.findViewById(R.id.infolist_item_video);
        assertEquals("http://127.0.0.1/video.mp4", player.getCurrentUrl());

        // Registers the audio URL with ShadowMediaPlayer, with a 65000 ms duration and no
        // preparation delay, so the shadow player can open this source when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(audio)), new ShadowMediaPlayer.MediaInfo(65000, 0));
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        ImageView state = row.itemView.findViewById(R.id.iv_audio);
        row.itemView.findViewById(R.id.rl_iv_audio).performClick();
        // The player's callbacks run only when the main looper idles; after that the icon shows
        // the stop drawable.
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.audio_state_stop, shadowOf(state.getDrawable()).getCreatedFromResId());
        // a second tap on the same row pauses
        row.itemView.findViewById(R.id.rl_iv_audio).performClick();
        // The pause takes effect at once, with no idling needed before the icon check.
        assertEquals(R.drawable.audio_state_initial, shadowOf(state.getDrawable()).getCreatedFromResId());
        // Releases the video player that the video row set up.
        adapter.releaseVideos();
    }

    @Test
    public void anAudioThatCannotBeOpenedIsNotPrepared() {
        // as on a device, a player used in the wrong state throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfoListAdapter2 adapter = new InfoListAdapter2(activity, new LinearLayoutHelper());
        String audio = "http://127.0.0.1/missing.mp3";
        // Opening this URL as a data source throws the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(audio)), new IOException("not found"));
        adapter.setItems(new ArrayList<>(Arrays.asList(item("14", "", audio))));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new RecyclerView(activity), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rl_iv_audio).performClick();
        // Had the adapter gone on to prepare after the failed open, the ASSERT behaviour would
        // make that call throw here.
        shadowOf(getMainLooper()).idle();
        ImageView state = row.itemView.findViewById(R.id.iv_audio);
        assertEquals(R.drawable.audio_state_playing, shadowOf(state.getDrawable()).getCreatedFromResId()); // still the play icon
    }
}
