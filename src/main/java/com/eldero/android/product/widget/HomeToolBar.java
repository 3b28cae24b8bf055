/*
 * Home-screen header that inflates a layout with three icons and routes each tap. Search and
 * message open their activities. Scan first requests the camera permission and, if it is granted,
 * starts the QR capture activity for a result. The permission request and the activity launch both
 * cast the view's context to Activity, so the bar must be inflated with an Activity context or
 * those casts throw.
 */
package com.eldero.android.product.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.message.MessageActivity;
import com.eldero.android.product.component.search.SearchActivity;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;

public class HomeToolBar extends RelativeLayout {

    private Context context;

    public HomeToolBar(Context context) {
        // All constructors chain to the three-argument one, so the context is stored and initViews
        // runs exactly once.
        this(context, null);
    }

    public HomeToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolBar(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {


        // Passing this as the root attaches the layout's children to this RelativeLayout, which is
        // why findViewById below finds the icons.
        inflate(getContext(), R.layout.home_toolbar_layout, this);
        ImageView searchIcon = (ImageView) findViewById(R.id.home_search_iv);
        ImageView messageIcon = (ImageView) findViewById(R.id.home_message_iv);
        ImageView scanIcon = (ImageView) findViewById(R.id.home_scan_iv);


        // Each lambda forwards to its own handler.
        searchIcon.setOnClickListener(v -> onSearchClick(v));
        messageIcon.setOnClickListener(v -> onMessageClick(v));
        scanIcon.setOnClickListener(v -> onScanClick(v));


    }

    private void onSearchClick(View v) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    private void onMessageClick(View v) {
        context.startActivity(new Intent(context, MessageActivity.class));

    }

    private void onScanClick(View v) {

        requestCameraPermission();


    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // The returned subscription is not kept, which is what the CheckResult suppression covers.
        // The callback runs once the user answers the permission prompt.
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity) getContext())
                .request(Manifest.permission.CAMERA)
                .subscribe(hasPermission -> onPermissionResult(hasPermission));
    }

    /**
     * Receives the permission outcome from the subscription in requestCameraPermission.
     */
    private void onPermissionResult(Boolean hasPermission) throws Exception {
        if (hasPermission) {
            // The result arrives in the hosting activity's onActivityResult with request code
            // AppConfig.modeFirst.
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, AppConfig.modeFirst);
        } else {
            // A denial only shows a toast, and each later scan tap asks again.
            ToastUtils.show("您已拒绝权限，无法使用二维码组件");

        }
    }


}
