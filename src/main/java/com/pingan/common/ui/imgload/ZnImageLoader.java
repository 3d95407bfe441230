/*
 * Gives callers a single entry point for image loading. The static target methods bind a new
 * instance to one ImageView and a scale mode, and every ImgLoader call is forwarded unchanged to a
 * GlideImgLoader built for that view. The call sequence is target(...), optionally
 * addListner(...), and then one load method.
 */
package com.pingan.common.ui.imgload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.pingan.common.ui.imgload.base.ViewImgLoader;
import com.pingan.common.ui.imgload.impl.glide.GlideImgLoader;
import com.pingan.common.ui.imgload.listener.ImageLoadListener;

/**
 * zn imgloader
 *
 */
public class ZnImageLoader implements ImgLoader{

    /**
     * The delegate that performs every operation; it is set once in the constructor and never
     * replaced.
     */
    private ImgLoader mImgLoader;

    /**
     * Private, so instances come only from the target factories.
     */
    private ZnImageLoader(ImageView imageView ,ViewImgLoader.ScaleMode mode){
        //目前只采用GlideImgLoader
        mImgLoader = new GlideImgLoader(imageView , mode);
    }

    /**
     * Uses ScaleMode.DEFAULT when no mode is given.
     */
    public static ZnImageLoader target(ImageView imageView){
        return new ZnImageLoader(imageView , ViewImgLoader.ScaleMode.DEFAULT);
    }

    public static ZnImageLoader target(ImageView imageView , ViewImgLoader.ScaleMode mode){
        return new ZnImageLoader(imageView , mode);
    }

    /**
     * Each load method below passes its arguments straight to the delegate and adds no logic of
     * its own.
     */
    @Override
    public void loadGif(Object path) {
        mImgLoader.loadGif(path);
    }

    @Override
    public void loadGif(Object path, int defaultResId) {
        mImgLoader.loadGif(path, defaultResId);
    }

    @Override
    public void loadGif(Object path, int defaultResId, int errorResId) {
        mImgLoader.loadGif(path, defaultResId, errorResId);
    }


    @Override
    public void load(Object path) {
        mImgLoader.load(path);
    }

    @Override
    public void load(Object path, int defaultResId) {
        mImgLoader.load(path, defaultResId);
    }

    @Override
    public void load(Object path, int defaultResId, int errorResId) {
        mImgLoader.load(path, defaultResId, errorResId);
    }


    @Override
    public void loadBitmap(String path) {
        mImgLoader.loadBitmap(path);
    }

    @Override
    public void loadBitmap(String path, int quality) {
        mImgLoader.loadBitmap(path, quality);
    }



    @Override
    public void loadCircleImg(Object path) {
        mImgLoader.loadCircleImg(path);
    }

    @Override
    public void loadCircleImg(Object path, int defaultResId) {
        mImgLoader.loadCircleImg(path,defaultResId);
    }

    @Override
    public void loadCircleImg(Object path, int defaultResId, int errorResId) {
        mImgLoader.loadCircleImg(path, defaultResId, errorResId);
    }

    @Override
    public void loadThumbnail(String path, String thumbPath) {
        mImgLoader.loadThumbnail(path,thumbPath);
    }

    @Override
    public void loadCustomImg(Object path, Transformation<Bitmap> transform) {
        mImgLoader.loadCustomImg(path, transform);
    }

    @Override
    public void loadCustomImg(Object path, int defaultResId, Transformation<Bitmap> transform) {
        mImgLoader.loadCustomImg(path, defaultResId, transform);
    }

    @Override
    public void loadCustomImg(Object path, int defaultResId, int errorResId, Transformation<Bitmap> transform) {
        mImgLoader.loadCustomImg(path, defaultResId, errorResId, transform);
    }

    @Override
    public ImgLoader addListner(ImageLoadListener listener) {
        mImgLoader.addListner(listener);
        // Returns this facade rather than the delegate, so a chained call stays on ZnImageLoader.
        return this;
    }

    @Override
    public void loadRoundImg(Object path) {
        mImgLoader.loadRoundImg(path);
    }

    @Override
    public void loadRoundImg(Object path, int round) {
        mImgLoader.loadRoundImg(path, round);
    }

    /**
     * The three-argument form takes roundColor, not roundWidth, as its third value; the delegate
     * receives it in that position.
     */
    @Override
    public void loadRoundImg(Object path, int round, int roundColor) {
        mImgLoader.loadRoundImg(path, round, roundColor);
    }

    @Override
    public void loadRoundImg(Object path, int round, int roundWidth, int roundColor) {
        mImgLoader.loadRoundImg(path, round, roundWidth, roundColor);
    }

    @Override
    public void loadRoundImg(Object path, int round, int roundWidth, int roundColor, int defaultResId) {
        mImgLoader.loadRoundImg(path, round, roundWidth, roundColor, defaultResId);
    }
}
