package com.teamdev.jxbrowser.chromium;

/**
 * A licence manifest and the name of the resource it was read from.
 */
public final class ProductEntry {
    private final ProductManifest manifest;
    private final String name;

    public ProductEntry(ProductManifest manifest, String name) {
        if (manifest == null || name == null) {
            throw new NullPointerException();
        }
        this.manifest = manifest;
        this.name = name;
    }

    public ProductManifest getManifest() {
        return manifest;
    }

    public String getName() {
        return name;
    }
}
