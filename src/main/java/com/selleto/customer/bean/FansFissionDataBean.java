/*
 * Response that carries a list of per-user statistics under the key datas, exposed through plain
 * getters and setters. DatasBean does not implement Parcelable, and the class adds no parceling
 * code of its own.
 */
package com.selleto.customer.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class FansFissionDataBean extends BaseResponse
{

    /**
     * UserTotal : 1
     * UserId : 2783
     * UserNickName : 这是一个很长的专属昵称
     * jinrifans : 0
     * zongfans : 0
     * Qiandanshu : 0
     * Money : 15000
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

    /**
     * Field names match the JSON keys case for case, as in the sample above, so renaming a field
     * would break its mapping.
     */
    public static class DatasBean
    {
        private int UserTotal;
        private int UserId;
        private String UserNickName;
        private int jinrifans;
        private int zongfans;
        private int Qiandanshu;
        /**
         * Money is a float. Whole amounts are exact only up to 16,777,216, so the sample 15000 is
         * exact, but larger values can round.
         */
        private float Money;

        public int getUserTotal()
        {
            return UserTotal;
        }

        public void setUserTotal(int UserTotal)
        {
            this.UserTotal = UserTotal;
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

        public int getJinrifans()
        {
            return jinrifans;
        }

        public void setJinrifans(int jinrifans)
        {
            this.jinrifans = jinrifans;
        }

        public int getZongfans()
        {
            return zongfans;
        }

        public void setZongfans(int zongfans)
        {
            this.zongfans = zongfans;
        }

        public int getQiandanshu()
        {
            return Qiandanshu;
        }

        public void setQiandanshu(int Qiandanshu)
        {
            this.Qiandanshu = Qiandanshu;
        }

        /**
         * Returns the float as stored, so callers formatting it get a decimal part, for example
         * 15000.0.
         */
        public float getMoney()
        {
            return Money;
        }

        public void setMoney(float Money)
        {
            this.Money = Money;
        }
    }
}
