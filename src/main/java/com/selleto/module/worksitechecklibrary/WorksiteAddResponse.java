/*
 * Response to an add-inspection request, carrying two ids as strings.
 */
package com.selleto.module.worksitechecklibrary;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 新增巡检的结果：新巡检的ID和它的拍摄标准ID（逗号分隔，顺序同新增时的标准）。
 */
public class WorksiteAddResponse extends BaseResponse {
    public String JJImgId;
    /**
     * Split this on commas; the nth id belongs to the nth standard sent.
     */
    public String StandardIds;
}
