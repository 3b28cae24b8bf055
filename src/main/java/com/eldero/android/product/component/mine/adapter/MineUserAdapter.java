/*
 * Shows the user header: a login text or the user's name, a circular avatar and a settings icon.
 * setUserInfo stores the name and avatar URL and rebinds. onBindViewHolder passes them to
 * UserHolder.bind, which picks which text view is visible, requests the avatar image and registers
 * the three click handlers. Taps reach UserClickListener only when a listener is set.
 */
package com.eldero.android.product.component.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.image.loader.ImageLoader2;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;
import com.eldero.android.product.R;

public class MineUserAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both fields start empty, so the login text shows until setUserInfo gives a name that
     * InputValidator.isEmpty does not treat as empty.
     */
    private String userName = "";
    private String avatarUrl = "";
    private UserClickListener listener;

    public void setUserInfo(String userName, String avatarUrl) {
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        // There is one row, so this rebinds it with the new name and URL.
        notifyDataSetChanged();
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_user_item, parent, false);
        return new UserHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserHolder userHolder = (UserHolder) holder;
        userHolder.bind(userName, avatarUrl);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class UserHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_login_tv)
        JmRoundTextView loginTv;
        @BindView(R.id.item_name_tv)
        TextView nameTv;
        @BindView(R.id.item_avatar_iv)
        ImageView avatarIv;
        @BindView(R.id.item_setting_iv)
        ImageView settingIv;
        @BindView(R.id.item_user_rl)
        RelativeLayout userRl;

        public UserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String name, String url) {
            // Exactly one of the two text views is visible. An empty name shows loginTv and hides
            // nameTv, and any other name hides loginTv and shows the name.
            if (InputValidator.isEmpty(name)) {
                loginTv.setVisibility(View.VISIBLE);
                nameTv.setVisibility(View.GONE);
            } else {
                loginTv.setVisibility(View.GONE);
                nameTv.setVisibility(View.VISIBLE);
                nameTv.setText(name);
            }
            // The avatar is requested again on every bind, as a circle, with mine_user_avatar
            // given as both the placeholder and the error image.
            new ImageLoader2().setImageView(avatarIv)
                    .setUrl(url)
                    .setCircle(true)
                    .setPlaceholder(R.drawable.mine_user_avatar)
                    .setErrorImage(R.drawable.mine_user_avatar)
                    .show();
            // The listeners are set in bind, not in the constructor. A view keeps only one
            // OnClickListener, so each rebind replaces the earlier ones instead of adding more.
            userRl.setOnClickListener(view -> onUserClick(view));
            avatarIv.setOnClickListener(view -> onAvatarClick(view));
            settingIv.setOnClickListener(view -> onSettingClick(view));
        }

        private void onUserClick(View view) {
            if (listener != null) {
                listener.onUserClick();
            }
        }

        private void onAvatarClick(View view) {
            if (listener != null) {
                listener.onAvatarClick();
            }
        }

        private void onSettingClick(View view) {
            if (listener != null) {
                listener.onSettingClick();
            }
        }
    }

    public interface UserClickListener {

        void onUserClick();

        void onAvatarClick();

        void onSettingClick();

    }

}
