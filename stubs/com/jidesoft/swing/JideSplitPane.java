/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * A panel that lays out any number of panes in a row (orientation 1, like
 * JSplitPane.HORIZONTAL_SPLIT) or a column (orientation 0, like JSplitPane.VERTICAL_SPLIT), with a
 * divider between each two panes. Dragging a divider moves the boundary between the panes beside
 * it.
 * <p>
 * Panes start at their preferred sizes; when the split pane is larger or smaller than that, the
 * panes share the difference, except those added with the constraint "fix", which keep their
 * size. With proportional layout and proportions set, the panes take those fractions of the
 * length instead (or equal parts when the layout is initially even and no proportions are set).
 */
public class JideSplitPane extends JPanel {
    private static final int DIVIDER_SIZE = 5;
    private static final String FIX = "fix";

    private int _orientation = JSplitPane.HORIZONTAL_SPLIT;
    private boolean _proportionalLayout;
    private boolean _initiallyEven;
    private double[] _proportions;
    private final Set<Component> _fixedPanes = new HashSet<Component>();
    private final Map<Component, Integer> _paneSizes = new HashMap<Component, Integer>();

    /**
     * Creates an empty split pane laying out its panes in a row.
     */
    public JideSplitPane() {
        super(null);
        setLayout(new SplitLayout());
    }

    /**
     * Creates the divider put between two panes. Subclasses return their own divider type.
     */
    protected JideSplitPaneDivider createSplitPaneDivider() {
        return new JideSplitPaneDivider(this);
    }

    /**
     * Returns 1 when the panes are in a row, 0 when they are in a column.
     */
    public int getOrientation() {
        return _orientation;
    }

    /**
     * Sets 1 to lay the panes out in a row, 0 in a column. Sizes kept from dragging are dropped.
     */
    public void setOrientation(int orientation) {
        if (_orientation != orientation) {
            _orientation = orientation;
            _paneSizes.clear();
            for (Component c : getComponents()) {
                if (c instanceof JideSplitPaneDivider) {
                    ((JideSplitPaneDivider) c).orientationChanged();
                }
            }
            revalidate();
            repaint();
        }
    }

    /**
     * Returns the number of panes.
     */
    public int getPaneCount() {
        return getPanes().size();
    }

    /**
     * Returns the pane at the index.
     */
    public Component getPaneAt(int index) {
        return getPanes().get(index);
    }

    /**
     * Inserts the pane at the pane index with the constraint ("fix" keeps its size), and returns
     * it.
     */
    public Component insertPane(Component pane, Object constraint, int index) {
        add(pane, constraint, index);
        return pane;
    }

    /**
     * Returns true when the panes are sized by proportions.
     */
    public boolean isProportionalLayout() {
        return _proportionalLayout;
    }

    /**
     * Sets whether the panes are sized by proportions.
     */
    public void setProportionalLayout(boolean proportionalLayout) {
        _proportionalLayout = proportionalLayout;
        revalidate();
    }

    /**
     * Returns the fractions of the length taken by all panes but the last, or null.
     */
    public double[] getProportions() {
        return _proportions;
    }

    /**
     * Sets the fractions of the length taken by all panes but the last (n - 1 values for n panes),
     * or null. They are used with proportional layout.
     */
    public void setProportions(double[] proportions) {
        _proportions = proportions;
        revalidate();
    }

    /**
     * Returns true when, with proportional layout and no proportions, the panes share the length
     * equally.
     */
    public boolean isInitiallyEven() {
        return _initiallyEven;
    }

    /**
     * Sets whether, with proportional layout and no proportions, the panes share the length
     * equally.
     */
    public void setInitiallyEven(boolean initiallyEven) {
        _initiallyEven = initiallyEven;
        revalidate();
    }

