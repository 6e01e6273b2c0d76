/*
 * Holds one picture path; the no-argument constructor leaves path null, which marks the
 * add-picture cell.
 */
package com.selleto.communicate.group.chat;

/**
 * 聊天面板中选择的一张图片，path 为本地路径，为空时是“添加图片”格子
 */
public class CommunicatePictureBean {
    public String path;

    public CommunicatePictureBean() {
    }

    public CommunicatePictureBean(String path) {
        this.path = path;
    }
}
