package com.jidesoft.docking;

import com.jidesoft.plaf.JideTabbedPaneUI;

import java.awt.Graphics;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane of dockable frames, one tab per frame. The tabs are shown only when it holds
 * more than one frame. Its BorderListener handles the mouse on the tabs.
 */
public class FrameContainer extends JTabbedPane implements Dockable {
    private final DockingManager _dockingManager;
    private int _dockID;

    /**
     * Creates an empty container with a new id from the manager.
     */
    public FrameContainer(DockingManager dockingManager) {
        super(BOTTOM);
        _dockingManager = dockingManager;
        setDockID(DockIdGenerator.getInstance(dockingManager).newId());
        BorderListener listener = new BorderListener(this);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    @Override
    public void updateUI() {
        setUI(new FrameContainerUI());
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    public int getDockID() {
        return _dockID;
    }

    /**
     * Sets the id and reserves it in the manager's id generator.
     */
    public void setDockID(int dockID) {
        _dockID = dockID;
        DockIdGenerator.getInstance(_dockingManager).reserveId(dockID);
    }

    /**
     * Adds the frame as the last tab.
     */
    public void addTab(DockableFrame frame) {
        insertFrame(frame, getTabCount());
    }

    /**
     * Inserts the frame as a tab at the index, kept within the tab count.
     */
    void insertFrame(DockableFrame frame, int index) {
        insertTab(frame.getTitle(), frame.getFrameIcon(), frame, null, Math.max(0, Math.min(index, getTabCount())));
    }

    public DockableFrame getFrame(int index) {
        return (DockableFrame) getComponentAt(index);
    }

    public DockableFrame getSelectedFrame() {
        return (DockableFrame) getSelectedComponent();
    }

    /**
     * Returns true when the tabs are shown, that is when there is more than one frame.
     */
    public boolean isTabShown() {
        return getTabCount() > 1;
    }

    /**
     * Returns the index of the tab at the point, or -1 when there is none.
     */
    public int getTabAtLocation(int x, int y) {
        return isTabShown() ? getUI().tabForCoordinate(this, x, y) : -1;
    }

    /**
     * Moves the selected tab to the index and keeps it selected.
     */
    public void moveSelectedTabTo(int index) {
        DockableFrame frame = getSelectedFrame();
        removeTabAt(getSelectedIndex());
        insertFrame(frame, index);
        setSelectedComponent(frame);
    }

    /**
     * Leaves out the tab area while the tabs are not shown.
     */
    private class FrameContainerUI extends JideTabbedPaneUI {
        @Override
        protected int calculateTabAreaHeight(int placement, int runCount, int maxTabHeight) {
            return isTabShown() ? super.calculateTabAreaHeight(placement, runCount, maxTabHeight) : 0;
        }

        @Override
        protected int calculateTabAreaWidth(int placement, int runCount, int maxTabWidth) {
            return isTabShown() ? super.calculateTabAreaWidth(placement, runCount, maxTabWidth) : 0;
        }

        @Override
        protected void paintTabArea(Graphics g, int placement, int selectedIndex) {
            if (isTabShown()) {
                super.paintTabArea(g, placement, selectedIndex);
            }
        }

        /**
         * With no tabs shown, the border leaves no opening for the selected tab.
         */
        @Override
        protected void paintContentBorder(Graphics g, int placement, int selectedIndex) {
            super.paintContentBorder(g, placement, isTabShown() ? selectedIndex : -1);
        }
    }
}
