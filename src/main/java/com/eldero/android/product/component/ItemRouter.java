/*
 * Opens the screen for a tapped list item by switching on its info type. The targets are a photo
 * browser, a web article, a video article, an external viewer for the web URL, a street view or
 * map for a location, a topic screen, or a plain article for anything else. open only forwards to
 * route.
 */
package com.eldero.android.product.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eldero.android.product.component.article.ArticleActivity;
import com.eldero.android.product.component.article.ArticleWebviewActivity;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;
import com.eldero.android.product.component.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.component.traffic.lbsStreet.LBSStreetActivity;

public class ItemRouter {

    public static void open(Context context, InfoListItem item, String from) {
        route(context, item, from);
    }

    public static void route(Context context, InfoListItem item, String from) {
        String infoType = item.getInfoType();
        // infoType must be non-null for the String switch; unknown values go to the default
        // branch.
        switch (infoType) {
            case "4": //图集
                PhotoBrowseActivity.startByInfo(context, item, from);
                break;
            case "5":
                //跳到webview
                ArticleWebviewActivity.start(context, item);
                break;
            case "6": //跳到视频页
                String videoUrl = item.getUrl();
                String imageUrl = item.getImageUrl();
                ArticleActivity.launchWithVideo(context, item, infoType, videoUrl, imageUrl, from);
                break;
            case "10086":
                // An implicit VIEW intent hands item.getWebUrl() to whichever app the system
                // resolves for it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(item.getWebUrl());
                intent.setData(content_url);
                context.startActivity(intent);
                break;
            case "7":
                String poiType = item.getPoiType();
                String poiLoc = item.getPoiLocation();
                if ("3".equals(poiType)) {
                    // A location is used only if it contains a comma. For "120.1,30.2" the first
                    // part is 120.1 and the second is 30.2; this branch parses both as doubles,
                    // while the map branch passes them on as strings. Without a comma nothing
                    // opens.
                    if (poiLoc != null && !"".equals(poiLoc) && poiLoc.contains(",")) {
                        String[] locs = poiLoc.split(",");
                        LBSStreetActivity.start(context, Double.parseDouble(locs[0]), Double.parseDouble(locs[1]), from);
                    }
                } else {
                    if (poiLoc != null && !"".equals(poiLoc) && poiLoc.contains(",")) {
                        LBSMapActivity.start(context, poiLoc.split(",")[0], poiLoc.split(",")[1], item.getAddress(), from);
                    }
                }
                break;
            case "8"://专题信息列表
                // Type 2 makes WrapFragmentActivity show an InfoListNewFragment for the topic,
                // while case "9" passes 1 to get a ColumnScrollFragment.
                WrapFragmentActivity.startZt(context, item.getZTid(), item.getZName(), 2, from);
                break;
            case "9"://多频道专题分组栏目列表
                WrapFragmentActivity.startZt(context, item.getZTid(), item.getZName(), 1, from);
                break;
            default: //普通信息
                ArticleActivity.launch(context, item, from);
                break;
        }
    }
}
