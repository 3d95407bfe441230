/*
 * An input source that opens an InputStream, possibly throwing IOException.
 */
package com.dravivex.train;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource extends InputSource {
    InputStream openInputStream() throws IOException;
}
