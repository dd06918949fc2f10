/*
 * Lays out the command bars of a CommandBarContainer in parallel lines, stacking the lines across
 * the container and placing bars along each line. invalidateLayout caches two values per line: the
 * summed length of its bars and the line's thickness. The size queries and layoutContainer read
 * those caches, so invalidateLayout must run before them. When a line fits, its bars are laid out
 * at preferred length at their requested offsets. Otherwise they are squeezed between minimum and
 * preferred lengths, and a bar flagged as dragging is kept near its requested offset. Line
 * membership lives in the container's lines object, which the add and remove callbacks update.
 */
package com.jidesoft.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.SizeRequirements;
import javax.swing.SwingConstants;

/**
 * DockableBar Layout. It lays out the bars of a container line by line. Besides setting the entire size of all
 * components, it also adjusts the size of each component when a component is dragged with the mouse.
 */
class DockableBarLayout implements LayoutManager2, Serializable, SwingConstants {

    /**
     * Space between adjacent lines. The size queries add it once between each pair of lines, and
     * layoutContainer adds it after every line.
     */
    public int rowGap = 1;

    /**
     * Component gap.
     */
    public int componentGap = 3;

    /**
     * These values are initialized in invalidateLayout and used in the layout methods. There is one entry for each
     * line of the container.
     */
    private SizeRequirements[] tiledRequirements;
    /**
     * Thickness of each line across its length, found by combining the bars as center-aligned,
     * which comes to about the thickest bar. tiledRequirements above holds the summed length of
     * each line's bars.
     */
    private SizeRequirements[] alignedRequirements;

    /**
     * The target we are laying out.
     */
    private CommandBarContainer container;

    /**
     * The side of the container, one of the SwingConstants directions.
     */
    private int orientation;

    /**
     * Each line's preferred thickness, read through getLinePreferredSize. It stays null until
     * invalidateLayout first runs.
     */
    private int[] linePreferredSizes;

    /**
     * Only a CommandBarContainer is accepted because the methods read lines, line count and layout
     * axis from it. The orientation is read only by getMajorSize to choose which dimension is the
     * line length.
     */
    public DockableBarLayout(Container target, int orientation) {
        if (!(target instanceof CommandBarContainer)) {
            throw new IllegalArgumentException("target must be DockableBarContainer.");
        }
        this.container = (CommandBarContainer) target;
        this.orientation = orientation;
    }

    public int getRowGap() {
        return rowGap;
    }

    public void setRowGap(int rowGap) {
        this.rowGap = rowGap;
    }

    public int getComponentGap() {
        return componentGap;
    }

