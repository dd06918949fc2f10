package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * FrameLayoutState can persist the state of a <code>DockableFrame</code>.
 */
class FrameLayoutState implements Serializable {
    /*
    * The current mode of the frame.
    */
    int mode;

    /**
     * The ID of the DockableFrame
     */
    int dockId;

    /**
     * The ID of the FloatingContainer holding the frame, or 2 if the frame is not floating.
     */
    int floatingId;

    /**
     * The bounds of the container holding the frame.
     */
    Rectangle bounds;

    /**
     * Dock state only.
     * The ID of the container where the frame is docked.
     */
    int parentDockId;

    /**
     * List of group indexes counting from the parent
     * container to the closest ContainerContainer in the hierarchy.
     * If a group index has -1 means that the container was not ContainerContainer
     * at that time.
     */
    ArrayList<Integer> groupIndexes;

    /**
     * The side where the frame is docked.
     */
    int dockSide;

    /**
     * Autohide state only.
     * The group index of the frame inside the AutoHideContainer of its side.
     */
    int groupIndex;

    /**
     * Dock state only.
     * List of states of the ContainerContainers holding the docked frame, ordered
     * from the closest parent outward.
     */
    ArrayList<ContainerLayoutState> containers;

    /**
     * The autohide modes (STATE_AUTOHIDE and STATE_AUTOHIDE_SHOWING) record only the dock side
     * and the group index in that side's auto hide container. Any other mode records the chain of
     * containers from the frame outward, plus the root bounds.
     */
    public static FrameLayoutState capture(DockableFrame frame) {
        FrameLayoutState state = new FrameLayoutState();
        state.mode = frame.getContext().getCurrentMode();
        state.dockId = frame.getDockID();
        if (state.mode != DockContext.STATE_AUTOHIDE && state.mode != DockContext.STATE_AUTOHIDE_SHOWING) {
            Container parent = frame.getParent();
            if (parent instanceof FrameContainer) {

                // If the parent is not a FrameContainer, parentDockId stays 0 and groupIndexes
                // stays null.
                state.parentDockId = ((FrameContainer) parent).getDockID();
                state.groupIndexes = LayoutUtils.getFrameContainerIndexes((FrameContainer) parent);
                parent = parent.getParent();
            }
            state.containers = new ArrayList<ContainerLayoutState>();
            // Each entry's parentId holds the id one level inward, starting with the frame
            // container's id.
            int previousId = state.parentDockId;
            while (parent instanceof ContainerContainer) {
                ContainerContainer containerContainer = (ContainerContainer) parent;
                ContainerLayoutState containerState = new ContainerLayoutState();
                containerState.dockId = containerContainer.getDockID();
                containerState.parentId = previousId;
                containerState.orientation = containerContainer.getOrientation();
                containerState.groupIndexes = LayoutUtils.getContainerIndexes(containerContainer);
                containerState.proportions = containerContainer.getProportions();
                state.containers.add(containerState);
                // An index of -1 ends the chain, but the entry is still kept.
                if (containerState.groupIndexes.contains(new Integer(-1))) {
                    break;
                }
                else {
                    previousId = containerState.dockId;
                    parent = parent.getParent();
                    // The walk stops at a floating root or the docked frame container.
                    if (parent instanceof FloatingContainer
                            || parent instanceof DockedFrameContainer) {
                        break;
                    }
                }
            }
            if (parent instanceof Workspace) {
                ContainerLayoutState containerState = new ContainerLayoutState();
                // The workspace always uses id 3, with no orientation, indexes or proportions.
                containerState.dockId = DockIdGenerator.RESERVED_ID_3; // the workspace id
                containerState.parentId = previousId;
                state.containers.add(containerState);
            }
            Container rootContainer = LayoutUtils.getRootContainer(frame);
            if (rootContainer != null) {
                // getBounds returns a copy, so the inset adjustment below does not move the
                // container.
                state.bounds = rootContainer.getBounds();
                if (rootContainer instanceof FloatingContainer) {
                    state.floatingId = ((FloatingContainer) rootContainer).getDockID();
                    // Floating bounds shrink by the insets. For example, (100,100,400,300) with
                    // top 20 and left, bottom and right 5 becomes (105,120,390,275).
                    Insets insets = LayoutUtils.getFloatingInsets(frame.getDockingManager());
                    state.bounds.x += insets.left;
                    state.bounds.y += insets.top;
                    state.bounds.height -= (insets.top + insets.bottom);
                    state.bounds.width -= (insets.left + insets.right);
                }
                else {
                    state.dockSide = frame.getContext().getCurrentDockSide();
                    // 2 marks a frame that is not floating.
                    state.floatingId = DockIdGenerator.RESERVED_ID_2;
                }
            }
        }
        else {
            state.dockSide = frame.getContext().getCurrentDockSide();
            if (state.dockSide == DockContext.DOCK_SIDE_WEST
                    || state.dockSide == DockContext.DOCK_SIDE_EAST
                    || state.dockSide == DockContext.DOCK_SIDE_NORTH
                    || state.dockSide == DockContext.DOCK_SIDE_SOUTH) {
                // A side other than the four, or a missing manager or container, gives group index
                // 0.
                if (frame.getDockingManager() != null && frame.getDockingManager().getAutoHideContaner(state.dockSide) != null)
                    state.groupIndex = frame.getDockingManager().getAutoHideContaner(state.dockSide).getGroupIndex(frame);
                else
                    state.groupIndex = 0;
            }
            else {
                state.groupIndex = 0;
            }
        }
        return state;
    }

