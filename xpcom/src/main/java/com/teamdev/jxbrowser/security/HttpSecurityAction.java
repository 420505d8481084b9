package com.teamdev.jxbrowser.security;

/**
 * What to do with a secure site whose certificate has problems: stop loading it, load it anyway,
 * or ask the user (the default).
 */
public enum HttpSecurityAction {
  ABORT, CONTINUE, DEFAULT
}
