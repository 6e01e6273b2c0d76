/*
 * Response model for quality problems, carrying a list, a single record, or both. The nested
 * classes double as xUtils tables. QualityProblem holds the problem row plus q- and h-prefixed
 * column groups. Its image lists and several JSON fields have no @Column, so they live only in
 * memory and JSON and are not stored in its row. Problems sort by createDate, and clone gives a
 * shallow copy.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 包名：com.selleto.lib.shootcommonlibrary.worksite
 */
public class QualityProblemResponse extends BaseResponse {
    /**
     * Both fields are filled from JSON by name, and either stays null when its key is missing.
     */
    public List<QualityProblem> qualityProblemList;
public QualityProblem qualityProblem;



    @Table(name = "QualityProblem")
    public  static class QualityProblem implements Comparable<QualityProblem>, Serializable, Cloneable {

        /**
         * The database generates this key, so it stays 0 until the row is saved.
         */
        @Column(autoGen = true, isId = true, name = "id")
        public int id;
        /**
         * Gson matches keys case-sensitively, so the int JJid and the String column JJId read
         * different JSON keys. Only JJId is persisted.
         */
        public int JJid;

        @Column(name = "JJId")
        public String JJId;
        public String ListringsName;
        public String RoomNumber;
        public String PhotosFolderId;


        /**
         * Defaults such as "" and 0 apply when Gson builds the object with the implicit no-arg
         * constructor and the key is absent. An explicit JSON null still overwrites them.
         */
        @Column(name = "type")
        public int type = 0;
        @Column(name = "stepId")
        public String stepId = "";

        @Column(name = "userId")
        public String userId = "";
        @Column(name = "userNickName")
        public String userNickName = "";
        @Column(name = "JJParticularsName")
        public String JJParticularsName = "";
        @Column(name = "userImg")
        public String userImg = "";
        @Column(name = "createDate")
        public String createDate = "";

        @Column(name = "resolveMesure")
        public String resolveMesure = "";
        @Column(name = "shiGongFangMesure")
        public String shiGongFangMesure = "";
        @Column(name = "resolveStatus")
        public String resolveStatus = "";
        @Column(name = "problemYinhuan")
        public String problemYinhuan = "";
        @Column(name = "selletoMesure")
        public String selletoMesure = "";
        @Column(name = "qualityContent")
        public String qualityContent = "";
        @Column(name = "problemStandard")
        public String problemStandard = "";
        /**
         * Unlike most String columns here, this one has no default, so it is null until set.
         */
        @Column(name = "PunishedUserName")
        public String PunishedUserName;
        @Column(name = "Overdue")
        public int Overdue = 0;
        @Column(name = "OverdueFine")
        public int OverdueFine;
        @Column(name = "IsProblemHideFine")
        public int IsProblemHideFine;
        @Column(name = "Status")
        public int Status = 0;
        @Column(name = "RectificationDay")
        public int RectificationDay = 0;
        @Column(name = "PunishedUserId")
        public int PunishedUserId = 0;
        @Column(name = "PunishedMoney")
        public int PunishedMoney = 0;

        @Column(name = "qualityProblemId")
        public String qualityProblemId = "";

        public String qRole;
        @Column(name = "qUserId")
        public int qUserId = 0;
        @Column(name = "hlistSize")
        public int hlistSize;
        @Column(name = "qlistSize")
        public int qlistSize;
        @Column(name = "openType")
        public String openType = "";

        @Column(name = "qCreateDate")
        public String qCreateDate = "";
        @Column(name = "qImg")
        public String qImg = "";
        @Column(name = "qSmallImg")
        public String qSmallImg = "";
        @Column(name = "qUserNickName")
        public String qUserNickName = "";
        @Column(name = "qUserImg")
        public String qUserImg = "";


        @Column(name = "hCreateDate")
        public String hCreateDate = "";
        @Column(name = "hUserId")
        public String hUserId = "";
        @Column(name = "hImg")
        public String hImg = "";
        @Column(name = "hSmallImg")
        public String hSmallImg = "";
        @Column(name = "hUserNickName")
        public String hUserNickName = "";
        @Column(name = "hUserImg")
        public String hUserImg = "";
        public List<QualitiyProblemImg> hImgList = new ArrayList<>();
        public List<QualitiyProblemImg> qImgList = new ArrayList<>();


        /**
         * super.clone copies fields shallowly, so the copy and the original share the same
         * hImgList and qImgList objects. Adding an image through one shows up in the other.
         */
        @Override
        public Object clone() {
            QualityProblem qualityProblem = null;
            try {
                qualityProblem = (QualityProblem) super.clone();
            } catch (CloneNotSupportedException e) {
                System.out.println(e.toString());
            }
            return qualityProblem;
        }

        public String getOpenTypeDetail() {
            // Switching on a null String throws NullPointerException, so null is mapped to ""
            // first. "2" gives the owner-only label and "3" the engineering-department-only label.
            switch (openType == null ? "" : openType) {
                case "2":
                    return "对业主公开";
                case "3":
                    return "仅对工程部公开";
            }
            // Every other value, including null and "", gives the fully public label.
            return "完全公开";
        }


        /**
         * Orders by createDate ascending. Dates that fail to parse sort before all parsed dates
         * and compare as equal to each other.
         */
        @Override
        public int compareTo(QualityProblem qualityProblem) {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
            // across sort calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/dd H:mm:ss");
            // The default createDate of "" fails to parse, so a problem with no date sorts ahead
            // of every dated one.
            Date d1 = parseDate(dateFormat, createDate);
            Date d2 = parseDate(dateFormat, qualityProblem.createDate);
            if (d1 == null || d2 == null) {
                return d1 == null ? (d2 == null ? 0 : -1) : 1;
            }
            // Long.compare avoids the overflow that subtracting two millisecond values and casting
            // to int could cause.
            return Long.compare(d1.getTime(), d2.getTime());

        }

        /**
         * Returns null after printing the trace, and compareTo turns that null into its fallback
         * ordering.
         */
        private static Date parseDate(SimpleDateFormat dateFormat, String date) {
            try {
                return dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Image rows use imgId as the key with autoGen=false, so it must be set before saving. Two
         * images with the same imgId map to one row.
         */
        @Table(name = "QualitiyProblemImg")
        public static class QualitiyProblemImg implements Serializable {
            @Column(name = "type")
            public int type = 0;
            @Column(autoGen = false, isId = true, name = "imgId")
            public String imgId = "";
            @Column(name = "stepId")
            public String stepId = "";
            @Column(name = "JJId")
            public String JJId;
            @Column(name = "time")
            public int time = 0;
            /**
             * Stored as a String here, while StandardBean.qualityProblemId is an int, so joins
             * between them need a conversion.
             */
            @Column(name = "qualityProblemId")
            public String qualityProblemId = "";
            @Column(name = "imgUrl")
            public String imgUrl = "";
            @Column(name = "smallImg")
            public String smallImg = "";
        }
    }

}
