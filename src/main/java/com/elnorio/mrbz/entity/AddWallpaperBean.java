/*
 * Immutable pair of a type and an image URL, fixed at construction.
 */
package com.elnorio.mrbz.entity;

public class AddWallpaperBean {
    private String type;
    private String imageUrl;

    public AddWallpaperBean(String type, String imageUrl) {
        this.type = type;
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
