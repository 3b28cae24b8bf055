/*
 * Bound service that reports connectivity changes to a single listener. onCreate registers
 * mbroadcastReceiver for CONNECTIVITY_ACTION on the application context, and onDestroy unregisters
 * it. A client binds, calls MsgBinder.getService() and then setGetConnectStateListener. Each
 * broadcast is turned into true or false by NetStateUtil.NetworkIsAvailable and passed to
 * GetState.
 */
package com.eldero.android.product.application.control.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.eldero.android.platform.utils.NetStateUtil;

/**
 * function:网络状态管理Service
 */
public class NetworkStateService extends Service {
    private GetConnectStateListener mgetConnectStateListener;

    /**
     * Only one listener is held: a later call replaces the earlier one, and passing null stops
     * delivery.
     */
    public void setGetConnectStateListener(GetConnectStateListener getConnectStateListener) {
        this.mgetConnectStateListener = getConnectStateListener;
    }

    public NetworkStateService() {
    }

    private NetworkInfo networkInfo;

    /**
     * Lets a client in the same process reach this service instance directly through the IBinder
     * returned by onBind.
     */
    public class MsgBinder extends Binder {
        public NetworkStateService getService() {
            return NetworkStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public final IBinder mBinder = new MsgBinder();

    private ConnectivityManager connectivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播接收
        IntentFilter mintentFilter = new IntentFilter();
        mintentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so onDestroy must unregister on that same
        // context.
        this.getApplicationContext().registerReceiver(mbroadcastReceiver, mintentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getApplicationContext().unregisterReceiver(mbroadcastReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags,
                              int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver mbroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a listener is set are dropped, not queued.
            if (mgetConnectStateListener == null) {
                return;
            } else {
                if (!NetStateUtil.NetworkIsAvailable(context)) {
                    mgetConnectStateListener.GetState(false);
                } else {
                    mgetConnectStateListener.GetState(true);
                }
            }
        }
    };

    /**
     * 接口回调
     */
    public interface GetConnectStateListener {
        void GetState(boolean isConnect);
    }
}
