/*
 * Declares the image-loading operations a caller can request: plain, bitmap, GIF, circular,
 * rounded, thumbnail and custom-transformed loads. Most are overloaded to add a placeholder
 * resource and then an error resource.
 */
package com.pingan.common.ui.imgload;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.pingan.common.ui.imgload.listener.ImageLoadListener;

/**
 * ImgLoader Interface Definition
 *
 */
public interface ImgLoader {
    /**
     * quality is passed on as given, and no range is fixed at this level.
     */
    void loadBitmap(String path, int quality);
    void loadBitmap(String path);

    void load(Object path);

    /**
     * The round overloads grow by adding round, then roundColor or roundWidth plus roundColor,
     * then defaultResId.
     */
    void loadRoundImg(Object path);
    void loadRoundImg(Object path, int round);
    void loadRoundImg(Object path, int round, int roundColor);
    void loadRoundImg(Object path, int round, int roundWidth, int roundColor);
    void loadRoundImg(Object path, int round, int roundWidth, int roundColor, int defaultResId);

    void loadGif(Object path);

    void load(Object path, int defaultResId);

    void loadCircleImg(Object path);
    void loadCircleImg(Object path, int defaultResId);
    void loadCircleImg(Object path, int defaultResId, int errorResId);

    void loadGif(Object path, int defaultResId);

    void load(Object path, int defaultResId, int errorResId);

    void loadThumbnail(String path,String thumbPath);

    void loadGif(Object path, int defaultResId, int errorResId);

    void loadCustomImg(Object path, Transformation<Bitmap> transform);
    void loadCustomImg(Object path, int defaultResId, Transformation<Bitmap> transform);
    void loadCustomImg(Object path, int defaultResId, int errorResId, Transformation<Bitmap> transform);

    /**
     * Returns an ImgLoader so a listener can be added and a load started in one chain;
     * ZnImageLoader does this by returning itself.
     */
    ImgLoader addListner(ImageLoadListener listener);
}
