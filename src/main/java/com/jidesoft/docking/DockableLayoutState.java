package com.jidesoft.docking;

import java.awt.Rectangle;

/**
 * This interface provides layout states to a Dockable. It's a package-private interface.
 */
interface DockableLayoutState extends Dockable {
    // dockedWidth, dockedHeight, undockedBounds, autohideWidth, autohideHeight
    /**
     * Set the width of the dockable when it is in "docked" state.
     *
     * @param width the width when in docked state.
     */
    void setDockedWidth(int width);

    /**
     * Sets the height of the dockable when it is in "docked" state.
     *
     * @param height the height when in docked state.
     */
    void setDockedHeight(int height);

    /**
     * Gets the width of the dockable when it is in "docked" state.
     *
     * @return the width when in docked state.
     */
    int getDockedWidth();

    /**
     * Gets the height of the dockable when it is in "docked" state.
     *
     * @return the height when in docked state.
     */
    int getDockedHeight();

    /**
     * Sets the width of the dockable when it goes into "autohide" state.
     *
     * @param width the width when in autohide state.
     */
    void setAutohideWidth(int width);

    /**
     * Sets the height of the dockable when it goes into "autohide" state.
     *
     * @param height the height when in autohide state.
     */
    void setAutohideHeight(int height);

    /**
     * Gets the width of the dockable when it goes into "autohide" state.
     *
     * @return the width when in autohide state.
     */
    int getAutohideWidth();

    /**
     * Gets the height of the dockable when it goes into "autohide" state.
     *
     * @return the height when in autohide state.
     */
    int getAutohideHeight();

    /**
     * Sets the rectangle that the dockable will use when it is in floating state.
     *
     * @param bounds the bounds of the floating dockable.
     */
    void setUndockedBounds(Rectangle bounds);

    /**
     * Gets the bounds of the dockable when it is in floating state.
     *
     * @return the bounds of the floating dockable.
     */
    Rectangle getUndockedBounds();

    // hiddenPreviousState, dockedPreviousState, floatingPreviousState, autohidePreviousState

    void setHiddenPreviousState(FrameLayoutState state);

    /**
     * Getter for the slot set just above. The interface is package-private, so only classes in
     * com.jidesoft.docking can read or write these previous-state slots.
     */
    FrameLayoutState getHiddenPreviousState();

    /**
     * Dock, float and autohide follow the same set/get pairing as hidden. Each pair holds one
     * FrameLayoutState for the state named in its methods.
     */
    void setDockPreviousState(FrameLayoutState state);

    FrameLayoutState getDockPreviousState();

    void setFloatPreviousState(FrameLayoutState state);

    FrameLayoutState getFloatPreviousState();

    void setAutohidePreviousState(FrameLayoutState state);

    FrameLayoutState getAutohidePreviousState();
}
