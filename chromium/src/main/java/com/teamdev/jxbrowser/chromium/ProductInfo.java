package com.teamdev.jxbrowser.chromium;

/**
 * The library's build, as its jar's manifest names it.
 */
public final class ProductInfo {

    private ProductInfo() {
    }

    /**
     * @return the implementation version of this package, or "unknown" outside a versioned jar
     */
    public static String getBuild() {
        String version = ProductInfo.class.getPackage().getImplementationVersion();
        return version != null ? version : "unknown";
    }
}
