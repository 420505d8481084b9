/*
 * Keeps, for each window, a list of registered components and orders them by how deeply each one
 * sits in that window's AWT container tree.
 */
package com.teamdev.jxbrowser.mac.cocoa.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentsOrderManager<T> {
    private final Map<Window, List<T>> componentsByWindow = new HashMap<Window, List<T>>();

    public void add(Window window, T component) {
        // The list for a window is created on the first add, and adding the same component twice
        // stores it twice.
        if (!componentsByWindow.containsKey(window)) {
            componentsByWindow.put(window, new ArrayList<T>());
        }
        componentsByWindow.get(window).add(component);
    }

    public void remove(Window window, T component) {
        // The window must have been passed to add before, since its list is read without a
        // default.
        componentsByWindow.get(window).remove(component);
    }

    /**
     * Deeper components come first, because each unregistered container lowers the group key by
     * one and the keys are sorted ascending. For example, a registered A placed directly in the
     * window and a registered B inside a plain panel get keys 0 and -1, so the result is [B, A].
     */
    public List<T> sortComponentsByZOrder(Window owner) {
        List<T> windowComponents = componentsByWindow.get(owner);
        Map<Integer, List<T>> zOrderComponentGroups = new HashMap<Integer, List<T>>();
        int zOrder = 0;
        collectComponents(owner, windowComponents, zOrder, zOrderComponentGroups);

        Set<Integer> zOrderSet = zOrderComponentGroups.keySet();
        List<Integer> zOrderList = new ArrayList<Integer>(zOrderSet);
        Collections.sort(zOrderList);

        List<T> result = new ArrayList<T>();
        for (Integer z : zOrderList) {
            result.addAll(zOrderComponentGroups.get(z));
        }

        return result;
    }

    private void collectComponents(Container parent, List<T> windowComponents,
                                   int zOrder, Map<Integer, List<T>> zOrderComponentGroups) {
        Component[] components = parent.getComponents();
        for (Component component : components) {
            // A registered component is grouped at the current level and its own children are not
            // searched, while registered components missing from the tree are left out of the
            // result.
            if (windowComponents.contains(component)) {
                if (!zOrderComponentGroups.containsKey(zOrder)) {
                    zOrderComponentGroups.put(zOrder, new ArrayList<T>());
                }
                zOrderComponentGroups.get(zOrder).add((T) component);
            } else if (component instanceof Container) {
                collectComponents((Container) component, windowComponents, zOrder - 1, zOrderComponentGroups);
            }
        }
    }
}
