package com.teamdev.jxbrowser.view.graphics;

import com.teamdev.jxbrowser.internal.Lazy;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.ui.Bitmap;

/**
 * An abstraction that wraps a {@link Bitmap} and provides a lazy access to an image type that the
 * underlying toolkit
 * supports.
 */
public abstract class BitmapImage<I> {

  private final Bitmap bitmap;
  private final Lazy<I> image;

  /**
   * Rejecting an empty size here means createImage never has to handle a zero-area bitmap.
   */
  protected BitmapImage(Bitmap bitmap) {
    Preconditions.checkNotNull(bitmap);
    Preconditions.checkArgument(!bitmap.size().isEmpty(), "Bitmap size cannot be empty");

    this.bitmap = bitmap;
    // Creation is deferred to the first toolkitImage call, so a subclass's own fields are already
    // set when createImage runs.
    this.image = new Lazy<>(this::createImage);
  }

  /**
   * Lazily creates an image from the underlying {@link Bitmap}.
   */
  protected abstract I createImage();

  protected final Bitmap bitmap() {
    return bitmap;
  }

  /**
   * Returns an image, if it was not yet created, creates it lazily.
   */
  public final I toolkitImage() {
    return image.get();
  }
}
