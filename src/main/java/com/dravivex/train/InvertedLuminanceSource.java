/*
 * Wraps another luminance source and returns each luminance as 255 minus its value, keeping the
 * wrapped source's width and height. Cropping and inverting return new wrappers around the wrapped
 * source's own results.
 */
package com.dravivex.train;

import com.google.zxing.LuminanceSource;

/**
 * A wrapper implementation of {@link LuminanceSource} which inverts the luminances it returns -- black becomes
 * white and vice versa, and each value becomes (255-value).
 */
public final class InvertedLuminanceSource extends LuminanceSource {

  private final LuminanceSource delegate;

  public InvertedLuminanceSource(LuminanceSource delegate) {
    super(delegate.getWidth(), delegate.getHeight());
    this.delegate = delegate;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    row = delegate.getRow(y, row);
    int width = getWidth();
    for (int i = 0; i < width; i++) {
      // Masking with 0xFF reads the signed byte as 0 to 255, so a stored -1 (255) becomes 0 and a
      // stored 0 becomes 255, which is cast back to -1.
      row[i] = (byte) (255 - (row[i] & 0xFF));
    }
    return row;
  }

  public LuminanceSource getOriginalSource() {
    return delegate;
  }

  @Override
  public LuminanceSource invert() {
    return new InvertedLuminanceSource(delegate.invert());
  }

  @Override
  public byte[] getMatrix() {
    byte[] matrix = delegate.getMatrix();
    int length = getWidth() * getHeight();
    // Writes into a fresh array, so the wrapped source's matrix is left unchanged.
    byte[] invertedMatrix = new byte[length];
    for (int i = 0; i < length; i++) {
      invertedMatrix[i] = (byte) (255 - (matrix[i] & 0xFF));
    }
    return invertedMatrix;
  }

  @Override
  public boolean isCropSupported() {
    return delegate.isCropSupported();
  }

  @Override
  public LuminanceSource crop(int left, int top, int width, int height) {
    return new InvertedLuminanceSource(delegate.crop(left, top, width, height));
  }
}
