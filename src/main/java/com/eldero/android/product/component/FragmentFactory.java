/*
 * Maps channel and column descriptions to the fragment that should display them. The ChannelBean
 * overload branches on the channel type and, for type "1", forwards to the main overload; the
 * ColumnItem overload forwards to it too, with the toolbar turned off. The main overload picks a
 * fragment first by two exact resource names, then by resource type and its subtype (inventType
 * for "1", commonType for "2"). A combination that matches no case returns a bare Fragment rather
 * than null.
 */
package com.eldero.android.product.component;

import android.os.Bundle;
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

public class FragmentFactory {

    public static Fragment createFragment(ChannelBean item) {
        Fragment fragment = new Fragment();
        String type = item.getType();
        // A null or empty issearch counts as 0. Any other value must be a decimal integer, or
        // parseInt throws NumberFormatException; for example "1" gives 1.
        int issearch = (item.getIssearch() != null && !"".equals(item.getIssearch())) ? Integer.parseInt(item.getIssearch()) : 0;
        // type must not be null, since a switch on a null String throws NullPointerException; an
        // unknown type leaves the empty Fragment.
        switch (type) {
            case "0":
                String channeltype = item.getChanneltype();
                // Within type "0", channel types other than "1" and "2" also leave the empty
                // Fragment.
                if ("1".equals(channeltype)) {
                    fragment = ColumnScrollFragment.newInstanceWithMore(item.getId(), true);
                } else if ("2".equals(channeltype)) {
                    fragment = ColumnLevelFragment.newInstance(item.getId());
                }
                break;
            case "1":
                // Channels show the toolbar on this path, unlike the ColumnItem path, which passes
                // false.
                fragment = createFragment(item.getId(), item.getName(), item.getColtype(), item.getCommontype(), issearch, item.getBannerid(), item.getInventtype(), item.getLightappurl(), true);
                break;
            case "2":
                fragment = new RightFragment();
                break;
            case "3":
                fragment = HomeFragment.newInstance(item.getId());
                break;
        }
        return fragment;
    }

    public static Fragment createFragment(String resourceId, String resourceName, String resourceType,
                                            String commonType, int isSearch, String bannerId, String inventType, String lightAppUrl, boolean showToolbar) {
        Fragment fragment = new Fragment();
        Bundle bundle = new Bundle();
        // These two names are checked before resourceType, so a matching name wins whatever type
        // the item has.
        if ("运动员技术等级查询".equals(resourceName)) {
            fragment = new DjSearchFragment();
        } else if ("职业资格证书查询".equals(resourceName)) {
            fragment = new ZsSearchFragment();
        } else {
            // resourceType, and inventType or commonType in the branch taken, must be non-null for
            // the same String switch reason. For example, type "2" with commonType "4" gives the
            // staggered list, while commonType "1" falls to InfoListNewFragment.
            switch (resourceType) {
                case "1":
                    switch (inventType) {
                        case "1":
                            fragment = ColumnMultiFragment.newInstanceByCate(resourceId);
                            break;
                        case "2":
                            fragment = ColumnInfoListFragment.newInstance(resourceId, showToolbar);
                            break;
                        case "3"://卡片
                            fragment = CardInfoListFragment.newInstance(resourceId);
                            break;
                        default:
                            break;
                    }
                    break;
                case "2": //进入资讯列表
                    switch (commonType) {
                        case "2":
                            fragment = InfoListBannerNewFragment.newInstance(resourceId, bannerId, isSearch, showToolbar);
                            break;
                        case "3":
                            fragment = SingleInfoFragment.newInstance(resourceId);
                            break;
                        case "4":
                            fragment = InfoListStaggeredFragment.newInstance(resourceId, isSearch);
                            break;
                        default:
                            // commonType is passed through, so the generic list receives the
                            // original value.
                            fragment = InfoListNewFragment.newInstanceWithToolbar(resourceId, commonType, isSearch, showToolbar);
                            break;
                    }
                    break;
                case "3": //进入小程序
                    // Only lightAppUrl is used in this branch; the other arguments are ignored.
                    fragment = WebviewFragment.newInstance(lightAppUrl, "", "", "1");
                    break;
            }
        }
        return fragment;
    }

    public static Fragment createFragment(ColumnItem item) {
        // isSearch is already an int here, so no parsing is needed, unlike in the ChannelBean
        // path.
        return createFragment(item.getResourceId(), item.getResourceName(), item.getResourceType(), item.getCommonType(),
                item.getIsSearch(), item.getBannerId(), item.getInventType(), item.getLightAppUrl(), false);
    }
}
