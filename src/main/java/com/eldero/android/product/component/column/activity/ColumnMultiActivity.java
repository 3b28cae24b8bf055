/*
 * Screen that shows the child columns of one category under a given parent. start packs the
 * category id, parent id and title into the Intent. initView reads them back, sets the toolbar and
 * adds a ColumnMultiFragment built from the two ids.
 */
package com.eldero.android.product.component.column.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.fragment.ColumnMultiFragment;

/**
 * 栏目维度的下级栏目页：以 parId 为父栏目显示 cateId 下的栏目
 */
public class ColumnMultiActivity extends BaseMvpActivity {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * The extra keys written here must match the ones initView reads; a missing extra simply
     * reaches the fragment as null.
     */
    public static void start(Activity activity, String cateId, String parId, String title) {
        Intent intent = new Intent(activity, ColumnMultiActivity.class);
        intent.putExtra("CATE_ID", cateId);
        intent.putExtra("PARID", parId);
        intent.putExtra("TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        mTopToolBar.setTitle(getIntent().getStringExtra("TITLE"));
        // Back on the toolbar goes through onBackPressed, so it behaves like the system back key.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        // After a configuration change the fragment manager restores the old fragment into
        // wrap_fl, so adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.wrap_fl) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.wrap_fl, ColumnMultiFragment.newInstanceByPar(getIntent().getStringExtra("CATE_ID"), getIntent().getStringExtra("PARID")))
                    .commit();
        }
    }
}
