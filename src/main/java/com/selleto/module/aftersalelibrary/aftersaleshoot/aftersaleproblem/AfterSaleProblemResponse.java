/*
 * Models an after-sale problem reply: the base response's datas field holds one AfterSalesBean,
 * which holds three role records (Budget, Rectify, Survey), and each role record has its own image
 * list. The nested classes carry xUtils @Table and @Column annotations, so the beans can also be
 * stored through xUtils' database layer. Fields without @Column, such as the role references,
 * Imglist and the upload fields, are not mapped to columns.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class AfterSaleProblemResponse extends BaseResponse {

    public AfterSalesBean datas;

    @Table(name = "AfterSalesBean")
    public static class AfterSalesBean implements Serializable, Cloneable {
        @Column(name = "Price")
        public int Price = 0;
        @Column(name = "Responsible")
        public String Responsible = "";
        @Column(name = "RectifyDay")
        public int RectifyDay = 0;
        @Column(name = "Intro")
        public String Intro = "";
        @Column(name = "StrStatus")
        public String StrStatus = "";
        /**
         * Filled in by the database on insert (autoGen), unlike UserId and ImgId, which are ids
         * the caller must set before saving.
         */
        @Column(autoGen = true, isId = true, name = "AfterSalesId")
        public int AfterSalesId;
        public AfterSelsProblemRole Budget;
        public AfterSelsProblemRole Rectify;
        public AfterSelsProblemRole Survey;

        /**
         * Copies field by field through Object.clone, so the copy shares the same Budget, Rectify
         * and Survey objects with the original. Because the class implements Cloneable,
         * Object.clone does not throw here; if it did, the exception would be printed and null
         * returned.
         */
        @Override
        public Object clone() {
            AfterSalesBean stu = null;
            try {
                stu = (AfterSalesBean) super.clone();// Object 中的clone()识别出你要复制的是哪一个对象。
            } catch (CloneNotSupportedException e) {
                System.out.println(e.toString());
            }
            return stu;
        }

        @Table(name = "AfterSelsProblemRole")
        public static class AfterSelsProblemRole implements Serializable {
            @Column(name = "UserNickName")
            public String UserNickName = "";
            @Column(name = "CreateDate")
            public String CreateDate = "";
            @Column(autoGen = false, isId = true, name = "UserId")
            public int UserId;

            public List<AfterSelsProblemImg> Imglist = new ArrayList<>();

            @Table(name = "AfterSelsProblemImg")
            public static class AfterSelsProblemImg implements Serializable {
                @Column(name = "ImgUrl")
                public String ImgUrl = "";
                @Column(name = "SmallImgUrl")
                public String SmallImgUrl = "";
                @Column(autoGen = false, isId = true, name = "ImgId")
                public String ImgId;

                public int uploadStatus;

                public int uploadProgress;

                public String name;

                @Column(name = "IsOwner")
                public String IsOwner = "";
                @Column(name = "type")
                public int type = 0;
                @Column(name = "time")
                public int time = 0;
            }
        }
    }
}
