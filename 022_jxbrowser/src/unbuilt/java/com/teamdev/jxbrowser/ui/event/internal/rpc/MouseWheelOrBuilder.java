package com.teamdev.jxbrowser.ui.event.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;
import com.teamdev.jxbrowser.ui.ScrollType;
import com.teamdev.jxbrowser.ui.internal.rpc.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.PointOrBuilder;

/**
 * Read-only view of a MouseWheel event, shared by the message and its builder. Only location,
 * location_on_screen and modifiers have has-methods; for the proto3 scalars, zero or false cannot
 * be told apart from unset. An unset point or modifiers reads as the default instance.
 * getScrollTypeValue keeps the raw wire number even when no ScrollType constant matches.
 */
public interface MouseWheelOrBuilder extends
        MessageOrBuilder {

    /**
     * <code>.teamdev.browsercore.ui.ScrollType scroll_type = 1;</code>
     */
    int getScrollTypeValue();

    /**
     * <code>.teamdev.browsercore.ui.ScrollType scroll_type = 1;</code>
     */
    ScrollType getScrollType();

    /**
     * <code>.teamdev.browsercore.ui.Point location = 2;</code>
     */
    boolean hasLocation();

    /**
     * <code>.teamdev.browsercore.ui.Point location = 2;</code>
     */
    Point getLocation();

    /**
     * <code>.teamdev.browsercore.ui.Point location = 2;</code>
     */
    PointOrBuilder getLocationOrBuilder();

    /**
     * <code>.teamdev.browsercore.ui.Point location_on_screen = 3;</code>
     */
    boolean hasLocationOnScreen();

    /**
     * <code>.teamdev.browsercore.ui.Point location_on_screen = 3;</code>
     */
    Point getLocationOnScreen();

    /**
     * <code>.teamdev.browsercore.ui.Point location_on_screen = 3;</code>
     */
    PointOrBuilder getLocationOnScreenOrBuilder();

    /**
     * <code>int32 units_to_scroll = 4;</code>
     */
    int getUnitsToScroll();

    /**
     * <code>bool horizontal_scroll = 5;</code>
     */
    boolean getHorizontalScroll();

    /**
     * <code>int32 scrollbar_pixels_per_line = 6;</code>
     */
    int getScrollbarPixelsPerLine();

    /**
     * <code>.teamdev.browsercore.ui.KeyModifiers modifiers = 7;</code>
     */
    boolean hasModifiers();

    /**
     * <code>.teamdev.browsercore.ui.KeyModifiers modifiers = 7;</code>
     */
    KeyModifiers getModifiers();

    /**
     * <code>.teamdev.browsercore.ui.KeyModifiers modifiers = 7;</code>
     */
    KeyModifiersOrBuilder getModifiersOrBuilder();
}
