package com.selleto.customer.mvp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.customer.respone.JiaMMJsonResponse;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds the house JSON from the room layout and listing extras passed in a Bundle.
 */
public class LFShenQiPresenter extends LFShenQiContract.Presenter {
    public String TAG = getClass().getName();
    private String village;                    //小区名称
    private String buildingNo;                 //幢/单元
    private String clientId;                  //业主编号
    private int livingRooms;
    private int beddingRooms;
    private int washingRooms;                  //卫生间
    private long timesstamp;
    private String designerId;        //设计师手机号
    private JiaMMJsonResponse jiaMMJsonResponse;

    public LFShenQiPresenter(LFShenQiContract.View view) {
        super(view);
    }

    @Override
    public void initParam(Bundle bundle) {
        // With no bundle or no RoomType, nothing is set, so village stays empty and getSanduJson
        // returns null.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("RoomType"))) {
            return;
        }
        designerId = "13000000000";
        String roomType = bundle.getString("RoomType");
        // RoomType is read as counts ending in 室, 厅 and 卫. For example, "3室2厅1卫" gives indexes 1,
        // 3 and 5, so the counts are 3, 2 and 1. A missing 室 is taken as index 0, and a missing 厅
        // or 卫 as the index of the marker before it.
        int temp = roomType.indexOf("室") == -1 ? 0 : roomType.indexOf("室");
        int temp2 = roomType.indexOf("厅") == -1 ? temp : roomType.indexOf("厅");
        int temp3 = roomType.indexOf("卫") == -1 ? temp2 : roomType.indexOf("卫");
        // Each count is the text between two markers, and an empty span counts as 0: 室 are the bedrooms,
        // 厅 the living rooms.
        beddingRooms = TextUtils.isEmpty(roomType.substring(0, temp)) ? 0 : Integer.parseInt(roomType.substring(0, temp));
        livingRooms = TextUtils.isEmpty(roomType.substring(temp + 1, Math.max(temp + 1, temp2))) ? 0 : Integer.parseInt(roomType.substring(temp + 1, temp2));
        washingRooms = TextUtils.isEmpty(roomType.substring(temp2 + 1, Math.max(temp2 + 1, temp3))) ? 0 : Integer.parseInt(roomType.substring(temp2 + 1, temp3));
        village = bundle.getString("ListingsName");
        buildingNo = bundle.getString("RoomNum");
        // getInt returns 0 when the key is absent, so clientId is then "0".
        clientId = bundle.getInt("LPhotosFolderId") + "";
        jiaMMJsonResponse = new JiaMMJsonResponse();
        jiaMMJsonResponse.data = new JiaMMJsonResponse.DataBean();
        jiaMMJsonResponse.data.cmdParam = new JiaMMJsonResponse.HouseData();
    }

    @Override
    public String getSanduJson() {
        // An empty village means initParam returned early, so jiaMMJsonResponse is also unset
        // here.
        if (TextUtils.isEmpty(village)) {
            return null;
        }
        Date date = Calendar.getInstance().getTime();
        // The timestamp is taken on every call, so each JSON carries the time it was built.
        timesstamp = date.getTime();
        jiaMMJsonResponse.timesstamp = timesstamp;
        Log.d(TAG, "timesstamp: " + jiaMMJsonResponse.timesstamp);
        jiaMMJsonResponse.designerId = designerId;
        // timesstamp and designerId are assigned before setEncrypt() runs, and the house fields
        // only after it.
        jiaMMJsonResponse.setEncrypt();
        jiaMMJsonResponse.data.cmdParam.village = village;
        jiaMMJsonResponse.data.cmdParam.buildingNo = buildingNo;
        jiaMMJsonResponse.data.cmdParam.clientId = clientId;
        jiaMMJsonResponse.data.cmdParam.livingRooms = livingRooms;
        jiaMMJsonResponse.data.cmdParam.beddingRooms = beddingRooms;
        jiaMMJsonResponse.data.cmdParam.washingRooms = washingRooms;
        Gson gson = new Gson();
        String json = gson.toJson(jiaMMJsonResponse);
        Log.d(TAG, "getSanduJson: " + json);
        return json;
    }


    @Override
    public void start() {

    }


    @Override
    public void destroy() {

    }
}
