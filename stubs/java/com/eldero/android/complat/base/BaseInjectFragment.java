// Stand-in for the maker's complat library (not published): BaseInjectFragment, a support fragment whose layout and fields xUtils injects (@ContentView, @ViewInject).
package com.eldero.android.complat.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public abstract class BaseInjectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }
}
