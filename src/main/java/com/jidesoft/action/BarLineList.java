package com.jidesoft.action;

import java.awt.Component;
import java.util.ArrayList;

/**
 * The lines of bars of a <code>CommandBarContainer</code>, first line first. Each element is a
 * <code>BarLine</code> of <code>BarEntry</code>s.
 */
class BarLineList extends ArrayList {
    /**
     * Creates an empty list for the lines of the given container.
     */
    public BarLineList(CommandBarContainer container) {
    }

    /**
     * Adds the component to the line at rowIndex, or to a new last line when rowIndex is past the
     * last line. preferredSize is the entry's requested offset along the line.
     */
    public void addComponent(Component comp, int rowIndex, int preferredSize) {
        BarLine line;
        if (rowIndex >= size()) {
            line = new BarLine(this);
            add(line);
        }
        else {
            line = (BarLine) get(rowIndex);
        }
        line.add(new BarEntry(comp, preferredSize));
    }

    /**
     * Moves the bar to the line at lineIndex, at the given offset along the line. With newLine, a
     * new line is first inserted at lineIndex for it.
     */
    public void addBar(DockableBar dockableBar, int lineIndex, boolean newLine, int offset) {
        removeComponent(dockableBar);
        if (newLine && lineIndex < size()) {
            add(lineIndex, new BarLine(this));
        }
        addComponent(dockableBar, lineIndex, offset);
    }

    /**
     * Returns the line holding the bar, or null.
     */
    public BarLine findBar(DockableBar dockableBar) {
        return getLineOf(dockableBar);
    }

    /**
     * Returns the line holding the component, or null.
     */
    public BarLine getLineOf(Component comp) {
        for (Object line : this) {
            for (Object entry : (BarLine) line) {
                if (((BarEntry) entry).getComponent() == comp) {
                    return (BarLine) line;
                }
            }
        }
        return null;
    }

    /**
     * Removes the component's entry; a line left empty is removed too.
     */
    public void removeComponent(Component comp) {
        BarLine line = getLineOf(comp);
        if (line != null) {
            for (Object entry : line) {
                if (((BarEntry) entry).getComponent() == comp) {
                    line.remove(entry);
                    return;
                }
            }
        }
    }
}
