/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

/**
 * A container that sits at the top level of a menu hierarchy, such as a menu bar.
 */
public interface TopLevelMenuContainer {
    /**
     * Returns true when this container acts as a menu bar.
     */
    boolean isMenuBar();
}
