/*
 * Holds browser settings as six permission flags and a zoom factor, with value equality. Two
 * instances with the same settings therefore compare equal and hash alike. A new instance has
 * every flag false and a zoom of 0.0.
 */
package com.teamdev.jxbrowser;

public final class BrowserAttributes {
    private boolean allowAuth;

    private boolean allowImages;

    private boolean allowJavascript;

    private boolean allowMetaRedirects;

    private boolean allowPlugins;

    private boolean allowSubframes;

    private float zoom;


    public boolean isAllowAuth() {
        return allowAuth;
    }

    public void setAllowAuth(boolean allowAuth) {
        this.allowAuth = allowAuth;
    }


    public boolean isAllowImages() {
        return allowImages;
    }

    public void setAllowImages(boolean allowImages) {
        this.allowImages = allowImages;
    }


    public boolean isAllowJavascript() {
        return allowJavascript;
    }

    public void setAllowJavascript(boolean allowJavascript) {
        this.allowJavascript = allowJavascript;
    }


    public boolean isAllowMetaRedirects() {
        return allowMetaRedirects;
    }

    public void setAllowMetaRedirects(boolean allowMetaRedirects) {
        this.allowMetaRedirects = allowMetaRedirects;
    }


    public boolean isAllowPlugins() {
        return allowPlugins;
    }

    public void setAllowPlugins(boolean allowPlugins) {
        this.allowPlugins = allowPlugins;
    }


    public boolean isAllowSubframes() {
        return allowSubframes;
    }

    public void setAllowSubframes(boolean allowSubframes) {
        this.allowSubframes = allowSubframes;
    }


    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Folds the fields in a fixed order using 31, mapping each flag to 1231 or 1237 as
     * Boolean.hashCode does. With allowAuth false, the first term is 31 + 1237 = 1268. Overflow
     * simply wraps, as int arithmetic does.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result;

        result = ((((((prime + (allowAuth ? 1231 : 1237)) * prime + (allowImages ? 1231 : 1237)) * prime + (allowJavascript ? 1231 : 1237))
                    * prime + (allowMetaRedirects ? 1231 : 1237)) * prime + (allowPlugins ? 1231 : 1237)) * prime + (allowSubframes ? 1231 : 1237))
                    * prime + Float.floatToIntBits(zoom);
        
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BrowserAttributes other = (BrowserAttributes) obj;
        if (this.allowAuth != other.allowAuth) return false;
        if (this.allowImages != other.allowImages) return false;
        if (this.allowJavascript != other.allowJavascript) return false;
        if (this.allowMetaRedirects != other.allowMetaRedirects) return false;
        if (this.allowPlugins != other.allowPlugins) return false;
        if (this.allowSubframes != other.allowSubframes) return false;
        // Compares zoom by bit pattern to match hashCode, so NaN equals NaN while 0.0f and -0.0f
        // differ.
        if (Float.floatToIntBits(this.zoom) != Float.floatToIntBits(other.zoom)) return false;

        return true;
    }


}
