/*
 * Declares the callbacks PhotoPresenter drives on the viewer: the picture list with its URLs, the
 * comment count and the favorite state, on top of what BaseView declares.
 */
package com.eldero.android.product.component.photobrowse;

import com.eldero.android.complat.base.BaseView;

import java.util.ArrayList;

public class PhotoBrowseContract {

    public interface View2 extends BaseView {

        void showPhotos(PhotoEntity entity, ArrayList<String> urls);

        void showCommentNum(String num);

        void setCollected(boolean collected);
    }
}
