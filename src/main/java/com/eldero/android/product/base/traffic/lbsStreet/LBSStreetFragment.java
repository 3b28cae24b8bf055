/*
 * Shows a street-view panorama at the latitude and longitude given in the fragment arguments, then
 * reports back when the user leaves. onActivityCreated reads the arguments and wires the back
 * button. If the network is up, it marks the passed list entity as read and asks the
 * StreetViewShow singleton to build the view, with this fragment as listener. The SDK hands the
 * view back through onViewReturn, which adds it to the container, and onLoaded makes it visible.
 * Both back paths end in onBackPressed, and onDestroyView releases the singleton's street view.
 */
package com.eldero.android.product.base.traffic.lbsStreet;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.R;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.lbs_street_main)
@SuppressLint("HandlerLeak")
public class LBSStreetFragment extends BaseSimpleFragment implements StreetViewListener, WrapFragmentActivity.OnBackLinstener {
    protected InfoListEntity listEntity = new InfoListEntity();
    /**
     * Integer coordinates as read from the arguments; they stay 0 when there are no arguments or a
     * key is absent, and go unchanged into GeoPoint.
     */
    int latitude, longitude;
    private View mStreetView;
    protected String tragetName;
    CustomerOverlay overlay;

    @ViewInject(R.id.image)
    private ImageView mThumbImage;
    @ViewInject(R.id.layout)
    private ViewGroup mContainer;
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backRl;

    private Handler mHandler;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parpareParams();
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mHandler = new Handler() {
            public void handleMessage(Message message) {
                mThumbImage.setImageBitmap((Bitmap) message.obj);
            }
        };
        //街景初始位置
        GeoPoint showPoint = new GeoPoint(latitude,longitude);

        // Without a network the fragment only shows a toast: the street view is never requested
        // and the entity is not marked read, so a later back press returns it unread.
        if(!NetStateUtil.NetworkIsAvailable(getActivity())){
            Toast.makeText(getActivity(), getResources().getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
        }else{
            listEntity.setRead(true);
            // Passing this fragment as listener is what routes onViewReturn, onLoaded and the
            // error callbacks back here.
            StreetViewShow.getInstance().showStreetView(getActivity(), showPoint, 300, this, -170, 0);
        }
    }
    private void parpareParams(){
        Bundle trageBundle = getArguments();
        if(trageBundle != null){
            latitude = trageBundle.getInt("latitude", 0);
            longitude = trageBundle.getInt("longitude", 0);
            // Replaces the default entity with the caller's, so the object marked read and
            // returned by onBackPressed is the one the caller supplied.
            listEntity = (InfoListEntity) trageBundle.getSerializable("listEntity");
            tragetName = trageBundle.getString("tragetName");
        }
    }

    public void onBackPressed() {
        // A non-empty target name is taken as a class name in this app's package and started
        // instead of returning a result; otherwise the caller gets result code 33 with result
        // readok and the entity.
        if(tragetName != null && !"".equals(tragetName)){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
            startActivity(intent);
            getActivity().finish();
        } else{
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            getActivity().setResult(33, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the singleton's street view when this fragment's view goes away, pairing with
        // the showStreetView call in onActivityCreated.
        StreetViewShow.getInstance().destory();
    }

    /**
     * 请在此方法中完成对Street View的Add 操作
     */
    @Override
    public void onViewReturn(View v) {
        mStreetView = v;
        mContainer.addView(mStreetView);
    }

    @Override
    public ItemizedOverlay getOverlay() {
        return overlay;
    }

    @Override
    public void onAuthFail() {

    }

    /**
     * 载入缩略图
     *
     * @param id
     *            drawable 资源 id
     * @return bitmap
     */
    private Bitmap getBm(int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), id, opts);
    }

    @Override
    public void onLoaded() {
        // Depends on onViewReturn having stored mStreetView before the SDK reports the load.
        mStreetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataError() {
    }

    @Override
    public void onBackPress() {
        // Back events from the hosting WrapFragmentActivity take the same path as the on-screen
        // back button.
        onBackPressed();
    }

    @Override
    public void onNetError() {

    }
}
