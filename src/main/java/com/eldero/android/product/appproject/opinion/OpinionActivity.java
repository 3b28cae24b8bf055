/*
 * Feedback screen where the user writes an opinion with optional contact details and browses
 * earlier feedback in a pull-to-refresh list. initView wires the top bar, two input watchers and
 * the list callbacks. OpinionPresenter runs all requests and answers through the OpinionView
 * methods below, which close the list's refresh or load-more state and fill OpinionAdapter. The
 * two watchers share previousText and invalidInput to undo edits that add disallowed characters,
 * and a successful submit clears both fields and reloads the list.
 */
package com.eldero.android.product.appproject.opinion;

import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.KeyboardUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;

import java.util.List;

/**
 * 意见反馈界面
 */
public class OpinionActivity extends BaseMvpActivity<OpinionPresenter> implements OpinionContract.OpinionView {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.et_opinion)
    EditText et_opinion;
    @BindView(R.id.et_contact)
    EditText et_number;
    @BindView(R.id.tv_opinionsize)
    TextView tv_opinionsize;
    @BindView(R.id.infolist)
    SingleLayoutListView opinionlistview;
    /**
     * Wait dialog of the latest submit. It may stay null when the window had no focus, so the
     * result handlers check it before dismissing.
     */
    private ProgressDialog progressDialog;
    /**
     * Field text from before the current edit, which is the value an invalid edit is rolled back
     * to. Both watchers write it.
     */
    private String previousText;
    /**
     * Set by onTextChanged and read in afterTextChanged of the same edit. While it is true,
     * beforeTextChanged keeps previousText, so the rollback's own edit cannot overwrite it.
     */
    private boolean invalidInput = false;
    private boolean hasLoaded = false;
    private boolean hasError = false;
    private OpinionAdapter opinionAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.product_opinion;
    }

    @Override
    protected void initView() {
        // The left button goes back and the right button submits.
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        mTopToolBar.setOnRightClickListener(this::onSubmitClick);

        et_opinion.addTextChangedListener(contentWatcher);
        et_number.addTextChangedListener(contactWatcher);
        opinionlistview.setCanLoadMore(true);
        opinionlistview.setAutoLoadMore(true);
        opinionlistview.setCanRefresh(true);
        opinionlistview.setOnLoadListener(this::loadMore);
        opinionlistview.setOnRefreshListener(this::refresh);
        opinionAdapter = new OpinionAdapter(this);
        opinionlistview.setAdapter(opinionAdapter);
    }

    private void onSubmitClick() {
        submitOpinion();
    }

    private void loadMore() {
        // The last item's createTime is the cursor for the next page. With an empty list there is
        // nothing to page from, so the load-more state is closed at once.
        if (opinionAdapter.getItems().size() > 0) {
            presenter.loadMoreOpinions(opinionAdapter.getItems().get(opinionAdapter.getCount() - 1).getCreateTime());
        } else {
            opinionlistview.finishLoadMore();
        }
    }

    private void refresh() {
        presenter.loadOpinions();
    }

    @Override
    protected void initData() {
        // The first page is requested as soon as the screen starts; pull-to-refresh repeats the
        // same call.
        presenter.loadOpinions();
    }

    @Override
    public void setPresenter() {
        presenter = new OpinionPresenter();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void toastMessage(String msg) {

    }

    //提交意见反馈
    private void submitOpinion() {
        String content = et_opinion.getText().toString().trim();
        String contact = et_number.getText().toString().trim();
        // Content is required. Contact may be empty and is then sent as is, but a non-empty
        // contact must pass as a mobile number or an email address.
        if ("".equals(content)) {
            ToastUtils.show(R.string.opinion_contont_error);
        } else if ("".equals(contact)) {
            KeyboardUtils.hideSoftInput(this);
            // The request is sent even when no dialog could be shown. Touching outside closes the
            // dialog but does not stop the request.
            if (hasWindowFocus()) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait_opinion));
                progressDialog.setCanceledOnTouchOutside(true);
            }
            presenter.submitOpinion(content, contact);
        } else if (!InputValidator.isMobile((CharSequence) contact) && !InputValidator.isEmail((CharSequence) contact)) {
            ToastUtils.show(R.string.opinion_contact_error);
        } else {
            KeyboardUtils.hideSoftInput(this);
            if (hasWindowFocus()) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait_opinion));
                progressDialog.setCanceledOnTouchOutside(true);
            }
            presenter.submitOpinion(content, contact);
        }
    }

    @Override
    public void showOpinions(List<OpinionItem> opinions) {
        opinionlistview.finishRefresh();
        // The adapter keeps this list object itself, so later appends add to it.
        opinionAdapter.setItems(opinions);
    }

    @Override
    public void appendOpinions(List<OpinionItem> opinions) {
        // A successful page clears any failed flag left by an earlier attempt.
        opinionlistview.setLoadFailed(false);
        opinionlistview.finishLoadMore();
        opinionAdapter.appendItems(opinions);
    }

    @Override
    public void onRefreshFailed() {
        opinionlistview.finishRefresh();
    }

    @Override
    public void onLoadMoreFailed() {
        opinionlistview.setLoadFailed(true);
        opinionlistview.finishLoadMore();
    }

    @Override
    public void onSubmitSuccess(String msg) {
        // Clearing the fields runs the watchers with no inserted text, so the edits pass and the
        // counter returns to 140.
        et_opinion.setText("");
        et_number.setText("");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.show(msg);
        // Reloads from the first page so the new entry can appear.
        presenter.loadOpinions();
    }

    @Override
    public void onSubmitFailure(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.show(msg);
    }

    //监听输入框中的内容是否合法以及输入字数个数
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!invalidInput) {
                // This is skipped during a rollback, so previousText still holds the last valid
                // text.
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Every edit that brings in text is checked, except the restore of previousText. The
            // check covers everything from the insert point to the end, including any text that
            // was already there. Deletions always pass.
            if (count > 0 && !s.toString().equals(previousText)) {
                CharSequence textEnter = s.subSequence(start, s.length());
                invalidInput = InputValidator.containsIllegalChars(textEnter.toString());
            } else {
                invalidInput = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (invalidInput) {
                // Rolling back calls setText, which reenters all three callbacks. The nested
                // onTextChanged sees previousText, clears invalidInput and updates the counter;
                // this block then moves the cursor to the end and shows the warning.
                et_opinion.setText(previousText);
                et_opinion.setSelection(previousText.length());
                et_opinion.invalidate();
                ToastUtils.show(R.string.opinion_content_input_error);
            } else {
                int length = s.length();
                // The counter is updated only up to 140 characters. With 100 characters it reads
                // 40 left; above 140 it keeps its last text.
                if (length <= 140) {
                    tv_opinionsize.setText("还可以输入" + (140 - length) + "字");
                    tv_opinionsize.setTextColor(0xff000000);
                }
            }
        }
    };
    /**
     * The same rollback as contentWatcher, applied to the contact field with its own warning and
     * no counter.
     */
    private TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!invalidInput) {
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (count > 0 && !s.toString().equals(previousText)) {
                CharSequence textEnter = s.subSequence(start, s.length());
                invalidInput = InputValidator.containsIllegalChars(textEnter.toString());
            } else {
                invalidInput = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (invalidInput) {
                et_number.setText(previousText);
                et_number.setSelection(previousText.length());
                et_number.invalidate();
                ToastUtils.show(R.string.opinion_contact_input_error);
            }
        }
    };
}
