/*
 * A classification; its id is sent as classificationId when wallpapers are listed.
 */
package com.elnorio.mrbz.entity;

public class Classification {
    public String id;
    public String title;
}
