package com.teamdev.jxbrowser.dom;

import com.teamdev.jxbrowser.annotation.Immutable;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.Map;

/**
 * Represents an element node.
 */
public interface Element extends Node {

    /**
     * Returns the value of the element attribute with the specified {@code name}.
     *
     * @param name name of the attribute
     * @return the value of the attribute
     */
    String attributeValue(String name);

    /**
     * Sets the value of the specified attribute on the specified element.
     *
     * @param name  name of the attribute
     * @param value new value of the attribute
     */
    void putAttribute(String name, String value);

    /**
     * Removes the attribute with the specified name from the element.
     *
     * @param name the name of the attribute to remove
     */
    void removeAttribute(String name);

    /**
     * Indicates whether the specified element has the specified attribute or not.
     *
     * @param name the name of the attribute to look up
     * @return {@code true} if the specified element has the specified attribute,
     *         {@code false} otherwise
     */
    boolean hasAttribute(String name);

    /**
     * Returns a map of all attributes in the current element.
     * <p>
     * The keys are the names of the attributes and the values are the attribute values.
     *
     * @return the map of the element's attributes
     */
    @Immutable
    Map<String, String> attributes();

    /**
     * Returns the inner HTML of the element.
     *
     * @return the inner HTML
     */
    String innerHtml();

    /**
     * Replaces the inner HTML of the element.
     *
     * @param html The new inner HTML of the element
     * @return {@code true} if the inner HTML was replaced successfully, {@code false} otherwise
     */
    boolean innerHtml(String html);

    /**
     * Returns the inner text of the element.
     *
     * @return the inner text
     */
    String innerText();

    /**
     * Replaces the inner text of the element.
     *
     * @param text the new inner text of the element
     * @return {@code true} if the inner text was replaced successfully, {@code false} otherwise
     */
    boolean innerText(String text);

    /**
     * Returns the bounds of the element relative to client coordinates.
     *
     * @return coordinates of the element
     */
    Rect boundingClientRect();
}