    /**
     * Clears the given state so that its references can be collected.
     */
    public static void clearState(FrameLayoutState state) {
        // Null is ignored. Lists are emptied in place, so any other holder of them sees them empty
        // too.
        if (state == null) {
            return;
        }
        state.bounds = null;
        if (state.groupIndexes != null) {
            state.groupIndexes.clear();
        }
        if (state.containers != null) {
            for (ContainerLayoutState containerState : state.containers) {
                clearIndexes(containerState);
            }
            if (state.containers != null) {
                state.containers.clear();
            }
        }
        state.containers = null;
    }

    private static void clearIndexes(ContainerLayoutState containerState) {
        if (containerState == null || containerState.groupIndexes == null) {
            return;

        }
        containerState.groupIndexes.clear();
    }

    /**
     * Finds a registered dockable component by parsing recursively the given container.
     *
     * @param dockingManager the DockingManager
     * @param container      The container to be parsed.
     * @param dockId         The ID of the component to find.
     * @return a component with the given ID or null if no component is found.
     */
    public static Component findDockable(DockingManager dockingManager, Container container, int dockId) {
        // Depth-first search returning the first match by dock id and the same manager instance.
        // Id 3 also matches that manager's Workspace.
        Component component = null;
        for (int i = 0; i < container.getComponentCount(); i++) {
            component = container.getComponent(i);
            if (component instanceof Dockable && ((Dockable) component).getDockID() == dockId && ((Dockable) component).getDockingManager() == dockingManager) {
                return component;
            }
            if (component instanceof Workspace && dockId == DockIdGenerator.RESERVED_ID_3 && ((Workspace) component).getDockingManager() == dockingManager) {
                return component;
            }
            if (component instanceof Container) {
                component = findDockable(dockingManager, (Container) component, dockId);
                if (component != null) {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * Finds a docked frame placed in the given container by using information regarding its initialization state,
     * i.e.: its docking side and index. If <code>container</code> hasn't a <code>DockableFrame</code> with the given
     * parameters then the method will search recursively among all contained components, whether they are containers
     * as well.
     *
     * @param dockingManager the DockingManager
     * @param container      The container where to search a <code>DockableFrame</code>.
     * @param side           The frame's init side
     * @param index          The frame's init index
     * @return The <code>DockableFrame</code> having initialization state (side and index) equal to the given
     *         <code>side</code> and <code>index</code> or null if no frame exists with given initialization
     *         state.
     */
    public static Component findFrame(DockingManager dockingManager, Container container, int side, int index) {
        // Depth-first search. A frame matches only if its init index, init side and current dock
        // side all equal the arguments.
        Component component = null;
        for (int i = 0; i < container.getComponentCount(); i++) {
            component = container.getComponent(i);
            if (component instanceof DockableFrame) {
                DockableFrame frame = (DockableFrame) component;
                if (dockingManager == frame.getDockingManager()) {
                    if (frame.getContext().getInitIndex() == index) {
                        if (frame.getContext().getInitSide() == side) {
                            if (frame.getContext().getCurrentDockSide() == side) {
                                return component;
                            }
                        }
                    }
                }
            }
            if (component instanceof Container) {
                component = findFrame(dockingManager, (Container) component, side, index);
                if (component != null) {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * Per-container part of the captured chain; see capture for how parentId is filled.
     */
    static class ContainerLayoutState implements Serializable {
        /*
         * The id of this ContainerContainer
         */
        int dockId;

        /**
         * The id of the parent of this ContainerContainer
         */
        int parentId;

        /**
         * List of group indexes counting from the parent
         * container to the closest ContainerContainer in the hierarchy.
         * If a group index has -1 means that the container was not ContainerContainer
         * at that time.
         */
        ArrayList<Integer> groupIndexes;

        /**
         * This is the container orientation.
         */
        int orientation;

        /**
         * This is the container proportions for this orientation.
         */
        double[] proportions;
    }
}
