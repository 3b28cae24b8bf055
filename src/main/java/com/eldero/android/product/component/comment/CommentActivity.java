/*
 * Screen that lists the comments for one item and lets the user refresh, load more, praise a
 * comment and write a new one. The item is identified by a title id, a resource id and a comment
 * type passed in the start intent. User actions go to CommentPresenter, which answers through the
 * CommentView methods; these update the adapter, the pull-to-refresh list and the empty-state
 * view. A successful new comment reloads the list from the first page.
 */
package com.eldero.android.product.component.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.R;

import java.util.List;

public class CommentActivity extends BaseMvpActivity<CommentPresenter> implements CommentContract.CommentView {
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.comment_list)
    SingleLayoutListView listView;
    @BindView(R.id.comment_progressbar)
    ProgressBar commentPb;
    @BindView(R.id.comment_nodata)
    View nodateView;
    private CommentAdapter commentAdapter;
    private CommentDialog commentDialog;
    private String titleId = "";
    private String resourceId = "";
    private String ctype = "";

    /**
     * The extra keys used here must match the ones read in initData.
     */
    public static void start(Activity activity, String titleId, String resourceId, String ctype) {
        Intent it = new Intent();
        it.putExtra("TITLE_ID", titleId);
        it.putExtra("RESOURCE_ID", resourceId);
        it.putExtra("CTYPE", ctype);
        it.setClass(activity, CommentActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void createPresenter() {
        presenter = new CommentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_infolist;
    }

    @Override
    protected void initView() {
        // Enables pull-to-refresh, which refetches the first page, and automatic load-more when
        // the list is scrolled to its end.
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        listView.setOnRefreshListener(this::refreshComments);
        listView.setOnLoadListener(this::loadMoreComments);
        //点赞点击
        commentAdapter.setOnPariseClickListener(this::onPariseClick);
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
    }

    private void refreshComments() {
        presenter.fetchComments(titleId, resourceId, ctype);
    }

    private void loadMoreComments() {
        // Paging uses the id of the last loaded comment as its cursor. With no comments loaded
        // there is nothing to page from, so the load-more indicator is ended at once.
        if (commentAdapter.getComments().size() > 0) {
            CommentBean commentBean = commentAdapter.getComments().get(commentAdapter.getCount() - 1);
            String lastCommentid = commentBean.getCommentid();
            presenter.fetchMoreComments(titleId, resourceId, lastCommentid, ctype);
        } else {
            listView.onLoadMoreComplete();
        }
    }

    private void onPariseClick(String commentid, int position, boolean isGood) {
        // An already praised comment only shows a toast. Otherwise the praise is sent along with
        // the row position, so updateParise can later mark that row.
        if (isGood) {
            ToastUtils.show(R.string.parise_already);
        } else {
            presenter.praiseComment(commentid, "", 3, position);
        }
    }


    @Override
    protected void initData() {
        Intent it = getIntent();
        // Fields stay empty strings only when there is no intent; an intent that lacks an extra
        // sets that field to null. The first page is requested after the ids are read.
        if (it != null) {
            titleId = it.getStringExtra("TITLE_ID");
            resourceId = it.getStringExtra("RESOURCE_ID");
            ctype = it.getStringExtra("CTYPE");
        }
        presenter.fetchComments(titleId, resourceId, ctype);
    }

    @Override
    public void showErrorMessage(String message) {
        // Any error closes an open comment dialog. A toast is shown only when the message is
        // non-empty.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        if (!InputValidator.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showComments(List<CommentBean> comments) {
        // Hands the adapter this exact list, not a copy, and then updates the refresh state and
        // the empty-state view.
        commentAdapter.setComments(comments);
        finishLoading();
    }

    @Override
    public void appendComments(List<CommentBean> comments) {
        // Clears the failed flag before ending load-more, then appends the comments.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        commentAdapter.addComments(comments);
    }

    @Override
    public void finishLoading() {
        commentPb.setVisibility(View.GONE);
        listView.onRefreshComplete();
        commentPb.setVisibility(View.GONE);
        // Shows the empty-state view only when the adapter holds no comments, including after a
        // refresh that returned none.
        if (commentAdapter.getComments().size() > 0) {
            nodateView.setVisibility(View.GONE);
        } else {
            nodateView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadFailed() {
        // Marks load-more as failed, then stops its indicator.
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    @Override
    public void onCommentResult(String message, boolean success) {
        // The dialog is closed and the message is shown whether or not posting worked. Only a
        // success reloads the first page.
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        ToastUtils.show(message);
        if (success) {
            presenter.fetchComments(titleId, resourceId, ctype);
        }
    }

    /**
     * 点赞成功
     *
     * @param position item position in list view
     */
    @Override
    public void updateParise(int position) {
        commentAdapter.increaseParise(position);
    }


    public void writeOnClick(View view) {
        // Each tap creates a new dialog. The field holds only the latest one, and that is the
        // dialog the result and error callbacks dismiss.
        commentDialog = new CommentDialog(this);
        commentDialog.show();
        commentDialog.setSubmitListener(s -> submitComment(s));
    }

    private void submitComment(String s) {
        // The raw text must be non-empty, and then non-empty again after trimming; each failing
        // case shows its own toast. Only the trimmed text is posted.
        if (!("").equals(s)) {
            s = s.trim();
            if (!("").equals(s)) {
                presenter.addComment(titleId, resourceId, s, "", ctype);
            }else{
                ToastUtils.show(R.string.comment_toast_two);
            }
        } else {
            ToastUtils.show(R.string.comment_toast_one);
        }
    }
}
