/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

/**
 * A component that can be laid out horizontally or vertically.
 */
public interface Alignable {
    /**
     * Returns true when the component can be laid out horizontally.
     */
    boolean supportHorizontalOrientation();

    /**
     * Returns true when the component can be laid out vertically.
     */
    boolean supportVerticalOrientation();

    /**
     * Sets the orientation, SwingConstants.HORIZONTAL or VERTICAL.
     */
    void setOrientation(int orientation);

    /**
     * Returns the orientation, SwingConstants.HORIZONTAL or VERTICAL.
     */
    int getOrientation();
}
