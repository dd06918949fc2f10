/*
 * Mouse handling that lets a docked frame, or a tabbed group of frames, be dragged, reordered by
 * tab, resized from its border, double-clicked to float or maximize, and given a context menu.
 * Each handler first re-resolves the frame and docking manager under the mouse, then hands the
 * gesture to the DockingManager. mousePressed chooses between dragging and a resize direction and
 * calls the matching begin method. mouseDragged applies a drag threshold and then either calls
 * dragFrame or computes clamped bounds for resizingFrame, and mouseReleased ends or cancels what
 * the press began. Press coordinates, the start bounds, the resize direction and the dragged and
 * interior flags carry state from press to release, so these events must arrive in that order;
 * startBounds is static and so is shared by every instance.
 */
package com.jidesoft.docking;

import com.jidesoft.plaf.JideTabbedPaneUI;
import com.jidesoft.swing.Gripper;
import com.jidesoft.swing.HeavyweightWrapper;
import com.jidesoft.swing.JideCursors;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.PortingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Listener for Dockables
 */
class BorderListener extends MouseInputAdapter implements SwingConstants {
    /**
     * Press point in the coordinates of the docking manager's root pane container, so later drag
     * points converted the same way can be subtracted from it.
     */
    private int pressRootX;
    private int pressRootY;
    /**
     * Press point in the listened component's own coordinates, used to work out where within its
     * bounds the drag was grabbed.
     */
    private int pressLocalX;
    private int pressLocalY;
    /**
     * Bounds at press time, or the heavyweight wrapper's bounds while autohide is showing. Static,
     * so one value is shared by all instances; it is null before any press and after each release,
     * which mouseDragged uses as a guard.
     */
    private static Rectangle startBounds;
    /**
     * One of the SwingConstants compass values chosen in mousePressed, or NO_DIRECTION for a press
     * that does not resize; mouseDragged and mouseReleased both switch on it.
     */
    private int resizeDirection;
    /**
     * Zero differs from all eight compass constants NORTH through NORTH_WEST, which SwingConstants
     * numbers 1 to 8, so it cannot be mistaken for a real direction.
     */
    protected final static int NO_DIRECTION = 0;
    /**
     * Set when a press on a resizable component lands inside its insets rather than on the border;
     * mouseReleased then returns early after a drag, without ending a drag or a resize.
     */
    private boolean interiorPress = false;
    /**
     * Length in pixels of the corner zone along each edge: a press on a border within this
     * distance of a corner picks a diagonal direction instead of a straight one.
     */
    private int borderWidth = 16;
    /**
     * Set by the first constructor; for a tabbed container it is replaced on every event by
     * updateDockingManager with the frame under the mouse or the selected one.
     */
    private DockableFrame frame;
    private FrameContainer tabbedContainer;
    private JComponent component;
    private DockingManager dockingManager; // the docking manager which contains this frame
    /**
     * Each tab's bounds, converted at press time into the event source's coordinates, so drag
     * points in those same coordinates can be hit-tested against them to reorder tabs.
     */
    private Rectangle[] tabBounds;
    /**
     * True once any drag event arrives after a press; mouseReleased uses it to tell a plain click
     * from a gesture.
     */
    private boolean dragged = false;

    /**
     * The last left-button press, kept so mouseDragged can measure screen distance against the
     * drag threshold; cleared on each press and release.
     */
    private MouseEvent pressEvent = null;

    /**
     * Constructs a BorderListener object.
     *
     * @param frame the Dockable object we are listening to
     */
    public BorderListener(DockableFrame frame) {
        // The frame is also the listened component, so frame and component refer to the same
        // object in this case.
        this.frame = frame;
        this.component = frame;
    }

    /**
     * Constructs a BorderListener object.
     *
     * @param frameContainer the FrameContainer we are listening to
     */
    public BorderListener(FrameContainer frameContainer) {
        // frame stays null here until updateDockingManager picks one from the tabs.
        this.tabbedContainer = frameContainer;
        this.component = tabbedContainer;
    }