    /**
     * Adds a pane. The index counts panes, -1 meaning the end; a divider is added beside the new
     * pane when there is another one.
     */
    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof JideSplitPaneDivider) {
            super.addImpl(comp, constraints, index);
            return;
        }
        if (comp.getParent() == this) {
            remove(comp);
        }
        int count = getPaneCount();
        if (index < 0 || index > count) {
            index = count;
        }
        if (FIX.equals(constraints)) {
            _fixedPanes.add(comp);
        }
        if (count == 0) {
            super.addImpl(comp, constraints, 0);
        }
        else if (index == count) {
            super.addImpl(createSplitPaneDivider(), null, getComponentCount());
            super.addImpl(comp, constraints, getComponentCount());
        }
        else {
            super.addImpl(comp, constraints, 2 * index);
            super.addImpl(createSplitPaneDivider(), null, 2 * index + 1);
        }
    }

    /**
     * Removes the child at the component index; removing a pane also removes a divider beside
     * it.
     */
    @Override
    public void remove(int index) {
        Component c = getComponent(index);
        super.remove(index);
        if (!(c instanceof JideSplitPaneDivider)) {
            _fixedPanes.remove(c);
            _paneSizes.remove(c);
            if (index < getComponentCount() && getComponent(index) instanceof JideSplitPaneDivider) {
                super.remove(index);
            }
            else if (index > 0 && getComponent(index - 1) instanceof JideSplitPaneDivider) {
                super.remove(index - 1);
            }
        }
    }

    @Override
    public void removeAll() {
        super.removeAll();
        _fixedPanes.clear();
        _paneSizes.clear();
    }

    private List<Component> getPanes() {
        List<Component> panes = new ArrayList<Component>();
        for (Component c : getComponents()) {
            if (!(c instanceof JideSplitPaneDivider)) {
                panes.add(c);
            }
        }
        return panes;
    }

    private boolean isHorizontal() {
        return _orientation == JSplitPane.HORIZONTAL_SPLIT;
    }

    private int along(Dimension d) {
        return isHorizontal() ? d.width : d.height;
    }

    private int across(Dimension d) {
        return isHorizontal() ? d.height : d.width;
    }

    /**
     * Returns the current sizes of the panes along the orientation.
     */
    int[] getPaneSizes() {
        List<Component> panes = getPanes();
        int[] sizes = new int[panes.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = along(panes.get(i).getSize());
        }
        return sizes;
    }

    /**
     * Moves the divider by delta from where the panes had the start sizes: the pane before it
     * grows by delta and the one after shrinks by it, neither below zero. The sizes are kept for
     * later layouts, and the proportions are updated with proportional layout.
     */
    void dragDivider(JideSplitPaneDivider divider, int[] startSizes, int delta) {
        List<Component> panes = getPanes();
        int dividerIndex = 0;
        for (Component c : getComponents()) {
            if (c == divider) {
                break;
            }
            if (c instanceof JideSplitPaneDivider) {
                dividerIndex++;
            }
        }
        if (dividerIndex + 1 >= panes.size() || startSizes.length != panes.size()) {
            return;
        }
        int[] sizes = startSizes.clone();
        int before = sizes[dividerIndex] + delta;
        int after = sizes[dividerIndex + 1] - delta;
        if (before < 0) {
            after += before;
            before = 0;
        }
        if (after < 0) {
            before += after;
            after = 0;
        }
        sizes[dividerIndex] = before;
        sizes[dividerIndex + 1] = after;
        int length = 0;
        for (int i = 0; i < sizes.length; i++) {
            _paneSizes.put(panes.get(i), sizes[i]);
            length += sizes[i];
        }
        if (_proportionalLayout && length > 0) {
            double[] proportions = new double[sizes.length - 1];
            for (int i = 0; i < proportions.length; i++) {
                proportions[i] = (double) sizes[i] / length;
            }
            _proportions = proportions;
        }
        invalidate();
        validate();
        repaint();
    }

    private int[] computeSizes(List<Component> panes, int length) {
        int n = panes.size();
        int[] sizes = new int[n];
        if (_proportionalLayout && _proportions != null && _proportions.length == n - 1) {
            int used = 0;
            for (int i = 0; i < n - 1; i++) {
                sizes[i] = Math.min(length - used, Math.max(0, (int) Math.round(length * _proportions[i])));
                used += sizes[i];
            }
            sizes[n - 1] = length - used;
            return sizes;
        }
        if (_proportionalLayout && _initiallyEven && _proportions == null) {
            for (int i = 0; i < n; i++) {
                sizes[i] = length / n + (i < length % n ? 1 : 0);
            }
            return sizes;
        }
        int total = 0;
        int flexTotal = 0;
        int lastFlex = -1;
        for (int i = 0; i < n; i++) {
            Component pane = panes.get(i);
            Integer kept = _paneSizes.get(pane);
            sizes[i] = kept != null ? kept : along(pane.getPreferredSize());
            total += sizes[i];
            if (!_fixedPanes.contains(pane)) {
                flexTotal += sizes[i];
                lastFlex = i;
            }
        }
        int delta = length - total;
        if (delta != 0) {
            if (lastFlex == -1) {
                sizes[n - 1] += delta;
            }
            else {
                int flexCount = 0;
                for (Component pane : panes) {
                    if (!_fixedPanes.contains(pane)) {
                        flexCount++;
                    }
                }
                int given = 0;
                for (int i = 0; i < lastFlex; i++) {
                    if (!_fixedPanes.contains(panes.get(i))) {
                        int share = flexTotal > 0 ? (int) ((long) delta * sizes[i] / flexTotal) : delta / flexCount;
                        sizes[i] += share;
                        given += share;
                    }
                }
                sizes[lastFlex] += delta - given;
            }
            // Panes cannot be negative; what they would lack is taken from the last panes.
            int excess = 0;
            for (int i = 0; i < n; i++) {
                if (sizes[i] < 0) {
                    excess -= sizes[i];
                    sizes[i] = 0;
                }
            }
            for (int i = n - 1; i >= 0 && excess > 0; i--) {
                int take = Math.min(excess, sizes[i]);
                sizes[i] -= take;
                excess -= take;
            }
        }
        return sizes;
    }

    /**
     * Places the panes and dividers one after another along the orientation.
     */
    private class SplitLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return layoutSize(false);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return layoutSize(true);
        }

        private Dimension layoutSize(boolean minimum) {
            int along = 0;
            int across = 0;
            for (Component c : getComponents()) {
                Dimension size = c instanceof JideSplitPaneDivider ? new Dimension(DIVIDER_SIZE, DIVIDER_SIZE)
                        : minimum ? c.getMinimumSize() : c.getPreferredSize();
                Integer kept = minimum ? null : _paneSizes.get(c);
                along += kept != null ? kept : along(size);
                if (!(c instanceof JideSplitPaneDivider)) {
                    across = Math.max(across, across(size));
                }
            }
            Insets insets = getInsets();
            if (isHorizontal()) {
                return new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom);
            }
            else {
                return new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom);
            }
        }

        public void layoutContainer(Container parent) {
            List<Component> panes = getPanes();
            if (panes.isEmpty()) {
                return;
            }
            Insets insets = getInsets();
            int width = Math.max(0, getWidth() - insets.left - insets.right);
            int height = Math.max(0, getHeight() - insets.top - insets.bottom);
            int length = Math.max(0, (isHorizontal() ? width : height) - (panes.size() - 1) * DIVIDER_SIZE);
            int[] sizes = computeSizes(panes, length);
            int position = isHorizontal() ? insets.left : insets.top;
            int paneIndex = 0;
            for (Component c : getComponents()) {
                int size = c instanceof JideSplitPaneDivider ? DIVIDER_SIZE : sizes[paneIndex++];
                if (isHorizontal()) {
                    c.setBounds(position, insets.top, size, height);
                }
                else {
                    c.setBounds(insets.left, position, width, size);
                }
                position += size;
            }
        }
    }
}
