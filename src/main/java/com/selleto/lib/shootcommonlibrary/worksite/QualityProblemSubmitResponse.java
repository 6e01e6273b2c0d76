/*
 * Submit response whose list reuses the QualityProblem item type from QualityProblemResponse.
 */
package com.selleto.lib.shootcommonlibrary.worksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 提交质量问题的返回：status 为 1 时成功，qualityProblemList 为保存后的问题（带服务器 id）。
 */
public class QualityProblemSubmitResponse extends BaseResponse {

    public List<QualityProblemResponse.QualityProblem> qualityProblemList;
}
