/*
 * Base response holding a numeric status code and a message text.
 */
package com.selleto.chezi008.cz_style_lib.response;

public class CZBaseResponse {
    public int status;
    public String msg;
}
