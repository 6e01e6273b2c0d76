/*
 * Holds the response data for the fine screen: a list of periods, each with a Title and a Detail.
 * Each Detail carries the user's ids and role, the holiday, exemption and leave counts, and a list
 * of keyed fine items. The period classes are Serializable, so a whole period, including its
 * nested detail and items, can be put into an intent. AlipayInfo and IdcardInfo are separate
 * response shapes nested here, and each wraps a single datas object.
 */
package com.selleto.app.juelaotou.modules.found.me.my_fine;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MyFineResponse extends BaseResponse {

    public static class AlipayInfo extends BaseResponse implements Serializable {

        private DatasBean datas;

        public DatasBean getDatas() {
            return datas;
        }

        public void setDatas(DatasBean datas) {
            this.datas = datas;
        }

        public static class DatasBean {

            private String AlipayNo;
            private String NickName;

            public String getAlipayNo() {
                return AlipayNo;
            }

            public void setAlipayNo(String AlipayNo) {
                this.AlipayNo = AlipayNo;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }
        }
    }

    public static class IdcardInfo extends BaseResponse implements Serializable {

        private DatasBean datas;

        public DatasBean getDatas() {
            return datas;
        }


        public static class DatasBean {
            private String IdCardFront;
            private String IdCardReverse;
            private String IdCard;

            public String getIdCardFront() {
                return IdCardFront;
            }

            public void setIdCardFront(String idCardFront) {
                IdCardFront = idCardFront;
            }

            public String getIdCardReverse() {
                return IdCardReverse;
            }

            public void setIdCardReverse(String idCardReverse) {
                IdCardReverse = idCardReverse;
            }

            public String getIdCard() {
                return IdCard;
            }

            public void setIdCard(String idCard) {
                IdCard = idCard;
            }
        }
    }


    /**
     * One entry per period; the screen expects each Title to be 全部 or a number followed by 月份.
     */
    public List<DatasBean> datas;

    public static class DatasBean implements Serializable {
        public String Title;
        public DetailBean Detail;
    }

    public static class DetailBean implements Serializable {
        public String JlUserId;
        public String UserId;
        public String UserNickName;
        public String UserRoleId;
        public String UserRole;
        /**
         * This count is shown and edited by the row's stepper, which caps it at 31.
         */
        public int Holiday;
        public int Exemption;
        public  int Leave;
        public List<FineInfoItem> FineInfoItem;
    }

    /**
     * Key selects which counter a row fills (NoImg, NoVideo, MissingJJ, AllJJ or lctxwcz). All
     * fields are text, so Num and Fine are shown exactly as received.
     */
    public static class FineInfoItem implements Serializable{
        public String Title;
        public String Key;
        public String Num;
        public String JJList;
        public String Fine;
        public String zlysIds;
        public String DeIds;
        public String DetailsKey;
    }
}
