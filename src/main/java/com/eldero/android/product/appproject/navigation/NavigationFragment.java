/*
 * Settings-style page that shows the image cache size and offers clearing it, the help guide, an
 * about page and a version check. Cache work goes through NavigationPresenter, which calls back
 * showCacheSize. The clear flow opens a progress dialog here that only showCacheSize closes, after
 * the presenter has recomputed the size. The other entries just start their screens or the version
 * check.
 */
package com.eldero.android.product.appproject.navigation;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.control.activity.AboutUs;
import com.eldero.android.product.appproject.helpguide.HelpGuideActivity;
import com.eldero.android.product.component.versionupdate.VersionUpdateHolder;

public class NavigationFragment extends BaseFragment<NavigationPresenter> implements View.OnClickListener, CacheContract.CacheView {
    @BindView(R.id.navigation_guide)
    TextView guideTv;
    @BindView(R.id.navigation_updata)
    TextView updataTv;
    @BindView(R.id.navigation_aboutus)
    TextView aboutusTv;
    @BindView(R.id.clear_cache_rl)
    RelativeLayout clearRl;
    @BindView(R.id.cache_size_tv)
    TextView sizeTv;
    /**
     * Progress dialog of a running clear, kept so that showCacheSize can dismiss it once the new
     * size arrives.
     */
    private ProgressDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation;
    }

    @Override
    public void initView() {
        clearRl.setOnClickListener(this);
        aboutusTv.setOnClickListener(this);
        guideTv.setOnClickListener(this);
        updataTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The size label keeps its laid-out text until this asynchronous computation calls
        // showCacheSize.
        presenter.loadCacheSize();
    }

    @Override
    public void setPresenter() {
        presenter = new NavigationPresenter();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_rl:
                // The label text doubles as the state. formatSize yields an empty string for zero
                // bytes or an unmeasurable folder, and in that case the confirmation is skipped
                // and the success toast is shown at once.
                String cacheString = sizeTv.getText().toString();
                if (!InputValidator.isEmpty((CharSequence) cacheString)) {
                    // The confirmation opens only while the activity exists and holds window
                    // focus; otherwise the tap does nothing.
                    if (getActivity() != null && getActivity().hasWindowFocus()) {
                        new android.support.v7.app.AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage("确定清空缓存？")
                                .setPositiveButton("确定", (dialog, which) -> {
                                    dialog.dismiss();
                                    loadingDialog = new ProgressDialog(getActivity());
                                    loadingDialog.setMessage(getString(R.string.navigation_clearcache_loading));
                                    loadingDialog.show();
                                    // The loading dialog must be showing before this call. The
                                    // presenter ends the flow by reloading the size into
                                    // showCacheSize, which is what dismisses it.
                                    presenter.clearCache();
                                })
                                .setNegativeButton("取消", (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();
                    }
                } else {
                    ToastUtils.show(R.string.navigation_clearcache_success);
                }
                break;
            case R.id.navigation_aboutus:
                AboutUs.start(getActivity());
                break;
            case R.id.navigation_guide:
                HelpGuideActivity.start(getActivity());
                break;
            case R.id.navigation_updata:
                // The wait dialog appears only with window focus. The version check below runs
                // either way, and closes the dialog when the server answers.
                ProgressDialog progressdialog = null;
                if (getActivity() != null && getActivity().hasWindowFocus()) {
                    progressdialog = new ProgressDialog(getActivity());
                    progressdialog.setMessage(getString(R.string.please_wait));
                    progressdialog.show();
                }
                new VersionUpdateHolder(NavigationFragment.this).checkVersion("about", progressdialog);
                break;
        }
    }

    @Override
    public void showCacheSize(String cacheSize) {
        // The first load also arrives here with no dialog, hence the null check; after a clear,
        // the recomputed size replaces the label.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        sizeTv.setText(cacheSize);
    }
}
