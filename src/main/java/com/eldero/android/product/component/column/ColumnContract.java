/*
 * Declares the view callbacks a column presenter uses to show top-level or child column lists.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.base.BaseView;

import java.util.List;

public class ColumnContract {
    public interface ColumnView extends BaseView {
        void showTopColumns(List<ColumnItem> resultList);
        void showSubColumns(List<ColumnItem> resultList);
    }
}
