package com.jidesoft.action;

import com.jidesoft.swing.DragableHandle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The title shown at the top of a floating bar. It is a handle: pressing it drags the bar, and a
 * double click docks the bar back.
 */
class CommandBarTitleBar extends JLabel implements DragableHandle {
    public CommandBarTitleBar(String title) {
        super(title);
        setOpaque(true);
        setBackground(UIManager.getColor("activeCaption"));
        setForeground(UIManager.getColor("activeCaptionText"));
        setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 3));
    }
}
