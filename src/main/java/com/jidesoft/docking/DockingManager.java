package com.jidesoft.docking;

import com.jidesoft.utils.JideFocusTracker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.undo.UndoManager;

/**
 * Manages the dockable frames of one window: where they are docked around the workspace, floated,
 * autohidden or hidden, and how the mouse moves them.
 */
public interface DockingManager {
    /**
     * getDoubleClickAction value: a double click floats the frame, or docks it back.
     */
    int DOUBLE_CLICK_TO_FLOAT = 0;

    /**
     * getDoubleClickAction value: a double click maximizes the frame, or restores it.
     */
    int DOUBLE_CLICK_TO_MAXIMIZE = 1;

    // ----- frames

    /**
     * Registers the frame and places it by its context's init mode, side and index.
     */
    void addFrame(DockableFrame frame);

    DockableFrame getFrame(String key);

    /**
     * Returns the keys of all registered frames, in the order they were added.
     */
    List<String> getAllFrameNames();

    DockContext getContextOf(String key);

    /**
     * Shows a hidden frame where it was before it was hidden.
     */
    void showFrame(String key);

    /**
     * Hides the frame, keeping its place for showFrame.
     */
    void hideFrame(String key);

    /**
     * Moves the frame into a floating window.
     */
    void floatFrame(String key);

    /**
     * Moves the frame to the side bar of its side.
     */
    void autohideFrame(String key);

    /**
     * Makes the frame the active one and gives it the focus.
     */
    void activateFrame(String key);

    DockableFrame getActiveFrame();

    /**
     * Marks the frame as notified, so that its tab or side bar item flashes until it is activated.
     */
    void notifyFrame(String key);

    /**
     * Floats a docked frame (with the other tabs of its container unless single) or docks it back.
     */
    void toggleState(DockableFrame frame, boolean single);

    /**
     * Lets the frame alone fill the docked area, or restores all frames when one is maximized.
     */
    void toggleMaximizeState(DockableFrame frame);

    void removeFromHiddenFrames(String key);

    // ----- structure

    RootPaneContainer getRootPaneContainer();

    Workspace getWorkspace();

    DockedFrameContainer getDockedFrameContainer();

    /**
     * Returns the side bar of the side (1 north, 2 south, 4 east, 8 west).
     */
    AutoHideContainer getAutoHideContaner(int side);

    ContainerContainer createContainerContainer();

    FrameContainer createFrameContainer();

    AutoHideContainer createAutoHideContainer(int side);

    /**
     * Creates the listener of the side bar item of an autohidden frame.
     */
    MouseListener createAutoHideMouseListener(DockableFrame frame, int orientation);

    void showContextMenu(Component source, Point point, DockableFrame frame, boolean onTab);

    // ----- layout and undo

    void saveLayoutTo(OutputStream out) throws IOException;

    void loadLayoutFrom(InputStream in) throws IOException;

    /**
     * Adds an undo step that restores the layout as it is now.
     */
    void addUndo(String name);

    UndoManager getUndoManager();

    // ----- mouse

    void beginDraggingFrame(JComponent component, int rootX, int rootY, double ratioX, double ratioY, boolean single);

    void dragFrame(DockableFrame frame, int rootX, int rootY, int modifiers);

    void pauseDragFrame();

    void endDraggingFrame(DockableFrame frame);

    void cancelDragging();

    void beginResizingFrame(JComponent component, int direction);

    void resizingFrame(JComponent component, int x, int y, int width, int height);

    void endResizingFrame(JComponent component);

    // ----- autohide and floating windows

    void setAutohideShowingFrame(DockableFrame frame);

    JideFocusTracker getWaitForFocusGainedTracker();

    void floatingFrameActivated(WindowEvent e);

    void floatingFrameDeactivated(WindowEvent e);

    // ----- options

    boolean isResizable();

    void setResizable(boolean resizable);

    boolean isHidable();

    void setHidable(boolean hidable);

    boolean isShowContextMenu();

    void setShowContextMenu(boolean showContextMenu);

    int getDoubleClickAction();

    void setDoubleClickAction(int doubleClickAction);

    boolean isFloatAllTabs();

    void setFloatAllTabs(boolean floatAllTabs);

    boolean isHeavyweightComponentEnabled();

    void setHeavyweightComponentEnabled(boolean enabled);

    boolean isAutohideShowingContentHidden();

    void setAutohideShowingContentHidden(boolean hidden);

    boolean isTabReorderAllowed();

    void setTabReorderAllowed(boolean allowed);

    boolean isUseDecoratedFloatingContainer();

    void setUseDecoratedFloatingContainer(boolean decorated);

    Color getNotificationBackground();

    void setNotificationBackground(Color color);

    Color getNotificationForeground();

    void setNotificationForeground(Color color);
}
