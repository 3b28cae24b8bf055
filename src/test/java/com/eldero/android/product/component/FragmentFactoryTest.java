/*
 * Pins down FragmentFactory.createFragment's choice of page for both a ChannelBean and a
 * ColumnItem, asserting the class of the returned fragment and, for a few cases, its arguments
 * bundle. Two helpers build the input with every field but the deciding codes held fixed, so each
 * assertion varies only the codes under test. Where a plain Fragment is expected, the code given
 * has no page of its own.
 */
package com.eldero.android.product.component;

import android.support.v4.app.Fragment;

import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.component.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.component.columnwithinfo.CardInfoListFragment;
import com.eldero.android.product.component.columnwithinfo.ColumnInfoListFragment;
import com.eldero.android.product.component.home.HomeFragment;
import com.eldero.android.product.component.infolist.fragment.DjSearchFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListBannerNewFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListNewFragment;
import com.eldero.android.product.component.infolist.fragment.InfoListStaggeredFragment;
import com.eldero.android.product.component.infolist.fragment.ZsSearchFragment;
import com.eldero.android.product.component.mine.RightFragment;
import com.eldero.android.product.component.singleinfo.SingleInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The page that each channel and column gets: by channel type and channeltype, then by the
 * column's resource type, inventtype and commontype; two query columns go by their names.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {

    /**
     * Builds channel "9" in which only type, channeltype, coltype, commontype and inventtype vary;
     * the id is what the argument checks read back later.
     */
    private static ChannelBean channel(String type, String channeltype, String coltype, String commontype, String inventtype) {
        return new ChannelBean("9", "频道", type, channeltype, coltype, commontype, "", "", inventtype, "http://127.0.0.1/app.html");
    }

    /**
     * Returns only the fragment's class; the name is passed because two query columns are chosen
     * by name before their type is looked at.
     */
    private static Class<?> column(String name, String resourceType, String inventType, String commonType) {
        ColumnItem item = new ColumnItem();
        item.setResourceId("8");
        item.setResourceName(name);
        item.setResourceType(resourceType);
        item.setInventType(inventType);
        item.setCommonType(commonType);
        return FragmentFactory.createFragment(item).getClass();
    }

    @Test
    public void channelTypeChoosesThePage() {
        // Type "0" with channeltype "1" gives the scrolling tabs page, which receives the channel
        // id under "CHANNEL_ID" and HAVE_MORE set to true.
        Fragment tabs = FragmentFactory.createFragment(channel("0", "1", "", "", ""));
        assertEquals(ColumnScrollFragment.class, tabs.getClass());
        assertEquals("9", tabs.getArguments().getString("CHANNEL_ID"));
        assertTrue(tabs.getArguments().getBoolean("HAVE_MORE"));
        assertEquals(ColumnLevelFragment.class, FragmentFactory.createFragment(channel("0", "2", "", "", "")).getClass());
        // Channeltype "3" under type "0" yields a bare Fragment, as does type "4" below.
        assertEquals(Fragment.class, FragmentFactory.createFragment(channel("0", "3", "", "", "")).getClass());
        assertEquals(RightFragment.class, FragmentFactory.createFragment(channel("2", "", "", "", "")).getClass());
        Fragment home = FragmentFactory.createFragment(channel("3", "", "", "", ""));
        assertEquals(HomeFragment.class, home.getClass());
        // HomeFragment receives the id under the lowercase key "channelid", unlike the
        // "CHANNEL_ID" key of the tabs page.
        assertEquals("9", home.getArguments().getString("channelid"));
        assertEquals(Fragment.class, FragmentFactory.createFragment(channel("4", "", "", "", "")).getClass());
    }

    @Test
    public void singleColumnChannelGoesByItsColumnTypeWithItsToolbar() {
        // Type "1" is decided by coltype like a column's resource type: "1" with inventtype "1"
        // gives ColumnMultiFragment, "2" with commontype "1" the news list, and "3" a web page.
        assertEquals(ColumnMultiFragment.class, FragmentFactory.createFragment(channel("1", "", "1", "", "1")).getClass());
        assertEquals(InfoListNewFragment.class, FragmentFactory.createFragment(channel("1", "", "2", "1", "")).getClass());
        assertEquals(WebviewFragment.class, FragmentFactory.createFragment(channel("1", "", "3", "", "")).getClass());
        // 频道页显示自己的标题栏，栏目页（ColumnItem）不显示
        assertTrue(FragmentFactory.createFragment(channel("1", "", "2", "1", "")).getArguments().getBoolean("showToolbar"));
        // A ColumnItem with the same resource type "2" and common type "1" must get showToolbar
        // false; a missing key also reads as false with getBoolean.
        ColumnItem item = new ColumnItem();
        item.setResourceType("2");
        item.setCommonType("1");
        assertFalse(FragmentFactory.createFragment(item).getArguments().getBoolean("showToolbar"));
    }

    @Test
    public void columnTypeChoosesThePage() {
        // Resource type "1" is split by inventtype: "1" gives the multi-column page, "2" the
        // column info list, "3" the cards, and "4" a bare Fragment.
        assertEquals(ColumnMultiFragment.class, column("办事指南", "1", "1", ""));
        assertEquals(ColumnInfoListFragment.class, column("政务公开", "1", "2", ""));
        assertEquals(CardInfoListFragment.class, column("便民卡片", "1", "3", ""));
        assertEquals(Fragment.class, column("其他", "1", "4", ""));
        // Resource type "2" is split by commontype, and both "1" and "5" lead to
        // InfoListNewFragment.
        assertEquals(InfoListBannerNewFragment.class, column("要闻", "2", "", "2"));
        assertEquals(SingleInfoFragment.class, column("须知", "2", "", "3"));
        assertEquals(InfoListStaggeredFragment.class, column("视频", "2", "", "4"));
        assertEquals(InfoListNewFragment.class, column("本地", "2", "", "1"));
        assertEquals(InfoListNewFragment.class, column("图片", "2", "", "5"));
        assertEquals(WebviewFragment.class, column("城市服务", "3", "", ""));
        assertEquals(Fragment.class, column("其他", "4", "", ""));
        // 两个查询栏目按名称，不看类型
        assertEquals(DjSearchFragment.class, column("运动员技术等级查询", "3", "", ""));
        assertEquals(ZsSearchFragment.class, column("职业资格证书查询", "2", "", "2"));
    }
}
