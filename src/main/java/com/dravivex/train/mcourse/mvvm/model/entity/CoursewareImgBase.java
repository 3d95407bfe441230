/*
 * Holds four image URL strings under the names big, middle, small and src, and can travel inside a
 * Parcel, for example as a nested value of CourseSelectBean. writeToParcel and the Parcel
 * constructor use the same field order, big, middle, small, src, which defines the wire format.
 */
package com.dravivex.train.mcourse.mvvm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CoursewareImgBase implements Parcelable {
    public String big;
    public String middle;
    public String small;
    public String src;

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

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.big);
        dest.writeString(this.middle);
        dest.writeString(this.small);
        dest.writeString(this.src);
    }

    /**
     * The only declared constructor, so in this code new instances come from a Parcel; it reads
     * the strings in the order writeToParcel wrote them.
     */
    public CoursewareImgBase(Parcel in) {
        this.big = in.readString();
        this.middle = in.readString();
        this.small = in.readString();
        this.src = in.readString();
    }

    /**
     * Lets the framework rebuild instances and arrays from a Parcel, as CourseSelectBean does
     * through readParcelable.
     */
    public static final Creator<CoursewareImgBase> CREATOR = new Creator<CoursewareImgBase>() {
        @Override
        public CoursewareImgBase createFromParcel(Parcel source) {
            return new CoursewareImgBase(source);
        }

        @Override
        public CoursewareImgBase[] newArray(int size) {
            return new CoursewareImgBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
