/*
 * Small stand-in for the common Swing layer, written for this project from its callers here.
 */
package com.jidesoft.swing;

import java.util.ArrayList;

/**
 * A group of side pane items of which one is selected.
 */
public class SidePaneGroup extends ArrayList<SidePaneItem> {
    private int _selectedIndex = -1;

    /**
     * Returns the index of the selected item, or -1 when none is selected.
     */
    public int getSelectedIndex() {
        return _selectedIndex;
    }

    /**
     * Selects the item at the given index and deselects the others.
     */
    public void setSelectedIndex(int index) {
        _selectedIndex = index;
        for (int i = 0; i < size(); i++) {
            get(i).setSelected(i == index);
        }
    }

    /**
     * Selects the given item and deselects the others.
     */
    public void setSelectedItem(SidePaneItem item) {
        setSelectedIndex(indexOf(item));
    }
}
