/*
 * Declares the view callback through which a home column presenter delivers a channel's columns.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.base.BaseView;
import com.eldero.android.product.component.column.ColumnItem;

import java.util.List;

public class HomeCallbacks {

    public interface HomeColumnsCallback extends BaseView {

        void onColumnsLoaded(List<ColumnItem> items);
    }

}
