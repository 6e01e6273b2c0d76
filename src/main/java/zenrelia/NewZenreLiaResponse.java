/*
 * Holds the rows a daily-record fine response returns, each with text fields for the intro, the
 * date and the fine amount.
 */
package zenrelia;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 每日记录的罚款：说明、日期和金额（status 1 成功）
 */
public class NewZenreLiaResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public String Intro;
        public String Date;
        public String Fine;
    }
}
