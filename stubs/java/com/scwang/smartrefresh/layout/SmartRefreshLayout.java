// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the served 2.x layout under the 1.x name, taking 1.x listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        // 1.x shows a header and a footer of its own where the layout names none; the 2.x kernel has none.
        setDefaultRefreshHeaderCreator((context, layout) -> new Edge(context, "下拉刷新"));
        setDefaultRefreshFooterCreator((context, layout) -> new Edge(context, "上拉加载更多"));
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(layout -> listener.onRefresh(this));
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(final OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(layout -> listener.onLoadMore(this));
        return this;
    }

    /**
     * The default header and footer are only a centred text label, which setNoMoreData swaps for
     * the no-more-data text; the 1.x library's own defaults animate as they are pulled.
     */
    private static class Edge extends SimpleComponent implements RefreshHeader, RefreshFooter {
        private final TextView label;
        private final String text;

        Edge(Context context, String text) {
            super(context, null, 0);
            this.text = text;
            label = new TextView(context);
            label.setText(text);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            label.setText(noMoreData ? "没有更多内容" : text);
            return true;
        }
    }
}
