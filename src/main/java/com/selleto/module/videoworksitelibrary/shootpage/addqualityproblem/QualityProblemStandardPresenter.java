/*
 * Presenter that fetches the quality-check standards for a step from RemoteQualityCheckService and
 * gives the screen either the list of their intro texts or an empty state. start and destroy do
 * nothing. Every outcome of the request, success or error, is reported to the View held by the
 * base presenter.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.shootcommonlibrary.worksite.QualityListResponse;
import com.selleto.module.videoworksitelibrary.shootpage.qualitycheck.RemoteQualityCheckService;

import java.util.ArrayList;
import java.util.List;

public class QualityProblemStandardPresenter extends QualityProblemStandardContract.Presenter {

    public QualityProblemStandardPresenter(QualityProblemStandardContract.View view) {
        super(view);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void start() {

    }

    @Override
    public void loadStandardList(String stepId) {
        // The callback is passed first and stepId as the last argument.
        RemoteQualityCheckService.getQualityCheckList(new RequestCallBack<QualityListResponse>() {
            @Override
            public void onSuccess(QualityListResponse response) {
                // Only status 1 with a non-empty standard list produces items; any other status, a
                // null or empty list, or a request error shows the empty state. For three
                // standards the screen gets their three standardIntro strings in response order.
                if (response.status == 1) {
                    if (response.standard != null && response.standard.size() > 0) {
                        List<String> standardList = new ArrayList<>();
                        int size = response.standard.size();
                        for (int i = 0; i < size; i++) {
                            standardList.add(response.standard.get(i).standardIntro);
                        }
                        view.showStandardsList(standardList);
                    } else {
                        view.showEmptyData();
                    }
                } else {
                    view.showEmptyData();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                view.showEmptyData();
            }

            @Override
            public void onFinish() {

            }
        }, stepId);
    }
}
