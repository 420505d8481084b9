package com.teamdev.jxbrowser.chromium;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the public methods and fields of a Java object that a page may reach. Once a class has
 * one marked member, the page reaches only its marked members.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface JSAccessible {
}
