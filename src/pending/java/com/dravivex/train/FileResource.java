package com.dravivex.train;

import java.io.File;

/**
 * Adds nothing to ResourceBase except fixing the wrapped type to File.
 */
public class FileResource extends ResourceBase<File> {

    public FileResource(File file) {
        super(file);
    }

}
