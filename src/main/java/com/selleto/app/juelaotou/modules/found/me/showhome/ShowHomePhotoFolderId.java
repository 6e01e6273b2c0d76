/*
 * Response whose integer datas is the folder id passed to the details screen.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import com.selleto.lib.common.http.BaseResponse;

public class ShowHomePhotoFolderId extends BaseResponse {
    public int datas;

}
