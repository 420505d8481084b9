package com.teamdev.jxbrowser.net;

/**
 * The host and the port of a server that asks for authentication.
 */
public interface HostPort {
}
