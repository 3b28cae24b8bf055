/*
 * Opens SearchMoreActivity with the extras SearchActivity's footer gives it, and pages the apps
 * found for 查询 against the portal stub. The first page yields two rows. Loading the next, empty
 * page must keep them and show the no-more toast.
 */
package com.eldero.android.product.component.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchMoreActivityTest {

    @Test
    public void pagesTheAppsOfAKeyword() throws Exception {
        Portal.start();
        // As SearchActivity opens it from 查看更多服务应用.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMoreActivity.class)
                .putExtra("resourceid", (String) null).putExtra("keyword", "查询").putExtra("type", SearchMoreActivity.APP_TYPE);
        SearchMoreActivity activity = Robolectric.buildActivity(SearchMoreActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.info_rv);
        Portal.waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        // Page 2 has no apps: the rows stay and a toast says so.
        ((SmartRefreshLayout) activity.findViewById(R.id.home_refresh_layout)).autoLoadMore();
        Portal.waitUntil(() -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
        // An empty page leaves the list as it was, so the count stays 2.
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
