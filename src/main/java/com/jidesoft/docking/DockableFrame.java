package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A frame that a docking manager docks around its workspace, floats, autohides or hides. It shows
 * a title pane above its content pane; the application puts its components into the content pane.
 */
public class DockableFrame extends JComponent implements Dockable {
    private String _key;
    private String _title;
    private String _sideTitle;
    private Icon _frameIcon;
    private final JPanel _contentPane = new JPanel(new BorderLayout());
    private DockContext _context = new DockContext();
    private DockingManager _dockingManager;
    private boolean _active;
    private boolean _maximized;
    private boolean _notified;
    private boolean _pendingActivation;
    private boolean _showContextMenu = true;
    private boolean _slidingAutohide = true;
    private boolean _transient;
    private boolean _available = true;
    private Component _lastFocusedComponent;
    private Component _defaultFocusComponent;

    /**
     * Creates a frame whose key is also its title.
     */
    public DockableFrame(String key) {
        this(key, null);
    }

    /**
     * Creates a frame whose key is also its title, with the icon.
     */
    public DockableFrame(String key, Icon frameIcon) {
        _key = key;
        _title = key;
        _frameIcon = frameIcon;
        updateUI();
    }

    @Override
    public void updateUI() {
        setUI(new DockableFrameUI());
    }

    public DockableFrameUI getUI() {
        return (DockableFrameUI) ui;
    }

    public String getKey() {
        return _key;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
        repaint();
    }

    /**
     * Returns the title shown in the side bar when autohidden; the title unless set.
     */
    public String getSideTitle() {
        return _sideTitle != null ? _sideTitle : _title;
    }

    public void setSideTitle(String sideTitle) {
        _sideTitle = sideTitle;
    }

    public Icon getFrameIcon() {
        return _frameIcon;
    }

    /**
     * Returns the pane that holds the frame's content.
     */
    public Container getContentPane() {
        return _contentPane;
    }

    public DockContext getContext() {
        return _context;
    }

    public void setContext(DockContext context) {
        _context = context;
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    void setDockingManager(DockingManager dockingManager) {
        _dockingManager = dockingManager;
    }

    public int getDockID() {
        return _context.getDockID();
    }

    public boolean isHidden() {
        return _context.getCurrentMode() == DockContext.STATE_HIDDEN;
    }

    public boolean isFloated() {
        return _context.getCurrentMode() == DockContext.STATE_FLOATING;
    }

    public boolean isDocked() {
        return _context.getCurrentMode() == DockContext.STATE_FRAMEDOCKED;
    }

    public boolean isAutohide() {
        return _context.getCurrentMode() == DockContext.STATE_AUTOHIDE;
    }

    public boolean isAutohideShowing() {
        return _context.isAutohideShowing();
    }

    /**
     * Returns true when the frame may be docked (its context's can-mode has DOCKABLE).
     */
    public boolean isDockable() {
        return (_context.getCanMode() & DockContext.DOCKABLE) != 0;
    }

    /**
     * Makes the frame autohidden (true) or docked (false), unless a vetoable change listener of
     * "autohide" vetoes it.
     */
    public void setAutohide(boolean autohide) throws PropertyVetoException {
        fireVetoableChange("autohide", isAutohide(), autohide);
        _context.setCurrentMode(autohide ? DockContext.STATE_AUTOHIDE : DockContext.STATE_FRAMEDOCKED);
    }

    /**
     * Makes the autohidden frame showing (true) or back to autohidden (false), unless a vetoable
     * change listener of "autohideShowing" vetoes it. Showing tells the DockableFrameListeners.
     */
    public void setAutohideShowing(boolean showing) throws PropertyVetoException {
        fireVetoableChange("autohideShowing", isAutohideShowing(), showing);
        _context.setCurrentMode(showing ? DockContext.STATE_AUTOHIDE_SHOWING : DockContext.STATE_AUTOHIDE);
        if (showing) {
            DockableFrameEvent event = new DockableFrameEvent(this);
            for (DockableFrameListener l : listenerList.getListeners(DockableFrameListener.class)) {
                l.dockableFrameAutohideShowing(event);
            }
        }
    }

    /**
     * Returns true when a vetoable change listener of "hidden" vetoes hiding the frame.
     */
    public boolean shouldVetoHiding() {
        try {
            fireVetoableChange("hidden", false, true);
            return false;
        }
        catch (PropertyVetoException e) {
            return true;
        }
    }

    public boolean isActive() {
        return _active;
    }

    void setActive(boolean active) {
        _active = active;
        repaint();
    }

    public boolean isMaximized() {
        return _maximized;
    }

    void setMaximized(boolean maximized) {
        _maximized = maximized;
    }

    public boolean isNotified() {
        return _notified;
    }

    void setNotified(boolean notified) {
        _notified = notified;
    }

    public boolean isPendingActivation() {
        return _pendingActivation;
    }

    /**
     * Sets whether the frame is to be activated once it has been shown from its side bar.
     */
    public void setPendingActivation(boolean pendingActivation) {
        _pendingActivation = pendingActivation;
    }

    public boolean isShowContextMenu() {
        return _showContextMenu;
    }

    public void setShowContextMenu(boolean showContextMenu) {
        _showContextMenu = showContextMenu;
    }

    /**
     * Returns true when the autohidden frame slides in over the docked frames, false when it is
     * shown beside them.
     */
    public boolean isSlidingAutohide() {
        return _slidingAutohide;
    }

    public void setSlidingAutohide(boolean slidingAutohide) {
        _slidingAutohide = slidingAutohide;
    }

    /**
     * Returns true for a frame that is not saved with the layout.
     */
    public boolean isTransient() {
        return _transient;
    }

    public void setTransient(boolean isTransient) {
        _transient = isTransient;
    }

    public boolean isAvailable() {
        return _available;
    }

    public void setAvailable(boolean available) {
        _available = available;
    }

    public Component getLastFocusedComponent() {
        return _lastFocusedComponent;
    }

    void setLastFocusedComponent(Component component) {
        _lastFocusedComponent = component;
    }

    public Component getDefaultFocusComponent() {
        return _defaultFocusComponent;
    }

    /**
     * Sets the component that gets the focus when the frame is activated for the first time.
     */
    public void setDefaultFocusComponent(Component component) {
        _defaultFocusComponent = component;
    }

    /**
     * Gives the focus back to the component that had it last in this frame, or to the default
     * focus component.
     */
    public void refocusLastFocusedComponent() {
        Component c = _lastFocusedComponent != null ? _lastFocusedComponent : _defaultFocusComponent;
        // with no component known yet, the frame itself takes the focus
        (c != null ? c : this).requestFocusInWindow();
    }

    /**
     * Returns true when the mouse event comes from the title pane, by which the frame is dragged.
     */
    public boolean isDraggingTarget(MouseEvent e) {
        return e.getSource() == getUI().getTitlePane();
    }

    /**
     * Returns the action that floats the frame (alone when single, else with the other tabs of its
     * container) or docks it back.
     */
    public Action getFloatingAction(final boolean single) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                _dockingManager.toggleState(DockableFrame.this, single);
            }
        };
    }

    /**
     * Returns the action that maximizes the frame or restores it.
     */
    public Action getMaximizeAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                _dockingManager.toggleMaximizeState(DockableFrame.this);
            }
        };
    }

    public void addDockableFrameListener(DockableFrameListener l) {
        listenerList.add(DockableFrameListener.class, l);
    }

    public void removeDockableFrameListener(DockableFrameListener l) {
        listenerList.remove(DockableFrameListener.class, l);
    }
}
