package com.jidesoft.action;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.Alignable;
import com.jidesoft.swing.Gripper;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;

class CommandBarLayout implements LayoutManager2, Serializable, SwingConstants {
    /**
     * A missing entry counts as priority 0. Its keys keep the order the items were added in.
     */
    HashMap priorities; // Component --> Integer
    private Gripper gripper;
    private CommandBarTitleBar titleBar;
    private Chevron chevron;
    private Dimension cachedPreferredSize;
    /**
     * Component indices at which a new row starts in the floating layout. A null value means a
     * single row.
     */
    private int[] wrapBreaks;
    
    /**
     * This specifies that the components should be laid out
     * left to right.
     */
    public static final int X_AXIS = 0;

    /**
     * This specifies that the components should be laid out
     * top to bottom.
     */
    public static final int Y_AXIS = 1;
    
    /**
     * This specifies that the components should be laid out
     * in the direction of the lines of text (typically,
     * left to right).
     */
    public static final int LINE_AXIS = 2;

    /**
     * This specifies that the components should be laid out
     * in the direction that the text page flows (typically,
     * top to bottom).
     */
    public static final int PAGE_AXIS = 3;

    /**
     * Cleared only while layoutContainer places floating rows, so add/remove calls made then keep
     * the caches.
     */
    private boolean invalidateOnChange = true;
    private int axis;
    private Container container;
    private transient SizeRequirements[] horizontalRequirements;
    private transient SizeRequirements[] verticalRequirements;
    private transient SizeRequirements horizontalRequirement;
    private transient SizeRequirements verticalRequirement;

    private List<LineLayout> layouts = null;
    private static class LineLayout {
        int lineCount; // number of lines
        /**
         * Index of the first component on each line after the first, so this array has lineCount -
         * 1 entries.
         */
        int[] breaks;  // position of breaks
        int lineLength;  // length of line;
        int extent; // total height of all lines
    }

    /**
     * Picks the cached candidate that fits the given size and returns bounds at (x, y) including
     * insets and bar decorations. When floating, only the title bar's height is reserved; when
     * docked, the gripper and chevron widths are reserved. As a side effect, it records the chosen
     * breaks and, for a CommandBar, sets its preferred row count to the number of lines.
     */
    public Rectangle computeBounds(Container container, int x, int y, int max_width, int max_height, int orientation, boolean useWidth, boolean ascending) {
        synchronized (container.getTreeLock()) {
            DockableBar actualBar = (DockableBar) container;
            // the size not available for content rendering
            if (actualBar.isFloating()) {
                max_height -= titleBar != null ? titleBar.getPreferredSize().height : 0;
            }
            else {
                max_width -= (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().width : 0) + (chevron != null ? chevron.getPreferredSize().width : 0);
            }

            Insets insets = container.getInsets();
            // Computed in long so that a sum with insets above Integer.MAX_VALUE is capped rather
            // than wrapping negative.
            int availableWidth = (int) Math.min((long) max_width - insets.left - insets.right, Integer.MAX_VALUE);
            int availableHeight = (int) Math.min((long) max_height - insets.top - insets.bottom, Integer.MAX_VALUE);

            updateRequirements();
            int width;
            int height;
            if (orientation == SwingConstants.HORIZONTAL) {
                // Horizontal bars choose by available width, vertical ones by available height
                // against each candidate's extent.
                int newIndex = findLayoutIndexBySize(availableWidth, ascending);
                LineLayout layout = layouts.get(newIndex);
                width = layout.lineLength;
                height = layout.extent;
                wrapBreaks = layout.breaks;
                if (container instanceof CommandBar) {
                    ((CommandBar) container).setPreferredRowCount(wrapBreaks.length + 1);
                }
            }
            else {
                int newIndex = findLayoutIndexByLength(availableHeight, ascending);
                LineLayout layout = layouts.get(newIndex);
                width = layout.lineLength;
                height = layout.extent;
                wrapBreaks = layout.breaks;
                if (container instanceof CommandBar) {
                    ((CommandBar) container).setPreferredRowCount(wrapBreaks.length + 1);
                }
            }

            if (actualBar.isFloating()) {
                // Adds back the title bar with the same 2-pixel allowance that preferredLayoutSize
                // uses.
                height += titleBar != null ? titleBar.getPreferredSize().height + 2 : 0;
            }
            else {
                width += (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().width : 0) + (chevron != null ? chevron.getPreferredSize().width : 0);
            }

            int targetWidth = (int) Math.min((long) width + insets.left + insets.right, Integer.MAX_VALUE);
            int targetHeight = (int) Math.min((long) height + insets.top + insets.bottom, Integer.MAX_VALUE);

            return new Rectangle(x, y, targetWidth, targetHeight);
        }
    }

    /**
     * A gripper needs a manager, both the manager and the bar rearrangable, and either both
     * floatable or the bar not stretched.
     */
    private boolean isGripperShown(DockableBar actualBar) {
        return actualBar.getDockableBarManager() != null && actualBar.getDockableBarManager().isRearrangable() && actualBar.isRearrangable() && ((actualBar.getDockableBarManager().isFloatable() && actualBar.isFloatable()) || !actualBar.isStretch());
    }

