/*
 * Loads images into one ImageView through Glide, optionally reshaping them with a scale step plus
 * circle, rounded-corner or caller-supplied transformations. The public load overloads fill in
 * default arguments and fall through to the fullest overload, which calls a private into* method.
 * Those methods build the request with getRequestBuilder, apply transformations chosen by
 * mScaleType, and then hand the request to intoNormalTarget, which adds the placeholder, error
 * image and listener before calling into(). The listener stored by addListner is checked when a
 * request is built, so it must be set before a load method is called.
 */
package com.pingan.common.ui.imgload.impl.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pingan.common.ui.imgload.base.ViewImgLoader;
import com.pingan.common.ui.imgload.listener.ImageLoadListener;
import com.pingan.common.ui.imgload.listener.LoadStatusListener;
import com.pingan.common.ui.imgload.impl.glide.transformation.GlideCircleTransform;
import com.pingan.common.ui.imgload.impl.glide.transformation.GlideRoundTransform;

/**
 * Each instance is bound to one ImageView, passed to the parent, and to one ScaleMode fixed at
 * construction; every load method targets that same view.
 */
public class GlideImgLoader extends ViewImgLoader {

    private static final String HTTP = "http://";

    private static final String HTTPS = "https://";

    private static final String FILE = "file://";

    /**
     * Only CENTER_CROP and FIT_CENTER change the request; any other value, including null, adds no
     * scale transformation.
     */
    private ScaleMode mScaleType;

    /**
     * Only drawable requests that pass through intoNormalTarget report to it, and only when it
     * also implements LoadStatusListener.
     */
    private ImageLoadListener imgLoadListener;

    public GlideImgLoader(ImageView imageView, ScaleMode scaleType) {
        super(imageView);
        mScaleType = scaleType;
    }

    private RequestBuilder<Drawable> getRequestBuilder(Object resource) {
        if (resource == null) {
            return null;
        }
        boolean isLocalPath = isStorageResource(resource);
        Object rsc = isLocalPath ? FILE + resource : resource;
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                .load(rsc);
        return requestBuilder;
    }

