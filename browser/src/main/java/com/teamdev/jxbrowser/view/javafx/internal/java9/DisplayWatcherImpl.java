/*
 * Watches JavaFX 9+ windows for moves, render-scale changes and being shown, and forwards each
 * event to the base DisplayWatcher's updateDisplay. watchWindow adds one shared listener instance
 * per event type, and unwatchWindow removes the same instances, so the two calls must be paired
 * for each window. Location and showing changes call updateDisplay with no argument. Scale changes
 * call the overload that takes the new scale value. The render-scale properties are found by
 * reflection on Window each time a window is watched or unwatched.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java9;

import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.view.javafx.internal.DisplayWatcher;

import java.lang.reflect.Method;

import javafx.beans.property.DoubleProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Window;

/**
 * A {@link DisplayWatcher} implementation which observes the Window render scale factor and
 * locations in order to detect the display changes.
 */
public final class DisplayWatcherImpl extends DisplayWatcher {

    /**
     * Declared as ChangeListener<Number> but holds a ScaleFactorListener. One instance serves both
     * scale axes of every window.
     */
    private final ChangeListener<Number> scaleFactorListener;
    private final WindowLocationListener windowLocationListener;
    private final WindowShowingListener windowShowingListener;

    public DisplayWatcherImpl(Observer observer) {
        super(observer);
        windowLocationListener = new WindowLocationListener();
        // Listeners are created once here, so each add in watchWindow and the matching remove in
        // unwatchWindow use the same object.
        scaleFactorListener = new ScaleFactorListener();
        windowShowingListener = new WindowShowingListener();
    }

    @Override
    protected void watchWindow(Window window) {
        window.xProperty().addListener(windowLocationListener);
        window.yProperty().addListener(windowLocationListener);
        // The render scale properties are accessed via reflection.
        Method getX = ReflectionUtil.getMethod(Window.class, "renderScaleXProperty", new Class[0]);
        Method getY = ReflectionUtil.getMethod(Window.class, "renderScaleYProperty", new Class[0]);
        // The reflective result is cast to DoubleProperty; a Window class without these methods
        // fails inside ReflectionUtil before the cast.
        DoubleProperty scaleFactorXProperty =
                (DoubleProperty) ReflectionUtil.invoke(window, getX, new Object[0]);
        DoubleProperty scaleFactorYProperty =
                (DoubleProperty) ReflectionUtil.invoke(window, getY, new Object[0]);
        // X and y share a listener, so a change to both axes gives two updateDisplay calls.
        scaleFactorXProperty.addListener(scaleFactorListener);
        scaleFactorYProperty.addListener(scaleFactorListener);
        window.showingProperty().addListener(windowShowingListener);
    }

    @Override
    protected void unwatchWindow(Window window) {
        window.xProperty().removeListener(windowLocationListener);
        window.yProperty().removeListener(windowLocationListener);
        // The properties are looked up again by reflection so that removeListener targets the same
        // property objects that watchWindow registered on.
        Method getX = ReflectionUtil.getMethod(Window.class, "renderScaleXProperty", new Class[0]);
        Method getY = ReflectionUtil.getMethod(Window.class, "renderScaleYProperty", new Class[0]);
        DoubleProperty scaleFactorXProperty =
                (DoubleProperty) ReflectionUtil.invoke(window, getX, new Object[0]);
        DoubleProperty scaleFactorYProperty =
                (DoubleProperty) ReflectionUtil.invoke(window, getY, new Object[0]);
        scaleFactorXProperty.removeListener(scaleFactorListener);
        scaleFactorYProperty.removeListener(scaleFactorListener);
        window.showingProperty().removeListener(windowShowingListener);
    }

    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue,
                            Number newValue) {
            updateDisplay();
        }
    }

    private class ScaleFactorListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable,
                            Number oldScaleFactor, Number newScaleFactor) {
            // Passes the new value of whichever axis changed. For example, if only the x scale
            // goes from 1.0 to 2.0, updateDisplay(2.0) is called.
            updateDisplay(newScaleFactor.doubleValue());
        }
    }

    private class WindowShowingListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean showing,
                            Boolean showed) {
            // Only the change to shown counts; hiding a window is ignored.
            if (showed) {
                updateDisplay();
            }
        }
    }
}
