/*
 * Holds the parsed settlement-details reply: a list of rows, each with a name, image, amount and
 * settlement items that carry counts, id strings and flags.
 */
package com.selleto.app.juelaotou.modules.found.me.knot.knot_details;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class KnotDetailsResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {

        public int JJId;
        public String JJName;
        public String ListingsImg;
        public double Money;
        /**
         * Starts as an empty list so code can add to it; the activity puts a placeholder at index
         * 0.
         */
        public List<SettlementItemBean> SettlementItem = new ArrayList<>();

        /**
         * A default instance, with zero numbers and null strings, is what the activity inserts as
         * the header placeholder.
         */
        public static class SettlementItemBean {

            public int Id;
            public int SettlementSetId;
            public String SettlementSetTitle;
            public String QualifiedProblemIds;
            public int QualifiedProblemTotal;
            public String QualifiedPhotosFolderIds;
            public int QualifiedPhotosFolderTotal;
            public String QualifiedComplaintIds;
            public int QualifiedComplaintTotal;
            public double Money;
            /**
             * For these four flags the activity treats only 0 specially, showing red notes or a
             * not-met label.
             */
            public int IsQualified;
            public int IsPhotosFolder;
            public int IsComplaint;
            public int IsProblem;
        }
    }
}
