/*
 * Carries one course or courseware item for selection and playback: identifiers, media and upload
 * URLs, image data, play progress and duration counters, plus selection and audio flags. It
 * implements Parcelable so it can pass between Android components. writeToParcel and the Parcel
 * constructor have to handle every field in the same order, and nested CoursewareImgBase and
 * PreviewImageBean values travel through their own Parcelable code.
 */
package com.dravivex.train.mcourse.mvvm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravivex.train.basesdk.entity.StatusEnum;

import java.util.List;

/**
 * Most fields are public and also have getters and setters; both routes reach the same state.
 */
public class CourseSelectBean implements Parcelable {

    public String id;

    /**
     * Selection flag read through getSelect/setSelect rather than the usual is-prefixed accessor
     * names.
     */
    public boolean isSelect;  //是否选中

    public boolean getSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }



    /*文件分类*/
    public Integer fileCategory;

    /*课件id*/
    public String coursewareId;


    /*默认为空*/
    public String originalType;


    /*文件名称*/
    public String fileName;
    /*视频地址*/
    public String videoUrl;
    /**
     * 课件封面图片
     */
    public String coursewareImg;

    /*课件播放进度*/
    public Integer coursewarePercentage = 0;

    /*课件总时长*/
    public long totalDuration = 0;
    /*当前进度*/
    public long currentDuration = 0;

    /**
     * 上传视频到七牛的 key
     */
    public String qiniuKey;
    /**
     * 上传视频到七牛的路径
     */
    public String qiniuUrl;

    /*课件资源用的*/
    public String audioKey;
    public String audioUrl;
    public String m3u8Url;


    /*课件名字*/
    public String coursewareName;
    /*下载地址*/
    public String downloadUrl;
    /*文件分类（枚举）*/
    public StatusEnum fileCategoryEnum;
    /*文件的类型*/
    public String fileType;
    public List<PreviewImageBean> previewImages;

    /**
     * Takes a boxed Integer and stores it unchanged, so null is allowed and later reads may return
     * null.
     */
    public void setCoursewarePercentage(Integer coursewarePercentage) {
        this.coursewarePercentage = coursewarePercentage;
    }

    /**
     * The parameter is unboxed into a primitive long, so passing null throws NullPointerException.
     */
    public void setTotalDuration(Long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public CoursewareImgBase getCoursewareImgBase() {
        return coursewareImgBase;
    }

    public void setCoursewareImgBase(CoursewareImgBase coursewareImgBase) {
        this.coursewareImgBase = coursewareImgBase;
    }

    public CoursewareImgBase coursewareImgBase;

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public Integer sort; // 排序字段

    /**
     * Defaults to 0L but can be set to null through setRecordId or by unparceling.
     */
    public Long recordId=0L;
    /*课件有效观看时长*/
    public long effectiveDuration; // 记录有效观看时长
    /*课件必须观看时长*/
    public long requiredDuration; // 实际需要观看时长
    /**
     * The only private field; it is reached through isPlayAudio and setPlayAudio.
     */
    private boolean isPlayAudio=false; //是否播放音频
    public Integer getCoursewarePercentage() {
        return coursewarePercentage;
    }

    /**
     * Boxes the primitive totalDuration, so this never returns null.
     */
    public Long getTotalDuration() {
        return totalDuration;
    }

    public String getOriginalType() {
        return originalType;
    }

    public void setOriginalType(String originalType) {
        this.originalType = originalType;
    }


    public String getQiniuKey() {
        return qiniuKey;
    }

    public void setQiniuKey(String qiniuKey) {
        this.qiniuKey = qiniuKey;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public void setQiniuUrl(String qiniuUrl) {
        this.qiniuUrl = qiniuUrl;
    }

    public String getAudioKey() {
        return audioKey;
    }

    public void setAudioKey(String audioKey) {
        this.audioKey = audioKey;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getCoursewareImg() {
        return coursewareImg;
    }

    public void setCoursewareImg(String coursewareImg) {
        this.coursewareImg = coursewareImg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public StatusEnum getFileCategoryEnum() {
        return fileCategoryEnum;
    }

    public void setFileCategoryEnum(StatusEnum fileCategoryEnum) {
        this.fileCategoryEnum = fileCategoryEnum;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public List<PreviewImageBean> getPreviewImages() {
        return previewImages;
    }

    public void setPreviewImages(List<PreviewImageBean> previewImages) {
        this.previewImages = previewImages;
    }

    public Long getRecordId() {
        return recordId;
    }


    public long getEffectiveDuration() {
        return effectiveDuration;
    }

    public void setEffectiveDuration(long effectiveDuration) {
        this.effectiveDuration = effectiveDuration;
    }

    public long getRequiredDuration() {
        return requiredDuration;
    }

    public void setRequiredDuration(long requiredDuration) {
        this.requiredDuration = requiredDuration;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public Integer getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(Integer fileCategory) {
        this.fileCategory = fileCategory;
    }


    public String getCoursewareName() {
        return coursewareName;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }


    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public CourseSelectBean() {
    }



    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format; the Parcel constructor reads in this exact order,
     * so adding, removing or reordering a field needs the same change in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coursewareId);
        dest.writeString(this.coursewareImg);
        dest.writeParcelable(this.coursewareImgBase, flags);
        dest.writeString(this.coursewareName);
        // Boxed numbers are written as a presence byte followed by the value only when it is
        // non-null. A null sort writes just 0; a sort of 5 writes 1 and then 5.
        if (this.coursewarePercentage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.coursewarePercentage);
        }
        dest.writeString(this.downloadUrl);
        if (this.fileCategory == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fileCategory);
        }
        // StatusEnum is written as a Parcelable and read back with its own class loader.
        dest.writeParcelable(this.fileCategoryEnum, flags);
        dest.writeString(this.fileName);
        dest.writeString(this.fileType);
        dest.writeString(this.id);
        dest.writeString(this.originalType);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null rather than an empty list.
        dest.writeTypedList(this.previewImages);
        dest.writeString(this.qiniuKey);
        dest.writeString(this.qiniuUrl);
        if (this.sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sort);
        }
        dest.writeLong(this.totalDuration);
        dest.writeLong(this.currentDuration);
        dest.writeString(this.audioKey);
        dest.writeString(this.audioUrl);
        dest.writeString(this.m3u8Url);
        dest.writeString(this.videoUrl);
        if (this.recordId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.recordId);
        }
        dest.writeLong(this.effectiveDuration);
        dest.writeLong(this.requiredDuration);
        // Booleans travel as one byte each, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the object by reading values in the same sequence writeToParcel wrote them; a
     * mismatch shifts every following read onto the wrong bytes.
     */
    public CourseSelectBean(Parcel in) {
        this.coursewareId = in.readString();
        this.coursewareImg = in.readString();
        // readParcelable returns null when writeToParcel stored a null coursewareImgBase.
        this.coursewareImgBase = in.readParcelable(CoursewareImgBase.class.getClassLoader());
        this.coursewareName = in.readString();
        // Presence byte 0 means the value was null and no int follows, so nothing more is read for
        // this field.
        if (in.readByte() == 0) {
            this.coursewarePercentage = null;
        } else {
            this.coursewarePercentage = in.readInt();
        }
        this.downloadUrl = in.readString();
        if (in.readByte() == 0) {
            this.fileCategory = null;
        } else {
            this.fileCategory = in.readInt();
        }
        this.fileCategoryEnum = in.readParcelable(StatusEnum.class.getClassLoader());
        this.fileName = in.readString();
        this.fileType = in.readString();
        this.id = in.readString();
        this.originalType = in.readString();
        // Uses PreviewImageBean.CREATOR to rebuild each element through that class's Parcel
        // constructor.
        this.previewImages = in.createTypedArrayList(PreviewImageBean.CREATOR);
        this.qiniuKey = in.readString();
        this.qiniuUrl = in.readString();
        if (in.readByte() == 0) {
            this.sort = null;
        } else {
            this.sort = in.readInt();
        }
        this.totalDuration = in.readLong();
        this.currentDuration = in.readLong();
        this.audioKey = in.readString();
        this.audioUrl = in.readString();
        this.m3u8Url = in.readString();
        this.videoUrl = in.readString();
        if (in.readByte() == 0) {
            this.recordId = null;
        } else {
            this.recordId = in.readLong();
        }
        this.effectiveDuration = in.readLong();
        this.requiredDuration = in.readLong();
        this.isSelect = in.readByte() != 0;
        this.isPlayAudio = in.readByte() != 0;
    }

    /**
     * Android uses this to unparcel CourseSelectBean instances and to allocate typed arrays of
     * them.
     */
    public static final Creator<CourseSelectBean> CREATOR = new Creator<CourseSelectBean>() {
        @Override
        public CourseSelectBean createFromParcel(Parcel source) {
            return new CourseSelectBean(source);
        }

        @Override
        public CourseSelectBean[] newArray(int size) {
            return new CourseSelectBean[size];
        }
    };
}
