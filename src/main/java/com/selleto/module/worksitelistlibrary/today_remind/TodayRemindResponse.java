/*
 * Holds the decoded body of the today-remind request: one DatasBean with a list per remind
 * category plus three day-label strings, on top of what BaseResponse carries. Most nested classes
 * are plain field holders. MaterialRemind alone implements Parcelable, so its items can be written
 * to and rebuilt from a Parcel. RemindBean nests a Reason that is built from a day count only.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class TodayRemindResponse extends BaseResponse {

    /**
     * Null until assigned, because nothing in this class sets it, so readers need to check it
     * before reaching the lists.
     */
    public DatasBean datas;

    public static class DatasBean {

        public List<LogRemindBean> LogRemind;
        public List<MaterialRemind> MaterialRemind;//留言
        public List<ProblemRemind> ProblemRemind;//问题反馈
        public List<SendAnnouncementRemind> SendAnnouncementRemind;
        public List<ConfirmAnnouncementRemind> ConfirmAnnouncementRemind;
        /**
         * RemindBean is the only category whose items carry a nested Reason and a list of standard
         * strings.
         */
        public List<RemindBean> remind;
        /**
         * yesterday, todayTitle and tomorrow are plain strings, and no date format is enforced
         * here.
         */
        public String yesterday;
        public String todayTitle;
        public String tomorrow;

        public static class LogRemindBean {

            public int Total;
            public String Key;
            public String Date;
            public int IsTodayLog;
            public String TodayLogTotal;
            public int IsTomorrowLog;
            public String TomorrowLogTotal;
        }

        /**
         * The parcel holds exactly eleven strings and nothing else, so adding a field means adding
         * it to both the constructor and writeToParcel.
         */
        public static class MaterialRemind implements Parcelable {
            public String StrCreateDate;//留言时间
            public String JJId;//工地id
            public String JJName;//工地名称
            public String TargetId;//目标id
            public String ParentGoodsTypeId;//一级栏目
            public String GoodsTypeId;//二级栏目
            public String DistributionId;//场景id
            public String PhotosFolderId;//相册id
            public String PhotosName;//相册名称
            public String LocationAddress;//地址
            public String IsImg;//有无照片

            /**
             * Reads the strings back in exactly the order writeToParcel wrote them. StrCreateDate
             * comes last on both sides even though it is declared first. Reordering only one side
             * would shift every value into the wrong field.
             */
            protected MaterialRemind(Parcel in) {
                JJId = in.readString();
                JJName = in.readString();
                TargetId = in.readString();
                ParentGoodsTypeId = in.readString();
                GoodsTypeId = in.readString();
                DistributionId = in.readString();
                PhotosFolderId = in.readString();
                PhotosName = in.readString();
                LocationAddress = in.readString();
                IsImg = in.readString();
                StrCreateDate=in.readString();
            }

            /**
             * Returns 0 because the parcel carries only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(JJId);
                dest.writeString(JJName);
                dest.writeString(TargetId);
                dest.writeString(ParentGoodsTypeId);
                dest.writeString(GoodsTypeId);
                dest.writeString(DistributionId);
                dest.writeString(PhotosFolderId);
                dest.writeString(PhotosName);
                dest.writeString(LocationAddress);
                dest.writeString(IsImg);
                dest.writeString(StrCreateDate);
            }

            /**
             * The Parcelable mechanism looks up this static CREATOR to rebuild instances.
             * createFromParcel delegates to the protected constructor, and newArray only allocates
             * an empty typed array.
             */
            public static final Creator<MaterialRemind> CREATOR = new Creator<MaterialRemind>() {
                @Override
                public MaterialRemind createFromParcel(Parcel in) {
                    return new MaterialRemind(in);
                }

                @Override
                public MaterialRemind[] newArray(int size) {
                    return new MaterialRemind[size];
                }
            };
        }

        public static class ProblemRemind {
            public String PhotosName;//相册名称
            public String JJName;//工地名称
            public String zlysid;//验收id
            public String Intro;//说明
            public String IsImg;//是否有照片
            public String PunishedMoney;//扣款金额
            public String SurplusDays;//整改剩余时间/天
            public String CreateDate;//反馈时间
            public String Status;//状态（0 待确认，1待整改，2已整改）


        }

        /**
         * Fields here and in ConfirmAnnouncementRemind have no access modifier, so only code in
         * this package can read them directly.
         */
        public static class SendAnnouncementRemind {
            int JJId;
            String JJName;
            String StatusName;
            int Fine;
            int Time;
            String StrDay;
            String Key;
            String Intro;            
        }

        /**
         * Holds the same eight fields as SendAnnouncementRemind, declared in a different order.
         */
        public static class ConfirmAnnouncementRemind {

            int JJId;
            String JJName;
            String StatusName;
            int Time;
            String StrDay;
            String Key;
            int Fine;
            String Intro;
        }

        public static class RemindBean {

            public int isFinish;                    //是否延期(0:未延期;1:已延期)
            public int isOperate;                   //是否能进入详细页面
            public String UserId;
            public String UserNickName;
            public String UserImg;
            public String Tel;
            public int photosFolderId;
            public String roomNumber;
            public String photosName;
            public String shootType;
            public String Location;
            public String LocationDate;
            public String Intro;
            public String IsImg;
            public String IsVideo;
            public String ShotDate;
            public int JJId;
            public String ProcessDay;
            /**
             * Stays null unless assigned, so code that reads it must allow for a missing reason.
             */
            public Reason reason;

            public int AuxiliaryUserId;
            public String AuxiliaryUserImg;
            public String AuxiliaryUserNickName;
            public List<String> standard;


            /**
             * The only constructor takes the day count, so any code building a Reason must supply
             * yanqiday, and the other two fields do not depend on that count.
             */
            public static class Reason {


                public int yanqiday;
                public String yanqidate;
                public String yanqidetail;

                // fills the date and detail with fixed placeholder values
                public Reason(int yanqiday) {
                    this.yanqiday = yanqiday;
                    yanqidate = "2017/5/6 0:00:00";
                    yanqidetail = "reason detail";
                }
            }
        }
    }
}
