/*
 * Sets out the roles for the documentary-abnormal list screen. The presenter reads the opening
 * Intent and takes province, city and further id filters through setters. It loads per-type totals
 * for a year and month and loads one page of records. The view shows the totals, the record list,
 * delay reasons and a delay dialog for one record, and stops the refresh indicator.
 */
package com.selleto.module.worksitelistlibrary.time_limit.list;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.module.videoworksitelibrary.shootpage.main.DelayReasonResponse;

import java.util.List;

public class DocumentaryAbnormalContract {
    public interface View extends BaseView {
        void showTotal(List<AbnormalConditionResponse.DataBean.DelayTypeBean> delayTypeList);

        void showDataList(List<DocumentaryAbnormalResponse.DataBean> list);

        void showDelayReasonList(List<DelayReasonResponse.Reason> list);

        void documentaryOnItemClickListener(DocumentaryAbnormalResponse.DataBean data);

        void showDelayDialog(DocumentaryAbnormalResponse.DataBean item);

        void stopRefresh();
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * 读取打开页面时带的统计项和日期
         */
        public abstract void setIntent(Intent i);

        public abstract void setProvinceId(int id);

        public abstract void setCityId(int id);

        public abstract void setZuid(int id);

        public abstract void setMdId(int id);

        public abstract void getDurationExceptionTotal(int year, int month);

        /**
         * The page number is an argument on every call, so this interface keeps no paging state of
         * its own. The caller must track which page comes next.
         */
        public abstract void loadList(int code, int year, int month, String tabId, int page);
    }
}