    /**
     * Need to retrieve the docking manager instance again for every event since it may be changed if component is part of
     * a tabbedContainer.
     */
    private void updateDockingManager(MouseEvent e) {
        // With tabs present, the frame whose tab is under the mouse is chosen; for example, a
        // press on tab 2 sets frame to the component at index 2 and takes its manager. Off any
        // tab, the manager of frame 0 and the selected frame are used instead. A container with no
        // tabs falls through to the Dockable branch.
        if (tabbedContainer != null && tabbedContainer.getTabCount() > 0) {
            Point tabCoord = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), tabbedContainer);
            int tabIndex = tabbedContainer.getTabAtLocation(tabCoord.x, tabCoord.y);
            if (tabIndex != -1) {
                frame = (DockableFrame) tabbedContainer.getComponentAt(tabIndex);
                dockingManager = frame.getDockingManager();
            }
            else {
                dockingManager = tabbedContainer.getFrame(0).getDockingManager();
                frame = tabbedContainer.getSelectedFrame();
            }
        }
        else {
            // For a single frame only the docking manager is refreshed; frame keeps what the
            // constructor set.
            if (component instanceof Dockable) {
                dockingManager = ((Dockable) component).getDockingManager();
            }
            else {
                new IllegalStateException("Internal Error: Non-dockable is passed to BorderListener.");
            }
        }
    }

    /**
     * Subclasses which want to intercept MousePressed need to first call
     * super.mousePressed().
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Must run first, since every later step reads frame and dockingManager as resolved for
        // this event's position.
        updateDockingManager(e);
        // Without a docking manager the event is forwarded to the frame and no press state is
        // recorded.
        if (((Dockable) component).getDockingManager() == null) {
            JideSwingUtilities.retargetMouseEvent(e.getID(), e, frame);
            return;
        }

        // Resets per-press state so nothing from an earlier gesture leaks into this one.
        dragged = false;
        interiorPress = false;
        this.pressEvent = null;

        // Only left presses are kept. With any other button pressEvent stays null, and
        // mouseDragged then skips the threshold check.
        if (SwingUtilities.isLeftMouseButton(e)) {
            this.pressEvent = e;
        }

        // isPopupTrigger is platform dependent; mouseReleased repeats this check for platforms
        // that report the trigger on release rather than on press.
        if (e.isPopupTrigger() && dockingManager.isShowContextMenu() && frame.isShowContextMenu()) {
            showContextMenu(e);
        }

        if (component != null) {
            Point localPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), component);
            pressLocalX = localPoint.x;
            pressLocalY = localPoint.y;
        }

        // While autohide is showing inside a heavyweight wrapper, the wrapper's bounds are the
        // ones on screen, so they become the start bounds.
        Object wrapper = component.getClientProperty("HeavyweightWrapper");
        if (frame.isAutohideShowing() && wrapper instanceof HeavyweightWrapper) {
            startBounds = ((HeavyweightWrapper) wrapper).getBounds();
        }
        else {
            startBounds = component.getBounds();
        }

        // The grab point as a fraction of the bounds, passed to beginDraggingFrame; for example, a
        // press at x 50 in a 200-wide frame gives 0.5. For a tabbed container with tabs shown, 22
        // is added to the height before dividing.
        double ratioCoordinateX = (double) pressLocalX / startBounds.width;
        double ratioCoordinateY = (double) pressLocalY / (startBounds.height + (tabbedContainer == null || !tabbedContainer.isTabShown() ? 0 : 22));

        // Stays at none until the border tests below pick a direction; every early return leaves
        // it there.
        resizeDirection = NO_DIRECTION;

        // point in root pane's coordinate
        Point rootPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), (Component) ((Dockable) component).getDockingManager().getRootPaneContainer());
        pressRootX = rootPoint.x;
        pressRootY = rootPoint.y;

        // A press on the frame's drag target either only activates the frame, when it is a fixed
        // docked frame or autohide, or starts dragging that frame; in both cases no resize is
        // considered.
        if (frame != null && isDraggingTarget(e)) {
            if (!frame.isDockable() && frame.isDocked()) {
                frame.getDockingManager().activateFrame(frame.getKey());
                return;
            }

            if (frame.isAutohide() || frame.isAutohideShowing()) {
                frame.getDockingManager().activateFrame(frame.getKey());
                return;
            }

            // we are dragging a frame permanently
            dockingManager.beginDraggingFrame(component, pressRootX, pressRootY, ratioCoordinateX, ratioCoordinateY, false);
            return;
        }

        // activate the frame under the mouse
        if (frame != null) {
            // Any other press activates the frame under the mouse before tab dragging or resizing
            // is checked.
            frame.getDockingManager().activateFrame(frame.getKey());
        }

        // dragging tab or tab group?
        if (tabbedContainer != null && isOnTabOrTitle(e)) {
            Point tabCoord = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), tabbedContainer);
            int tabIndex = tabbedContainer.getTabAtLocation(tabCoord.x, tabCoord.y);

            // A press in the tab area but not on a tab drags the selected frame alone (false) and
            // records the tab bounds for reordering during the drag.
            if (tabIndex == -1) {
                // not on any tab
                dockingManager.beginDraggingFrame((DockableFrame) tabbedContainer.getSelectedComponent(), pressRootX, pressRootY, ratioCoordinateX, ratioCoordinateY, false);
                tabBounds = new Rectangle[tabbedContainer.getTabCount()];
                for (int i = 0; i < tabBounds.length; i++) {
                    tabBounds[i] = SwingUtilities.convertRectangle(tabbedContainer, tabbedContainer.getUI().getTabBounds(tabbedContainer, i), (Component) e.getSource());
                }
                return;
            }
        }

        // dragging tab group
        if (tabbedContainer != null && isOnTabOrTitle(e)) {
            // it must on a tab if it comes here
            DockableFrame dockableFrame = (DockableFrame) tabbedContainer.getSelectedComponent();
            // Reached only when the press is on a tab, since the off-tab case returned above. The
            // selected frame is dragged with true, and the tab bounds are recorded as above.
            dockingManager.beginDraggingFrame(dockableFrame, pressRootX, pressRootY, ratioCoordinateX, ratioCoordinateY, true);
            tabBounds = new Rectangle[tabbedContainer.getTabCount()];
            for (int i = 0; i < tabBounds.length; i++) {
                tabBounds[i] = SwingUtilities.convertRectangle(tabbedContainer, tabbedContainer.getUI().getTabBounds(tabbedContainer, i), (Component) e.getSource());
            }
            return;
        }

        // there are three cases of resizing
        // 1. when component is in a floating container
        // 2. when component is in a AutohideFrame Or SlidingAutohideContainer
        // 3. corner in the size of borderWidth but it is not docked nor a group.
        else if (!(component.getTopLevelAncestor() instanceof FloatingContainer) && component instanceof DockableFrame && ((DockableFrame) component).isDocked()) {
            // Docked frames outside a floating container are not resized here.
            return;
        }
        // In a floating window holding more than one frame, a non-floated frame or a container
        // does not resize on its own.
        if (component.getTopLevelAncestor() instanceof FloatingContainer &&
                (!(component instanceof DockableFrame) || !((DockableFrame) component).isFloated()) &&
                LayoutUtils.getFrameCount(((FloatingContainer) component.getTopLevelAncestor()).getContentPane()) > 1) {
            return;
        }
        else if (component instanceof FrameContainer && !(component.getTopLevelAncestor() instanceof FloatingContainer)) {
            return;
        }

        if (!dockingManager.isResizable()) {
            return;
        }

        // Besides the manager allowing resizing, a non-null frame must be a sliding autohide
        // frame; when frame is null this check is skipped.
        if (frame != null && !frame.isSlidingAutohide()) {
            return;
        }

        // Border tests apply only when the press is on the component itself, not on a child such
        // as the title pane; e.getX and e.getY are then already in component coordinates.
        if (e.getSource() == component) {
            Insets i = component.getInsets();

            // A FrameContainer resizes only from its right and bottom borders, so only EAST, SOUTH
            // or SOUTH_EAST can result here, or an interior press.
            if (component instanceof FrameContainer) {
                if (i.right > 0 && e.getX() >= (component.getWidth() - i.right)) {
                    if (i.bottom > 0 && (e.getY() > component.getHeight() - borderWidth - i.bottom)) {
                        resizeDirection = SOUTH_EAST;
                    }
                    else {
                        resizeDirection = EAST;
                    }
                }
                else if (i.bottom > 0 && e.getY() >= (component.getHeight() - i.bottom)) {
                    if (i.right > 0 && e.getX() > component.getWidth() - borderWidth - i.right) {
                        resizeDirection = SOUTH_EAST;
                    }
                    else {
                        resizeDirection = SOUTH;
                    }
                }
                else {
                    interiorPress = true;
                    return;
                }
            }
            else {
                // Left and right borders are tested before top and bottom, so a press in a corner
                // zone inside a side inset takes its diagonal from the side branch. Example with
                // insets of 5 all round, height 200 and borderWidth 16: x 3, y 10 is on the left
                // inset and above 21, giving NORTH_WEST; x 3, y 100 gives WEST.
                if (e.getX() <= i.left) {
                    if (i.top > 0 && e.getY() < borderWidth + i.top) {
                        resizeDirection = NORTH_WEST;
                    }
                    else if (i.bottom > 0 && e.getY() > component.getHeight() - borderWidth - i.bottom) {
                        resizeDirection = SOUTH_WEST;
                    }
                    else {
                        resizeDirection = WEST;
                    }
                }
                else if (i.right > 0 && e.getX() >= component.getWidth() - i.right) {
                    if (i.top > 0 && e.getY() < borderWidth + i.top) {
                        resizeDirection = NORTH_EAST;
                    }
                    else if (i.bottom > 0 && e.getY() > component.getHeight() - borderWidth - i.bottom) {
                        resizeDirection = SOUTH_EAST;
                    }
                    else {
                        resizeDirection = EAST;
                    }
                }
                else if (i.top > 0 && e.getY() <= i.top) {
                    if (i.left > 0 && e.getX() < borderWidth + i.left) {
                        resizeDirection = NORTH_WEST;
                    }
                    else if (i.right > 0 && e.getX() > component.getWidth() - borderWidth - i.right) {
                        resizeDirection = NORTH_EAST;
                    }
                    else {
                        resizeDirection = NORTH;
                    }
                }
                else if (i.bottom > 0 && e.getY() >= (component.getHeight() - i.bottom)) {
                    if (i.left > 0 && e.getX() < borderWidth + i.left) {
                        resizeDirection = SOUTH_WEST;
                    }
                    else if (i.right > 0 && e.getX() > component.getWidth() - borderWidth - i.right) {
                        resizeDirection = SOUTH_EAST;
                    }
                    else {
                        resizeDirection = SOUTH;
                    }
                }
                else {
                    interiorPress = true;
                    return;
                }
            }

            // Showing autohide frames get split cursors on straight edges; diagonals always use
            // the standard resize cursors.
            Cursor cursor = Cursor.getDefaultCursor();

            switch (resizeDirection) {
                case NORTH:
                    if (null != frame && frame.isAutohideShowing()) {
                        cursor = JideCursors.getPredefinedCursor(JideCursors.VSPLIT_CURSOR);
                    }
                    else {
                        cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                    }
                    break;

                case SOUTH:
                    if (null != frame && frame.isAutohideShowing()) {
                        cursor = JideCursors.getPredefinedCursor(JideCursors.VSPLIT_CURSOR);
                    }
                    else {
                        cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                    }
                    break;

                case WEST:
                    if (null != frame && frame.isAutohideShowing()) {
                        cursor = JideCursors.getPredefinedCursor(JideCursors.HSPLIT_CURSOR);
                    }
                    else {
                        cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                    }
                    break;

                case EAST:
                    if (null != frame && frame.isAutohideShowing()) {
                        cursor = JideCursors.getPredefinedCursor(JideCursors.HSPLIT_CURSOR);
                    }
                    else {
                        cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                    }
                    break;

                case SOUTH_EAST:
                    cursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                    break;

                case NORTH_WEST:
                    cursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                    break;

                case NORTH_EAST:
                    cursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                    break;

                case SOUTH_WEST:
                    cursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                    break;
            }

            // The top-level window's glass pane is shown with the resize cursor so the cursor
            // appears over the whole window during the resize; mouseReleased resets it and hides
            // the pane again. A top-level of any other type gets no cursor change.
            Container topLevel = component.getTopLevelAncestor();
            if (topLevel instanceof JFrame) {
                ((JFrame) topLevel).getGlassPane().setVisible(true);
                ((JFrame) topLevel).getGlassPane().setCursor(cursor);
            }
            else if (topLevel instanceof JApplet) {
                ((JApplet) topLevel).getGlassPane().setVisible(true);
                ((JApplet) topLevel).getGlassPane().setCursor(cursor);
            }
            else if (topLevel instanceof JWindow) {
                ((JWindow) topLevel).getGlassPane().setVisible(true);
                ((JWindow) topLevel).getGlassPane().setCursor(cursor);
            }
            else if (topLevel instanceof JDialog) {
                ((JDialog) topLevel).getGlassPane().setVisible(true);
                ((JDialog) topLevel).getGlassPane().setCursor(cursor);
            }

            // Starts the resize; mouseDragged then feeds new bounds through resizingFrame, and
            // mouseReleased calls endResizingFrame.
            dockingManager.beginResizingFrame(component, resizeDirection);
        }
    }

    /**
     * True when the event comes from the tabbed container and lies within its UI's tab panel, or
     * comes from the frame's title pane and lies within it; any other source gives false. The
     * title pane branch converts the point into its own coordinates, which leaves it unchanged.
     * frame must be non-null whenever the source is not the tabbed container.
     */
    private boolean isOnTabOrTitle(MouseEvent e) {
        if (e.getSource() == tabbedContainer) {
            Point point = e.getPoint();
            point = SwingUtilities.convertPoint((Component) e.getSource(), point, ((JideTabbedPaneUI) tabbedContainer.getUI()).getTabPanel());
            if (((JideTabbedPaneUI) tabbedContainer.getUI()).getTabPanel().contains(point)) {
                return true;
            }
        }
        else if (e.getSource() == frame.getUI().getTitlePane()) {
            Point point = e.getPoint();
            point = SwingUtilities.convertPoint((Component) e.getSource(), point, frame.getUI().getTitlePane());
            if (frame.getUI().getTitlePane().contains(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses who want to intercept MouseDragged need to call the
     * super.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // As in mousePressed, frame and manager are re-resolved first; without a manager the event
        // is forwarded to the frame.
        updateDockingManager(e);
        if (dockingManager == null) {
            JideSwingUtilities.retargetMouseEvent(e.getID(), e, frame);
            return;
        }

        // Set before the threshold check, so even a movement under the threshold makes the release
        // count as a drag rather than a click.
        dragged = true;

        // Example with the default threshold of 20: a move of 15 right and 10 down is ignored,
        // while 25 right and 0 down proceeds, since the drag is blocked only when both distances
        // are under the threshold.
        if (this.pressEvent != null) {
            // Both points are on the screen, so a resize that moves the source does not move
            // them.
            int dx = Math.abs(e.getXOnScreen() - this.pressEvent.getXOnScreen());
            int dy = Math.abs(e.getYOnScreen() - this.pressEvent.getYOnScreen());

            // not enough movement to initiate a drag event
            if ((dx < getDragThreshold()) && (dy < getDragThreshold())) {
                return;
            }
        }

        // Drags that stay over the tab area of a container with several tabs reorder tabs instead
        // of moving the frame, and drags over a docked frame's title pause the frame drag. Events
        // whose source is a Gripper or a DockableFrame skip this.
        if (frame == null || frame.isDockable()) {
            if (!(e.getSource() instanceof Gripper) && !(e.getSource() instanceof DockableFrame)) {
                if (((Component) e.getSource()).contains(e.getPoint())) {
                    if (tabbedContainer != null && isOnTabOrTitle(e) && tabbedContainer.getTabCount() > 1) {
                        if (!dockingManager.isTabReorderAllowed()) {
                            return;
                        }
                        // Pauses the frame drag begun at press while the mouse is over the tabs,
                        // so the frame is not moved meanwhile.
                        dockingManager.pauseDragFrame();
                        int select = -1;
                        // The first recorded tab containing the mouse becomes the target; for
                        // example, dragging the selected tab 0 over tab 2's bounds records an undo
                        // step and moves it to index 2. Without bounds from a press, nothing
                        // moves.
                        if (tabBounds != null) {
                            for (int i = 0; i < tabBounds.length; i++) {
                                if (tabBounds[i].contains(e.getPoint())) {
                                    select = i;
                                    break;
                                }
                            }
                            if (select != -1 && select != tabbedContainer.getSelectedIndex()) {
                                dockingManager.addUndo(DockingResources.getResourceBundle(Locale.getDefault()).getString("Undo.moving"));
                                tabbedContainer.moveSelectedTabTo(select);
                            }
                        }
                        return;
                    }
                    else if (frame != null && frame.isDocked() && isOnTabOrTitle(e)) {
                        dockingManager.pauseDragFrame();
                        return;
                    }
                }
            }
        }

        // sanity check
        if (startBounds == null) {
            // startBounds is null between gestures, including after a release; without it there is
            // nothing to drag or resize from.
            return;
        }

        // point in root pane coordinate
        Point rootPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), (Component) ((Dockable) component).getDockingManager().getRootPaneContainer());

        // Positive when the mouse has moved left or up from the press point, negative when it has
        // moved right or down; the resize cases below rely on this sign.
        int deltaRootX = pressRootX - rootPoint.x; // how much we drag
        int deltaRootY = pressRootY - rootPoint.y;

        // Drags from the frame's drag target go to dragFrame with the current root point, unless
        // the frame is fixed and docked, maximized, or autohide, or the button is not the left
        // one.
        if (frame != null && isDraggingTarget(e)) {
            if (frame != null && !frame.isDockable() && frame.isDocked()) {
                return;
            }

            if (frame.isMaximized() || frame.isAutohide() || frame.isAutohideShowing()) {
                return;
            }

            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }

            dockingManager.dragFrame(frame, rootPoint.x, rootPoint.y, PortingUtils.getMouseModifiers(e));

            return;
        }

        // When the drag target test fails, a tabbed container moves its selected frame under the
        // same rules as the single-frame case.
        if (tabbedContainer != null) {
            DockableFrame dockableFrame = (DockableFrame) tabbedContainer.getSelectedComponent();
            if (dockableFrame != null && !dockableFrame.isDockable() && dockableFrame.isDocked()) {
                return;
            } // we don't allow dragging a fixed frame
            if (dockableFrame.isMaximized() || dockableFrame.isAutohide() || dockableFrame.isAutohideShowing()) {
                return;
            }
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            dockingManager.dragFrame(dockableFrame, rootPoint.x, rootPoint.y, PortingUtils.getMouseModifiers(e));

            return;
        }

        // Resizing requires the same conditions that mousePressed checked.
        if (!dockingManager.isResizable()) {
            return;
        }

        if (frame != null && !frame.isSlidingAutohide()) {
            return;
        }

        // The starting position is the component's own, or its heavyweight wrapper's when it has
        // one, since the wrapper is what sits in the parent.
        Dimension maxSize = component.getMaximumSize();
        Dimension minSize = component.getMinimumSize();
        int newX = component.getX();
        int newY = component.getY();
        if (component.getParent() instanceof HeavyweightWrapper) {
            newX = component.getParent().getX();
            newY = component.getParent().getY();
        }
        // Width and height start from the press-time bounds, so each event works from the original
        // size plus the total movement rather than accumulating.
        int newW = startBounds.width;
        int newH = startBounds.height;

        // the largest bounds the component was allowed see into
        Rectangle maxBounds;
        // we don't limit the resizing in the FrameContainer, but we do in Dockable
        // such as DockableFrame
        if (component instanceof FrameContainer || component.getParent() == null) {
            // Only maxBounds' width and height are used, as limits on the right and bottom edges
            // measured from zero in the parent's coordinates. A FrameContainer or a parentless
            // component gets no such limit.
            maxBounds = new Rectangle(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        else {
            if (component.getParent() instanceof HeavyweightWrapper) {
                maxBounds = component.getParent().getParent().getBounds();
            }
            else {
                maxBounds = component.getParent().getBounds();
            }
        }

        // Each direction first clamps the delta so the new size stays between the minimum and
        // maximum sizes, then so the moved edge stays inside 0 or maxBounds, and then applies it.
        switch (resizeDirection) {
            case NO_DIRECTION:
                return;

            // Example: start y 50, height 100, minimum height 80. Dragging down 40 gives delta
            // -40, and 100 - 40 = 60 is under 80, so delta becomes -20, giving y 70 and height 80.
            // Dragging up 70 gives delta 70, but 50 - 70 < 0, so delta becomes 50, giving y 0 and
            // height 150 if the maximum allows.
            case NORTH:
                if (startBounds.height + deltaRootY < minSize.height) {
                    deltaRootY = -(startBounds.height - minSize.height);
                }
                else if (startBounds.height + deltaRootY > maxSize.height) {
                    deltaRootY = maxSize.height - startBounds.height;
                }
                if (startBounds.y - deltaRootY < 0) {
                    deltaRootY = startBounds.y;
                }
                newX = startBounds.x;
                newY = startBounds.y - deltaRootY;
                newH += deltaRootY;
                break;

            case NORTH_EAST:
                {
                    if (startBounds.height + deltaRootY < minSize.height) {
                        deltaRootY = -(startBounds.height - minSize.height);
                    }
                    else if (startBounds.height + deltaRootY > maxSize.height) {
                        deltaRootY = maxSize.height - startBounds.height;
                    }

                    if (startBounds.y - deltaRootY < 0) {
                        deltaRootY = startBounds.y;
                    }

                    if (startBounds.width - deltaRootX < minSize.width) {
                        deltaRootX = startBounds.width - minSize.width;
                    }
                    else if (startBounds.width - deltaRootX > maxSize.width) {
                        deltaRootX = -(maxSize.width - startBounds.width);
                    }

                    if (startBounds.x + startBounds.width - deltaRootX > maxBounds.width) {
                        deltaRootX = startBounds.x + startBounds.width - maxBounds.width;
                    }

                    newX = startBounds.x;
                    newY = startBounds.y - deltaRootY;
                    newW -= deltaRootX;
                    newH += deltaRootY;
                    break;
                }

            // Example: start x 10, width 100, maxBounds width 150, and a large maximum width.
            // Dragging right 50 gives delta -50, and 10 + 100 + 50 = 160 exceeds 150, so delta
            // becomes 110 - 150 = -40 and the width grows to 140.
            case EAST:
                if (startBounds.width - deltaRootX < minSize.width) {
                    deltaRootX = startBounds.width - minSize.width;
                }
                else if (startBounds.width - deltaRootX > maxSize.width) {
                    deltaRootX = -(maxSize.width - startBounds.width);
                }

                if (startBounds.x + startBounds.width - deltaRootX > maxBounds.width) {
                    deltaRootX = startBounds.x + startBounds.width - maxBounds.width;
                }

                newW -= deltaRootX;
                break;

            // The right and bottom edges move, so both deltas are subtracted; the origin stays as
            // taken above from the component.
            case SOUTH_EAST:
                if (startBounds.width - deltaRootX < minSize.width) {
                    deltaRootX = startBounds.width - minSize.width;
                }
                else if (startBounds.width - deltaRootX > maxSize.width) {
                    deltaRootX = -(maxSize.width - startBounds.width);
                }

                if (startBounds.x + startBounds.width - deltaRootX > maxBounds.width) {
                    deltaRootX = startBounds.x + startBounds.width - maxBounds.width;
                }

                if (startBounds.height - deltaRootY < minSize.height) {
                    deltaRootY = startBounds.height - minSize.height;
                }
                else if (startBounds.height - deltaRootY > maxSize.height) {
                    deltaRootY = -(maxSize.height - startBounds.height);
                }

                if (startBounds.y + startBounds.height - deltaRootY > maxBounds.height) {
                    deltaRootY = startBounds.y + startBounds.height - maxBounds.height;
                }

                newW -= deltaRootX;
                newH -= deltaRootY;
                break;

            case SOUTH:
                if (startBounds.height - deltaRootY < minSize.height) {
                    deltaRootY = startBounds.height - minSize.height;
                }
                else if (startBounds.height - deltaRootY > maxSize.height) {
                    deltaRootY = -(maxSize.height - startBounds.height);
                }

                if (startBounds.y + startBounds.height - deltaRootY > maxBounds.height) {
                    deltaRootY = startBounds.y + startBounds.height - maxBounds.height;
                }

                newH -= deltaRootY;
                break;

            // The bottom edge moves as in SOUTH and the left edge as in WEST; x shifts by the
            // clamped delta while y stays at its start.
            case SOUTH_WEST:
                if (startBounds.height - deltaRootY < minSize.height) {
                    deltaRootY = startBounds.height - minSize.height;
                }
                else if (startBounds.height - deltaRootY > maxSize.height) {
                    deltaRootY = -(maxSize.height - startBounds.height);
                }

                if (startBounds.y + startBounds.height - deltaRootY > maxBounds.height) {
                    deltaRootY = startBounds.y + startBounds.height - maxBounds.height;
                }

                if (startBounds.width + deltaRootX < minSize.width) {
                    deltaRootX = -(startBounds.width - minSize.width);
                }
                else if (startBounds.width + deltaRootX > maxSize.width) {
                    deltaRootX = maxSize.width - startBounds.width;
                }

                if (startBounds.x - deltaRootX < 0) {
                    deltaRootX = startBounds.x;
                }

                newX = startBounds.x - deltaRootX;
                newY = startBounds.y;
                newW += deltaRootX;
                newH -= deltaRootY;
                break;

            // The left edge moves: x drops by the delta and width grows by the same amount, so the
            // right edge stays fixed. The delta is capped at start x, so x never goes below 0.
            case WEST:
                {
                    if (startBounds.width + deltaRootX < minSize.width) {
                        deltaRootX = -(startBounds.width - minSize.width);
                    }
                    else if (startBounds.width + deltaRootX > maxSize.width) {
                        deltaRootX = maxSize.width - startBounds.width;
                    }

                    if (startBounds.x - deltaRootX < 0) {
                        deltaRootX = startBounds.x;
                    }

                    newX = startBounds.x - deltaRootX;
                    newY = startBounds.y;
                    newW += deltaRootX;
                    break;
                }

            case NORTH_WEST:
                if (startBounds.width + deltaRootX < minSize.width) {
                    deltaRootX = -(startBounds.width - minSize.width);
                }
                else if (startBounds.width + deltaRootX > maxSize.width) {
                    deltaRootX = maxSize.width - startBounds.width;
                }

                if (startBounds.x - deltaRootX < 0) {
                    deltaRootX = startBounds.x;
                }

                if (startBounds.height + deltaRootY < minSize.height) {
                    deltaRootY = -(startBounds.height - minSize.height);
                }
                else if (startBounds.height + deltaRootY > maxSize.height) {
                    deltaRootY = maxSize.height - startBounds.height;
                }

                if (startBounds.y - deltaRootY < 0) {
                    deltaRootY = startBounds.y;
                }

                newX = startBounds.x - deltaRootX;
                newY = startBounds.y - deltaRootY;
                newW += deltaRootX;
                newH += deltaRootY;
                break;
            default:
                return;
        }

        // For a showing autohide frame the result is further limited to the docked frame
        // container's bounds, converted into the parent's coordinates: the origin is pushed to no
        // less than that rectangle's origin, and the size to no more than its size.
        if (null != frame && frame.isAutohideShowing()) {
            // don't allow resize dockable frames beyond the docked frame container's boundaries
            Rectangle r = dockingManager.getDockedFrameContainer().getBounds();
            // convert to the coordinate whose origin is the parent of component
            r = SwingUtilities.convertRectangle(dockingManager.getDockedFrameContainer().getParent(), r, component.getParent());
            if (newY < r.y) {
                newY = r.y;
            }
            if (newX < r.x) {
                newX = r.x;
            }
            if (newW > r.width) {
                newW = r.width;
            }
            if (newH > r.height) {
                newH = r.height;
            }
        }

        // Sends the bounds to the manager; this listener does not set the component's bounds
        // itself.
        dockingManager.resizingFrame(component, newX, newY, newW, newH);
    }

    /**
     * Reads the system property jide.tabs.dnd.drag.threshold on each call; an unset or non-numeric
     * value makes parseInt throw, which leaves the default of 20.
     */
    private int getDragThreshold() {
        int threshold = 20;
        try {
            threshold = Integer.parseInt(System.getProperty("jide.tabs.dnd.drag.threshold"));
        }
        catch (Exception e) {
            // do nothing.
        }
        return threshold;
    }

    /**
     * Subclasses who want to intercept MouseReleased need to call the
     * super.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Re-resolves frame and manager; with no frame, nothing is ended or reset.
        updateDockingManager(e);

        if (frame == null) {
            return;
        }
        if (dockingManager == null) {
            JideSwingUtilities.retargetMouseEvent(e.getID(), e, frame);
            return;
        }

        // Cleared so the next gesture's threshold is measured only from its own press.
        this.pressEvent = null;

        if (e.isPopupTrigger() && dockingManager.isShowContextMenu() && frame.isShowContextMenu()) {
            showContextMenu(e);
        }

        // Cleared before the early returns below, so mouseDragged's null guard stops any drag
        // events that arrive later.
        startBounds = null;

        // A press without movement cancels whatever the press began, unless it began a resize,
        // which ends below. Press coordinates are left for the next press to overwrite.
        if (!dragged && resizeDirection == NO_DIRECTION) {
            dockingManager.cancelDragging();
            return;
        }
        dragged = false;

        // A drag that began inside the insets ends here without ending a drag or resize, and the
        // press coordinates are left as they were.
        if (interiorPress) {
            interiorPress = false;
            return;
        }

        // With no resize, the drag begun at press is ended for the frame resolved for this
        // release.
        if (resizeDirection == NO_DIRECTION) {
            if (frame != null) {
                dockingManager.endDraggingFrame(frame);
                return;
            }

            // dragging tab
            if (tabbedContainer != null && isOnTabOrTitle(e)) {
                // it must on a tab if it comes here
                DockableFrame dockableFrame = (DockableFrame) tabbedContainer.getSelectedComponent();
                dockingManager.endDraggingFrame(dockableFrame);
                tabBounds = null;
                return;
            }
        }
        else {
            // Undoes the glass pane set-up from mousePressed by restoring the default cursor and
            // hiding the pane, then ends the resize.
            Container topLevel = component.getTopLevelAncestor();
            if (topLevel instanceof JFrame) {
                ((JFrame) component.getTopLevelAncestor()).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JFrame) component.getTopLevelAncestor()).getGlassPane().setVisible(false);
            }
            else if (topLevel instanceof JApplet) {
                ((JApplet) topLevel).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JApplet) topLevel).getGlassPane().setVisible(false);
            }
            else if (topLevel instanceof JWindow) {
                ((JWindow) topLevel).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JWindow) topLevel).getGlassPane().setVisible(false);
            }
            else if (topLevel instanceof JDialog) {
                ((JDialog) topLevel).getGlassPane().setCursor(Cursor.getDefaultCursor());
                ((JDialog) topLevel).getGlassPane().setVisible(false);
            }

            dockingManager.endResizingFrame(component);
        }

        // Clears press state so the next gesture starts from nothing; resizeDirection must return
        // to NO_DIRECTION because the next release reads it to recognise a plain click.
        pressRootX = 0;
        pressRootY = 0;
        pressLocalX = 0;
        pressLocalY = 0;
        startBounds = null;
        resizeDirection = NO_DIRECTION;
    }

    /**
     * Subclasses which want to intercept MouseMoved need to call the
     * super.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Without a frame or component the move is forwarded to the frame. Cursor feedback is
        // given only for a showing sliding autohide frame, matching mousePressed, which resizes a
        // non-null frame only when it is sliding autohide.
        if (frame == null || component == null) {
            JideSwingUtilities.retargetMouseEvent(e.getID(), e, frame);
            return;
        }
        else if (!frame.isAutohideShowing()) {
            return;
        }
        else if (!frame.isSlidingAutohide()) { // only the sliding autohide can be resized
            return;
        }

        updateDockingManager(e);

        if (!dockingManager.isResizable()) {
            return;
        }

        // Moves over children such as the title pane set the component's cursor to null, so it
        // inherits its parent's cursor; only moves on the component's own border set a resize
        // cursor.
        if (e.getSource() == component) {
            // there are three cases of resizing
            // 1. when component is in a floating container
            // 2. when component is in a AutohideFrame Or SlidingAutohideContainer
            // 3. corner in the size of borderWidth but it is not docked or a group.
            if (!(component.getTopLevelAncestor() instanceof FloatingContainer) && component instanceof DockableFrame && ((DockableFrame) component).isDocked()) {
                return;
            }
            else if (component instanceof FrameContainer && !(component.getTopLevelAncestor() instanceof FloatingContainer)) {
                return;
            }
            else if (component.getTopLevelAncestor() instanceof FloatingContainer &&
                    (!(component instanceof DockableFrame) || !((DockableFrame) component).isFloated()) &&
                    LayoutUtils.getFrameCount(((FloatingContainer) component.getTopLevelAncestor()).getContentPane()) > 1) {
                return;
            }

            // The region tests follow mousePressed, but the cursor is set on the component itself
            // as hover feedback rather than on the glass pane.
            Insets i = component.getInsets();

            if (component instanceof FrameContainer) {
                if (e.getX() >= (component.getWidth() - i.right)) {
                    if (i.bottom > 0 && (e.getY() > component.getHeight() - borderWidth - i.bottom)) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                    }
                    else {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                    }
                }
                else if (e.getY() >= (component.getHeight() - i.bottom)) {
                    if (i.right > 0 && e.getX() > component.getWidth() - borderWidth - i.right) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                    }
                    else {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                    }
                }
                else {
                    component.setCursor(null);
                }
            }
            else {
                if (e.getX() <= i.left) {
                    if (i.top > 0 && e.getY() < borderWidth + i.top) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                    }
                    else if (i.bottom > 0 && e.getY() > component.getHeight() - borderWidth - i.bottom) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                    }
                    else {
                        if (null != frame && frame.isAutohideShowing()) {
                            component.setCursor(JideCursors.getPredefinedCursor(JideCursors.HSPLIT_CURSOR));
                        }
                        else {
                            component.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                        }
                    }
                }
                else if (e.getX() >= component.getWidth() - i.right) {
                    if (i.top > 0 && e.getY() < borderWidth + i.top) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                    }
                    else if (i.bottom > 0 && e.getY() > component.getHeight() - borderWidth - i.bottom) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                    }
                    else {
                        if (null != frame && frame.isAutohideShowing()) {
                            component.setCursor(JideCursors.getPredefinedCursor(JideCursors.HSPLIT_CURSOR));
                        }
                        else {
                            component.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                        }
                    }
                }
                else if (e.getY() <= i.top) {
                    if (i.left > 0 && e.getX() < borderWidth + i.left) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                    }
                    else if (i.right > 0 && e.getX() > component.getWidth() - borderWidth - i.right) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                    }
                    else {
                        if (null != frame && frame.isAutohideShowing()) {
                            component.setCursor(JideCursors.getPredefinedCursor(JideCursors.VSPLIT_CURSOR));
                        }
                        else {
                            component.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                        }
                    }
                }
                else if (e.getY() >= component.getHeight() - i.bottom) {
                    if (i.left > 0 && e.getX() < borderWidth + i.left) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                    }
                    else if (i.right > 0 && e.getX() > component.getWidth() - borderWidth - i.right) {
                        component.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                    }
                    else {
                        if (null != frame && frame.isAutohideShowing()) {
                            component.setCursor(JideCursors.getPredefinedCursor(JideCursors.VSPLIT_CURSOR));
                        }
                        else {
                            component.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                        }
                    }
                }
                else {
                    component.setCursor(null);
                }
            }
        }
        else {
            component.setCursor(null);
        }
    }

    /**
     * Subclasses which want to intercept MouseEntered need to call the
     * super.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Subclasses which want to intercept MouseExited need to call the
     * super.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        // Restores the default cursor on the frame when the mouse leaves; with no frame, nothing
        // is done.
        if (frame == null) {
            return;
        }

        frame.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * A left double-click on the frame's title pane or a gripper runs the frame's float or
     * maximize action, chosen by the manager's double-click action. On a tab of a tabbed
     * container, the manager instead toggles the selected frame's state or maximization. Popup
     * triggers open the context menu.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger() && dockingManager.isShowContextMenu() && frame.isShowContextMenu()) {
            showContextMenu(e);
        }

        if (dockingManager == null) {
            JideSwingUtilities.retargetMouseEvent(e.getID(), e, frame);
            return;
        }

        if (e.isPopupTrigger() && dockingManager.isShowContextMenu() && frame.isShowContextMenu()) {
            showContextMenu(e);
        }

        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            Object source = e.getSource();
            // float or maximize only when you double click on title or gripper
            if ((frame != null && source == frame.getUI().getTitlePane())
                    || source instanceof Gripper) {

                // The float action is requested with the negation of isFloatAllTabs; the action
                // event carries the source, id 0 and a command naming the gesture.
                if (dockingManager.getDoubleClickAction() == DockingManager.DOUBLE_CLICK_TO_FLOAT) {
                    frame.getFloatingAction(!dockingManager.isFloatAllTabs()).actionPerformed(new ActionEvent(e.getSource(), 0, "DOUBLE_CLICK_TO_FLOAT"));
                }
                else if (dockingManager.getDoubleClickAction() == DockingManager.DOUBLE_CLICK_TO_MAXIMIZE) {
                    frame.getMaximizeAction().actionPerformed(new ActionEvent(e.getSource(), 0, "DOUBLE_CLICK_TO_MAXIMIZE"));
                }
                return;
            }
            else if (tabbedContainer != null && isOnTabOrTitle(e)) {
                // Whether the click hit a tab is passed to toggleState, but the frame toggled is
                // always the selected one.
                Point tabCoord = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), tabbedContainer);
                int tabIndex = tabbedContainer.getUI().tabForCoordinate(tabbedContainer, tabCoord.x, tabCoord.y);
                DockableFrame dockableFrame = (DockableFrame) tabbedContainer.getSelectedComponent();
                if (dockingManager.getDoubleClickAction() == DockingManager.DOUBLE_CLICK_TO_FLOAT) {
                    dockingManager.toggleState(dockableFrame, tabIndex != -1);
                }
                else if (dockingManager.getDoubleClickAction() == DockingManager.DOUBLE_CLICK_TO_MAXIMIZE) {
                    dockingManager.toggleMaximizeState(dockableFrame);
                }
            }
        }
    }

    /**
     * Delegates to the frame, so frame must be non-null; both callers check that first.
     */
    private boolean isDraggingTarget(MouseEvent e) {
        return frame.isDraggingTarget(e);
    }

    /**
     * On the frame's title pane the menu is shown for that frame with false; on a tab it is shown
     * for that tab's frame with true; off any tab no menu is shown. The event is consumed in every
     * case, even when no menu appears.
     */
    private void showContextMenu(MouseEvent e) {
        Object source = e.getSource();
        if (frame != null && source == frame.getUI().getTitlePane()) {
            dockingManager.showContextMenu((Component) source, e.getPoint(), frame, false);
        }
        else if (tabbedContainer != null && isOnTabOrTitle(e)) {
            Point tabCoord = SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), tabbedContainer);
            int index = tabbedContainer.getTabAtLocation(tabCoord.x, tabCoord.y);
            if (index != -1) {
                dockingManager.showContextMenu((Component) e.getSource(), e.getPoint(), (DockableFrame) tabbedContainer.getComponentAt(index), true);
            }
        }
        e.consume();
    }
}
