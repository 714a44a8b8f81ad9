/*
 * A wallpaper's id, image URLs and status, which can be written to and read from a Parcel. A feed
 * item with gdtad set stands for a native ad instead of a wallpaper.
 */
package com.elnorio.mrbz.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.qq.e.ads.nativ.NativeExpressADView;

public class Wallpaper implements Parcelable {
    /**
     * The values status can take.
     */
    public static final String NORMAL = "NORMAL";
    public static final String DELETE = "DELETE";
    public static final String AUDITING = "AUDITING";
    public static final String FAILURE = "FAILURE";

    public String id;
    public String thumbImageUrl;
    public String imageUrl;
    public String status;
    // An ad slot in a feed: neither parcelled nor serialised (Gson and fastjson skip transient).
    public transient NativeExpressADView gdtad;

    public Wallpaper() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other mixes
     * up the fields.
     */
    protected Wallpaper(Parcel in) {
        id = in.readString();
        thumbImageUrl = in.readString();
        imageUrl = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumbImageUrl);
        dest.writeString(imageUrl);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild a Wallpaper from a Parcel.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}
