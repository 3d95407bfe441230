/*
 * Base ImgLoader tied to an ImageView through a weak reference, so holding a loader does not keep
 * the view alive; getImageView and getContext return null once the view is gone. Every loading
 * method here throws a NullPointerException, so a concrete loader must override each method it
 * uses. ScaleMode lists the modes a caller may pass to subclasses, and this class does not read
 * it.
 */
package com.pingan.common.ui.imgload.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.pingan.common.ui.imgload.ImgLoader;
import com.pingan.common.ui.imgload.listener.ImageLoadListener;

import java.lang.ref.WeakReference;

/**
 * Base loader bound to an ImageView; the loading methods are stubs that
 * subclasses override.
 */
public class ViewImgLoader implements ImgLoader {

    /**
     * Holds three modes; ZnImageLoader.target falls back to DEFAULT when no mode is given.
     */
    public enum ScaleMode{
        DEFAULT, FIT_CENTER, CENTER_CROP
    }

    /**
     * The garbage collector clears this once nothing else references the view, after which get()
     * returns null.
     */
    private WeakReference<ImageView> mImgView;

    public ViewImgLoader(ImageView imageView){
        mImgView = new WeakReference(imageView);
    }

    public ImageView getImageView(){
        if(mImgView != null){
            return mImgView.get();
        }

        return null;
    }

    /**
     * Besides returning the view's Context, this sets the view's scale type to CENTER_CROP on
     * every call. A scale type that a subclass set before calling it is therefore replaced. When
     * the view is gone, it returns null and changes nothing.
     */
    public Context getContext(){
        if(getImageView() != null){
            getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            return getImageView().getContext();
        }

        return null;
    }

    @Override
    public void load(Object path) {
        // throw null raises a NullPointerException; every loading method below, and addListner,
        // does the same.
        throw null;
    }

    @Override
    public void load(Object path, int defaultResId) {
        throw null;
    }

    @Override
    public void load(Object path, int defaultResId, int errorResId) {
        throw null;
    }

    @Override
    public void loadBitmap(String path, int quality) {
        throw null;
    }

    @Override
    public void loadBitmap(String path) {
        throw null;
    }

    @Override
    public void loadCircleImg(Object path) {
        throw null;
    }

    @Override
    public void loadCircleImg(Object path, int defaultResId) {
        throw null;
    }

    @Override
    public void loadCircleImg(Object path, int defaultResId, int errorResId) {
        throw null;
    }

    @Override
    public void loadGif(Object path) {
        throw null;
    }

    @Override
    public void loadGif(Object path, int defaultResId) {
        throw null;
    }

    @Override
    public void loadGif(Object path, int defaultResId, int errorResId) {
        throw null;
    }


    @Override
    public void loadThumbnail(String path,String thumbPath) {
        throw null;
    }

    @Override
    public void loadCustomImg(Object path, Transformation<Bitmap> transform) {
        throw null;
    }

    @Override
    public void loadCustomImg(Object path, int defaultResId, Transformation<Bitmap> transform) {
        throw null;
    }

    @Override
    public void loadCustomImg(Object path, int defaultResId, int errorResId, Transformation<Bitmap> transform) {
        throw null;
    }

    @Override
    public ImgLoader addListner(ImageLoadListener listener) {
        // Throws rather than returning a loader, so a chain on this base class fails at its first
        // call.
        throw null;
    }


    @Override
    public void loadRoundImg(Object path) {
        throw null;
    }

    @Override
    public void loadRoundImg(Object path, int round) {
        throw null;
    }

    @Override
    public void loadRoundImg(Object path, int round, int roundColor) {
        throw null;
    }

    @Override
    public void loadRoundImg(Object path, int round, int roundWidth, int roundColor) {
        throw null;
    }

    @Override
    public void loadRoundImg(Object path, int round, int roundWidth, int roundColor, int defaultResId) {
        throw null;
    }
}
