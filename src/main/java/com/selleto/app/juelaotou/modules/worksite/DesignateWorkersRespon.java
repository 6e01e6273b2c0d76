/*
 * Server response that adds one integer datas value to the base response.
 */
package com.selleto.app.juelaotou.modules.worksite;

import com.selleto.lib.common.http.BaseResponse;

public class DesignateWorkersRespon extends BaseResponse {
    int datas;
}
