package com.jidesoft.docking;

/**
 * A part of a docking layout that has an id and belongs to a docking manager.
 */
public interface Dockable {
    /**
     * Returns the id of this dockable, unique within its docking manager.
     *
     * @return the dock id.
     */
    int getDockID();

    /**
     * Returns the docking manager this dockable belongs to.
     *
     * @return the docking manager.
     */
    DockingManager getDockingManager();
}