    /**
     * Returns the maximum of the preferred field in the requests.
     */
    private int maxPreferred(SizeRequirements[] requests) {
        // An empty array gives 0.
        int max = 0;
        for (SizeRequirements req : requests) {
            if (max < req.preferred) {
                max = req.preferred;
            }
        }
        return max;
    }

    /**
     * Creates a new command bar layout for the given container.
     *
     * @param target the container that needs to be laid out
     * @param axis   the axis to lay out components along. Can be one of:
     *               <code>X_AXIS</code>, <code>Y_AXIS</code>, <code>LINE_AXIS</code> or <code>PAGE_AXIS</code>.
     * @throws AWTError if the value of axis is invalid
     */
    public CommandBarLayout(Container target, int axis) {
        this.priorities = new LinkedHashMap();
        if ((axis != X_AXIS) && (axis != Y_AXIS) && (axis != LINE_AXIS) && (axis != PAGE_AXIS)) {
            throw new AWTError("Invalid axis");
        }
        this.axis = axis;
        this.container = target;
    }

    // --- LayoutManager methods ---------------------------------

    /**
     * Invalidates the layout, indicating that if the layout manager
     * has cached information it should be discarded.
     *
     * @param target the container that needs to be laid out
     */
    public synchronized void invalidateLayout(Container target) {
        cachedPreferredSize = null;
        wrapBreaks = null;
        invalidateCaches();
    }

    /**
     * Discards state about the required sizes of components. The information
     * is cached for rapid response.
     */
    protected synchronized void invalidateCaches() {
        horizontalRequirements = null;
        verticalRequirements = null;
        horizontalRequirement = null;
        verticalRequirement = null;
        cachedPreferredSize = null;
        layouts = null;
    }

    /**
     * Adds the specified component to the layout. Not used in this class.
     *
     * @param name the name of the component
     * @param comp the component to be added
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Removes the specified component and its priority from the layout. An item hidden behind the
     * chevron keeps its priority and its place.
     *
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
        synchronized (container.getTreeLock()) {
            if (!(container instanceof CommandBar && Arrays.asList(((CommandBar) container).getHiddenComponents()).contains(comp))) {
                priorities.remove(comp);
            }
            // Cleared only during the floating layout loop, so a removal made there keeps the
            // cached layouts.
            if (invalidateOnChange) {
                layouts = null;
                invalidateCaches();
            }
        }
    }

    // --- LayoutManager2 methods ---------------------------------

    /**
     * Adds the specified component to the end of the list of components
     * with the priority specified.
     *
     * @param comp the component to be added
     * @param constraints an integer indicating where in the priority
     *      the component is to be added.  Higher the value,
     *      earlier it will be placed.
     * @see #addLayoutComponent(String,Component)
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        // A non-Integer constraint, including null, gives priority 0.
        synchronized (container.getTreeLock()) {
            if (constraints instanceof Integer) {
                priorities.put(comp, constraints);
            }
            else {
                priorities.put(comp, 0);
            }
            if (invalidateOnChange) {
                layouts = null;
                invalidateCaches();
            }
        }
    }

    /**
     * Returns the preferred size of the target container, including
     * the container insets. The result is cached until the layout is invalidated.
     *
     * @param target the container that needs to be laid out.
     * @return the requested layout size.
     */
    public Dimension preferredLayoutSize(Container target) {
        synchronized (target.getTreeLock()) {
            // The cached instance itself is returned until invalidateLayout or invalidateCaches
            // clears it.
            if (cachedPreferredSize != null) {
                return cachedPreferredSize;
            }

            Dimension size = new Dimension(0, 0);
            synchronized (this) {
                checkContainer(target);
                updateRequirements();
                // A floating CommandBar is sized for its preferred row count. Other bars use the
                // single-run tiled size.
                if (container instanceof DockableBar) {
                    DockableBar actualBar = (DockableBar) container;
                    if (actualBar.isFloating()) {
                        if (actualBar instanceof CommandBar) {
                            size = getSizeForLines(((CommandBar) actualBar).getPreferredRowCount());
                        }
                        else {
                            size = new Dimension(horizontalRequirement.preferred, verticalRequirement.preferred);
                        }
                        if (titleBar != null) {
                            size.height += titleBar.getPreferredSize().height + 2;
                        }
                    }
                    else {
                        size = new Dimension(horizontalRequirement.preferred, verticalRequirement.preferred);
                        // add space for gripper and chevron
                        if (actualBar.getOrientation() == SwingConstants.HORIZONTAL) {
                            // A stretched bar reserves no space for its chevron, because the
                            // chevron then appears only on overflow.
                            size.width += (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().width : 0) + (actualBar.isStretch() ? 0 : (chevron != null ? chevron.getPreferredSize().width : 0));
                        }
                        else {
                            size.height += (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().height : 0) + (actualBar.isStretch() ? 0 : (chevron != null ? chevron.getPreferredSize().height : 0));
                        }
                    }
                }
            }
            Insets insets = target.getInsets();
            size.width = (int) Math.min((long) size.width + insets.left + insets.right, Integer.MAX_VALUE);
            size.height = (int) Math.min((long) size.height + insets.top + insets.bottom, Integer.MAX_VALUE);

            cachedPreferredSize = size;
            return size;
        }
    }

