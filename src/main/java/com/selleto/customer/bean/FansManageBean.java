/*
 * Response listing per-user fan figures, made Parcelable so it can be sent in an Intent or Bundle.
 * writeToParcel lets BaseResponse write its own part first and then appends the datas list. The
 * Parcel constructor calls super(in) before reading the list, in the same order. Each DatasBean
 * writes its eight values in a fixed order of types, and its constructor reads the same types back
 * in the same order.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * packageName : com.selleto.customer.bean
 */
public class FansManageBean extends BaseResponse
{

    /**
     * Stays null on a fresh instance until set; a null list survives a parcel round trip as an
     * empty list.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas()
    {
        return datas;
    }

    public void setDatas(List<DatasBean> datas)
    {
        this.datas = datas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The base class data must come first because the constructor below reads it first through
        // super(in).
        super.writeToParcel(dest, flags);
        // Each element is written with its class name and then its own writeToParcel. A null list
        // is written as length -1.
        dest.writeList(this.datas);
    }

    public FansManageBean()
    {
    }

    protected FansManageBean(Parcel in)
    {
        super(in);
        // Created before readList, so a list written as null is read back as empty instead of
        // null.
        this.datas = new ArrayList<DatasBean>();
        in.readList(this.datas, DatasBean.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcel looks up CREATOR on the concrete class, so this one rebuilds a FansManageBean rather
     * than a plain BaseResponse.
     */
    public static final Parcelable.Creator<FansManageBean> CREATOR = new Parcelable.Creator<FansManageBean>()
    {
        @Override
        public FansManageBean createFromParcel(Parcel source)
        {
            return new FansManageBean(source);
        }

        @Override
        public FansManageBean[] newArray(int size)
        {
            return new FansManageBean[size];
        }
    };

    public static class DatasBean implements Parcelable
    {
        /**
         * UserId : 53
         * UserNickName :
         * UserImg :
         * RoleName : 经纪人
         * FansTotal : 188
         * Fine : 0
         * BrowseTatal : 0
         */

        /**
         * FansSignToTal : 0  招募人数
         */

        private int UserId;
        private String UserNickName;
        private String UserImg;
        private String RoleName;
        private int FansTotal;
        /**
         * Fine is a float and is parceled with writeFloat and readFloat to keep its type.
         */
        private float Fine;
        private int BrowseTatal;
        private int FansSignToTal;

        public int getFansSignToTal()
        {
            return FansSignToTal;
        }

        /**
         * The parameter differs from the field only in case, so plain assignment reaches the field
         * without this.
         */
        public void setFansSignToTal(int fansSignToTal)
        {
            FansSignToTal = fansSignToTal;
        }

        public int getUserId()
        {
            return UserId;
        }

        public void setUserId(int UserId)
        {
            this.UserId = UserId;
        }

        public String getUserNickName()
        {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName)
        {
            this.UserNickName = UserNickName;
        }

        public String getUserImg()
        {
            return UserImg;
        }

        public void setUserImg(String UserImg)
        {
            this.UserImg = UserImg;
        }

        public String getRoleName()
        {
            return RoleName;
        }

        public void setRoleName(String RoleName)
        {
            this.RoleName = RoleName;
        }

        public int getFansTotal()
        {
            return FansTotal;
        }

        public void setFansTotal(int FansTotal)
        {
            this.FansTotal = FansTotal;
        }

        public float getFine()
        {
            return Fine;
        }

        public void setFine(float Fine)
        {
            this.Fine = Fine;
        }

        public int getBrowseTatal()
        {
            return BrowseTatal;
        }

        public void setBrowseTatal(int BrowseTatal)
        {
            this.BrowseTatal = BrowseTatal;
        }


        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Order of types: int, three Strings, int, float, int, int. Swapping any two would
            // misread every value after them.
            dest.writeInt(this.UserId);
            dest.writeString(this.UserNickName);
            dest.writeString(this.UserImg);
            dest.writeString(this.RoleName);
            dest.writeInt(this.FansTotal);
            dest.writeFloat(this.Fine);
            dest.writeInt(this.BrowseTatal);
            dest.writeInt(this.FansSignToTal);
        }

        public DatasBean()
        {
        }

        protected DatasBean(Parcel in)
        {
            // Reads the eight values in the same order and with the same types as writeToParcel.
            this.UserId = in.readInt();
            this.UserNickName = in.readString();
            this.UserImg = in.readString();
            this.RoleName = in.readString();
            this.FansTotal = in.readInt();
            this.Fine = in.readFloat();
            this.BrowseTatal = in.readInt();
            this.FansSignToTal = in.readInt();
        }

        /**
         * Needed by readList in FansManageBean's constructor to rebuild each element.
         */
        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>()
        {
            @Override
            public DatasBean createFromParcel(Parcel source)
            {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size)
            {
                return new DatasBean[size];
            }
        };
    }
}
