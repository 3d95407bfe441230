/*
 * Holds one preview image's four URL strings and can be sent as part of a Parcel, such as the
 * previewImages list in CourseSelectBean. Field declaration order differs from parcel order;
 * writeToParcel and the Parcel constructor both use big, middle, small, src, and that shared order
 * is what must stay in step.
 */
package com.dravivex.train.mcourse.mvvm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewImageBean implements Parcelable {
    public String src;
    public String small;
    public String big;
    public String middle;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.big);
        dest.writeString(this.middle);
        dest.writeString(this.small);
        dest.writeString(this.src);
    }

    /**
     * Reads the strings back in writeToParcel's order; this is the only declared constructor, so
     * instances here are built from a Parcel.
     */
    public PreviewImageBean(Parcel in) {
        this.big = in.readString();
        this.middle = in.readString();
        this.small = in.readString();
        this.src = in.readString();
    }

    /**
     * Used by createTypedArrayList in CourseSelectBean to rebuild each preview image in a list.
     */
    public static final Creator<PreviewImageBean> CREATOR = new Creator<PreviewImageBean>() {
        @Override
        public PreviewImageBean createFromParcel(Parcel source) {
            return new PreviewImageBean(source);
        }

        @Override
        public PreviewImageBean[] newArray(int size) {
            return new PreviewImageBean[size];
        }
    };
}
