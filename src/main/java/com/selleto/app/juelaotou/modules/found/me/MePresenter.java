/*
 * Supplies the "me" screen with data. start fills the header from the stored user and then asks
 * the server which role controls the red-packet row. User info is read synchronously from
 * UserHelper, and the user name is decoded with CryptoTools before display. The role request goes
 * through XHttp. On a status-1 reply, the first selected role entry is matched against Role names
 * and compared with the user's duty code to decide visibility; request errors reach the view as
 * messages.
 */
package com.selleto.app.juelaotou.modules.found.me;

import android.graphics.Bitmap;

import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;

public class MePresenter extends MeContract.Presenter {
    public MePresenter(MeContract.View view) {
        super(view);
    }

    @Override
    public void start() {
        // The header is filled first and does not wait for the network role request that follows.
        getUserInfo();
        getMyRedPacketRole();
    }

    @Override
    public void getUserInfo() {
        UserResponse.UserInfoBean user = UserHelper.getUser();
        String headImgUrl = user.userImg;
        String realName = user.trueName;
        String phone = user.userName;
        try {
            CryptoTools cryptoTools = new CryptoTools();
            // Any exception thrown while decoding replaces the phone with a fixed failure text
            // instead of crashing the screen.
            phone = cryptoTools.decode(phone);//解密
        } catch (Exception e) {
            e.printStackTrace();
            phone = "获取失败";
        }
        view.showUserInfo(headImgUrl,realName,phone);
    }

    @Override
    public void destroy() {

    }

    @Override
    public DisplayImageOptions getAvatarOptions() {
        // Built fresh on each call. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and
        // corners are rounded with an 8 dp radius converted to pixels, about 16 px on a
        // density-2.0 screen.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.common_default_user_icon)
                .showImageOnFail(R.mipmap.common_default_user_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(8)))
                .build();
        return options;
    }
    @Override
    public void getMyRedPacketRole() {
        RequestParams params = new RequestParams(API.GET_MY_RED_PACKET_ROLE);
        params.addParameter("userId", UserHelper.getUser().id);
        XHttp.get(params, RedPacketRoleResponse.class, new RequestCallBack<RedPacketRoleResponse>() {
            @Override
            public void onSuccess(RedPacketRoleResponse result) {
                // Any other status leaves the row's visibility unchanged and shows nothing to the
                // user.
                if(result.status==1){
                    // These defaults stay when no entry is selected or its powerName matches no
                    // Role; the final branch then shows the row only if userDuty is 0.
                    int code1=0;
                    String selectedRole="";
                    List<RedPacketRoleResponse.DatasBean> datas = result.datas;
                    // only the first selected entry decides the role
                    for(RedPacketRoleResponse.DatasBean bean:datas){
                        if(bean.selected==1){
                            for (Role role : Role.values()) {
                                if(role.getRoleName().equals(bean.powerName)){
                                    code1=role.getCode();
                                    selectedRole=role.getRoleName();
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    // If the selected entry maps to JIAN_LI with code c, a user with userDuty c
                    // and jlUserId 3 gets the row hidden, while jlUserId 2 gets it shown.
                    if(selectedRole.equals(Role.JIAN_LI.getRoleName())){
                        boolean isShow=UserHelper.getUser().userDuty == code1 && UserHelper.getUser().jlUserId != 3;
                        view.showMyRedPacket(isShow);
                    }else if(selectedRole.equals("质检员")){
                        boolean isShow=UserHelper.getUser().userDuty == code1 && UserHelper.getUser().jlUserId != 1;
                        view.showMyRedPacket(isShow);
                    }else {
                        view.showMyRedPacket(UserHelper.getUser().userDuty == code1);
                    }
                }

            }

            @Override
            public void onError(FailedReason failedReason, String extraInfo) {
                // Only the reason's toString reaches the view; extraInfo is not shown.
                view.showMessage(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_MY_RED_PACKET_ROLE);
    }
}
