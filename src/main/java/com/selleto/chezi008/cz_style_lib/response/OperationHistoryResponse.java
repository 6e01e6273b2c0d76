/*
 * Response carrying a start value and a list of entries, each with DateTime, UsersUName and
 * NewDateTime strings.
 */
package com.selleto.chezi008.cz_style_lib.response;

import java.util.List;

public class OperationHistoryResponse extends CZBaseResponse {

    public int start;
    public List<JsonDateBean> JsonDate;

    public static class JsonDateBean {

        public String DateTime;
        public String UsersUName;
        public String NewDateTime;
    }
}
