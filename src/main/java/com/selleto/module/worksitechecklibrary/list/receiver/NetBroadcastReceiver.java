/*
 * A receiver that, on each broadcast, checks connectivity with NetUtils and passes the result to
 * one optional listener. It ignores the intent's contents.
 */
package com.selleto.module.worksitechecklibrary.list.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selleto.lib.common.utils.NetUtils;

/**
 * 网络状态变化（CONNECTIVITY_ACTION）时告诉监听者现在是否联网。在代码里注册。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetConnectListener netConnectListener;

    public void setNetConnectListener(NetConnectListener netConnectListener) {
        this.netConnectListener = netConnectListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is dropped, so set one before registering.
        if (netConnectListener != null) {
            // Reads the current state rather than the intent extras, so each broadcast reports
            // whatever NetUtils sees at that moment.
            netConnectListener.onNetConnect(NetUtils.isConnected(context));
        }
    }

    public interface NetConnectListener {
        void onNetConnect(boolean isConnect);
    }
}
