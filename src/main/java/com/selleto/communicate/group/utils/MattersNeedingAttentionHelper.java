/*
 * Converts notice entries between the activity's Item form, the editable MNABean form and JSON.
 * Beans take zero-based positions, while their labels use Chinese ordinals from NumberFormatUtil
 * starting at one. getSendList prunes blank beans in place and renumbers the rest.
 * getDescJsonForList writes Items with ids starting at 1 through Gson.
 */
package com.selleto.communicate.group.utils;

import com.selleto.communicate.group.chat.MattersNeedingAttentionActivity;
import com.selleto.communicate.group.chat.MattersNeedingAttentionActivity.MNABean;
import com.selleto.communicate.group.chat.MessageResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MattersNeedingAttentionHelper {

    /**
     * 注意事项Item转换为MNABean
     */
    public static ArrayList<MNABean> getMNABeansForItems(List<MattersNeedingAttentionActivity.Item> data) {
        ArrayList<MNABean> items = new ArrayList<>();

        for (int i=0; i<data.size(); i++) {
            MNABean item = new MNABean();
            item.setPostion(i);
            // The label uses i+1, so the first bean is labelled with the ordinal for 1 while its
            // position is 0.
            item.setText_postion("注意事项"+NumberFormatUtil.formatInteger(i+1));
            item.setText(data.get(i).getIntro());
            items.add(item);
        }
        return items;
    }

    /**
     * 去掉内容为空的注意事项并重新编号，全部为空时返回null
     */
    public static List<MNABean> getSendList(List<MNABean> items) {

        // Walks backward so each removal does not shift entries still to be visited; remove(bean)
        // drops the first element equal to bean.
        for (int i=items.size()-1;i>=0;i--) {
            MNABean bean = items.get(i);
            if (bean.getText()==null || "".equals(bean.getText())) items.remove(bean);
        }

        // An empty result yields null rather than an empty list, and the caller's list has already
        // been modified in place.
        if (items == null || items.size()==0) return null;

        // Renumbering closes the gaps left by pruning; three beans with a blank middle one become
        // positions 0 and 1, labelled one and two.
        for (int i=0;i<items.size();i++) {
            MNABean bean = items.get(i);
            bean.setText_postion("注意事项"+NumberFormatUtil.formatInteger(i+1));
            bean.setPostion(i);
        }

        return items;
    }

    /**
     * MNABean集合转换为Item的json字符串
     */
    public static String getDescJsonForList(List<MNABean> items) {
        List<MattersNeedingAttentionActivity.Item> list = new ArrayList<>();
        for (int i=0; i<items.size(); i++) {
            MattersNeedingAttentionActivity.Item item = new MattersNeedingAttentionActivity.Item();
            // Ids follow list order starting at 1, and the beans' own position fields are not
            // used.
            item.setId(i+1);
            item.setIntro(items.get(i).getText());
            list.add(item);
        }
        return new Gson().toJson(list);
    }

    public static String getDescJsonForMessage(MessageResponse.WscMessage item) {
        return null;
    }
}
