/*
 * Output stream that discards each byte written to it.
 */
package com.pingan.common.core.task;

import java.io.IOException;
import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public void write(int b) throws IOException {
    }
}
