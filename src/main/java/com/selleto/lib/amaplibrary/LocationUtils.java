/*
 * Wraps one shared AMapLocationClient in static state so any caller can request a location fix.
 * init builds the client and its option once and attaches the shared mLocationListener.
 * getLocation stores the caller's callback and starts the client. The listener routes each result
 * to onSuccess or onError and then drops the stored callback. getLocation and stopLocation throw
 * IllegalAccessError until init has run.
 */
package com.selleto.lib.amaplibrary;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位工具类
 */
public class LocationUtils {
    public static AMapLocationClient mLocationClient;
    public static AMapLocationClientOption mLocationOption;
    /**
     * Only one callback is held at a time, so a second getLocation before a result arrives
     * replaces the first caller, and that caller never hears back.
     */
    private static OnGetLocationListener mOnGetLocationListener;

    public interface OnGetLocationListener {

        void onSuccess(AMapLocation aMapLocation);

        void onError(String errMsg);
    }


    /**
     * 定位回调监听
     */
    public static AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location reaches the caller as onError with the fixed message.
            if (null != location) {
                // Only error code 0 counts as success; any other code is logged and passed to
                // onError with both the code and the error info.
                if (location.getErrorCode() == 0) {
                    if (mOnGetLocationListener != null) {
                        mOnGetLocationListener.onSuccess(location);
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    if (mOnGetLocationListener != null) {
                        mOnGetLocationListener.onError("location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    }
                }
            } else {
                if (mOnGetLocationListener != null) {
                    mOnGetLocationListener.onError("未知错误");
                }
            }
            // Clearing here makes each getLocation one-shot: any later callback from the
            // still-running client reaches no caller until getLocation sets a new callback.
            mOnGetLocationListener = null;
        }
    };


    /**
     * 初始化定位
     */
    public static void init(Context context) {
        // Runs only while either field is null, so repeat calls, even with another Context, keep
        // the first client.
        if (mLocationClient == null || mLocationOption == null) {
            //初始化client
            mLocationClient = new AMapLocationClient(context);
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否需要显示地址信息
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            // 10000 ms between location updates while the client runs.
            mLocationOption.setInterval(10000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            mLocationOption.setHttpTimeOut(6000);

        }
    }

    /**
     * 启动定位
     */
    public static void getLocation(OnGetLocationListener onGetLocationListener) {
        if (mLocationClient == null) {
            throw new IllegalAccessError("请先调用init方法初始化在进行定位");
        }
        // The callback is stored before startLocation, so the result of this start goes to this
        // caller.
        mOnGetLocationListener = onGetLocationListener;
        mLocationClient.startLocation();
    }


    /**
     * 停止定位
     */
    public static void stopLocation() {
        if (mLocationClient == null) {
            throw new IllegalAccessError("请先调用init方法初始化在进行定位");
        }
        mLocationClient.stopLocation();
    }
}
