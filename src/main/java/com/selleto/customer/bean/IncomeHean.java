/*
 * Income details for the current user, in three nested levels. IncomeHean adds one DatasBean
 * object to the BaseResponse fields. DatasBean holds two totals, SignMoney and FansSum, plus a
 * list of DataBean records. Each DataBean is one income entry with fifteen fields. Every level is
 * Parcelable and uses a fixed write order that its Parcel constructor reads back. The single
 * object is nested with writeParcelable and readParcelable, and the list with writeList and
 * readList. A new field must be added at the same position in both the write method and the Parcel
 * constructor of its level.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:粉丝收益详情实体(自己)
 *
 */

public class IncomeHean extends BaseResponse {
    /**
     * SignMoney : 0
     * FansSum : 0
     * Data : [{"Id":30810,"UserId":723,"Money":2822,"TypeId":1,"CreateDate":"2017-07-26
     * 11:27:57","DetailsIds":"","WagesId":2,"Total":21162,"JJId":1,"PhotosFolderId":0,
     * "Intro":"","recordcount":20,"CustomPrimaryKeyIdentify":0,"IsSetCustomerFields":false}]
     */


    /**
     * Id : 30810
     * UserId : 723
     * Money : 2822
     * TypeId : 1 ，2，4，3
     * CreateDate : 2017-07-26 11:27:57
     * DetailsIds :
     * WagesId : 2
     * Total : 21162
     * JJId : 1
     * PhotosFolderId : 0
     * Intro :
     * recordcount : 20
     * CustomPrimaryKeyIdentify : 0
     * IsSetCustomerFields : false
     */

    private DatasBean datas;

    /**
     * Public no-argument constructor for plain creation; the Parcel constructor is protected and
     * is reached only through CREATOR.
     */
    public IncomeHean()
    {
    }

    public DatasBean getDatas()
    {
        return datas;
    }

    public void setDatas(DatasBean datas)
    {
        this.datas = datas;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no level writes file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // BaseResponse writes its part first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the object's own data. A null datas is
        // written as a null marker.
        dest.writeParcelable(this.datas, flags);
    }

    protected IncomeHean(Parcel in)
    {
        super(in);
        // The class loader resolves the recorded DatasBean class name; a null marker makes this
        // return null, so datas can be null after reading.
        this.datas = in.readParcelable(DatasBean.class.getClassLoader());
    }

    /**
     * Parcel finds this CREATOR on IncomeHean itself, so the result is an IncomeHean rather than a
     * BaseResponse.
     */
    public static final Parcelable.Creator<IncomeHean> CREATOR = new Parcelable.Creator<IncomeHean>()
    {
        @Override
        public IncomeHean createFromParcel(Parcel source)
        {
            return new IncomeHean(source);
        }

        @Override
        public IncomeHean[] newArray(int size)
        {
            return new IncomeHean[size];
        }
    };

    /**
     * The object under the key datas: the totals SignMoney and FansSum and the list Data of income
     * records.
     */
    public static class DatasBean implements Parcelable
    {
        private int SignMoney;
        private int FansSum;
        private List<DataBean> Data;

        public int getSignMoney()
        {
            return SignMoney;
        }

        /**
         * The parameter differs from the field only in case, so plain assignment reaches the
         * field; the other setters here use the same pattern.
         */
        public void setSignMoney(int signMoney)
        {
            SignMoney = signMoney;
        }

        public int getFansSum()
        {
            return FansSum;
        }

        public void setFansSum(int fansSum)
        {
            FansSum = fansSum;
        }

        public List<DataBean> getData()
        {
            return Data;
        }

        public void setData(List<DataBean> data)
        {
            Data = data;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Writes the two ints and then the list; the constructor below reads them in this same
            // order.
            dest.writeInt(this.SignMoney);
            dest.writeInt(this.FansSum);
            // A null Data list is written as length -1.
            dest.writeList(this.Data);
        }

        public DatasBean()
        {
        }

        protected DatasBean(Parcel in)
        {
            this.SignMoney = in.readInt();
            this.FansSum = in.readInt();
            // Created before readList, so a list written as null comes back empty, never null.
            this.Data = new ArrayList<DataBean>();
            // Each element is rebuilt through DataBean.CREATOR, found with the DataBean class
            // loader.
            in.readList(this.Data, DataBean.class.getClassLoader());
        }

        /**
         * Used by readParcelable in IncomeHean's constructor to rebuild this level.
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

        /**
         * One income record. The sample above shows TypeId taking 1, 2, 3 and 4; TypeName is not
         * in the sample but is kept and parceled like the other fields.
         */
        public static class DataBean implements Parcelable
        {
            private int Id;
            private int UserId;
            /**
             * Money and Total are ints, so amounts hold no fraction; the sample values are 2822
             * and 21162.
             */
            private int Money;
            private int TypeId;
            private String CreateDate;
            private String DetailsIds;
            private int WagesId;
            private int Total;
            private int JJId;
            private int PhotosFolderId;
            private String Intro;
            private int recordcount;
            private int CustomPrimaryKeyIdentify;
            /**
             * A boolean has no matching writeInt here, so it is parceled as a byte below.
             */
            private boolean IsSetCustomerFields;
            /**
             * Added after the sample fields and written and read last, after the boolean byte.
             */
            private String TypeName;

