/*
 * Opens ArticleWebviewFragment for the URL in the "askUrl" intent extra, with the top bar shown
 * and no isgoback value, so back uses the WebView's own history.
 */
package com.eldero.android.product.base.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.R;

public class WebViewFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingmenu_frame_center);

        Fragment newContent = null;
        newContent = new ArticleWebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webviewurl",getIntent().getStringExtra("askUrl"));
        bundle.putString("showtopbar","show");
        newContent.setArguments(bundle);
        // Skipped on recreation, where the fragment manager restores the existing fragment instead
        // of adding a second one.
        if (newContent != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fram, newContent).commit();
        }
    }
}
