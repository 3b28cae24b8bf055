/*
 * ListView adapter that renders comments, tracks each row's praise count and praised state, and
 * reports praise taps to a listener. The activity replaces or extends the list, reads it back when
 * paging, and calls increaseParise after a successful praise so the row updates without a reload.
 * Rows are recycled through convertView, and each call sets every child view, so a reused view
 * never keeps an earlier row's values.
 */
package com.eldero.android.product.component.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount works before any data arrives. setComments stores the caller's list
     * itself, so later addComments calls grow that same list.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private OnPariseClickListener listener;

    @SuppressLint("HandlerLeak")
    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void addComments(List<CommentBean> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    /**
     * update list view item when parise action completes
     *
     * @param position position in list view
     */
    public void increaseParise(int position) {
        // The count is a string. For example, "5" becomes "6", while a null or empty count is
        // written as "1". Text that is not a number throws NumberFormatException.
        String numstr = comments.get(position).getGoodnum();
        int num = 1;
        if (numstr != null && !"".equals(numstr)) {
            num = Integer.parseInt(numstr) + 1;
        }
        comments.get(position).setGoodnum("" + num);
        comments.get(position).setIsgood("true");
        notifyDataSetChanged();
    }

    /**
     * set this listener to fetch click from CommentActivity
     *
     * @param listener listener
     */
    public void setOnPariseClickListener(OnPariseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取当前位置的评论
        CommentBean comment = comments.get(position);
        //get params of comment from bean object
        final String commentid = comment.getCommentid();
        final String nameimage = comment.getNameimage();
        final String name = comment.getName();
        final String infotime = comment.getInfotime();
        final String address = comment.getAddress();
        final String goodnum = comment.getGoodnum();
        final String context = comment.getContext();
        final String clienttype = comment.getClienttype();
        final String isgood = comment.getIsgood();
        //承载整个comment的item的view
        View listItemView;
        //如果缓存view不存在，则加载布局
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            listItemView = LayoutInflater.from(this.context).inflate(R.layout.comment_list_item, null);
        } else {
            listItemView = convertView;
        }
        ImageView headIv = ViewHolder.get(listItemView, R.id.comment_item_head);
        TextView nameTv = ViewHolder.get(listItemView, R.id.comment_item_name);
        TextView timeTv = ViewHolder.get(listItemView, R.id.comment_item_time);
        TextView addTv = ViewHolder.get(listItemView, R.id.comment_item_address);
        TextView numTv = ViewHolder.get(listItemView, R.id.comment_item_parisenum);
        LinearLayout pariseLl = ViewHolder.get(listItemView, R.id.comment_item_parise);
        TextView contextTv = ViewHolder.get(listItemView, R.id.comment_item_content);
        TextView clienttypeTv = ViewHolder.get(listItemView, R.id.comment_item_clienttype);
        ImageView pariseIv = ViewHolder.get(listItemView, R.id.comment_item_pariseimg);

        // A null or empty name shows the visitor label instead.
        if (name != null && !"".equals(name)) {
            nameTv.setText(name);
        } else {
            nameTv.setText(R.string.comment_visitor);
        }
        //格式化时间
        if (infotime != null && !"".equals(infotime)) {
            // infotime must be numeric or parsing throws. When it is empty, the time text is
            // cleared.
            long time = Long.parseLong(infotime);
            timeTv.setText(DateUtils.formatTime(time));
        } else {
            timeTv.setText("");
        }
        addTv.setText(address);
        // A null count or "0" shows blank text; any other string, including an empty one, is shown
        // as given.
        if (goodnum != null && !"0".equals(goodnum)) {
            numTv.setText(goodnum);
        } else {
            numTv.setText("");
        }
        contextTv.setText(context);
        // The client-type code picks a label: "2" iOS, "3" Android, "4" iPad. Any other value
        // leaves the label blank.
        if ("2".equals(clienttype)) {
            clienttypeTv.setText(R.string.comment_ios_client);
        } else if ("3".equals(clienttype)) {
            clienttypeTv.setText(R.string.comment_android_client);
        } else if ("4".equals(clienttype)) {
            clienttypeTv.setText(R.string.comment_ipad_client);
        } else {
            clienttypeTv.setText("");
        }

        // A praised row shows the done image and disables its praise area, so that area no longer
        // delivers taps. An unpraised row re-enables it, which matters for recycled views.
        if ("true".equals(isgood)) {
            pariseIv.setBackgroundResource(R.drawable.comment_item_parise_support_done);
            pariseLl.setEnabled(false);
        } else {
            pariseIv.setBackgroundResource(R.drawable.comment_item_parise_support);
            pariseLl.setEnabled(true);
        }

        // The avatar is cropped to a circle, and the user avatar drawable is shown while loading
        // and on failure. The click listener set next captures this row's isgood, id and position
        // at bind time.
        loadAvatar(nameimage, headIv);

        //点赞
        pariseLl.setOnClickListener((view) -> notifyPariseClick(isgood, commentid, position, view));
        //返回每个item的view
        return listItemView;
    }

    /**
     * notify parise layout click to CommentActivity
     *
     * @param isgood    whether this comment item is paised
     * @param commentid comment id
     * @param position  item position in list view
     * @param view      parise layout view
     */
    private void notifyPariseClick(String isgood, String commentid, int position, View view) {
        // Taps are ignored when no listener is set. The boolean tells the listener whether the row
        // was praised when it was last bound.
        if (listener != null) {
            if ("true".equals(isgood)) {
                listener.OnClickListener(commentid, position, true);
            } else {
                listener.OnClickListener(commentid, position, false);
            }
        }
    }

    private void loadAvatar(String avatarUrl, ImageView view) {
        new ImageLoader2()
                .target(view)
                .url(avatarUrl)
                .circle(true)
                .placeholder(R.drawable.mine_user_avatar)
                .error(R.drawable.mine_user_avatar)
                .load();
    }

    /**
     * CommentActivity implements this through a method reference to its praise handler.
     */
    public interface OnPariseClickListener {
        void OnClickListener(String commentId, int position, boolean isPraised);
    }
}
