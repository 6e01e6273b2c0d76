/*
 * Response model for a per-person fine standard listing. Besides the user and role fields, each
 * record holds one optional BaseItem for each fine category. getItemList turns the categories that
 * are present into a flat list in a fixed order. It stamps each item's Key with its category name,
 * so later code can tell the items apart. RoleBean is a small holder for one role choice and its
 * checked state.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine.fine_info;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StandardPersonResponse extends BaseResponse {

    public List<DatasBean> datas;

    /**
     * One user's record. Any BaseItem category field that is null is skipped by getItemList.
     */
    public static class DatasBean implements Serializable {
        public String UserId;             //string 后台返回用户id
        public String UserNickName;       //string 后台返回用户名
        public String UserRole;           //string 后台返回用户角色名
        public String UserRoleId;         //string 后台返回用户角色id
        public BaseItem AllJJ;
        public BaseItem EndJJMissingImgNum;
        public BaseItem MissingJJ;
        public BaseItem NoImg;
        public BaseItem NoVideo;
        public BaseItem VideoTimes;
        public BaseItem NoUploadDay;
        public BaseItem MissingImgNum;
        public BaseItem NoVideoAndImg;
        public BaseItem NegativeComment;
        public BaseItem QualityProblem;
        public BaseItem QualityFind;
        public BaseItem QualityProblemConfirmMoney;
        public BaseItem NoFixImg15;
        public BaseItem QualityFindLeast;
        public BaseItem Complaint48;
        public BaseItem BelowStandard;
        public BaseItem QualityInspectorSign;
        public BaseItem confirmphotosFolder;
        public BaseItem TodayLogFine;
        public BaseItem TodayLogMissingImg;
        public BaseItem lctxwcz;
        public BaseItem gdyq;
        public BaseItem managerExamine;
        public BaseItem staffExamine;
        public BaseItem insideAssess;
        /**
         * getItemList does not fill this field; it builds and returns a new list instead.
         */
        public List<BaseItem> itemList;
        public int holiday = 4;

        // Presence is checked on this instance, while the items are taken from the given bean
        public List<BaseItem> getItemList(DatasBean bean) {
            // The order of the checks below sets the order of the returned list, and this order
            // differs from the order the fields are declared in. For example, if only NoImg and
            // AllJJ are present, the result is [AllJJ, NoImg]. Each of the 26 BaseItem category
            // fields has exactly one check here. If no category is present, the method returns an
            // empty list.
            List<BaseItem> baseItems = new ArrayList<>();
            if (AllJJ != null) baseItems.add(getBaseItem("AllJJ", bean.AllJJ));
            if (NoImg != null) baseItems.add(getBaseItem("NoImg", bean.NoImg));
            if (NoVideo != null) baseItems.add(getBaseItem("NoVideo", bean.NoVideo));
            if (NoVideoAndImg != null) baseItems.add(getBaseItem("NoVideoAndImg", bean.NoVideoAndImg));
            if (VideoTimes != null) baseItems.add(getBaseItem("VideoTimes", bean.VideoTimes));
            if (MissingImgNum != null) baseItems.add(getBaseItem("MissingImgNum", bean.MissingImgNum));
            if (EndJJMissingImgNum != null) baseItems.add(getBaseItem("EndJJMissingImgNum", bean.EndJJMissingImgNum));
            if (NegativeComment != null) baseItems.add(getBaseItem("NegativeComment", bean.NegativeComment));
            if (Complaint48 != null) baseItems.add(getBaseItem("Complaint48", bean.Complaint48));
            if (MissingJJ != null) baseItems.add(getBaseItem("MissingJJ", bean.MissingJJ));
            if (NoUploadDay != null) baseItems.add(getBaseItem("NoUploadDay", bean.NoUploadDay));
            if (BelowStandard != null) baseItems.add(getBaseItem("BelowStandard", bean.BelowStandard));
            if (QualityProblem != null) baseItems.add(getBaseItem("QualityProblem", bean.QualityProblem));
            if (QualityInspectorSign != null) baseItems.add(getBaseItem("QualityInspectorSign", bean.QualityInspectorSign));
            if (QualityFind != null) baseItems.add(getBaseItem("QualityFind", bean.QualityFind));
            if (QualityFindLeast != null) baseItems.add(getBaseItem("QualityFindLeast", bean.QualityFindLeast));
            if (QualityProblemConfirmMoney != null) baseItems.add(getBaseItem("QualityProblemConfirmMoney", bean.QualityProblemConfirmMoney));
            if (NoFixImg15 != null) baseItems.add(getBaseItem("NoFixImg15", bean.NoFixImg15));
            if (lctxwcz != null) baseItems.add(getBaseItem("lctxwcz", bean.lctxwcz));
            if (gdyq != null) baseItems.add(getBaseItem("gdyq", bean.gdyq));
            if (confirmphotosFolder != null) baseItems.add(getBaseItem("confirmphotosFolder", bean.confirmphotosFolder));
            if (managerExamine != null) baseItems.add(getBaseItem("managerExamine", bean.managerExamine));
            if (staffExamine != null) baseItems.add(getBaseItem("staffExamine", bean.staffExamine));
            if (insideAssess != null) baseItems.add(getBaseItem("insideAssess", bean.insideAssess));
            if (TodayLogFine != null) baseItems.add(getBaseItem("TodayLogFine", bean.TodayLogFine));
            if (TodayLogMissingImg != null) baseItems.add(getBaseItem("TodayLogMissingImg", bean.TodayLogMissingImg));
            return baseItems;
        }
    }

    /**
     * Sets Key on the item that is passed in and returns that same object rather than a new one.
     * Calling it therefore changes the item held by the bean itself.
     */
    private static BaseItem getBaseItem(String key, BaseItem item) {
        item.Key = key;
        return item;
    }

    /**
     * One fine-category entry, with Num and Fine kept as strings. getItemList sets Key to the
     * category name.
     */
    public static class BaseItem {
        public String Num;
        public String Fine;
        public String JJList;
        public String Title;
        public String remark;
        public String Key;
        public String zlysIds;
        public String DeIds;

    }

    /**
     * Holds one selectable role: its display name, its id, and whether it is currently chosen.
     */
    public static class RoleBean {
        public String name;
        public String id;
        public boolean isChecked;

        public RoleBean(String name, String id, boolean isChecked) {
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }
    }
}
