package com.jidesoft.action;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;

/**
 * The button at the end of a docked bar. When some of the bar's items do not fit (show more), it
 * shows "&raquo;" and a click pops up those hidden items, where they can still be used.
 */
class Chevron extends JButton implements ActionListener {
    private boolean showMore;

    public Chevron() {
        setFocusable(false);
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        addActionListener(this);
    }

    /**
     * Whether some items of the bar are hidden behind this chevron.
     */
    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(12, 12);
    }

    /**
     * Pops up the hidden items of the bar, below a horizontal bar's chevron or beside a vertical
     * one's. A click on an item there runs it and closes the popup, as a menu does.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() != this) {
            MenuSelectionManager.defaultManager().clearSelectedPath();
            return;
        }
        if (!showMore || !(getParent() instanceof CommandBar)) {
            return;
        }
        CommandBar bar = (CommandBar) getParent();
        JPopupMenu popup = new JPopupMenu();
        for (Component c : bar.getHiddenComponents()) {
            popup.add(c);
            if (c instanceof AbstractButton) {
                ((AbstractButton) c).removeActionListener(this);
                ((AbstractButton) c).addActionListener(this);
            }
        }
        boolean vertical = bar.getOrientation() == SwingConstants.VERTICAL;
        popup.show(this, vertical ? getWidth() : 0, vertical ? 0 : getHeight());
    }

    /**
     * Paints a small down arrow, and "&raquo;" above it when showing more.
     */
    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getForeground());
        int x = getWidth() / 2;
        int y = getHeight() - 6;
        g.fillPolygon(new int[]{x - 3, x + 4, x}, new int[]{y, y, y + 4}, 3);
        if (showMore) {
            for (int i = 0; i < 2; i++) {
                int left = x - 4 + i * 4;
                g.drawLine(left, 2, left + 2, 4);
                g.drawLine(left + 2, 4, left, 6);
            }
        }
    }
}
