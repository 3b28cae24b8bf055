// Stand-in for ShareSDK OnekeyShare (not served on Maven Central): reports the share as it would be sent, in the log and a Toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String address;
    private boolean silent;
    private boolean ssoDisabled;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    /**
     * Here show only logs the fields and toasts the title, or the text when the title is null;
     * ShareSDK's OnekeyShare opens its platform panel and shares from there.
     */
    public void show(Context context) {
        Log.i("OnekeyShare", "share title=" + title + " titleUrl=" + titleUrl + " text=" + text
                + " imagePath=" + imagePath + " imageUrl=" + imageUrl + " url=" + url + " address=" + address
                + " silent=" + silent + " ssoDisabled=" + ssoDisabled);
        Toast.makeText(context, "分享：" + (title != null ? title : text), Toast.LENGTH_SHORT).show();
    }
}
