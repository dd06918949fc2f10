package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Component;

/**
 * A split pane of frame containers, other container containers and the workspace, divided by
 * ContainerContainerDividers. Its layout is proportional, so dragged divider positions are kept
 * as proportions with the layout. Frame containers keep their size; the other panes share the
 * rest.
 */
public class ContainerContainer extends JideSplitPane implements Dockable {
    private final DockingManager _dockingManager;
    private int _dockID;

    /**
     * Creates an empty container with a new id from the manager.
     */
    public ContainerContainer(DockingManager dockingManager) {
        _dockingManager = dockingManager;
        setDockID(DockIdGenerator.getInstance(dockingManager).newId());
        setProportionalLayout(true);
    }

    @Override
    protected JideSplitPaneDivider createSplitPaneDivider() {
        return new ContainerContainerDivider(this);
    }

    /**
     * A frame container added without a constraint keeps its size ("fix"), so that the other
     * panes, such as the workspace, take what is left.
     */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints == null && comp instanceof FrameContainer ? "fix" : constraints, index);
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
}
