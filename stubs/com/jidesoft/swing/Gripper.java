/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The small dotted handle at the start of a bar; pressing it drags the bar.
 */
public class Gripper extends JComponent implements DragableHandle, Alignable {
    private static final int THICKNESS = 7;
    private static final int LENGTH = 18;

    private int _orientation;

    /**
     * Creates a gripper for a horizontal bar. Its bar sets its orientation as an Alignable.
     */
    public Gripper() {
        _orientation = SwingConstants.HORIZONTAL;
    }

    public boolean supportHorizontalOrientation() {
        return true;
    }

    public boolean supportVerticalOrientation() {
        return true;
    }

    /**
     * Sets the orientation of the bar the gripper belongs to.
     */
    public void setOrientation(int orientation) {
        if (_orientation != orientation) {
            _orientation = orientation;
            revalidate();
            repaint();
        }
    }

    public int getOrientation() {
        return _orientation;
    }

    /**
     * A narrow strip across the bar: thin along a horizontal bar, flat across a vertical one.
     */
    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        if (_orientation == SwingConstants.HORIZONTAL) {
            return new Dimension(THICKNESS, LENGTH);
        }
        else {
            return new Dimension(LENGTH, THICKNESS);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color light = UIManager.getColor("controlLtHighlight");
        Color dark = UIManager.getColor("controlShadow");
        g.setColor(dark != null ? dark : Color.GRAY);
        boolean horizontal = _orientation == SwingConstants.HORIZONTAL;
        int length = horizontal ? getHeight() : getWidth();
        int across = horizontal ? getWidth() : getHeight();
        int offset = (across - 3) / 2;
        for (int i = 2; i + 2 <= length - 2; i += 4) {
            if (light != null) {
                g.setColor(light);
                fillDot(g, horizontal, i + 1, offset + 1);
                g.setColor(dark != null ? dark : Color.GRAY);
            }
            fillDot(g, horizontal, i, offset);
        }
    }

    private void fillDot(Graphics g, boolean horizontal, int along, int across) {
        if (horizontal) {
            g.fillRect(across, along, 2, 2);
        }
        else {
            g.fillRect(along, across, 2, 2);
        }
    }
}
