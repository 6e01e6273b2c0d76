/*
 * Holds one worker's rating row: identity and display fields, three count totals, and a grade and
 * remarks that can be changed through setters. It implements Parcelable by writing all eleven
 * fields in one fixed order and reading them back in that same order. The class has no other
 * logic.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingWorkerListBean implements Parcelable {

    private String Key;
    private int UserId;
    private String UserNickName;
    private String RoleName;
    private String UserImg;
    private String JJName;
    private int CompleteTotal;
    private int ComplaintTotal;
    private int ProblemTotal;
    /**
     * Grade and Remarks are declared last and are also the last two values in the Parcel.
     */
    private int Grade;
    private String Remarks;


    public int getGrade() {
        return Grade;
    }

    public void setGrade(int grade) {
        Grade = grade;
    }

    public String getRemarks() {
        return Remarks;
    }

    /**
     * Named setRemark while the getter is getRemarks; it assigns the Remarks field, and callers
     * must use these names as they stand.
     */
    public void setRemark(String remark) {
        this.Remarks = remark;
    }


    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }

    public String getJJName() {
        return JJName;
    }

    public void setJJName(String JJName) {
        this.JJName = JJName;
    }

    public int getCompleteTotal() {
        return CompleteTotal;
    }

    public void setCompleteTotal(int CompleteTotal) {
        this.CompleteTotal = CompleteTotal;
    }

    public int getComplaintTotal() {
        return ComplaintTotal;
    }

    public void setComplaintTotal(int ComplaintTotal) {
        this.ComplaintTotal = ComplaintTotal;
    }

    public int getProblemTotal() {
        return ProblemTotal;
    }

    public void setProblemTotal(int ProblemTotal) {
        this.ProblemTotal = ProblemTotal;
    }

    /**
     * Writes eleven values in order: key, user id, nickname, role name, user image, JJName, the
     * three totals, grade, remarks. Parcel values carry no names, so the constructor below must
     * mirror this order exactly; a mismatch shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Key);
        dest.writeInt(this.UserId);
        dest.writeString(this.UserNickName);
        dest.writeString(this.RoleName);
        dest.writeString(this.UserImg);
        dest.writeString(this.JJName);
        dest.writeInt(this.CompleteTotal);
        dest.writeInt(this.ComplaintTotal);
        dest.writeInt(this.ProblemTotal);
        dest.writeInt(this.Grade);
        dest.writeString(this.Remarks);
    }

    public RatingWorkerListBean() {
    }

    /**
     * Mirrors writeToParcel field by field; strings that were null when written come back as null.
     */
    protected RatingWorkerListBean(Parcel in) {
        this.Key = in.readString();
        this.UserId = in.readInt();
        this.UserNickName = in.readString();
        this.RoleName = in.readString();
        this.UserImg = in.readString();
        this.JJName = in.readString();
        this.CompleteTotal = in.readInt();
        this.ComplaintTotal = in.readInt();
        this.ProblemTotal = in.readInt();
        this.Grade = in.readInt();
        this.Remarks = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel.
     */
    public static final Parcelable.Creator<RatingWorkerListBean> CREATOR = new Parcelable.Creator<RatingWorkerListBean>() {
        @Override
        public RatingWorkerListBean createFromParcel(Parcel source) {
            return new RatingWorkerListBean(source);
        }

        @Override
        public RatingWorkerListBean[] newArray(int size) {
            return new RatingWorkerListBean[size];
        }
    };
}
