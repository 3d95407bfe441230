/*
 * Lets a Uri loader accept File models: each file becomes a file Uri through Uri.fromFile, and the
 * width and height are passed on unchanged.
 */
package com.dravivex.train;

import android.net.Uri;

import java.io.File;

public class FileResourceLoader<T> implements ModelLoader<File, T> {
    public final ModelLoader<Uri, T> uriLoader;

    public FileResourceLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> getResourceFetcher(File model, int width, int height) {
        return uriLoader.getResourceFetcher(Uri.fromFile(model), width, height);
    }
}
