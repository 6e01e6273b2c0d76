/*
 * Data model for the to-do list response that serves both as the Gson mapping of the server JSON
 * and as the xUtils database tables used for offline display. A response holds count rows and a
 * list of to-do groups, and each group holds its detail items. SerializedName annotations map
 * several JSON keys to fields with different names, and Column annotations give the stored column
 * names.
 */
package com.selleto.module.todolibrary;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class TodoListResponse extends BaseResponse {
    /**
     * Count values arrive as strings; nothing in this class converts them.
     */
    public List<AllNumBean> AllNum;
    @SerializedName("JLList")
    public List<TodoBean> todos = new ArrayList<>();

    public static class AllNumBean {
        public String JNum1;
        public String JNum2;
        public String JNum3;
        public String JNum4;
    }

    @Table(name = "TodoBean")
    public static class TodoBean {

        /**
         * Primary key generated by the database on insert.
         */
        @Column(name = "id", autoGen = true, isId = true)
        public int id;
        @Column(name = "JLName")
        @SerializedName("JLName")
        public String JLName = "";//名字
        @Column(name = "UserImg")
        @SerializedName("UserImg")
        public String UserImg = "";//头像
        @Column(name = "CreateDate")
        @SerializedName("CreateDate")
        public String CreateDate = ""; //创建时间
        /**
         * With no SerializedName, Gson reads this from a JSON key named type.
         */
        @Column(name = "type")
        public int type; //代办事项类型

        @SerializedName("Intro")
        public List<TodoDetail> todoDetails = new ArrayList<>();

        @Table(name = "TodoDetail")
        public static class TodoDetail {
            @Column(name = "TodoBeanId")
            public String TodoBeanId = "";
            /**
             * The server-supplied PositionId is the detail table's primary key and is not
             * generated, so two details with the same PositionId map to one row.
             */
            @SerializedName("PositionId")
            @Column(name = "PositionId", autoGen = false, isId = true)
            public String PositionId = "";//ID
            @SerializedName("JJId")
            @Column(name = "JJId")
            public String JJId = ""; //装饰ID
            /**
             * JSON key Week is stored as JJParticularsName, which the presenter passes to the
             * shoot page as the floor/unit name.
             */
            @SerializedName("Week")
            @Column(name = "JJParticularsName")
            public String JJParticularsName = "";//楼层单元
            /**
             * JSON key PhotosFolderId becomes stepId, which the presenter passes on as the shoot
             * page's step id.
             */
            @SerializedName("PhotosFolderId")
            @Column(name = "stepId")
            public String stepId = "";//步骤ID
            @Column(name = "ShootType")
            public int ShootType;//拍摄类型
            @SerializedName("TypeId")
            @Column(name = "TypeId")
            public String TypeId = "";//分类ID
            @SerializedName("JJName")
            @Column(name = "JJName")
            public String JJName = ""; //装饰项目名称
            /**
             * Unlike the string fields around it, this has no empty-string default, so it stays
             * null when absent.
             */
            @Column(name = "JLName")
            public String JLName;  //部件名
            @SerializedName("Room_Number")
            @Column(name = "Room_Number")
            public String Room_Number = "";//门牌号
            @SerializedName("Intro")
            @Column(name = "Intro")
            public String Intro = "";//步骤名
            @SerializedName("CreateDate")
            @Column(name = "CreateDate")
            public String CreateDate = ""; //创建时间
            @SerializedName("IsVideo")
            @Column(name = "IsVideo")
            public String IsVideo = "";//是否加载视频
            @SerializedName("IsImg")
            @Column(name = "IsImg")
            public String IsImg = "";//是否加载照片
            @SerializedName("JLUId")
            @Column(name = "JLUId")
            public String JLUId = "";//创建人ID
            @SerializedName("JLUName")
            @Column(name = "JLUName")
            public String JLUName = "";//创建人真实姓名
            @SerializedName("ZUId")
            @Column(name = "ZUId")
            public String ZUId = "";//执业人ID
            @SerializedName("ZUName")
            @Column(name = "ZUName")
            public String ZUName = "";//执业人真实姓名
            @SerializedName("JJTypeId")
            @Column(name = "JJTypeId")
            public String JJTypeId = "";//装修标准ID
            @SerializedName("ClassId")
            @Column(name = "ClassId")
            public String ClassId = "";//空间ID

            @SerializedName("StatusA")
            @Column(name = "StatusA")
            public int StatusA;//状态
            /**
             * These fields have no SerializedName, so Gson reads them by field name; the strings
             * have no default and stay null unless set.
             */
            @Column(name = "isReport")
            public String isReport;  //是否已举报
            @Column(name = "canOperation")
            public String canOperation;  //是否可以操作
            @Column(name = "unuploadPicNum")
            public int unuploadPicNum;  //图片未上传个数
            @Column(name = "unuploadVideoNum")
            public int unuploadVideoNum;  //视频未上传个数
            @Column(name = "isQualified")
            public String isQualified;  //上传条件是否合格
            @Column(name = "type")
            public int type; //代办事项类型
        }
    }
}
