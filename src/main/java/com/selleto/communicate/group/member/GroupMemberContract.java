/*
 * Declares what the site member screen and its presenter offer each other. The presenter loads a
 * site's members from a URL supplied by the caller, filtered by type when one is given. It also
 * sets whether a member is muted, and the view shows the list and confirms the setting.
 */
package com.selleto.communicate.group.member;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 工地相关人员界面与其presenter之间的约定
 */
public class GroupMemberContract {
    public interface View extends BaseView {
        void refreshData(List<GroupMemberResponse.Member> members);

        /**
         * 屏蔽设置成功
         */
        void editSuccess();
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * @param typeId 大于0时按类型获取
         */
        public abstract void loadMember(int onwerShow, int jjId, String requestUrl, int typeId);

        /**
         * 设置是否屏蔽（禁言）一个人员，isShield 为 "1" 或 "0"
         */
        public abstract void updateAnexcuseUser(String shieldUserId, String isShield);
    }
}
