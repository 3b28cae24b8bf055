/*
 * Declares the view side of the mine screen: MineView, which MineNewFragment implements and
 * MinePresenter drives with the user, the avatar URL, favorite light apps and three account
 * totals.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.component.user.UserInfoBean;

import java.util.List;

public class MineContract {

    public interface MineView extends BaseView {
        void showUserInfo(UserInfoBean userInfoBean);

        void updateHeadpic(String headPicUrl);

        void showLightApps(List<LightAppItem> items);

        void showCounts(String providentAmount, String socialAmount, String taxAmount);
    }

}
