package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The central area of the window, around which the frames are docked. The application puts its
 * own components into it.
 */
public class Workspace extends JPanel {
    private final DockingManager _dockingManager;
    private Component _lastFocusedComponent;

    public Workspace(DockingManager dockingManager) {
        super(new BorderLayout());
        _dockingManager = dockingManager;
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    /**
     * Returns false: the workspace holds the application's components, never dockable frames.
     */
    public boolean isAcceptDockableFrame() {
        return false;
    }

    void setLastFocusedComponent(Component component) {
        _lastFocusedComponent = component;
    }

    /**
     * Gives the focus back to the component that had it last in the workspace.
     */
    public void refocusLastFocusedComponent() {
        if (_lastFocusedComponent != null) {
            _lastFocusedComponent.requestFocusInWindow();
        }
    }
}
