/*
 * Hosts one content fragment in the main_fram container, picking it from the launching Intent.
 * onCreate checks sources in order: a non-empty "from" extra goes through FragmentFactory,
 * otherwise a non-zero "type" code selects a fixed fragment class, and code 88 selects by the
 * "lightname" string. The Intent's "bundle" extra becomes the fragment's arguments. A Handler
 * built in onCreate adds detail fragments to the same container later. Back presses go to the most
 * recently attached fragment implementing OnBackLinstener, and onPause and onResume start and stop
 * AppStatusService around foreground time.
 */
package com.eldero.android.product.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.githang.statusbar.StatusBarCompat;
import com.eldero.android.R;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.article.fragment.ArticleWebviewFragment;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.column.interfaceClass.BackHandledInterface;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.fragment.MessageFragment;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.reader.control.fragment.ReaderShelfFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("all")
public class WrapFragmentActivity extends FragmentActivity implements BackHandledInterface {
    /**
     * Set through the BackHandledInterface callback setSelectedFragment; back handling itself goes
     * through mListener.
     */
    private BackHandledFragment mBackHandedFragment;
    /**
     * Holds the last attached fragment that implements OnBackLinstener; while set, it takes over
     * the back key entirely.
     */
    private OnBackLinstener mListener;
    private FragmentFactory fragmentFactory;
    private Handler handler;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingmenu_frame_center);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Publishes this activity through BaseActivity's static context field, replacing whatever
        // activity was stored there before.
        BaseActivity.context = WrapFragmentActivity.this;
        // A message whose what equals InfoListBlf.INFO_DETAIL carries an InfoListEntity in obj,
        // and its detail fragment is added to main_fram without the empty-container check used at
        // startup. Any other what closes the activity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == InfoListBlf.INFO_DETAIL) {
                    InfoListEntity entity = new InfoListEntity();
                    entity = (InfoListEntity) msg.obj;
                    Fragment fragment = ListIntentMethod.getFragmentByInfotype(WrapFragmentActivity.this, entity, "", "");
                    if (fragment != null) {
                        WrapFragmentActivity.this.getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
                    }
                } else {
                    WrapFragmentActivity.this.finish();
                }
            }
        };
        fragmentFactory = new FragmentFactory(this, handler);
        String from = getIntent().getStringExtra("from");// 传递的是新的栏目方式
        String showtopbar = getIntent().getStringExtra("showtopbar");
        String lightname = getIntent().getStringExtra("lightname");
        int type = getIntent().getIntExtra("type", 0);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // from takes priority over type. When from is empty and type is 0 (the default when
        // absent), no fragment is added and the container stays empty. Intents from
        // ListIntentMethod.intentActivity carry only a type code, so they take the type path.
        if (from != null && !"".equals(from)) {
            addFragmentByFrom(from, bundle, showtopbar);
        } else if (type != 0) {
            // 88 按名称加载固定模板页
            if (type == 88) {
                addFragmentByName(lightname, bundle);
            } else {
                addFragmentByType(type, bundle);
            }

        }

    }

    private void addFragmentByFrom(String from, Bundle bundle, String showtopbar) {
        Fragment fragment = null;
        if ("home".equals(from)) {
            // The home path needs the bundle to hold a serialized IndexFrameEntity under
            // "baseFrameEntity". The classify path instead reads ColumnEntity from the top-level
            // "classifyEntity" extra and ignores the bundle.
            IndexFrameEntity indexFrameEntity = (IndexFrameEntity) bundle.getSerializable("baseFrameEntity");
            fragment = fragmentFactory.getfromBaseFrame(indexFrameEntity, showtopbar);
        } else if ("classify".equals(from)) {
            ColumnEntity columnEntity = (ColumnEntity) getIntent().getSerializableExtra("classifyEntity");
            fragment = fragmentFactory.getfromClassify(columnEntity, showtopbar);
        }

        // After a configuration change, super.onCreate restores the earlier fragment into
        // main_fram, so this empty-container check keeps a second copy from being added.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.main_fram) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
        }
    }

    /**
     * Turns the type codes written by ListIntentMethod.intentActivity back into fragment classes.
     * Codes without a case, such as 6 or 8, fall back to SlideMainFragment.
     */
    private void addFragmentByType(int type, Bundle bundle) {
        Fragment fragment = null;
        switch (type) {
            case 1:// 侧滑
                fragment = new ColumnScrollFragmentWithSelect();
                break;
            case 2:// 分类
                fragment = new ColumnMultiFragment();
                break;
            case 3:// 分级导航
                fragment = new ColumnLevelFragment();
                break;
            case 4:// 单一信息
                fragment = new InfoListFragment();
                break;
            case 5:// 普通信息
                fragment = new ArticleSingleFragment();
                break;
            case 9:// 第三方网页
                fragment = new ArticleWebviewFragment();
                // Mutates the caller's bundle: the "hudongurl" link is copied to "webviewurl" (""
                // when absent), the key FragmentFactory uses for the same fragment, and the top
                // bar is forced on.
                bundle.putString("webviewurl", bundle.getString("hudongurl", ""));
                bundle.putString("showtopbar", "show");
                break;
            case 10:// 单点信息
                fragment = new LBSMapFragment();
                break;
            case 11:// 单点信息
                fragment = new LBSStreetFragment();
                break;
            case 13:// 图集信息
                fragment = new PhotoFragment();
                break;
            case 14:// 单条视频
                fragment = new ArticleSingleVideoFragment();
                break;
            case 7:// 站内信
                fragment = new MessageFragment();
                break;
            default:
                break;
        }
        if (fragment == null) {
            // 默认侧板
            fragment = new SlideMainFragment();
        }
        // The same bundle object becomes the arguments whatever the branch, so the fragment gets
        // every key the sender packed. A missing bundle extra leaves the arguments null.
        fragment.setArguments(bundle);
        if (getSupportFragmentManager().findFragmentById(R.id.main_fram) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
    }

    /**
     * Only "期刊" has a dedicated page, ReaderShelfFragment; every other name gets
     * SlideMainFragment. A null lightname throws NullPointerException at the string switch.
     */
    private void addFragmentByName(String name, Bundle bundle) {
        Fragment fragment = null;
        switch (name) {
            case "期刊":
                fragment = new ReaderShelfFragment();
                break;
            default:
                // 默认侧板
                fragment = new SlideMainFragment();
                break;
        }
        fragment.setArguments(bundle);
        if (getSupportFragmentManager().findFragmentById(R.id.main_fram) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
    }

    /**
     * Runs for each attached fragment, so the listener ends up as the last attached one
     * implementing OnBackLinstener. A fragment that doesn't implement it fails the cast and leaves
     * the previous listener in place.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            mListener = (OnBackLinstener) fragment;
        } catch (Exception e) {
            return;
        }
    }

    public interface OnBackLinstener {
        void onBackPress();
    }

    @Override
    public void onBackPressed() {
        // With a listener set, the activity doesn't finish on its own; the fragment decides what
        // back does.
        if (mListener != null) {
            mListener.onBackPress();
        } else {
            finish();
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Only stores the reference; the two notify callbacks below do nothing in this host.
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void notifyHomeBottomShow(BackHandledFragment backHandledFragment) {

    }

    @Override
    public void notifyHomeBottomHide(BackHandledFragment backHandledFragment) {

    }

    /**
     * Stops AppStatusService while this screen is in front. stopService matches the service by
     * component, so the extras added here do not change which service stops.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        /**获取到要关闭的service**/
        Intent startServiceIntent = new Intent();
        startServiceIntent.putExtra("pageName", getComponentName().getPackageName());  // 当前包名
        startServiceIntent.putExtra("className", getComponentName().getClassName());   // 类名
        startServiceIntent.setClass(this, AppStatusService.class);
        // 停止服务
        stopService(startServiceIntent);
    }

    /**
     * Starts AppStatusService on each pause, passing this screen's package and class name under
     * "pageName" and "className"; the next onResume here stops it again.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // 启动APP状态服务
        Intent startServiceIntent = new Intent();
        startServiceIntent.putExtra("pageName", getComponentName().getPackageName());  // 当前包名
        startServiceIntent.putExtra("className", getComponentName().getClassName());   // 类名
        startServiceIntent.setClass(this, AppStatusService.class);
        startService(startServiceIntent);
    }

    /**
     * onPause runs before onDestroy, so the service started by the last pause is stopped here as
     * the activity goes away.
     */
    protected void onDestroy() {
        super.onDestroy();
        Intent startServiceIntent = new Intent();
        startServiceIntent.setClass(this, AppStatusService.class);
        stopService(startServiceIntent);
    }

}
