/*
 * Decodes the holder's byte source into an image on whatever thread runs it. It reports the result
 * through onDecoded, or reports a wrapped ImageDecodeException through onError.
 */
package com.dravivex.train;

import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.exceptions.ImageDecodeException;

public class ByteImageDecodeTask extends ImageDecodeTask<byte[]> implements Runnable {
    public ByteImageDecodeTask(ImageHolder imageHolder, ImageLoadConfig imageLoadConfig, TextView textView, ImageCallback imageCallback, ImageLoadListener imageLoadListener) {
        super(imageHolder, imageLoadConfig, textView, imageCallback, imageLoadListener, DecodeOptions.DEFAULT);
    }

    @Override
    public void run() {
        try {
            onDecoded(ImageDecoder.decode(holder.getSource()));
        } catch (Exception e) {
            onError(new ImageDecodeException(e));
        } catch (OutOfMemoryError e2) {
            onError(new ImageDecodeException(e2));
        }
    }
}
