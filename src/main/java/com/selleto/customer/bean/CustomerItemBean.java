/*
 * Holds a response made of a code, a message and a list of requirement items, and makes it
 * Parcelable so it can be passed between Android components. The outer writeToParcel writes Code,
 * then Message, then the list. Each DataBean writes its five strings in a fixed order. Both Parcel
 * constructors read the same values in exactly that order, so a new field must be added at the
 * same position on both sides.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:客户获取需求 refine
 */

public class CustomerItemBean implements Parcelable
{
    /**
     * Code : 0
     * Message :
     * Data : [{"Key":"主要功能","Title":"功能分区：","id":"1"},{"Key":"主要功能","Title":"功能布置：","id":"2"},{"Key":"格调","Title":"布置风格：","id":"3"},{"Key":"色调","Title":"空间色调:","id":"4"},{"Key":"布局样式","Title":"空间布局：","id":"5"},{"Key":"父母","Title":"父母概括：","id":"6"},{"Key":"商品购买","Title":"商品购买：","id":"7"},{"Key":"成员","Title":"家庭成员：","id":"8"}]
     */

    private int Code;
    private String Message;
    private List<DataBean> Data;

    public int getCode()
    {
        return Code;
    }

    public void setCode(int Code)
    {
        this.Code = Code;
    }

    public String getMessage()
    {
        return Message;
    }

    public void setMessage(String Message)
    {
        this.Message = Message;
    }

    public List<DataBean> getData()
    {
        return Data;
    }

    public void setData(List<DataBean> Data)
    {
        this.Data = Data;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.Code);
        dest.writeString(this.Message);
        // writeList records each element's class name before its contents. A null list is written
        // as length -1.
        dest.writeList(this.Data);
    }

    public CustomerItemBean()
    {
    }

    protected CustomerItemBean(Parcel in)
    {
        // Reads in the same order writeToParcel wrote, an int then a String then the list.
        this.Code = in.readInt();
        this.Message = in.readString();
        // The list is created before reading, so a null Data that was written as length -1 comes
        // back as an empty list, not null.
        this.Data = new ArrayList<DataBean>();
        // The DataBean class loader lets the Parcel resolve the element class names that writeList
        // recorded.
        in.readList(this.Data, DataBean.class.getClassLoader());
    }

    /**
     * The framework finds this static CREATOR by name on the class to rebuild an instance from a
     * Parcel.
     */
    public static final Creator<CustomerItemBean> CREATOR = new Creator<CustomerItemBean>()
    {
        @Override
        public CustomerItemBean createFromParcel(Parcel source)
        {
            return new CustomerItemBean(source);
        }

        @Override
        public CustomerItemBean[] newArray(int size)
        {
            return new CustomerItemBean[size];
        }
    };

    public static class DataBean implements Parcelable
    {
        /**
         * Key : 主要功能
         * Title : 功能分区：
         * id : 1
         */

        private String Key;
        private String Title;
        private String value;
        /**
         * id is a String even though the sample values are numeric.
         */
        private String id;
        private String manyidu_intro;

        public String getManyidu_intro()
        {
            return manyidu_intro;
        }

        public void setManyidu_intro(String manyidu_intro)
        {
            this.manyidu_intro = manyidu_intro;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getKey()
        {
            return Key;
        }

        public void setKey(String Key)
        {
            this.Key = Key;
        }

        public String getTitle()
        {
            return Title;
        }

        public void setTitle(String Title)
        {
            this.Title = Title;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public DataBean()
        {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Five strings in the order Key, Title, value, id, manyidu_intro. A null string is
            // allowed and reads back as null.
            dest.writeString(this.Key);
            dest.writeString(this.Title);
            dest.writeString(this.value);
            dest.writeString(this.id);
            dest.writeString(this.manyidu_intro);
        }

        protected DataBean(Parcel in)
        {
            // Must mirror the write order above; reordering would put each string into the wrong
            // field.
            this.Key = in.readString();
            this.Title = in.readString();
            this.value = in.readString();
            this.id = in.readString();
            this.manyidu_intro = in.readString();
        }

        /**
         * Used by readList in the outer constructor to rebuild each list element.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>()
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
