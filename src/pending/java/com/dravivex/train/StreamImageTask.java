/*
 * Decodes an image for a rich-text holder from a caller-supplied InputStream when run. The stream
 * is wrapped in a buffer and passed to the inherited loadFromSource. I/O errors and out-of-memory
 * errors are routed to onLoadFailure rather than thrown out of run.
 */
package com.dravivex.train;

import android.widget.TextView;

import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.exceptions.BitmapInputStreamNullPointException;
import com.zzhoujay.richtext.exceptions.ImageDecodeException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamImageTask extends ImageSourceTask<InputStream> implements Runnable {

    /**
     * Set once by the constructor and read only by run, which closes it.
     */
    public InputStream inputStream;

    public StreamImageTask(ImageHolder holder, ImageLoadConfig imageScaleConfig, TextView textView, ImageCallback imageCallback, ImageLoadListener imageLoadListener,
                    InputStream inputStream) {
        // Fixes the decode mode to INPUT_STREAM, whatever the holder describes.
        super(holder, imageScaleConfig, textView, imageCallback, imageLoadListener, DecodeOptions.INPUT_STREAM);
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        // A null stream is reported through onLoadFailure instead of throwing, so the callback
        // still fires.
        if (inputStream == null) {
            onLoadFailure(new BitmapInputStreamNullPointException());
            return;
        }

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        try {
            loadFromSource(bufferedInputStream);
        } catch (IOException e) {
            onLoadFailure(e);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is wrapped in ImageDecodeException, so a large bitmap reaches the
            // failure callback instead of escaping run.
            onLoadFailure(new ImageDecodeException(e));
        } finally {
            // Both streams are closed whether or not loadFromSource succeeds.
            try {
                // BufferedInputStream.close also closes the wrapped stream.
                bufferedInputStream.close();
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
