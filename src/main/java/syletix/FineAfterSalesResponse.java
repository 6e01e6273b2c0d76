/*
 * Holds the parsed reply to the fine list request. status and msg come from BaseResponse, and the
 * presenter checks them. datas carries one DatasBean per row shown in the list.
 */
package syletix;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class FineAfterSalesResponse extends BaseResponse {


    /**
     * May be null. The presenter still passes it to the view, but does not count a null list as
     * empty.
     */
    public List<DatasBean> datas;

    /**
     * One fine record: the list shows JJName, StrCreateDate as the time and Fine with a currency
     * sign. JJId and CreateDate are not displayed.
     */
    public static class DatasBean {

        private int JJId;
        private String JJName;
        private String CreateDate;
        private String StrCreateDate;
        /**
         * Whole-number amount; no fractional part can be stored.
         */
        private int Fine;

        public int getJJId() {
            return JJId;
        }

        public void setJJId(int JJId) {
            this.JJId = JJId;
        }

        public String getJJName() {
            return JJName;
        }

        public void setJJName(String JJName) {
            this.JJName = JJName;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getStrCreateDate() {
            return StrCreateDate;
        }

        public void setStrCreateDate(String StrCreateDate) {
            this.StrCreateDate = StrCreateDate;
        }

        public int getFine() {
            return Fine;
        }

        public void setFine(int Fine) {
            this.Fine = Fine;
        }
    }
}
