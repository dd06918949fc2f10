package com.jidesoft.action;

import com.jidesoft.swing.Gripper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;

/**
 * A bar that a <code>DockableBarManager</code> docks in a line on a side of its window or floats
 * in a window of its own. It holds a gripper to drag it by, a chevron and a title bar shown while
 * it floats.
 */
public class DockableBar extends DockableBarPanel {
    private String key;
    private String title;
    private int initSide = NORTH;
    private int initIndex;
    private int initSubindex;
    private Rectangle undockedBounds = new Rectangle(0, 0, -1, -1);
    private boolean floating;
    private boolean stretch;
    private boolean floatable = true;
    private boolean rearrangable = true;
    private boolean layoutInProgress;
    private DockableBarManager dockableBarManager;
    private CommandBarTitleBar titleBar;

    /**
     * Creates a bar with the given key, which also is its first title.
     */
    public DockableBar(String key) {
        this.key = key;
        this.title = key;
        Gripper gripper = new Gripper();
        titleBar = new CommandBarTitleBar(key);
        titleBar.setVisible(false);
        add(gripper);
        add(new Chevron());
        add(titleBar);
        DockableBarMouseHandler handler = new DockableBarMouseHandler(this);
        for (Component c : new Component[]{this, gripper, titleBar}) {
            c.addMouseListener(handler);
            c.addMouseMotionListener(handler);
        }
    }

    /**
     * The key naming this bar in its manager and in saved layouts.
     */
    public String getKey() {
        return key;
    }

    /**
     * The title shown in the bar's title bar while it floats.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleBar.setText(title);
    }

    /**
     * The side (SwingConstants NORTH, SOUTH, EAST or WEST) the bar docks on when added, or when
     * docked back after floating.
     */
    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    /**
     * The line of its side the bar docks on, 0 being the outermost.
     */
    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    /**
     * The offset in pixels along its line at which the bar docks.
     */
    public int getInitSubindex() {
        return initSubindex;
    }

    public void setInitSubindex(int initSubindex) {
        this.initSubindex = initSubindex;
    }

    /**
     * Where a bar added floating floats, in screen coordinates; a width of 0 or less takes its
     * preferred width.
     */
    public Rectangle getUndockedBounds() {
        return undockedBounds;
    }

    public void setUndockedBounds(Rectangle undockedBounds) {
        this.undockedBounds = undockedBounds;
    }

    public boolean isFloating() {
        return floating;
    }

    /**
     * Marks the bar floating (horizontal, with a border to resize it by) or docked.
     */
    public void setFloating(boolean floating) {
        this.floating = floating;
        setBorder(floating ? BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)) : BorderFactory.createEmptyBorder());
        if (floating) {
            setOrientation(HORIZONTAL);
        }
        revalidate();
    }

    /**
     * Whether the bar takes the whole length of its line.
     */
    public boolean isStretch() {
        return stretch;
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        revalidate();
    }

    /**
     * Whether the bar can float.
     */
    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    /**
     * Whether the bar can be dragged to another place.
     */
    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
        revalidate();
    }

    /**
     * The manager the bar was added to, or null.
     */
    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    public void setDockableBarManager(DockableBarManager dockableBarManager) {
        this.dockableBarManager = dockableBarManager;
    }

    /**
     * Docks the bar in a horizontal container.
     */
    public void setHoriDocked() throws PropertyVetoException {
        setFloating(false);
        setOrientation(HORIZONTAL);
    }

    /**
     * Docks the bar in a vertical container.
     */
    public void setVertDocked() throws PropertyVetoException {
        setFloating(false);
        setOrientation(VERTICAL);
    }

    /**
     * True while the bar's layout places its items.
     */
    public boolean isLayoutInProgress() {
        return layoutInProgress;
    }

    public void setLayoutInProgress(boolean layoutInProgress) {
        this.layoutInProgress = layoutInProgress;
    }
}
