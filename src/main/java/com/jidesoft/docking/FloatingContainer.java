package com.jidesoft.docking;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;

import javax.swing.RootPaneContainer;

/**
 * A window holding floating frames in its content pane. It listens to its content pane to hide
 * itself when the last frame leaves.
 */
public interface FloatingContainer extends Dockable, RootPaneContainer, ContainerListener, ComponentListener {
    Container getContentPane();

    Rectangle getBounds();

    void setBounds(Rectangle bounds);

    /**
     * Releases the window and its resources.
     */
    void dispose();

    void setDockID(int dockID);

    /**
     * Gives the id back and takes a new one from the manager's id generator.
     */
    void resetDockID();

    /**
     * Returns true when the window shows a title bar of its own.
     */
    boolean hasTitleBar();

    boolean isUndecorated();

    /**
     * Updates the title from the frames it holds.
     */
    void updateTitle();

    /**
     * Sets whether the window can be resized by its edges.
     */
    void setResizable(boolean resizable);

    /**
     * Updates the borders of its content for the frames it holds and shows the window.
     */
    void updateUndecorated();

    /**
     * Gives its frames and frame containers the borders for tabbed or single frames.
     */
    void updateBorders();
}
