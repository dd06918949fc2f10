/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.plaf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * A tabbed pane UI with a tab panel: a child of the tabbed pane that covers exactly the tab strip,
 * so that a point can be told to lie on the strip or not.
 */
public class JideTabbedPaneUI extends BasicTabbedPaneUI {
    private JComponent _tabPanel;

    @Override
    protected void installComponents() {
        super.installComponents();
        _tabPanel = new TabPanel();
        tabPane.add(_tabPanel);
    }

    @Override
    protected void uninstallComponents() {
        if (_tabPanel != null) {
            tabPane.remove(_tabPanel);
            _tabPanel = null;
        }
        super.uninstallComponents();
    }

    /**
     * Returns the component covering the tab strip.
     */
    public Component getTabPanel() {
        return _tabPanel;
    }

    /**
     * Tab rows keep their places when the selection changes, so a tab stays under the pointer
     * that selected it.
     */
    @Override
    protected boolean shouldRotateTabRuns(int tabPlacement) {
        return false;
    }

    @Override
    protected LayoutManager createLayoutManager() {
        return new TabPanelLayout();
    }

    /**
     * Returns the bounds of the tab area, which the tab panel is kept at.
     */
    private Rectangle getTabAreaBounds() {
        Rectangle bounds = new Rectangle();
        int runs = tabPane.getTabCount() > 0 ? runCount : 0;
        if (runs == 0) {
            return bounds;
        }
        Insets insets = tabPane.getInsets();
        int width = tabPane.getWidth() - insets.left - insets.right;
        int height = tabPane.getHeight() - insets.top - insets.bottom;
        int placement = tabPane.getTabPlacement();
        switch (placement) {
            case LEFT:
            case RIGHT: {
                int areaWidth = calculateTabAreaWidth(placement, runs, maxTabWidth);
                int x = placement == LEFT ? insets.left : insets.left + width - areaWidth;
                bounds.setBounds(x, insets.top, areaWidth, height);
                break;
            }
            default: {
                int areaHeight = calculateTabAreaHeight(placement, runs, maxTabHeight);
                int y = placement == TOP ? insets.top : insets.top + height - areaHeight;
                bounds.setBounds(insets.left, y, width, areaHeight);
                break;
            }
        }
        // The selected tab may stand out of the area a little.
        for (int i = 0; i < tabPane.getTabCount() && i < rects.length; i++) {
            bounds.add(rects[i]);
        }
        return bounds;
    }

    /**
     * The tab layout, which also places the tab panel over the tab area.
     */
    private class TabPanelLayout extends TabbedPaneLayout {
        @Override
        public void layoutContainer(Container parent) {
            super.layoutContainer(parent);
            if (_tabPanel != null) {
                _tabPanel.setBounds(getTabAreaBounds());
            }
        }
    }

    /**
     * An invisible child covering the tab strip. It has no mouse listeners, so presses on it go
     * to the tabbed pane's own listeners. As a UIResource it is a plain child, not a tab.
     */
    private static class TabPanel extends JComponent implements UIResource {
        TabPanel() {
            setOpaque(false);
        }
    }
}
