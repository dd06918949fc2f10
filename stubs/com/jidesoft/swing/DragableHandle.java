/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

/**
 * Marks a component that starts dragging its owner when pressed.
 */
public interface DragableHandle {
}
