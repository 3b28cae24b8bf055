/*
 * Starts MessageActivity against the portal stub and checks that the four pushed messages are
 * listed newest first.
 */
package com.eldero.android.product.component.message;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.adapter.InfoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsThePushedMessagesNewestFirst() throws Exception {
        Portal.start();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.infolist);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the InfoListAdapter
        // holding the items is taken from getWrappedAdapter.
        InfoListAdapter messages = (InfoListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Portal.waitUntil(() -> messages.getItems().size() == 4);
        assertEquals("防汛提醒：今晚有强降雨", messages.getItems().get(0).getTitleText());
    }
}