    public void setComponentGap(int gap) {
        this.componentGap = gap;
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    @Override
    public void invalidateLayout(Container target) {
        // The target argument only supplies the tree lock; the lines themselves always come from
        // the stored container.
        synchronized (target.getTreeLock()) {
            // The three arrays are reallocated on every call, so their indexes match the current
            // line count.
            linePreferredSizes = new int[container.getLineCount()];
            tiledRequirements = new SizeRequirements[container.getLineCount()];
            alignedRequirements = new SizeRequirements[container.getLineCount()];

            for (int i = 0; i < container.getLineCount(); i++) {
                // Lines are fetched through getOrCreateLine, so an index that has no line yet gets
                // an empty one appended.
                tiledRequirements[i] = computeTiledRequirements(i);
                alignedRequirements[i] = computeAlignedRequirements(i);
                linePreferredSizes[i] = alignedRequirements[i].preferred;
            }
        }
    }

    /**
     * Constraints and name are ignored by both overloads, which pass the component on with a row
     * index equal to the current line count and an offset of zero.
     */
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
        synchronized (container.getTreeLock()) {
            addComponent(comp);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
        synchronized (container.getTreeLock()) {
            addComponent(comp);
        }
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        synchronized (container.getTreeLock()) {
            removeComponent(comp);
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        synchronized (container.getTreeLock()) {
            Dimension size = new Dimension(SizeRequirements.getAlignedSizeRequirements(tiledRequirements).preferred,
                    SizeRequirements.getTiledSizeRequirements(alignedRequirements).preferred
                            + (alignedRequirements.length <= 0 ? 0 : rowGap * (alignedRequirements.length - 1)));
            if (container.isHorizontal()) {
                return size;
            }
            else {
                return new Dimension(size.height, size.width);
            }
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        synchronized (container.getTreeLock()) {
            // Same computation as preferredLayoutSize, using minimum values.
            Dimension size = new Dimension(SizeRequirements.getAlignedSizeRequirements(tiledRequirements).minimum,
                    SizeRequirements.getTiledSizeRequirements(alignedRequirements).minimum
                            + (alignedRequirements.length <= 0 ? 0 : rowGap * (alignedRequirements.length - 1)));
            if (container.isHorizontal()) {
                return size;
            }
            else {
                return new Dimension(size.height, size.width);
            }
        }
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        synchronized (container.getTreeLock()) {
            // Same computation as preferredLayoutSize, using maximum values.
            Dimension size = new Dimension(SizeRequirements.getAlignedSizeRequirements(tiledRequirements).maximum,
                    SizeRequirements.getTiledSizeRequirements(alignedRequirements).maximum
                            + (alignedRequirements.length <= 0 ? 0 : rowGap * (alignedRequirements.length - 1)));
            if (container.isHorizontal()) {
                return size;
            }
            else {
                return new Dimension(size.height, size.width);
            }
        }
    }

    @Override
    public void layoutContainer(Container target) {
        synchronized (container.getTreeLock()) {
            // Lines are placed from offset zero across the container, and each one advances the
            // offset by its cached thickness plus rowGap. Example: thicknesses 25 and 30 with
            // rowGap 1 start the lines at 0 and 26.
            int position = 0;
            for (int i = 0; i < container.getLineCount(); i++) {
                layoutLine(i, position);
                position += alignedRequirements[i].preferred + rowGap;
            }
        }
    }

    private void sortByPosition(List list) {
        // Orders entries by their stored preferred size, which the layout uses as the bar's
        // requested offset along the line. Collections.sort is stable, so entries with equal
        // offsets keep their current order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof BarEntry && o2 instanceof BarEntry) {
                    int position1 = ((BarEntry) o1).getPreferredSize();
                    int position2 = ((BarEntry) o2).getPreferredSize();
                    if (position1 == position2) {
                        return 0;
                    }
                    else if (position1 > position2) {
                        return 1;
                    }
                    else {
                        return -1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Layout all components in this line at preferred size if they fit in the container, otherwise attempt to layout
     * them between their minimum and preferred sizes.
     *
     * @param index         the index of the line which is to be laid out.
     * @param startPosition the start position of the line.
     */
    private void layoutLine(int index, int startPosition) {
        // Gaps between bars count toward the length needed: three bars of preferred length 100
        // with componentGap 3 need 306. A line too short even for its minimum lengths is not laid
        // out, so its bars keep their previous bounds.
        int containerSize = getMajorSize(container.getSize());
        if (containerSize >= tiledRequirements[index].preferred + componentGap * (getOrCreateLine(index).size() - 1)) {
            placeAtPreferredSize(index, startPosition, containerSize);
        }
        else if (containerSize >= tiledRequirements[index].minimum + componentGap * (getOrCreateLine(index).size() - 1)) {
            fitLineToSize(index, startPosition, containerSize);
        }
    }

    /**
     * Places the line's bars at preferred length in offset order. Each bar goes at its requested
     * offset or right after the previous bar plus componentGap, whichever is further. Stretch bars
     * take the whole container length. If the last bar ends past the container, a backward pass
     * shifts bars back. The dragging flag of every bar in the line is cleared here.
     */
    private void placeAtPreferredSize(int index, int initialPosition, int containerSize) {
        int extent = 0;
        List line = (List) container.getLines().get(index);
        List sortedLine = new ArrayList();
        for (int i = 0; i < line.size(); i++) {
            BarEntry entry = (BarEntry) line.get(i);
            entry.setDragging(false);
            sortedLine.add(entry);
        }
        // Sorting a copy leaves the order of the container's own line unchanged.
        sortByPosition(sortedLine);

        Rectangle[] rects = new Rectangle[sortedLine.size()];

        for (int i = 0; i < sortedLine.size(); i++) {
            BarEntry entry = (BarEntry) sortedLine.get(i);

            Rectangle rect = new Rectangle();
            if (container.isHorizontal()) {
                if (entry.getComponent() instanceof DockableBar && ((DockableBar) entry.getComponent()).isStretch()) {
                    rect.width = container.getWidth();
                }
                else {
                    rect.width = entry.getComponent().getPreferredSize().width;
                }
                rect.height = alignedRequirements[index].preferred;
                rect.y = initialPosition;
                // A requested offset that falls before the previous bar's end is pushed forward to
                // that end, so bars do not overlap on this first pass.
                if (entry.getPreferredSize() > extent) {
                    rect.x = entry.getPreferredSize();
                }
                else {
                    rect.x = extent;
                }
                rects[i] = rect;
                extent = rect.x + rect.width;
                // No gap is added after the last bar, so extent ends exactly where that bar ends.
                if (i != sortedLine.size() - 1) {
                    extent += componentGap;
                }
            }
            else {
                if (entry.getComponent() instanceof DockableBar && ((DockableBar) entry.getComponent()).isStretch()) {
                    rect.height = container.getHeight();
                }
                else {
                    rect.height = entry.getComponent().getPreferredSize().height;
                }
                rect.width = alignedRequirements[index].preferred;
                rect.x = initialPosition;
                if (entry.getPreferredSize() > extent) {
                    rect.y = entry.getPreferredSize();
                }
                else {
                    rect.y = extent;
                }
                rects[i] = rect;
                extent = rect.y + rect.height;
                if (i != sortedLine.size() - 1) {
                    extent += componentGap;
                }
            }
        }

        // Example: a container of 300 with bars at offsets 0 and 250, each 100 long, gives an
        // extent of 350 and an adjustment of 50. The second bar moves to 200, which clears the
        // first bar's end at 100, so the first bar stays at 0.
        int adjustment = 0;
        if (extent > containerSize) {
            adjustment = extent - containerSize;
        }
        // move backwards to make sure all components are in the view.
        // the layout goes from last to first so that a moved component doesn't overlap the one before it.
        for (int i = rects.length - 1; i >= 0; i--) {
            Rectangle rect = rects[i];
            if (container.isHorizontal()) {
                rect.x -= adjustment;
                if (i > 0) {
                    if (rect.x >= rects[i - 1].x + rects[i - 1].width) {
                        adjustment = 0;
                    }
                    else {
                        // The previous bar then moves back only as far as it overlaps the bar just
                        // placed.
                        adjustment = rects[i - 1].x + rects[i - 1].width - rect.x;
                    }
                }
            }
            else {
                rect.y -= adjustment;
                if (i > 0) {
                    if (rect.y >= rects[i - 1].y + rects[i - 1].height) {
                        adjustment = 0;
                    }
                    else {
                        adjustment = rects[i - 1].y + rects[i - 1].height - rect.y;
                    }
                }
            }
            // sortedLine and rects share indexes, so each bar receives the rectangle built for it.
            BarEntry entry = (BarEntry) sortedLine.get(i);
            entry.getComponent().setBounds(rect);
        }
    }

    private void addLine(List line) {
        container.getLines().add(line);
    }

    private void removeLine(int index) {
        container.getLines().remove(index);
    }

    /**
     * An index of -1, or one at or past the line count, appends a new empty line and returns it.
     * The new line therefore sits at the end, whatever index was asked for.
     */
    private List getOrCreateLine(int index) {
        List line;
        if (index >= container.getLines().size() || index == -1) {
            line = new ArrayList();
            addLine(line);
        }
        else {
            line = (List) container.getLines().get(index);
        }
        return line;
    }

    private void removeComponent(Component comp) {
        container.getLines().removeComponent(comp);
    }

    private void addComponent(Component comp) {
        addComponentAt(comp, -1, 0);
    }

    /**
     * A component already in some line is left where it is, so repeated adds do nothing. A row
     * index of -1 is turned into the current line count before the call is delegated.
     */
    private void addComponentAt(Component comp, int rowIndex, int preferredSize) {
        // the component is already in a line
        if (container.getLines().getLineOf(comp) != null) {
            return;
        }
        if (rowIndex == -1) {
            container.getLines().addComponent(comp, container.getLines().size(), preferredSize);
        }
        else {
            container.getLines().addComponent(comp, rowIndex, preferredSize);
        }
    }

    /**
     * Length along the lines: the width for a container on the north or south side, and the height
     * for any other orientation value.
     */
    private int getMajorSize(Dimension size) {
        if (orientation == NORTH || orientation == SOUTH) {
            return size.width;
        }
        else {
            return size.height;
        }
    }

    /**
     * Length needed by the line's bars laid end to end. Minimum, preferred and maximum are each
     * summed along the layout axis, using widths for X_AXIS and heights otherwise. Gaps are not
     * included; callers add componentGap themselves.
     */
    private SizeRequirements computeTiledRequirements(int index) {
        List line = getOrCreateLine(index);
        SizeRequirements[] requests = new SizeRequirements[line.size()];
        for (int i = 0; i < line.size(); i++) {
            BarEntry entry = (BarEntry) line.get(i);
            if (container.getLayoutAxis() == BoxLayout.X_AXIS) {
                requests[i] = new SizeRequirements(entry.getComponent().getMinimumSize().width,
                        entry.getComponent().getPreferredSize().width, entry.getComponent().getMaximumSize().width,
                        Component.CENTER_ALIGNMENT);
            }
            else {
                requests[i] = new SizeRequirements(entry.getComponent().getMinimumSize().height,
                        entry.getComponent().getPreferredSize().height, entry.getComponent().getMaximumSize().height,
                        Component.CENTER_ALIGNMENT);
            }
        }

        return SizeRequirements.getTiledSizeRequirements(requests);
    }

    /**
     * Thickness needed across the line, taken from each bar's other dimension and combined
     * center-aligned, which comes to about the thickest bar. An empty line yields zero.
     */
    private SizeRequirements computeAlignedRequirements(int index) {
        List line = getOrCreateLine(index);
        SizeRequirements[] requests = new SizeRequirements[line.size()];
        for (int i = 0; i < line.size(); i++) {
            BarEntry entry = (BarEntry) line.get(i);
            if (container.getLayoutAxis() == BoxLayout.X_AXIS) {
                requests[i] = new SizeRequirements(entry.getComponent().getMinimumSize().height,
                        entry.getComponent().getPreferredSize().height, entry.getComponent().getMaximumSize().height,
                        Component.CENTER_ALIGNMENT);
            }
            else {
                requests[i] = new SizeRequirements(entry.getComponent().getMinimumSize().width,
                        entry.getComponent().getPreferredSize().width, entry.getComponent().getMaximumSize().width,
                        Component.CENTER_ALIGNMENT);
            }
        }

        return SizeRequirements.getAlignedSizeRequirements(requests);
    }

    /**
     * Returns -1 until invalidateLayout has run, and also for any index outside the cached lines.
     */
    public int getLinePreferredSize(int rowIndex) {
        if (linePreferredSizes == null) {
            return -1;
        }

        if (rowIndex >= 0 && rowIndex < linePreferredSizes.length) {
            return linePreferredSizes[rowIndex];
        }
        else {
            return -1;
        }
    }

    /**
     * Index of the first entry flagged as dragging, or -1 when no entry is.
     */
    int indexOfActive(List line) {
        for (int i = 0; i < line.size(); i++) {
            BarEntry entry = (BarEntry) line.get(i);
            if (entry.isDragging()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Locked state of the first dragging entry, or false when no entry is dragging.
     */
    boolean isActiveExpanded(List line) {
        for (int i = 0; i < line.size(); i++) {
            BarEntry entry = (BarEntry) line.get(i);
            if (entry.isDragging()) {
                return entry.isLocked();
            }
        }
        return false;
    }

    /**
     * Squeezes a line that fits only between its minimum and preferred lengths. All work is done
     * in gap-free coordinates: the total of the gaps is taken off the container length first, and
     * each bar's share of the gaps is added back when bounds are set. The bar flagged as dragging
     * is placed first, near its requested offset. The bars after it then fill the space to the
     * end, and the bars before it fill the space up to its start, each group shrinking toward
     * minimum to fit. When the dragging bar is locked, its current bounds seed the rectangles and
     * its position is pinned more strictly.
     */
    private void fitLineToSize(int index, int initialPosition, int containerSize) {
        // Example: four bars with componentGap 3 lose 9 from the container length, leaving only
        // the space the bars themselves may occupy.
        containerSize -= componentGap * (getOrCreateLine(index).size() - 1);

        List line = (List) container.getLines().get(index);
        List sortedLine = new ArrayList();
        for (int i = 0; i < line.size(); i++) {
            BarEntry entry = (BarEntry) line.get(i);
            sortedLine.add(entry);
        }
        sortByPosition(sortedLine);
        int activeIndex = -1;
        boolean activeExpanded = false;

        BarEntry activeEntry = null;
        SizeRequirements[] requirements = new SizeRequirements[sortedLine.size()];
        for (int i = 0; i < sortedLine.size(); i++) {
            BarEntry entry = (BarEntry) sortedLine.get(i);
            if (container.getLayoutAxis() == BoxLayout.X_AXIS) {
                requirements[i] = new SizeRequirements(entry.getComponent().getMinimumSize().width,
                        entry.getComponent().getPreferredSize().width, entry.getComponent().getMaximumSize().width,
                        Component.CENTER_ALIGNMENT);
            }
            else {
                requirements[i] = new SizeRequirements(entry.getComponent().getMinimumSize().height,
                        entry.getComponent().getPreferredSize().height, entry.getComponent().getMaximumSize().height,
                        Component.CENTER_ALIGNMENT);
            }
            // If several entries are dragging, the last one in offset order becomes the active
            // entry.
            if (entry.isDragging()) {
                activeIndex = i;
                activeEntry = entry;
                if (activeEntry.isLocked()) {
                    activeExpanded = true;
                }
            }
        }

        Rectangle[] rects = new Rectangle[sortedLine.size()];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new Rectangle();
            // keep the current bounds when the active entry is locked
            if (activeExpanded) {
                BarEntry entry = (BarEntry) sortedLine.get(i);
                if (container.getLayoutAxis() == BoxLayout.X_AXIS) {
                    // Subtracting componentGap * i converts the bar's on-screen position into the
                    // gap-free coordinates used below; the final loop adds the gaps back.
                    rects[i].x = entry.getComponent().getX() - componentGap * i;
                    rects[i].width = entry.getComponent().getWidth();
                }
                else {
                    rects[i].y = entry.getComponent().getY() - componentGap * i;
                    rects[i].height = entry.getComponent().getHeight();
                }
            }
        }
        // Flags are cleared before placement, so the drag state affects only this layout pass
        // unless something sets it again.
        for (int i = 0; i < sortedLine.size(); i++) {
            BarEntry entry = (BarEntry) sortedLine.get(i);
            entry.setDragging(false);
        }

        if (container.getLayoutAxis() == BoxLayout.X_AXIS) {
            if (activeExpanded) {
                // Starts from the requested offset with the gaps before the bar removed. Example:
                // offset 250 at index 2 with gap 3 becomes 244.
                int position = activeEntry.getPreferredSize() - activeIndex * componentGap;

                // activeIndex is at least zero here, because activeExpanded is set only for a
                // found entry. The bars before the active one need at least the sum of their
                // minima and at most the sum of their preferred lengths, so its start is clamped
                // into that range.
                int leadingMinimum = activeIndex < 0 ? 0 : totalMinimum(0, activeIndex, requirements);
                int leadingMaximum = activeIndex < 0 ? containerSize : totalPreferred(0, activeIndex, requirements);

                // correct the position so we won't exceed border.
                if (position < leadingMinimum) {
                    position = leadingMinimum;
                }
                else if (position > leadingMaximum) {
                    position = leadingMaximum;
                }

                // When the active bar is last there are no trailing bars. A minimum of 0 and a
                // maximum of the full length then reduce the checks below to the container end.
                int trailingMinimum = activeIndex >= sortedLine.size() - 1 ? 0 : totalMinimum(activeIndex + 1,
                        sortedLine.size(), requirements);
                int trailingMaximum = activeIndex >= sortedLine.size() - 1 ? containerSize : totalPreferred(activeIndex + 1,
                        sortedLine.size(), requirements);

                // move the active component so that the trailing components get no more than their preferred
                // and no less than their minimum sizes
                if (position + requirements[activeIndex].preferred < containerSize - trailingMaximum) {
                    position = containerSize - trailingMaximum - requirements[activeIndex].preferred;
                    rects[activeIndex].width = requirements[activeIndex].preferred;
                }
                else if (position + requirements[activeIndex].minimum > containerSize - trailingMinimum) {
                    position = containerSize - trailingMinimum - requirements[activeIndex].minimum;
                    rects[activeIndex].width = requirements[activeIndex].minimum;
                }
                else if (trailingMinimum == 0 && position + requirements[activeIndex].preferred < containerSize) {
                    position = containerSize - trailingMinimum - requirements[activeIndex].preferred;
                    rects[activeIndex].width = requirements[activeIndex].preferred;
                }
                rects[activeIndex].x = position;

                if (activeIndex < sortedLine.size() - 1) {
                    // Its length runs up to the next bar's current position, clamped between
                    // minimum and preferred. The next bar is then moved to its end. Example: a
                    // start of 100 with the next bar at 180, minimum 40 and preferred 70 gives a
                    // length of 70 and moves the next bar to 170.
                    rects[activeIndex].width = rects[activeIndex + 1].x - rects[activeIndex].x;
                    if (rects[activeIndex].width > requirements[activeIndex].preferred) {
                        rects[activeIndex].width = requirements[activeIndex].preferred;
                    }
                    if (rects[activeIndex].width < requirements[activeIndex].minimum) {
                        rects[activeIndex].width = requirements[activeIndex].minimum;
                    }
                    rects[activeIndex + 1].x = rects[activeIndex].x + rects[activeIndex].width;
                    adjustRectangles(rects, activeIndex + 1, sortedLine.size(), requirements, containerSize
                            - rects[activeIndex + 1].x, true);
                }
                else {
                    // As the last bar, it fills everything from its start to the container end.
                    rects[activeIndex].width = containerSize - rects[activeIndex].x;
                }
                // The bars before the active one are packed backward, so the one just before it
                // ends at its start.
                adjustRectangles(rects, 0, activeIndex, requirements, rects[activeIndex].x, false);
            }
            else {
                int leadingMinimum = activeIndex < 0 ? 0 : totalMinimum(0, activeIndex, requirements);
                int leadingMaximum = activeIndex < 0 ? containerSize : totalPreferred(0, activeIndex, requirements);

                int trailingMinimum = activeIndex >= sortedLine.size() - 1 ? 0 : totalMinimum(activeIndex + 1,
                        sortedLine.size(), requirements);
                int trailingMaximum = activeIndex >= sortedLine.size() - 1 ? containerSize : totalPreferred(activeIndex + 1,
                        sortedLine.size(), requirements);

                if (activeIndex >= 0) {
                    // The requested offset is clamped into the leading range, then raised if
                    // needed so the trailing bars need no more than their preferred lengths. The
                    // length is then cut so the trailing minima still fit. Example: container 300,
                    // trailing preferred 150 and minimum 80, active preferred 100, requested
                    // offset 20 and leading range 0 to 60 give a start of max(50, 20) = 50 and a
                    // length of min(100, 170) = 100.
                    rects[activeIndex].x = Math.max(containerSize - trailingMaximum
                            - requirements[activeIndex].preferred, Math.min(leadingMaximum, Math.max(leadingMinimum,
                                    ((BarEntry) sortedLine.get(activeIndex)).getPreferredSize())));
                    rects[activeIndex].width = Math.min(requirements[activeIndex].preferred, containerSize
                            - trailingMinimum - rects[activeIndex].x);
                }
                // With no active bar, activeIndex is -1 and every bar is laid forward from zero,
                // shrinking as needed to fit the whole length.
                if (activeIndex < sortedLine.size() - 1) {
                    rects[activeIndex + 1].x = activeIndex < 0 ? 0 : rects[activeIndex].x + rects[activeIndex].width;
                    adjustRectangles(rects, activeIndex + 1, sortedLine.size(), requirements, containerSize
                            - rects[activeIndex + 1].x, true);
                }
                else {
                    // An active last bar that ends short of the container is moved to end flush
                    // with it, keeping its length.
                    if (rects[activeIndex].x + rects[activeIndex].width < containerSize) {
                        rects[activeIndex].x = containerSize - rects[activeIndex].width;
                    }
                }
                if (activeIndex > 0) {
                    adjustRectangles(rects, 0, activeIndex, requirements, rects[activeIndex].x, false);
                }
            }
            // All bars share the line's start and thickness. Adding componentGap * i turns
            // gap-free positions into real ones: the third bar at gap-free 200 with gap 3 lands at
            // 206.
            for (int i = 0; i < rects.length; i++) {
                Rectangle rect = rects[i];
                rect.y = initialPosition;
                rect.height = alignedRequirements[index].preferred;
                BarEntry entry = (BarEntry) sortedLine.get(i);
                rect.x += componentGap * i;
                entry.getComponent().setBounds(rect);
            }
        }
        else {
            // Same steps as the X_AXIS branch above, with y and height in place of x and width.
            if (activeExpanded) {
                int position = activeEntry.getPreferredSize() - activeIndex * componentGap;

                int leadingMinimum = activeIndex < 0 ? 0 : totalMinimum(0, activeIndex, requirements);
                int leadingMaximum = activeIndex < 0 ? containerSize : totalPreferred(0, activeIndex, requirements);

                // correct the position so we won't exceed border.
                if (position < leadingMinimum) {
                    position = leadingMinimum;
                }
                else if (position > leadingMaximum) {
                    position = leadingMaximum;
                }

                int trailingMinimum = activeIndex >= sortedLine.size() - 1 ? 0 : totalMinimum(activeIndex + 1,
                        sortedLine.size(), requirements);
                int trailingMaximum = activeIndex >= sortedLine.size() - 1 ? containerSize : totalPreferred(activeIndex + 1,
                        sortedLine.size(), requirements);

                // move the active component so that the trailing components get no more than their preferred
                // and no less than their minimum sizes
                if (position + requirements[activeIndex].preferred < containerSize - trailingMaximum) {
                    position = containerSize - trailingMaximum - requirements[activeIndex].preferred;
                    rects[activeIndex].height = requirements[activeIndex].preferred;
                }
                else if (position + requirements[activeIndex].minimum > containerSize - trailingMinimum) {
                    position = containerSize - trailingMinimum - requirements[activeIndex].minimum;
                    rects[activeIndex].height = requirements[activeIndex].minimum;
                }
                else if (trailingMinimum == 0 && position + requirements[activeIndex].preferred < containerSize) {
                    position = containerSize - trailingMinimum - requirements[activeIndex].preferred;
                    rects[activeIndex].height = requirements[activeIndex].preferred;
                }
                rects[activeIndex].y = position;

                if (activeIndex < sortedLine.size() - 1) {
                    rects[activeIndex].height = rects[activeIndex + 1].y - rects[activeIndex].y;
                    if (rects[activeIndex].height > requirements[activeIndex].preferred) {
                        rects[activeIndex].height = requirements[activeIndex].preferred;
                    }
                    if (rects[activeIndex].height < requirements[activeIndex].minimum) {
                        rects[activeIndex].height = requirements[activeIndex].minimum;
                    }
                    rects[activeIndex + 1].y = rects[activeIndex].y + rects[activeIndex].height;
                    adjustRectangles(rects, activeIndex + 1, sortedLine.size(), requirements, containerSize
                            - rects[activeIndex + 1].y, true);
                }
                else {
                    rects[activeIndex].height = containerSize - rects[activeIndex].y;
                }
                adjustRectangles(rects, 0, activeIndex, requirements, rects[activeIndex].y, false);
            }
            else {
                int leadingMinimum = activeIndex < 0 ? 0 : totalMinimum(0, activeIndex, requirements);
                int leadingMaximum = activeIndex < 0 ? containerSize : totalPreferred(0, activeIndex, requirements);

                int trailingMinimum = activeIndex >= sortedLine.size() - 1 ? 0 : totalMinimum(activeIndex + 1,
                        sortedLine.size(), requirements);
                int trailingMaximum = activeIndex >= sortedLine.size() - 1 ? containerSize : totalPreferred(activeIndex + 1,
                        sortedLine.size(), requirements);

                if (activeIndex >= 0) {
                    rects[activeIndex].y = Math.max(containerSize - trailingMaximum
                            - requirements[activeIndex].preferred, Math.min(leadingMaximum, Math.max(leadingMinimum,
                                    ((BarEntry) sortedLine.get(activeIndex)).getPreferredSize())));
                    rects[activeIndex].height = Math.min(requirements[activeIndex].preferred, containerSize
                            - trailingMinimum - rects[activeIndex].y);
                }
                if (activeIndex < sortedLine.size() - 1) {
                    rects[activeIndex + 1].y = activeIndex < 0 ? 0 : rects[activeIndex].y + rects[activeIndex].height;
                    adjustRectangles(rects, activeIndex + 1, sortedLine.size(), requirements, containerSize
                            - rects[activeIndex + 1].y, true);
                }
                else {
                    if (rects[activeIndex].y + rects[activeIndex].height < containerSize) {
                        rects[activeIndex].y = containerSize - rects[activeIndex].height;
                    }
                }
                if (activeIndex > 0) {
                    adjustRectangles(rects, 0, activeIndex, requirements, rects[activeIndex].y, false);
                }
            }
            for (int i = 0; i < rects.length; i++) {
                Rectangle rect = rects[i];
                rect.x = initialPosition;
                rect.width = alignedRequirements[index].preferred;
                BarEntry entry = (BarEntry) sortedLine.get(i);
                rect.y += componentGap * i;
                entry.getComponent().setBounds(rect);
            }
        }
    }

    /**
     * Fits bars begin to end-1 into the given space. The shortfall between their summed preferred
     * lengths and that space is taken out of the bars one by one, each giving up at most its
     * preferred minus its minimum. Once the shortfall is used up, the remaining bars keep their
     * preferred length. A forward run starts at rects[begin]'s current position. A backward run
     * starts with the bar nearest end and packs each bar against the one after it. A shortfall
     * larger than all the slack leaves each bar at its minimum and lets the group overrun the
     * space.
     */
    private void adjustRectangles(Rectangle[] rects, int begin, int end, SizeRequirements[] requirements, int size,
                                  boolean forward) {
        // A surplus becomes zero, so bars are never stretched beyond their preferred length.
        size = totalPreferred(begin, end, requirements) - size;
        if (size < 0) {
            size = 0;
        }
        if (container.getLayoutAxis() == BoxLayout.X_AXIS) {
            if (forward) {
                for (int i = begin; i < end; i++) {
                    if (i != begin) {
                        rects[i].x = rects[i - 1].x + rects[i - 1].width;
                    }
                    if (size > 0) {
                        // Example: preferred 100 and 80, minimum 40 and 60, space 150. The
                        // shortfall of 30 comes wholly off the first bar, giving 70 and 80.
                        if (requirements[i].preferred - requirements[i].minimum >= size) {
                            rects[i].width = requirements[i].preferred - size;
                            // Subtracts what this bar gave up, leaving the rest of the shortfall
                            // for later bars.
                            size -= requirements[i].preferred - rects[i].width;
                        }
                        else if (requirements[i].preferred - requirements[i].minimum < size) {
                            rects[i].width = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].width;
                        }
                        else {
                            rects[i].width = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].width;
                        }
                    }
                    else {
                        rects[i].width = requirements[i].preferred;
                    }
                }
            }
            else {
                // Backward order makes the bars nearest the active one shrink first. With the same
                // bars and a space of 130, the second bar drops to its minimum of 60 and the first
                // gives up the remaining 30 to reach 70.
                for (int i = end - 1; i >= begin; i--) {
                    if (size > 0) {
                        if (requirements[i].preferred - requirements[i].minimum >= size) {
                            rects[i].width = requirements[i].preferred - size;
                            size -= requirements[i].preferred - rects[i].width;
                        }
                        else if (requirements[i].preferred - requirements[i].minimum < size) {
                            rects[i].width = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].width;
                        }
                        else {
                            rects[i].width = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].width;
                        }
                    }
                    else {
                        rects[i].width = requirements[i].preferred;
                    }
                    // Each bar ends where the next one begins. In the backward calls rects[end] is
                    // the active bar, so the group ends at its start.
                    if (i != rects.length - 1) {
                        rects[i].x = rects[i + 1].x - rects[i].width;
                    }
                }
            }
        }
        else {
            // Same as the X_AXIS case, using y and height.
            if (forward) {
                for (int i = begin; i < end; i++) {
                    if (i != begin) {
                        rects[i].y = rects[i - 1].y + rects[i - 1].height;
                    }
                    if (size > 0) {
                        if (requirements[i].preferred - requirements[i].minimum >= size) {
                            rects[i].height = requirements[i].preferred - size;
                            size -= requirements[i].preferred - rects[i].height;
                        }
                        else if (requirements[i].preferred - requirements[i].minimum < size) {
                            rects[i].height = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].height;
                        }
                        else {
                            rects[i].height = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].height;
                        }
                    }
                    else {
                        rects[i].height = requirements[i].preferred;
                    }
                }
            }
            else {
                for (int i = end - 1; i >= begin; i--) {
                    if (size > 0) {
                        if (requirements[i].preferred - requirements[i].minimum >= size) {
                            rects[i].height = requirements[i].preferred - size;
                            size -= requirements[i].preferred - rects[i].height;
                        }
                        else if (requirements[i].preferred - requirements[i].minimum < size) {
                            rects[i].height = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].height;
                        }
                        else {
                            rects[i].height = requirements[i].minimum;
                            size -= requirements[i].preferred - rects[i].height;
                        }
                    }
                    else {
                        rects[i].height = requirements[i].preferred;
                    }
                    if (i != rects.length - 1) {
                        rects[i].y = rects[i + 1].y - rects[i].height;
                    }
                }
            }
        }
    }

    /**
     * Sums over the half-open range from begin to end, so an empty range gives zero.
     */
    private int totalMinimum(int begin, int end, SizeRequirements[] requirements) {
        int total = 0;
        for (int i = begin; i < end; i++) {
            total += requirements[i].minimum;
        }
        return total;
    }

    private int totalPreferred(int begin, int end, SizeRequirements[] requirements) {
        int total = 0;
        for (int i = begin; i < end; i++) {
            total += requirements[i].preferred;
        }
        return total;
    }
}
