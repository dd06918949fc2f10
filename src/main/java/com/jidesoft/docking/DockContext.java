package com.jidesoft.docking;

import java.awt.Rectangle;

/**
 * The docking state of a frame: where it starts (init mode, side and index), where it is now
 * (current mode and side), its sizes in each mode and the places it had before each mode change.
 */
public class DockContext implements DockableLayoutState {
    /**
     * Mode of a hidden frame.
     */
    public static final int STATE_HIDDEN = 0;
    /**
     * Mode of a frame in a floating window.
     */
    public static final int STATE_FLOATING = 1;
    /**
     * Mode of a frame shown only as an item in a side bar.
     */
    public static final int STATE_AUTOHIDE = 2;
    /**
     * Mode of an autohidden frame that is showing from its side bar.
     */
    public static final int STATE_AUTOHIDE_SHOWING = 3;
    /**
     * Mode of a frame docked around the workspace.
     */
    public static final int STATE_FRAMEDOCKED = 4;

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    /**
     * Bits of the can-mode mask: the modes a frame may take.
     */
    public static final int DOCKABLE = 1;
    public static final int FLOATABLE = 2;
    public static final int AUTOHIDABLE = 4;
    public static final int HIDABLE = 8;

    private DockingManager _dockingManager;
    private int _dockID;
    private int _initSide = DOCK_SIDE_WEST;
    private int _initIndex;
    private boolean _initPosition = true;
    private int _canMode = DOCKABLE | FLOATABLE | AUTOHIDABLE | HIDABLE;
    private int _initMode = STATE_FRAMEDOCKED;
    private int _currentMode = STATE_HIDDEN;
    private int _currentDockSide;
    private int _dockedWidth = 200;
    private int _dockedHeight = 200;
    private int _autohideWidth = 200;
    private int _autohideHeight = 200;
    private Rectangle _undockedBounds;
    private FrameLayoutState _hiddenPreviousState;
    private FrameLayoutState _closePreviousState;
    private FrameLayoutState _dockPreviousState;
    private FrameLayoutState _floatPreviousState;
    private FrameLayoutState _autohidePreviousState;

    public int getDockID() {
        return _dockID;
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    /**
     * Sets the id and the manager, and reserves the id in the manager's id generator.
     */
    public void setDockID(DockingManager dockingManager, int dockID) {
        _dockingManager = dockingManager;
        _dockID = dockID;
        DockIdGenerator.getInstance(dockingManager).reserveId(dockID);
    }

    public int getInitSide() {
        return _initSide;
    }

    /**
     * Sets the side the frame is first docked on (DOCK_SIDE_*).
     */
    public void setInitSide(int initSide) {
        _initSide = initSide;
    }

    public int getInitIndex() {
        return _initIndex;
    }

    /**
     * Sets the index on the init side; frames with the same side and index share one container.
     */
    public void setInitIndex(int initIndex) {
        _initIndex = initIndex;
    }

    public boolean isInitPosition() {
        return _initPosition;
    }

    public void setInitPosition(boolean initPosition) {
        _initPosition = initPosition;
    }

    public int getCanMode() {
        return _canMode;
    }

    /**
     * Sets the mask of the modes the frame may take (DOCKABLE, FLOATABLE, AUTOHIDABLE, HIDABLE).
     */
    public void setCanMode(int canMode) {
        _canMode = canMode;
    }

    public int getInitMode() {
        return _initMode;
    }

    /**
     * Sets the mode the frame starts in (STATE_*).
     */
    public void setInitMode(int initMode) {
        _initMode = initMode;
    }

    public int getCurrentMode() {
        return _currentMode;
    }

    public void setCurrentMode(int currentMode) {
        _currentMode = currentMode;
    }

    public boolean isAutohideShowing() {
        return _currentMode == STATE_AUTOHIDE_SHOWING;
    }

    public int getCurrentDockSide() {
        return _currentDockSide;
    }

    public void setCurrentDockSide(int currentDockSide) {
        _currentDockSide = currentDockSide;
    }

    public int getDockedWidth() {
        return _dockedWidth;
    }

    public void setDockedWidth(int width) {
        _dockedWidth = width;
    }

    public int getDockedHeight() {
        return _dockedHeight;
    }

    public void setDockedHeight(int height) {
        _dockedHeight = height;
    }

    public int getAutohideWidth() {
        return _autohideWidth;
    }

    public void setAutohideWidth(int width) {
        _autohideWidth = width;
    }

    public int getAutohideHeight() {
        return _autohideHeight;
    }

    public void setAutohideHeight(int height) {
        _autohideHeight = height;
    }

    public Rectangle getUndockedBounds() {
        return _undockedBounds;
    }

    public void setUndockedBounds(Rectangle bounds) {
        _undockedBounds = bounds;
    }

    public FrameLayoutState getHiddenPreviousState() {
        return _hiddenPreviousState;
    }

    public void setHiddenPreviousState(FrameLayoutState state) {
        _hiddenPreviousState = state;
    }

    public FrameLayoutState getClosePreviousState() {
        return _closePreviousState;
    }

    public void setClosePreviousState(FrameLayoutState state) {
        _closePreviousState = state;
    }

    public FrameLayoutState getDockPreviousState() {
        return _dockPreviousState;
    }

    public void setDockPreviousState(FrameLayoutState state) {
        _dockPreviousState = state;
    }

    public FrameLayoutState getFloatPreviousState() {
        return _floatPreviousState;
    }

    public void setFloatPreviousState(FrameLayoutState state) {
        _floatPreviousState = state;
    }

    public FrameLayoutState getAutohidePreviousState() {
        return _autohidePreviousState;
    }

    public void setAutohidePreviousState(FrameLayoutState state) {
        _autohidePreviousState = state;
    }
}
