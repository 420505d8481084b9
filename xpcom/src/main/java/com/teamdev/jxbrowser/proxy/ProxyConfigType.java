package com.teamdev.jxbrowser.proxy;

/**
 * How the browsers connect: directly, through servers detected on the network, or through the
 * servers set by hand.
 */
public enum ProxyConfigType {
  DIRECT, AUTO_DETECT, MANUAL
}
