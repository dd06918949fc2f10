package com.jidesoft.action;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A dockable bar of items laid out by a <code>CommandBarLayout</code>: items that do not fit a
 * docked bar are hidden behind its chevron, and a floating bar wraps its items into rows.
 */
public class CommandBar extends DockableBar {
    private int preferredRowCount = 1;

    /**
     * An empty item that takes the free length of a stretched bar.
     */
    public static class Expansion extends JComponent {
    }

    /**
     * Creates a horizontal command bar with the given key.
     */
    public CommandBar(String key) {
        super(key);
        setLayout(new CommandBarLayout(this, CommandBarLayout.X_AXIS));
    }

    /**
     * Sets the orientation, laying the items out along the new axis.
     */
    @Override
    public void setOrientation(int orientation) {
        int old = getOrientation();
        super.setOrientation(orientation);
        if (old != orientation) {
            CommandBarLayout previous = (CommandBarLayout) getLayout();
            CommandBarLayout layout = new CommandBarLayout(this, orientation == VERTICAL ? CommandBarLayout.Y_AXIS : CommandBarLayout.X_AXIS);
            // the items, hidden ones too, keep their priorities and order
            layout.priorities = previous.priorities;
            setLayout(layout);
        }
    }

    /**
     * The number of rows a floating bar wraps its items into.
     */
    public int getPreferredRowCount() {
        return preferredRowCount;
    }

    public void setPreferredRowCount(int preferredRowCount) {
        this.preferredRowCount = preferredRowCount;
    }

    /**
     * Hides the item from the bar; it stays one of the bar's items, shown by the chevron.
     */
    public void addHiddenComponent(Component comp) {
        detachComponent(comp);
    }

    /**
     * Puts a hidden item back in the bar, with its priority.
     */
    public void restoreHiddenComponent(Component comp) {
        add(comp, Integer.valueOf(((CommandBarLayout) getLayout()).getPriority(comp)));
        attachComponent(comp);
    }

    /**
     * Returns the items hidden behind the chevron.
     */
    public Component[] getHiddenComponents() {
        return getManagedComponents();
    }

    /**
     * Forgets all hidden items, without putting them back in the bar.
     */
    public void removeAllHiddenComponents() {
        clearManagedComponents();
    }
}
