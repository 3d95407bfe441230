package com.dravivex.train;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * Adds nothing to SimpleResource except fixing the wrapped type to File.
 */
public class FileResource extends SimpleResource<File> {

    public FileResource(File file) {
        super(file);
    }

}
