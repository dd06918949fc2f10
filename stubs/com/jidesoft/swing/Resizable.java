/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

/**
 * The resizing part of a ResizableWindow: which of its corners and edges the mouse may drag.
 * Each corner and edge is one bit, so 255 allows all of them and 0 none.
 */
public class Resizable {
    static final int UPPER_LEFT = 1;
    static final int UPPER = 2;
    static final int UPPER_RIGHT = 4;
    static final int RIGHT = 8;
    static final int LOWER_RIGHT = 16;
    static final int LOWER = 32;
    static final int LOWER_LEFT = 64;
    static final int LEFT = 128;

    private int _resizableCorners = 255;

    /**
     * Sets which corners and edges can be dragged: 255 for all, 0 for none.
     */
    public void setResizableCorners(int resizableCorners) {
        _resizableCorners = resizableCorners;
    }

    /**
     * Returns which corners and edges can be dragged.
     */
    public int getResizableCorners() {
        return _resizableCorners;
    }
}
