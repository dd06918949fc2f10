package com.jidesoft.action;

import com.jidesoft.swing.Alignable;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.TopLevelMenuContainer;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;

/**
 * DockableBarPanel lays out its components in one row or column. Like JToolBar, it implements
 * MenuElement so that its menu element children are reachable through the menu selection.
 *
 * @see com.jidesoft.action.DockableBar
 */
class DockableBarPanel extends JPanel implements Alignable, SwingConstants, MenuElement, TopLevelMenuContainer {

    /**
     * The orientation of this panel. It can be one of these values: SwingConstants.VERTICAL, SwingConstants.HORIZONTAL
     */
    protected int orientation = SwingConstants.HORIZONTAL;

    /**
     * The gap
     */
    private int gap;

    /**
     * Whether this DockableBarPanel is fixed.
     */
    private boolean fixed;

    /**
     * Components detached from the panel but still tracked. The contains checks keep each one
     * listed at most once.
     */
    private ArrayList managedComponents = new ArrayList();

    private DockableBarLayout2 layout;

    public DockableBarPanel() {
        // An empty border gives zero insets.
        setBorder(BorderFactory.createEmptyBorder());

        this.layout = new DockableBarLayout2(this);
        setLayout(layout);
    }

    public boolean supportVerticalOrientation() {
        return true;
    }

    public boolean supportHorizontalOrientation() {
        return true;
    }

    /**
     * Sets the orientation and lays out the panel again if it changed.
     */
    public void setOrientation(int orientation) {
        // An invalid value throws before any state changes.
        validateOrientation(orientation);
        int oldValue = this.orientation;
        if (this.orientation != orientation) {
            this.orientation = orientation;
            // Children get the new orientation before listeners are told of the change.
            JideSwingUtilities.setChildrenOrientationOf(this, this.orientation);
            firePropertyChange("orientation", oldValue, orientation);
            // Re-layout everything
            revalidate();
            repaint();
        }

    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Validates the given orientation.
     *
     * @throws IllegalArgumentException if the argument is not a valid orientation.
     */
    protected void validateOrientation(int orientation) {
        switch (orientation) {
            case VERTICAL:
            case HORIZONTAL:
                break;
            default:
                throw new IllegalArgumentException("orientation must be one of: VERTICAL, HORIZONTAL");
        }
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public Component[] getManagedComponents() {
        // Returns a new array, so changing it does not touch the managed list.
        return (Component[]) managedComponents.toArray(new Component[managedComponents.size()]);
    }

    /**
     * Records the component, then drops it as a child. Calling this twice has no further effect.
     */
    public void detachComponent(Component component) {
        if (!managedComponents.contains(component))
            managedComponents.add(component);
        if (component.getParent() == this)
            remove(component);
    }

    /**
     * Re-adding appends at the end, so the child's former position is not restored.
     */
    public void attachComponent(Component component) {
        if (managedComponents.contains(component))
            managedComponents.remove(component);
        if (component.getParent() != this)
            add(component);
    }

    public void clearManagedComponents() {
        managedComponents.clear();
    }

    /**
     * Implementation of the MenuElement interface. It does nothing
     */
    public void processMouseEvent(MouseEvent event, MenuElement path[], MenuSelectionManager manager) {
    }

    /**
     * Implementation of the MenuElement interface. It does nothing
     */
    public void processKeyEvent(KeyEvent event, MenuElement path[], MenuSelectionManager manager) {
    }

    /**
     * Implementation of the MenuElement interface. It does nothing
     */
    public void menuSelectionChanged(boolean isIncluded) {
    }

    /**
     * Implementation of the MenuElement interface. If any component in this panel is a MenuElement, it will be returned
     * in the list.
     */
    public MenuElement[] getSubElements() {
        // Only direct children are checked, in component order. The result is empty when none is a
        // MenuElement.
        Vector elements = new Vector();
        int count = getComponentCount();
        for (int i = 0; i < count; i++) {
            Component child = getComponent(i);
            if (child instanceof MenuElement)
                elements.addElement(child);
        }

        MenuElement result[] = new MenuElement[elements.size()];
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            result[i] = (MenuElement) elements.elementAt(i);
        }
        return result;
    }

    public Component getComponent() {
        return this;
    }

    public Rectangle computeBounds(int index, int targetX, int targetY, int targetWidth, int targetHeight, boolean updatePreferred, boolean updateCurrent) {
        return layout.computeBounds(this, index, targetX, targetY, targetWidth, targetHeight, updatePreferred, updateCurrent);
    }

    public boolean isMenuBar() {
        return false;
    }

}
