package com.teamdev.jxbrowser.net;

/**
 * The host part of a URL, such as the host a zoom level is set for.
 */
public interface Host {
}
