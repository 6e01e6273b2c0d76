/*
 * Response model for a paged list of budget entries, each with its own fields and a list of file
 * items. Fields are private with getters only, and neither class has setters. ItemDTO is
 * Serializable, while BudgetFile itself is not.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 待审核的预算 / 图纸文件（GET_BUDGETFILE_LIST，按页）：每份预算一行，含设计师、说明和各个文件。
 */
public class BudgetFileResponse extends BaseResponse {

    public List<BudgetFile> datas;

    public static class BudgetFile {
        /**
         * With no setters, only parsing that writes the fields directly can fill these values.
         */
        private int budgetId;
        /** 文件类别，审核时随 budgetId 提交 */
        private int fileClass;
        private String title;
        /** 0 未发布（显示发布按钮） */
        private int status;
        /** 设计师昵称和电话 */
        private String nickName;
        private String userTel;
        private String intro;
        private List<ItemDTO> item;

        public int getBudgetId() {
            return budgetId;
        }

        public int getFileClass() {
            return fileClass;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserTel() {
            return userTel;
        }

        public String getIntro() {
            return intro;
        }

        /**
         * Returns the stored list reference directly, not a copy.
         */
        public List<ItemDTO> getItem() {
            return item;
        }

        /** 预算里的一个文件（图片或网页） */
        public static class ItemDTO implements Serializable {
            private String title;
            /** 文件地址，空表示还没上传 */
            private String url;
            /** 查看的网页地址 */
            private String link;
            /** 1 为本地图片 */
            private int type;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getLink() {
                return link;
            }

            public int getType() {
                return type;
            }
        }
    }
}
