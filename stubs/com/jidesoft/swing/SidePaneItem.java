/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.Icon;

/**
 * One item of a side pane: a title and icon standing for a component, with the mouse listener
 * that handles clicks on it.
 */
public class SidePaneItem {
    private final String _title;
    private final Icon _icon;
    private final Component _component;
    private final MouseListener _mouseListener;
    private boolean _selected;
    private Color _foreground;
    private Color _background;

    /**
     * Creates an item for the component.
     */
    public SidePaneItem(String title, Icon icon, Component component, MouseListener listener) {
        _title = title;
        _icon = icon;
        _component = component;
        _mouseListener = listener;
    }

    /**
     * Returns the title.
     */
    public String getTitle() {
        return _title;
    }

    /**
     * Returns the icon.
     */
    public Icon getIcon() {
        return _icon;
    }

    /**
     * Returns the component the item stands for.
     */
    public Component getComponent() {
        return _component;
    }

    /**
     * Returns the listener that receives mouse events on the item.
     */
    public MouseListener getMouseListener() {
        return _mouseListener;
    }

    /**
     * Returns true when the item is selected.
     */
    public boolean isSelected() {
        return _selected;
    }

    /**
     * Sets whether the item is selected.
     */
    public void setSelected(boolean selected) {
        _selected = selected;
    }

    /**
     * Returns the foreground color, or null for the default.
     */
    public Color getForeground() {
        return _foreground;
    }

    /**
     * Sets the foreground color; null clears it.
     */
    public void setForeground(Color foreground) {
        _foreground = foreground;
    }

    /**
     * Returns the background color, or null for the default.
     */
    public Color getBackground() {
        return _background;
    }

    /**
     * Sets the background color; null clears it.
     */
    public void setBackground(Color background) {
        _background = background;
    }
}