    /**
     * Returns the minimum dimension needed to layout the components
     * contained in the given target container.
     * @param target the component which needs to be laid out
     * @return the minimum dimension.
     */
    public Dimension minimumLayoutSize(Container target) {
        Dimension size = new Dimension(0, 0);
        synchronized (target.getTreeLock()) {
            updateRequirements();
            checkContainer(target);

            List sorted = getSortedComponents();

            updateRequirements();
            if (container instanceof DockableBar) {
                DockableBar actualBar = (DockableBar) container;
                if (actualBar.getOrientation() == SwingConstants.HORIZONTAL) {
                    // Along the bar's axis, the minimum is gripper plus chevron plus the first
                    // sorted component. The bar can thus shrink to one item with the rest behind
                    // the chevron. A container that is not a DockableBar gets only its insets.
                    size = new Dimension((isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().width : 0) + (chevron != null ? chevron.getPreferredSize().width : 0) + (sorted.size() != 0 ? ((Component) sorted.get(0)).getPreferredSize().width : 0), verticalRequirement.minimum);
                }
                else {
                    size = new Dimension(horizontalRequirement.minimum, (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().height : 0) + (chevron != null ? chevron.getPreferredSize().height : 0) + (sorted.size() != 0 ? ((Component) sorted.get(0)).getPreferredSize().height : 0));
                }
            }
        }
        Insets insets = target.getInsets();
        size.width = (int) Math.min((long) size.width + insets.left + insets.right, Integer.MAX_VALUE);
        size.height = (int) Math.min((long) size.height + insets.top + insets.bottom, Integer.MAX_VALUE);

        return size;
    }

    /**
     *  Returns the maximum dimensions for this layout given the components
     *  in the specified target container.
     * @param target the container which needs to be laid out
     * @return the maximum dimensions
     */
    public Dimension maximumLayoutSize(Container target) {
        Dimension size;
        synchronized (target.getTreeLock()) {
            checkContainer(target);
            updateRequirements();
            size = new Dimension(horizontalRequirement.maximum, verticalRequirement.maximum);
        }
        Insets insets = target.getInsets();
        size.width = (int) Math.min((long) size.width + insets.left + insets.right, Integer.MAX_VALUE);
        size.height = (int) Math.min((long) size.height + insets.top + insets.bottom, Integer.MAX_VALUE);

        return size;
    }

    /**
     * Returns the alignment along the x axis.
     *
     * @param target the container
     * @return the alignment
     */
    public synchronized float getLayoutAlignmentX(Container target) {
        checkContainer(target);
        updateRequirements();
        return horizontalRequirement.alignment;
    }

    /**
     * Returns the alignment along the y axis.
     *
     * @param target the container
     * @return the alignment
     */
    public synchronized float getLayoutAlignmentY(Container target) {
        checkContainer(target);
        updateRequirements();
        return verticalRequirement.alignment;
    }

    /**
     * Called by the AWT when the specified container needs to be laid out.
     *
     * @param target the container to lay out.
     * @exception AWTError if the target isn't the container specified to this layout's constructor
     */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            // Nothing is placed for an invisible or zero-sized bar. The hidden-component set and
            // the chevron state are left as they were.
            if (!target.isVisible()) {
                return;
            }

            Dimension size = container.getSize();
            if (size.width == 0 || size.height == 0) {
                return;
            }

            checkContainer(target);
            DockableBar actualBar = (DockableBar) target;

            Insets insets = container.getInsets();
            size.width -= insets.left + insets.right;
            size.height -= insets.top + insets.bottom;

            int targetWidth = size.width;
            int targetHeight = size.height;

            int nextY = insets.top;
            int nextX = insets.left;

            // The flag is cleared at the end of this method.
            actualBar.setLayoutInProgress(true);

            List sorted = collectComponents();
            List byPriority = getSortedComponents();
            List<Component> rejected = getRejectedComponents();
            for (Component aRejected : rejected) {
                // Components whose orientation the bar rejects still belong to the container. Zero
                // bounds keep them from being painted.
                // One hidden behind the chevron comes back into the container, so it stays one of
                // the bar's items.
                if (aRejected.getParent() != container && container instanceof CommandBar) {
                    ((CommandBar) container).restoreHiddenComponent(aRejected);
                }
                aRejected.setBounds(0, 0, 0, 0); // hide rejected components by giving them an empty bounds
            }

