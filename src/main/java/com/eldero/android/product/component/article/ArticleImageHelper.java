/*
 * Opens the photo browser for an image tapped in an article page. openImageBrowser takes the
 * ';'-joined image list, the tapped URL and a 'first;second' caption string, drops the divider
 * image line.png from the list, works out the tapped image's position in the filtered list and
 * starts PhotoBrowseActivity at that position.
 */
package com.eldero.android.product.component.article;

import android.app.Activity;

import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;

import java.util.ArrayList;

/**
 * 文章图片处理
 */
public class ArticleImageHelper {

    private Activity activity;

    private String imageTitle;      //图片标题
    private String imageSubtitle;   //图片子标题
    private int imageIndex;         //大图索引位置
    private boolean hasLineImage = false;

    public ArticleImageHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 查看大图
     */
    public void openImageBrowser(String images, String clickedImage, String extraInfo) {
        // The caption fields keep values from an earlier call when this string has fewer parts.
        String[] infos = extraInfo.split(";");
        if (infos.length > 0) {
            imageTitle = infos[0];
        }
        if (infos.length > 1) {
            imageSubtitle = infos[1];
        }

        // split drops trailing empty strings, so the trailing ';' the page script adds produces no
        // empty entry.
        String[] imageUrls = images.split(";");
        ArrayList<String> imageList = new ArrayList<>();
        hasLineImage = false;
        int lineCount = 0;
        //判断点击的是第几张图片  并且过滤下划线标识
        for (int i = 0; i < imageUrls.length; i++) {
            if (!"file:///android_asset/images/line.png".equals(imageUrls[i])) {
                imageList.add(imageUrls[i]);
            } else {
                hasLineImage = true;
                lineCount++;
            }

            // Subtracts the dividers seen so far, the current one included. For [a, line.png, b],
            // tapping b gives 2 - 1 = 1, which is b's index in imageList. If nothing matches,
            // imageIndex keeps its previous value, which starts at 0.
            if (clickedImage.equals(imageUrls[i])) {
                if (hasLineImage) {
                    imageIndex = i - lineCount;
                } else {
                    imageIndex = i;
                }
            }
        }
        PhotoBrowseActivity.startByPictures(activity, imageList, imageSubtitle, imageTitle, imageIndex);
    }
}