    /**
     * Same null and local-path handling as getRequestBuilder, but asks Glide to decode to a
     * Bitmap.
     */
    private RequestBuilder<Bitmap> getBitmapRequestBuilder(Object resource) {
        if (resource == null) {
            return null;
        }
        boolean isLocalPath = isStorageResource(resource);
        Object rsc = isLocalPath ? FILE + resource : resource;
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext())
                .asBitmap()
                .load(rsc);
        return requestBuilder;
    }

    /**
     * Same handling, but asGif forces GIF decoding, so a source that is not a GIF fails to load.
     */
    private RequestBuilder<GifDrawable> getGifRequestBuilder(Object resource) {
        if (resource == null) {
            return null;
        }
        boolean isLocalPath = isStorageResource(resource);
        Object rsc = isLocalPath ? FILE + resource : resource;
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(getContext()).asGif().load(rsc);
        return requestBuilder;
    }

    /**
     * 根据图片URI判断是否为本地文件地址
     */
    private boolean isStorageResource(Object imageUri) {
        if (imageUri instanceof String) {
            String uri = (String) imageUri;
            // Any string containing neither substring and no "://" scheme separator counts as
            // local. The match is anywhere in the string, not only at the start.
            if (!uri.contains(HTTP) && !uri.contains(HTTPS) && !uri.contains("://")) return true;
        }
        // Non-String models, such as Integer resource ids or Uri objects, are never treated as
        // local paths.
        return false;
    }

    /**
     * 设置占位图、错误图及加载监听后加载到ImageView
     *
     * @param requestBuilder 图片请求
     * @param loadingResId 加载中占位图
     * @param errorResId 加载失败图
     */
    private void intoNormalTarget(RequestBuilder<Drawable> requestBuilder, int loadingResId, int errorResId) {
        if (requestBuilder == null) {
            return;
        }
        // Only positive ids are applied, so the -1 default from the shorter overloads, and also 0,
        // leaves the placeholder unset.
        if (loadingResId > 0) {
            requestBuilder.placeholder(loadingResId);
        }
        if (errorResId > 0) {
            requestBuilder.error(errorResId);
        }
        // The listener is attached only if one is present at this moment; a listener set after
        // this call does not hook into this request.
        if (imgLoadListener != null) {
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                    // The field is read again when the callback fires, so a listener replaced
                    // through addListner before the load finishes receives the result.
                    if (imgLoadListener != null) {
                        if (imgLoadListener instanceof LoadStatusListener) {
                            ((LoadStatusListener) imgLoadListener).onFailure();
                        }
                    }
                    // Returning false lets Glide still pass the failure to the ImageView target,
                    // so the error image set above is shown.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable glideDrawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b1) {
                    if (imgLoadListener != null) {
                        if (imgLoadListener instanceof LoadStatusListener) {
                            ((LoadStatusListener) imgLoadListener).onSuccess();
                        }
                    }
                    // Returning false lets Glide still set the drawable on the ImageView as usual.
                    return false;
                }
            });
        }
        // into() starts the load and binds it to the ImageView, so every option must be applied
        // before this line.
        requestBuilder.into(getImageView());
    }

    private void intoNormal(Object resource, int loadingResId, int errorResId) {
        RequestBuilder<Drawable> requestBuilder = getRequestBuilder(resource);
        if (requestBuilder == null) {
            return;
        }
        // With any other scale mode no transformation is set, and Glide then relies on what it
        // derives from the ImageView's own scale type.
        if (ScaleMode.CENTER_CROP == mScaleType) {
            requestBuilder.transform(new CenterCrop());
        } else if (ScaleMode.FIT_CENTER == mScaleType) {
            requestBuilder.transform(new FitCenter());
        }
        intoNormalTarget(requestBuilder, loadingResId, errorResId);
    }

    private void intoCircle(Object resource, int loadingResId, int errorResId) {
        RequestBuilder<Drawable> requestBuilder = getRequestBuilder(resource);
        if (requestBuilder == null) {
            return;
        }
        if (ScaleMode.CENTER_CROP == mScaleType) {
            // Transformations run in the order given, so the image is first cropped or fitted to
            // the target size and only then clipped to a circle.
            requestBuilder.transform(new CenterCrop(), new GlideCircleTransform(getContext()));
        } else if (ScaleMode.FIT_CENTER == mScaleType) {
            requestBuilder.transform(new FitCenter(), new GlideCircleTransform(getContext()));
        } else {
            requestBuilder.transform(new GlideCircleTransform(getContext()));
        }
        intoNormalTarget(requestBuilder, loadingResId, errorResId);
    }

    private void intoRound(Object resource, int radius, int loadingResId, int errorResId,int borderWidth) {
        RequestBuilder<Drawable> requestBuilder = getRequestBuilder(resource);
        if (requestBuilder == null) {
            return;
        }
        if (ScaleMode.CENTER_CROP == mScaleType) {
            // radius and borderWidth are passed unchanged to GlideRoundTransform; the shorter
            // overloads default them to 6 and 15.
            requestBuilder.transform(new CenterCrop(), new GlideRoundTransform(getContext(), radius,borderWidth));
        } else if (ScaleMode.FIT_CENTER == mScaleType) {
            requestBuilder.transform(new FitCenter(), new GlideRoundTransform(getContext(), radius,borderWidth));
        } else {
            requestBuilder.transform(new GlideRoundTransform(getContext(), radius,borderWidth));
        }
        intoNormalTarget(requestBuilder, loadingResId, errorResId);
    }

    private void intoCuntom(Object resource, int loadingResId, int errorResId, Transformation<Bitmap> transformation) {
        RequestBuilder<Drawable> requestBuilder = getRequestBuilder(resource);
        if (requestBuilder == null) {
            return;
        }
        // The caller's transformation runs after the scale step, in the same order as the circle
        // and round variants.
        if (ScaleMode.CENTER_CROP == mScaleType) {
            requestBuilder.transform(new CenterCrop(), transformation);
        } else if (ScaleMode.FIT_CENTER == mScaleType) {
            requestBuilder.transform(new FitCenter(), transformation);
        } else {
            requestBuilder.transform(transformation);
        }
        intoNormalTarget(requestBuilder, loadingResId, errorResId);
    }

    /**
     * Unlike intoNormalTarget, this attaches no listener, so GIF loads never report to
     * imgLoadListener.
     */
    private void intoGifTarget(RequestBuilder<GifDrawable> requestBuilder, int loadingResId, int errorResId) {
        if (requestBuilder == null) {
            return;
        }
        if (loadingResId > 0) {
            requestBuilder.placeholder(loadingResId);
        }
        if (errorResId > 0) {
            requestBuilder.error(errorResId);
        }
        requestBuilder.into(getImageView());
    }

    /**
     * No scale mode is applied to GIFs, whatever mScaleType holds.
     */
    private void intoGif(Object resource, int loadingResId, int errorResId) {
        RequestBuilder<GifDrawable> gifRequestBuilder = getGifRequestBuilder(resource);
        if (gifRequestBuilder == null) {
            return;
        }
        intoGifTarget(gifRequestBuilder, loadingResId, errorResId);
    }

    /**
     * Each short overload fills the next missing argument with a default and delegates onward,
     * ending at the three- or five-argument form; -1 means no placeholder or error image.
     */
    @Override
    public void load(Object resource) {
        load(resource, -1);
    }

    @Override
    public void loadCircleImg(Object resource) {
        loadCircleImg(resource, -1);
    }

    @Override
    public void loadRoundImg(Object resource) {
        // The default radius is 6. Traced through the chain, loadRoundImg(r) ends as intoRound(r,
        // 6, -1, -1, 15).
        loadRoundImg(resource, 6);
    }

    @Override
    public void loadCustomImg(Object resource, Transformation<Bitmap> transformation) {
        loadCustomImg(resource, -1, transformation);
    }

    @Override
    public void loadGif(Object resource) {
        loadGif(resource, -1);
    }

    @Override
    public void load(Object resource, int loadingResId) {
        load(resource, loadingResId, -1);
    }

    @Override
    public void loadCircleImg(Object resource, int loadingResId) {
        loadCircleImg(resource, loadingResId, -1);
    }

    @Override
    public void loadRoundImg(Object resource, int radius) {
        loadRoundImg(resource, radius, -1);
    }

    @Override
    public void loadCustomImg(Object resource, int loadingResId, Transformation<Bitmap> transformation) {
        loadCustomImg(resource, loadingResId, -1, transformation);
    }

    @Override
    public void loadGif(Object resource, int loadingResId) {
        loadGif(resource, loadingResId, -1);
    }

    @Override
    public void load(Object resource, int loadingResId, int errorResId) {
        intoNormal(resource, loadingResId, errorResId);
    }

    @Override
    public void loadCircleImg(Object resource, int loadingResId, int errorResId) {
        intoCircle(resource, loadingResId, errorResId);
    }

    @Override
    public void loadRoundImg(Object resource, int radius, int loadingResId) {
        loadRoundImg(resource, radius, loadingResId, -1);
    }

    @Override
    public void loadRoundImg(Object resource, int radius, int loadingResId, int errorResId) {
        // 15 is the borderWidth used by every rounded load that does not pass one.
        loadRoundImg(resource,radius,loadingResId,errorResId,15);
    }

    @Override
    public void loadRoundImg(Object resource, int radius, int loadingResId, int errorResId,int borderWidth) {
        intoRound(resource, radius, loadingResId, errorResId,borderWidth);
    }

    @Override
    public void loadCustomImg(Object resource, int loadingResId, int errorResId, Transformation<Bitmap> transformation) {
        intoCuntom(resource, loadingResId, errorResId, transformation);
    }

    @Override
    public void loadGif(Object resource, int loadingResId, int errorResId) {
        intoGif(resource, loadingResId, errorResId);
    }

    @Override
    public void loadBitmap(String resource, int loadingResId) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(resource);
        requestBuilder.transform(new CenterCrop());
        requestBuilder.dontAnimate();
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.placeholder(loadingResId);
        requestBuilder.into(getImageView());
    }

    /**
     * Same as the overload above, but without a placeholder.
     */
    @Override
    public void loadBitmap(String resource) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(resource);
        requestBuilder.transform(new CenterCrop());
        requestBuilder.dontAnimate();
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(getImageView());
    }

    /**
     * Glide loads the thumbnail request in parallel and shows it until the full image is ready.
     * Both requests skip the memory and disk caches, so every call downloads both URLs again.
     */
    @Override
    public void loadThumbnail(String originUrl, String thumbnailUrl) {
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(getContext())
                .load(thumbnailUrl);
        thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest.skipMemoryCache(true);

        RequestBuilder<Drawable> imgRequest = Glide.with(getContext())
                .load(originUrl);
        imgRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        imgRequest.skipMemoryCache(true);
        imgRequest.thumbnail(thumbnailRequest);
        imgRequest.into(getImageView());
    }

    /**
     * Stores the listener and returns this so the call can be chained before a load method; each
     * call replaces any earlier listener.
     */
    @Override
    public GlideImgLoader addListner(ImageLoadListener listner) {
        imgLoadListener = listner;
        return this;
    }
}