            if (actualBar.isFloating()) {
                // fill the space in left-to-right order

                if (gripper != null) {
                    gripper.setVisible(false);
                    gripper.setEnabled(gripper.isVisible());
                }
                if (chevron != null) {
                    chevron.setVisible(false);
                    chevron.setEnabled(false);
                }

                if (titleBar != null) {
                    titleBar.setVisible(true);
                    titleBar.setEnabled(true);
                    // The title bar spans the full inner width at the top. The following rows
                    // start one pixel below it.
                    titleBar.setBounds(nextX, nextY, size.width, titleBar.getPreferredSize().height);
                    Dimension titleBarSize = titleBar.getPreferredSize();
                    nextY += titleBarSize.height + 1;
                    targetHeight -= titleBarSize.height;
                }
                // reduce the size a bit
                targetHeight--;
                int startX = nextX;

                int breakIndex = 0;

                updateRequirements();
                if (container instanceof CommandBar) {
                    // The candidate list index equals lineCount - 1, so the row count chosen by
                    // computeBounds selects the matching break positions.
                    int rowIndex = ((CommandBar) container).getPreferredRowCount() - 1; // zero-base
                    if (rowIndex >= 0 && rowIndex < layouts.size()) {
                        LineLayout layoutInfo = layouts.get(rowIndex);
                        if (layoutInfo != null) {
                            wrapBreaks = layoutInfo.breaks;
                        }
                    }
                }
                int height = verticalRequirement.preferred;
                // While false, add/remove notifications leave the cached layouts and wrapBreaks
                // alone. They are in use by the loop below, which may re-parent hidden components.
                invalidateOnChange = false;
                for (int j = 0; j < sorted.size(); j++) {
                    // need to wrap line before this component?
                    if (wrapBreaks != null && breakIndex <= wrapBreaks.length - 1 && j == wrapBreaks[breakIndex]) {
                        nextY += verticalRequirement.preferred;
                        nextX = startX;
                        breakIndex++;
                    }

                    Component kid = (Component) sorted.get(j);
                    if (kid.getParent() != container) {
                        if (container instanceof CommandBar) {
                            ((CommandBar) container).restoreHiddenComponent(kid);
                        }
                    }
                    if (kid.isVisible()) {
                        Dimension ps = kid.getPreferredSize();
                        // Floating rows all use the same height, the bar's preferred row height,
                        // and each component keeps its preferred width.
                        kid.setBounds(nextX, nextY, ps.width, height);
                        nextX += ps.width; // remember next position for left
                    }
                }
                invalidateOnChange = true;
            }
            else {
                if (gripper != null) {
                    gripper.setVisible(isGripperShown(actualBar));
                    gripper.setEnabled(gripper.isVisible());
                }
                if (chevron != null) {
                    chevron.setVisible(!actualBar.isStretch());
                    chevron.setEnabled(!actualBar.isStretch());
                }
                if (titleBar != null) {
                    titleBar.setVisible(false);
                    titleBar.setEnabled(false);
                }

                // Starts as sorted.size(), so every index passes the "index > visibleItems" test
                // below and nothing is hidden. Once trimmed, it holds the index in byPriority of the
                // last item still shown, so the items of lowest priority go behind the chevron
                // first; the shown ones keep the order they were added in.
                int visibleItems = sorted.size(); // # of components to be visible
                {
                    // remove the space of gripper from the total width of the bar
                    int availableWidth = targetWidth;
                    int availableHeight = targetHeight;
                    if (actualBar.getOrientation() == SwingConstants.HORIZONTAL) {
                        availableWidth -= (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().width : 0);
                    }
                    else {
                        availableHeight -= (isGripperShown(actualBar) && gripper != null ? gripper.getPreferredSize().height : 0);
                    }

                    if (actualBar.getOrientation() == SwingConstants.HORIZONTAL) {
                        int chevronWidth = chevron != null ? chevron.getPreferredSize().width : 0;
                        for (int j = 0; j < sorted.size(); j++) {
                            Dimension ps = ((Component) byPriority.get(j)).getPreferredSize();
                            availableWidth -= ps.width;
                            // An item is cut when it overflows, or when the space left could not
                            // also hold the chevron. The last item is exempt from the chevron
                            // check, since nothing would follow it. Example: widths 40, 40, 40 in
                            // 100 pixels with a 12-pixel chevron: the third item takes the
                            // remainder to -20, so visibleItems becomes 1. That leaves 80 + 12
                            // pixels used.
                            if (availableWidth < 0 || (availableWidth < chevronWidth && j != sorted.size() - 1)) {
                                int spaceLeft = availableWidth + ps.width;
                                while (spaceLeft < 0) {
                                    spaceLeft -= chevronWidth;
                                    if (--j < 0)
                                        break;
                                    spaceLeft += ((Component) byPriority.get(j)).getPreferredSize().width;
                                }
                                visibleItems = j - 1;
                                break;
                            }
                        }
                    }
                    else {
                        int chevronHeight = chevron != null ? chevron.getPreferredSize().height : 0;
                        for (int j = 0; j < sorted.size(); j++) {
                            Dimension ps = ((Component) byPriority.get(j)).getPreferredSize();
                            availableHeight -= ps.height;
                            if (availableHeight < 0 || (availableHeight < chevronHeight && j != sorted.size() - 1)) {
                                int spaceLeft = availableHeight + ps.height;
                                while (spaceLeft < 0) {
                                    spaceLeft -= chevronHeight;
                                    if (--j < 0)
                                        break;
                                    spaceLeft += ((Component) byPriority.get(j)).getPreferredSize().height;
                                }
                                visibleItems = j - 1;
                                break;
                            }
                        }
                    }
                }

                if (chevron != null) {
                    // show more button when items can't be displayed
                    boolean showMoreButtonDisplayed = chevron.isShowMore();
                    // The chevron's "more" state follows whether any item past visibleItems was
                    // cut.
                    boolean showMoreButtonNeeded = visibleItems < sorted.size() - 1;
                    if (showMoreButtonDisplayed != showMoreButtonNeeded) {
                        chevron.setShowMore(showMoreButtonNeeded);
                    }

                    // chevron should be visible when stretch is true, but there are hidden items to display
                    if (container instanceof DockableBar && ((DockableBar) container).isStretch()) {
                        chevron.setVisible(showMoreButtonNeeded);
                        chevron.setEnabled(showMoreButtonNeeded);
                    }
                }

                if (actualBar.getOrientation() == SwingConstants.HORIZONTAL) {
                    if (gripper != null && isGripperShown(actualBar)) {
                        gripper.setBounds(nextX, nextY, gripper.getPreferredSize().width, targetHeight);
                        nextX += gripper.getPreferredSize().width;
                    }
                    // The hidden set is rebuilt on every pass. Items beyond visibleItems are added
                    // back below, and the rest are restored to the container.
                    if (container instanceof CommandBar) {
                        ((CommandBar) container).removeAllHiddenComponents();
                    }
                    for (int j = 0; j < sorted.size(); j++) {
                        Component kid = (Component) sorted.get(j);
                        if (sorted.indexOf(kid) == -1) {
                            continue;
                        }

                        if (byPriority.indexOf(kid) > visibleItems) {
                            if (container instanceof CommandBar) {
                                ((CommandBar) container).addHiddenComponent(kid);
                            }
                        }
                        else {
                            if (kid.getParent() != container) {
                                if (container instanceof CommandBar) {
                                    ((CommandBar) container).restoreHiddenComponent(kid);
                                }
                            }
                            if (kid.isVisible()) {
                                // In a stretched bar, an expandable item takes all space left
                                // after the remaining visible items and the chevron. Example: bar
                                // 300 wide, next at 60, following items 80, chevron 12: the item
                                // gets 148.
                                if (j < sorted.size() && container instanceof DockableBar && ((DockableBar) container).isStretch() && isExpandable(kid)) {
                                    int remainingWidth = chevron != null && chevron.isVisible() ? chevron.getPreferredSize().width : 0;
                                    for (int k = j + 1; k < sorted.size(); k++) {
                                        Component following = (Component) sorted.get(k);
                                        if (byPriority.indexOf(following) <= visibleItems) { // only count in visible components
                                            remainingWidth += following.getPreferredSize().width;
                                        }
                                    }
                                    // nextX is then moved straight to the edge of that space, so
                                    // the following items pack against the chevron.
                                    kid.setBounds(nextX, nextY, targetWidth - remainingWidth - nextX, targetHeight);
                                    nextX = targetWidth - remainingWidth + insets.left;
                                }
                                else {
                                    Dimension ps = kid.getPreferredSize();
                                    kid.setBounds(nextX, nextY, ps.width, targetHeight);
                                    nextX += ps.width; // remember next position for left
                                }
                            }
                        }
                    }
                    if (chevron != null && chevron.isVisible()) {
                        // The chevron is pinned to the trailing edge using the full container
                        // size, ignoring insets.
                        chevron.setBounds(container.getWidth() - chevron.getPreferredSize().width, 0, chevron.getPreferredSize().width, container.getHeight());
                    }
                }
                else { // VERTICAL
                    if (gripper != null && isGripperShown(actualBar)) {
                        gripper.setBounds(nextX, nextY, targetWidth, gripper.getPreferredSize().height);
                        nextY += gripper.getPreferredSize().height;
                    }
                    if (container instanceof CommandBar) {
                        ((CommandBar) container).removeAllHiddenComponents();
                    }
                    for (int j = 0; j < sorted.size(); j++) {
                        Component kid = (Component) sorted.get(j);
                        if (sorted.indexOf(kid) == -1) {
                            continue;
                        }
                        if (byPriority.indexOf(kid) > visibleItems) {
                            if (container instanceof CommandBar) {
                                ((CommandBar) container).addHiddenComponent(kid);
                            }
                        }
                        else {
                            if (kid.getParent() != container) {
                                if (container instanceof CommandBar) {
                                    ((CommandBar) container).restoreHiddenComponent(kid);
                                }
                            }
                            if (kid.isVisible()) {
                                if (j < sorted.size() - 1 && container instanceof DockableBar && ((DockableBar) container).isStretch() && isExpandable(kid)) {
                                    int remainingHeight = chevron != null && chevron.isVisible() ? chevron.getPreferredSize().height : 0;
                                    for (int k = j + 1; k < sorted.size(); k++) {
                                        Component following = (Component) sorted.get(k);
                                        if (byPriority.indexOf(following) <= visibleItems) { // only count in visible components
                                            remainingHeight += following.getPreferredSize().height;
                                        }
                                    }
                                    kid.setBounds(nextX, nextY, targetWidth, targetHeight - remainingHeight - nextY);
                                    nextY = targetHeight - remainingHeight + insets.top;
                                }
                                else {
                                    Dimension ps = kid.getPreferredSize();
                                    kid.setBounds(nextX, nextY, targetWidth, ps.height);
                                    nextY += ps.height; // remember next position for top
                                }
                            }
                        }
                    }
                    if (chevron != null && chevron.isVisible()) {
                        chevron.setBounds(0, container.getHeight() - chevron.getPreferredSize().height, container.getWidth(), chevron.getPreferredSize().height);
                    }
                }
            }
            actualBar.setLayoutInProgress(false);
        }
    }

    /**
     * Check if a component is expandable. Expansions, TextField, ComboBox and any components that have client property "expandable"="true" will return true.
     * @param kid the component
     * @return true if the component is expandable.
     */
    private boolean isExpandable(Component kid) {
        return kid instanceof CommandBar.Expansion || (kid instanceof JComponent && "true".equals(((JComponent) kid).getClientProperty("expandable"))) || kid instanceof JTextField || kid instanceof JComboBox;
    }

    int getPriority(Object component) {
        Object priority = priorities.get(component);
        if (priority != null) {
            return (Integer) priority;
        }
        else {
            return 0;
        }
    }

    /**
     * Highest priority first. A component without a recorded priority counts as 0.
     */
    List<Component> getSortedComponents() {
        List c = collectComponents();
        Collections.sort(c, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (getPriority(o1) > getPriority(o2)) {
                    return -1;
                }
                else if (getPriority(o1) < getPriority(o2)) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        });
        return c;
    }

    /**
     * Also records the gripper, title bar and chevron, which are excluded from the result. The
     * visible accepted children and the CommandBar's hidden components, whatever their visibility,
     * come in the order they were added.
     */
    protected List<Component> collectComponents() {
        Vector<Component> result = new Vector<Component>();
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (child instanceof Gripper) {
                gripper = (Gripper) child;
            }
            else if (child instanceof CommandBarTitleBar) {
                titleBar = (CommandBarTitleBar) child;
            }
            else if (child instanceof Chevron) {
                chevron = (Chevron) child;
            }
            else {
                if (child.isVisible()) {
                    if (isAcceptedComponent(child)) {
                        result.add(child);
                    }
                }
            }
        }
        if (container instanceof CommandBar) {
            Component[] hidden = ((CommandBar) container).getHiddenComponents();
            for (Component child : hidden) {
                if (isAcceptedComponent(child)) {
                    result.add(child);
                }
            }
            List<Component> ordered = new ArrayList<Component>(priorities.keySet());
            ordered.retainAll(result);
            return ordered;
        }
        else {
            return result;
        }
    }

    /**
     * Unlike collectComponents, this includes invisible children.
     */
    protected List<Component> getRejectedComponents() {
        Vector<Component> result = new Vector<Component>();
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (child instanceof Gripper) {
                // ignore gripper
            }
            else if (child instanceof CommandBarTitleBar) {
                // ignore title bar
            }
            else if (child instanceof Chevron) {
                // ignore chevron
            }
            else {
                if (!isAcceptedComponent(child)) {
                    result.add(child);
                }
            }
        }
        if (container instanceof CommandBar) {
            Component[] hidden = ((CommandBar) container).getHiddenComponents();
            for (Component child : hidden) {
                if (!isAcceptedComponent(child)) {
                    result.add(child);
                }
            }
            return result;
        }
        else {
            return result;
        }
    }

    /**
     * Horizontal bars take any component that is not Alignable or that supports horizontal
     * orientation. Vertical bars take only Alignable components that support vertical orientation.
     * A container that is not a DockableBar accepts nothing.
     */
    private boolean isAcceptedComponent(Component child) {
        if (container instanceof DockableBar) {
            if (((DockableBar) container).getOrientation() == SwingConstants.HORIZONTAL) {
                return !(child instanceof Alignable) || ((Alignable) child).supportHorizontalOrientation();
            }
            else {
                return child instanceof Alignable && ((Alignable) child).supportVerticalOrientation();
            }
        }
        return false;
    }

    // -------------privates -----------------------

    /**
     * Throw an AWTError if the layout manager is shared
     */
    void checkContainer(Container target) {
        // This instance holds per-container caches, so it can serve only the container it was
        // built for.
        if (this.container != target) {
            throw new AWTError("CommandBarLayout can't be shared");
        }
    }

    /**
     * Recalculates the cached size requirements of the components if needed.
     */
    void updateRequirements() {
        // Per-component requirements are rebuilt only after the arrays were cleared. The candidate
        // line layouts are then derived from the cached widths.
        if (horizontalRequirements == null || verticalRequirements == null) {
            List sorted = collectComponents();
            int n = sorted.size();
            SizeRequirements[] xChildren = new SizeRequirements[n];
            SizeRequirements[] yChildren = new SizeRequirements[n];
            for (int i = 0; i < n; i++) {
                Component component = (Component) sorted.get(i);
                // Hidden components may be invisible. Zero requirements keep them from adding
                // size.
                if (!component.isVisible()) {
                    xChildren[i] = new SizeRequirements(0, 0, 0, 0);
                    yChildren[i] = new SizeRequirements(0, 0, 0, 0);
                    continue;
                }
                Dimension min = component.getMinimumSize();
                Dimension typ = component.getPreferredSize();
                Dimension max = component.getMaximumSize();

                xChildren[i] = new SizeRequirements(min.width, typ.width, max.width, 0.0f);
                yChildren[i] = new SizeRequirements(min.height, typ.height, max.height, 0.0f);
            }

            // The tiled requirement sums children along the axis, and the aligned one takes the
            // largest across it.
            if (resolveAxis(axis, container.getComponentOrientation()) == X_AXIS) {
                horizontalRequirement = SizeRequirements.getTiledSizeRequirements(xChildren);
                verticalRequirement = SizeRequirements.getAlignedSizeRequirements(yChildren);
            }
            else {
                horizontalRequirement = SizeRequirements.getAlignedSizeRequirements(xChildren);
                verticalRequirement = SizeRequirements.getTiledSizeRequirements(yChildren);
            }

            // An empty bar would report zero preferred size, so the UI default minimum is used in
            // its place.
            Dimension minimumSize = UIDefaultsLookup.getDimension("CommandBar.minimumSize");
            if (minimumSize != null) {
                if (horizontalRequirement.preferred == 0) {
                    horizontalRequirement.preferred = minimumSize.width;
                }
                if (verticalRequirement.preferred == 0) {
                    verticalRequirement.preferred = minimumSize.height;
                }
            }

            horizontalRequirements = xChildren;
            verticalRequirements = yChildren;
        }
        if (container instanceof DockableBar) {
            DockableBar actualBar = (DockableBar) container;
            // Line candidates are computed only when the bar is horizontal or floating, always
            // from the horizontal widths.
            if (actualBar.getOrientation() == SwingConstants.HORIZONTAL || actualBar.isFloating()) {
                computeLayouts(horizontalRequirements);
            }
        }
    }

    /**
     * Translate a relative axis value into an absolute one.  This
     * is used to translate LINE_AXIS and PAGE_AXIS into either
     * X_AXIS or Y_AXIS.
     */
    private int resolveAxis(int axis, java.awt.ComponentOrientation o) {
        int resolvedAxis;
        // LINE_AXIS follows the text lines, and PAGE_AXIS runs across them.
        if (axis == LINE_AXIS) {
            resolvedAxis = o.isHorizontal() ? X_AXIS : Y_AXIS;
        }
        else if (axis == PAGE_AXIS) {
            resolvedAxis = o.isHorizontal() ? Y_AXIS : X_AXIS;
        }
        else {
            resolvedAxis = axis;
        }
        return resolvedAxis;
    }

    /**
     * Computes the candidate layouts for every possible line count.
     */
    private void computeLayouts(SizeRequirements[] children) {
        // The candidates stay cached until invalidateCaches or an add/remove sets layouts to null.
        if (layouts != null) {
            return; // layout has been computed
        }

        layouts = new Vector<LineLayout>();

        int maxSize = maxPreferred(children);
        int totalWidth = 0; // total preferred width
        // Prefix sums of preferred widths, so the width of a line from item a to item b is
        // cumulativeWidth[b] - cumulativeWidth[a - 1]. Example: 30, 50, 20 gives 30, 80, 100.
        int[] cumulativeWidth = new int[children.length];

        // Let's calculate the lengths in an array for processing efficiency
        for (int j = 0; j < children.length; j++) {
            totalWidth += children[j].preferred;
            cumulativeWidth[j] = totalWidth;
        }

        // the break points for the current line
        int[] lineBreaks = new int[children.length];

        boolean oversizeHit = false;

        // Builds one candidate per line count k, starting at 1. The target line length is the
        // total preferred width divided by k, but never less than the widest item. Once that floor
        // is reached for one k, every larger k is skipped. So the entries cover line counts 1 to m
        // without gaps, and list index i always holds lineCount i + 1.
        for (int k = 1; k <= children.length; k++) {
            int len = totalWidth / k; // preferred length of row
            if (len < maxSize) {
                if (!oversizeHit) {
                    len = maxSize;
                    oversizeHit = true;
                }
                else {
                    continue; // skip this iteration
                }
            }

            // k = lines
            boolean success = false;
            // Greedy fill: items go onto the current line until the running width passes len. If
            // they need more than k lines, len grows by one and the fill starts over. Example:
            // widths 30, 50, 20 with k = 2 start at len 50. The fill only succeeds at len 70,
            // giving lines {30} and {50, 20} and breaks [1].
            while (!success) {
                // current line #
                int line = 0;

                // index of the first component still to be placed
                int firstUnplaced = 0;

                // width used by the previous lines
                int usedWidth = 0;

                // attempt to fit things on k lines...
                while (true) {
                    for (int i = firstUnplaced; i < children.length; i++) {
                        firstUnplaced = i;
                        // see if the next component fits...
                        int width = cumulativeWidth[i] - usedWidth;
                        // Because len is never below the widest item, the first item of a new line
                        // always fits. That keeps lineBreaks[line] set before it is read when the
                        // next line starts.
                        if (width > len) {
                            // didn't fit on the current line, start a new line...
                            usedWidth = cumulativeWidth[lineBreaks[line] - 1];
                            line += 1;
                            success = false;
                            break;
                        }

                        // put current component on the current line
                        lineBreaks[line] = i + 1;

                        // we fit...
                        success = true;
                    }

                    if (line >= k || success) {
                        // too many lines, try again with a longer line
                        if (!success) {
                            len++;
                        }
                        break;
                    }
                }
            }

            // The end of the last line is not a break. Only the first k - 1 entries are copied,
            // and each is the index of the first item on the following line.
            lineBreaks[k - 1] = 0;
            LineLayout layout = new LineLayout();
            layout.lineCount = k;
            layout.lineLength = len;
            layout.breaks = new int[k - 1];
            System.arraycopy(lineBreaks, 0, layout.breaks, 0, k - 1);
            // All lines share the bar's preferred row height. Three lines at 22 pixels give an
            // extent of 66.
            layout.extent = layout.lineCount * verticalRequirement.preferred;

            layouts.add(layout);

        }
    }

    /**
     * Candidates are in ascending line count, so line length generally falls as the index rises.
     * With expandFirst, this returns the fewest lines whose length fits; otherwise, the most lines
     * whose length still exceeds the width. Example: lengths 100, 70, 50 and width 75 give index 1
     * with expandFirst and index 0 without.
     */
    private int findLayoutIndexBySize(int width, boolean expandFirst) {
        // (as width grows, line count should shrink)
        if (expandFirst) {
            for (int i = 0; i < layouts.size(); i++) {
                if (width >= layouts.get(i).lineLength) {
                    return i;
                }
            }
        } // otherwise, shrink first
        else {
            for (int i = layouts.size() - 1; i >= 0; i--) {
                if (layouts.get(i).lineLength > width) {
                    return i;
                }
            }
        }

        // Nothing matched: expandFirst falls back to the most lines, the other mode to a single
        // line.
        return expandFirst ? layouts.size() - 1 : 0;
    }

    /**
     * Extent rises with the index. With expandFirst, this returns the most lines whose extent
     * fits; otherwise, the first whose extent exceeds the length. Example: extents 22, 44, 66 and
     * length 50 give index 1 with expandFirst and index 2 without.
     */
    private int findLayoutIndexByLength(int length, boolean expandFirst) {
        // (as length grows, line count should grow)
        if (expandFirst) {
            // want most lines...
            for (int i = layouts.size() - 1; i >= 0; i--) {
                if (length >= layouts.get(i).extent) {
                    return i;
                }
            }
        } // otherwise, want least lines
        else {
            for (int i = 0; i < layouts.size(); i++) {
                if (layouts.get(i).extent > length) {
                    return i;
                }
            }
        }

        return expandFirst ? 0 : layouts.size() - 1;
    }

    private int findLineCount(SizeRequirements[] children, int width) {
        // find a good line count for the current components
        // and the current width.

        for (int i = 1; i < children.length; i++) {
            if (width >= (horizontalRequirement.preferred / i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the size of the candidate with the requested line count, clamped into the available
     * range. Example: with 1 to 3 lines available, a request for 5 gives the 3-line size. With no
     * candidates, it returns 0 x 0.
     */
    Dimension getSizeForLines(int lineCount) {
        if (layouts != null && layouts.size() > 0) {
            int minLineCount = layouts.get(0).lineCount;
            int maxLineCount = layouts.get(layouts.size() - 1).lineCount;

            if (lineCount < minLineCount) {
                lineCount = minLineCount;
            }

            if (lineCount > maxLineCount) {
                lineCount = maxLineCount;
            }

            for (LineLayout candidate : layouts) {

                if (candidate.lineCount == lineCount) {
                    return new Dimension(candidate.lineLength, candidate.extent);
                }
            }
        }

        return new Dimension(0, 0);
    }

    private int getAxisSize(DockableBar actualBar, Dimension dimension) {
        return actualBar.getOrientation() == SwingConstants.HORIZONTAL ? (int) dimension.getWidth() : (int) dimension.getHeight();
    }

}
