/*
 * Defines what the "me" screen and its presenter exchange. The view shows the user header and
 * messages and toggles the red-packet row. The presenter is bound to a view when built and loads
 * user info, avatar display options and the red-packet role.
 */
package com.selleto.app.juelaotou.modules.found.me;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MeContract {
    public interface View extends BaseView{
        void showUserInfo(String headImgUrl,String realName,String phone);
        void showMessage(String text);
        void showMyRedPacket(boolean isShow);
    }
    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }
        public abstract void getUserInfo();
        public abstract DisplayImageOptions getAvatarOptions();
        public abstract void getMyRedPacketRole();
    }
}
