/*
 * Holds one image's absolute path and the date string it is grouped under.
 */
package com.selleto.app.juelaotou.modules.found.me;

public class NotUploadImgBean {
    String path;
    String time;

    public NotUploadImgBean(String time, String path) {
        this.path = path;
        this.time = time;
    }

}
