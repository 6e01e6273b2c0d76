/*
 * Pairs one file URI with a flag for image or not, both set once in the constructor and never
 * changed afterwards.
 */
package com.selleto.customer.bean;

/**
 * 要上传的一个文件（图片或视频）
 */
public class Entity {

    private String imageUri;
    private boolean isImage;

    public Entity(String imageUri, boolean isImage) {
        this.imageUri = imageUri;
        this.isImage = isImage;
    }

    public String getImageUri() {
        return imageUri;
    }
}
