/*
 * Response with a plain string list of inspection reasons, with no ids.
 */
package com.selleto.module.worksitechecklibrary;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 可选的巡检原因。
 */
public class WorksiteCheckOptionResponse extends BaseResponse {
    public List<String> PollingList;
}
