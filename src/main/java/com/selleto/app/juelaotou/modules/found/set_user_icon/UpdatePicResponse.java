/*
 * Reply to the icon upload: the BaseResponse fields plus the url of the new icon in userImg.
 */
package com.selleto.app.juelaotou.modules.found.set_user_icon;

import com.selleto.lib.common.http.BaseResponse;

public class UpdatePicResponse extends BaseResponse {
    public String userImg;
}
