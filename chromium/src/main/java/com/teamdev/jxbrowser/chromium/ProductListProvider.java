package com.teamdev.jxbrowser.chromium;

import java.util.List;

/**
 * Supplies the licence manifests ({@link ProductEntry} items) found for a product.
 */
public interface ProductListProvider {
    List findProducts();
}
