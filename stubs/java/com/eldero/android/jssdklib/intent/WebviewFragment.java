// Stand-in for the maker's jssdklib (not published): WebviewActivity's page as a fragment.
package com.eldero.android.jssdklib.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WebviewFragment extends Fragment {

    private WebPage page;

    public static WebviewFragment newInstance(String url, String title, String isgoback, String titletype) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        args.putString("TITLE", title);
        args.putString("ISGOBACK", isgoback);
        args.putString("TOP_TYOE", titletype);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        page = new WebPage(getActivity(), this, args.getString("URL"), args.getString("TITLE"),
                args.getString("ISGOBACK"), args.getString("TOP_TYOE"));
        page.load();
        return page.view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.plugins.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        page.webView.destroy();
        super.onDestroyView();
    }
}