            public String getTypeName()
            {
                return TypeName;
            }

            public void setTypeName(String typeName)
            {
                TypeName = typeName;
            }

            public int getId()
            {
                return Id;
            }

            public void setId(int id)
            {
                Id = id;
            }

            public int getUserId()
            {
                return UserId;
            }

            public void setUserId(int userId)
            {
                UserId = userId;
            }

            public int getMoney()
            {
                return Money;
            }

            public void setMoney(int money)
            {
                Money = money;
            }

            public int getTypeId()
            {
                return TypeId;
            }

            public void setTypeId(int typeId)
            {
                TypeId = typeId;
            }

            public String getCreateDate()
            {
                return CreateDate;
            }

            public void setCreateDate(String createDate)
            {
                CreateDate = createDate;
            }

            public String getDetailsIds()
            {
                return DetailsIds;
            }

            public void setDetailsIds(String detailsIds)
            {
                DetailsIds = detailsIds;
            }

            public int getWagesId()
            {
                return WagesId;
            }

            public void setWagesId(int wagesId)
            {
                WagesId = wagesId;
            }

            public int getTotal()
            {
                return Total;
            }

            public void setTotal(int total)
            {
                Total = total;
            }

            public int getJJId()
            {
                return JJId;
            }

            public void setJJId(int JJId)
            {
                this.JJId = JJId;
            }

            public int getPhotosFolderId()
            {
                return PhotosFolderId;
            }

            public void setPhotosFolderId(int photosFolderId)
            {
                PhotosFolderId = photosFolderId;
            }

            public String getIntro()
            {
                return Intro;
            }

            public void setIntro(String intro)
            {
                Intro = intro;
            }

            public int getRecordcount()
            {
                return recordcount;
            }

            public void setRecordcount(int recordcount)
            {
                this.recordcount = recordcount;
            }

            public int getCustomPrimaryKeyIdentify()
            {
                return CustomPrimaryKeyIdentify;
            }

            public void setCustomPrimaryKeyIdentify(int customPrimaryKeyIdentify)
            {
                CustomPrimaryKeyIdentify = customPrimaryKeyIdentify;
            }

            /**
             * The getter keeps the is prefix in front of the field name IsSetCustomerFields.
             */
            public boolean isIsSetCustomerFields()
            {
                return IsSetCustomerFields;
            }

            public void setIsSetCustomerFields(boolean isSetCustomerFields)
            {
                IsSetCustomerFields = isSetCustomerFields;
            }

            @Override
            public int describeContents()
            {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags)
            {
                // Fifteen values in the order Id, UserId, Money, TypeId, CreateDate, DetailsIds,
                // WagesId, Total, JJId, PhotosFolderId, Intro, recordcount,
                // CustomPrimaryKeyIdentify, IsSetCustomerFields, TypeName. Shifting one would
                // misread every value after it.
                dest.writeInt(this.Id);
                dest.writeInt(this.UserId);
                dest.writeInt(this.Money);
                dest.writeInt(this.TypeId);
                dest.writeString(this.CreateDate);
                dest.writeString(this.DetailsIds);
                dest.writeInt(this.WagesId);
                dest.writeInt(this.Total);
                dest.writeInt(this.JJId);
                dest.writeInt(this.PhotosFolderId);
                dest.writeString(this.Intro);
                dest.writeInt(this.recordcount);
                dest.writeInt(this.CustomPrimaryKeyIdentify);
                // Stores true as 1 and false as 0.
                dest.writeByte(this.IsSetCustomerFields ? (byte) 1 : (byte) 0);
                dest.writeString(this.TypeName);
            }

            public DataBean()
            {
            }

            protected DataBean(Parcel in)
            {
                // Reads the same fifteen values with the same types, in the same order as
                // writeToParcel.
                this.Id = in.readInt();
                this.UserId = in.readInt();
                this.Money = in.readInt();
                this.TypeId = in.readInt();
                this.CreateDate = in.readString();
                this.DetailsIds = in.readString();
                this.WagesId = in.readInt();
                this.Total = in.readInt();
                this.JJId = in.readInt();
                this.PhotosFolderId = in.readInt();
                this.Intro = in.readString();
                this.recordcount = in.readInt();
                this.CustomPrimaryKeyIdentify = in.readInt();
                // Any non-zero byte reads back as true, so only 0 gives false.
                this.IsSetCustomerFields = in.readByte() != 0;
                // Read last because it was written last; a new field must take the same slot on
                // both sides.
                this.TypeName = in.readString();
            }

            /**
             * Used by readList in DatasBean's constructor to rebuild each income record.
             */
            public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>()
            {
                @Override
                public DataBean createFromParcel(Parcel source)
                {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size)
                {
                    return new DataBean[size];
                }
            };
        }
    }
}
