/*
 * Declares what the panel message editor and its presenter offer each other. The presenter loads
 * site members and panel categories and manages the picked pictures. The view exposes the
 * description, selected type, site name and chosen person IDs through getters. setResult hands the
 * finished edit back. Loading and adding categories each have their own progress or error dialogs.
 */
package com.selleto.communicate.group.panel;

import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 面板消息（投诉、建议、变更……）编辑界面与其presenter之间的约定
 */
public class SendPanelContract {
    public interface View extends BaseView {
        /**
         * 显示已选图片，最后一个为 null（添加图片）
         */
        void showPictures(List<String> paths);

        void loadMemberData(List<GroupMemberResponse.Member> members);

        void loadMemberError();

        void showLoadTypesProgress();

        void showTypes(List<PanelTypeResponse.PanelType> datas);

        void showLoadTypesErrorDialog();

        /**
         * Takes the name of the category that failed to be added, so the dialog can show it.
         */
        void showAddTypesErrorDialog(String typeName);

        /**
         * Hides the category area; which cases call it is left to the presenter.
         */
        void hideTypesView();

        String getDesc();

        PanelTypeResponse.PanelType getSelectedType();

        String getJJName();

        /**
         * 选中的相关人（被投诉人）ID，用“-”连接
         */
        String getFinePersonIds();

        /**
         * 编辑完成，返回结果给聊天界面
         */
        void setResult(String desc, List<String> pictures, PanelTypeResponse.PanelType type);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * 加载工地相关人员
         */
        public abstract void loadMemberDatas(int isOwnerShow, int jjid, String url);

        public abstract void handleSelectPics(List<String> paths);

        /**
         * 加载面板类别
         */
        public abstract void getTypes();

        public abstract void addType(String type);

        public abstract void delPicture(int position);

        public abstract void send();
    }
}
