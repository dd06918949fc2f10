/*
 * Draws the items of a side's SidePaneGroups along a horizontal or vertical bar, and passes mouse
 * events on the bar to the listener of the item under the pointer. getItemBounds works out every
 * item's rectangle afresh each time, and painting, preferred size and hit testing (itemAt) all
 * rely on it. The mouse handler keeps _rolloverItem so it can send made-up entered and exited
 * events as the pointer moves between items. addGroup and removeFrame change the groups, and both
 * revalidate so the bar's size follows its contents.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * The side bar of one side of the window. It shows the items of its SidePaneGroups (title and
 * icon, in the item's colours when set) in a row for north and south, a column for east and west,
 * and hands mouse events on an item to that item's mouse listener.
 */
public class AutoHideContainer extends JPanel {
    /**
     * Width of the bar across its length, also used to centre the icon and text inside an item.
     */
    private static final int THICKNESS = 22;
    private static final int GAP = 4;

    private final DockingManager _dockingManager;
    private final int _side;
    private final List<SidePaneGroup> _groups = new ArrayList<SidePaneGroup>();
    /**
     * Item under the pointer, or null; it receives MOUSE_EXITED when the pointer leaves it.
     */
    private SidePaneItem _rolloverItem;

    /**
     * Creates an empty side bar for the side (1 north, 2 south, 4 east, 8 west).
     */
    public AutoHideContainer(DockingManager dockingManager, int side) {
        _dockingManager = dockingManager;
        _side = side;
        // One adapter is registered as both mouse and motion listener, so moves update the
        // rollover and presses reach the item.
        MouseInputAdapter handler = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                forward(itemAt(e.getPoint()), e);
            }

            public void mouseReleased(MouseEvent e) {
                forward(itemAt(e.getPoint()), e);
            }

            public void mouseClicked(MouseEvent e) {
                forward(itemAt(e.getPoint()), e);
            }

            public void mouseMoved(MouseEvent e) {
                SidePaneItem item = itemAt(e.getPoint());
                // Moving from item A to item B sends MOUSE_EXITED to A, then MOUSE_ENTERED to B,
                // both with this bar as the event source. Moves within A send nothing.
                if (item != _rolloverItem) {
                    mouseExited(e);
                    _rolloverItem = item;
                    forward(item, new MouseEvent(AutoHideContainer.this, MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiers(), e.getX(), e.getY(), 0, false));
                }
            }

            public void mouseExited(MouseEvent e) {
                // When no item is rolled over, forward returns without calling anything.
                forward(_rolloverItem, new MouseEvent(AutoHideContainer.this, MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(), e.getX(), e.getY(), 0, false));
                _rolloverItem = null;
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    /**
     * Dispatches by event id; any id other than pressed, released, clicked or entered goes to
     * mouseExited. A null item, or an item with no listener, is skipped.
     */
    private static void forward(SidePaneItem item, MouseEvent e) {
        MouseListener l = item != null ? item.getMouseListener() : null;
        if (l == null) {
            return;
        }
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                l.mousePressed(e);
                break;
            case MouseEvent.MOUSE_RELEASED:
                l.mouseReleased(e);
                break;
            case MouseEvent.MOUSE_CLICKED:
                l.mouseClicked(e);
                break;
            case MouseEvent.MOUSE_ENTERED:
                l.mouseEntered(e);
                break;
            default:
                l.mouseExited(e);
        }
    }

    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    public int getAttachedSide() {
        return _side;
    }

    public List<SidePaneGroup> getGroups() {
        return _groups;
    }

    public void addGroup(SidePaneGroup group) {
        _groups.add(group);
        revalidate();
        repaint();
    }

    /**
     * Removes the frame's item, and its group when that becomes empty.
     */
    public void removeFrame(DockableFrame frame) {
        SidePaneGroup group = getSidePaneGroup(frame);
        if (group != null) {
            group.remove(getSidePaneItem(frame));
            // A group is dropped once empty, so a bar with no frames reports a zero preferred
            // size.
            if (group.isEmpty()) {
                _groups.remove(group);
            }
            revalidate();
            repaint();
        }
    }

    /**
     * Returns the index of the group holding the frame's item, or -1.
     */
    public int getGroupIndex(DockableFrame frame) {
        return _groups.indexOf(getSidePaneGroup(frame));
    }

    public SidePaneGroup getSidePaneGroup(DockableFrame frame) {
        for (SidePaneGroup group : _groups) {
            for (SidePaneItem item : group) {
                // Compares by identity: the item's component must be this very frame instance.
                if (item.getComponent() == frame) {
                    return group;
                }
            }
        }
        return null;
    }

    public SidePaneItem getSidePaneItem(DockableFrame frame) {
        SidePaneGroup group = getSidePaneGroup(frame);
        if (group != null) {
            for (SidePaneItem item : group) {
                if (item.getComponent() == frame) {
                    return item;
                }
            }
        }
        return null;
    }

    private boolean isHorizontal() {
        return _side == DockContext.DOCK_SIDE_NORTH || _side == DockContext.DOCK_SIDE_SOUTH;
    }

    /**
     * Returns the bounds of each item, one after another along the bar, with a gap between groups.
     */
    private Map<SidePaneItem, Rectangle> getItemBounds() {
        // Insertion order keeps the map in bar order, so painting and hit testing walk the items
        // as laid out.
        Map<SidePaneItem, Rectangle> bounds = new LinkedHashMap<SidePaneItem, Rectangle>();
        FontMetrics fm = getFontMetrics(getFont());
        int position = GAP;
        for (SidePaneGroup group : _groups) {
            for (SidePaneItem item : group) {
                // Example: a 40 px title with a 16 px icon gives 40 + 8 + 16 + 4 = 68, so the
                // first item covers 4 to 72 along the bar.
                int length = fm.stringWidth(item.getTitle()) + 2 * GAP + (item.getIcon() != null ? item.getIcon().getIconWidth() + GAP : 0);
                bounds.put(item, isHorizontal() ? new Rectangle(position, 0, length, THICKNESS) : new Rectangle(0, position, THICKNESS, length));
                position += length;
            }
            // Groups are separated by twice the gap; the first item starts one gap in.
            position += 2 * GAP;
        }
        return bounds;
    }

    private SidePaneItem itemAt(Point p) {
        for (Map.Entry<SidePaneItem, Rectangle> entry : getItemBounds().entrySet()) {
            if (entry.getValue().contains(p)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Empty when there are no items, so the bar takes no room.
     */
    @Override
    public Dimension getPreferredSize() {
        if (_groups.isEmpty()) {
            return new Dimension(0, 0);
        }
        int length = 0;
        for (Rectangle r : getItemBounds().values()) {
            // The length is the far end of the last item, without the trailing group gap; one item
            // ending at 72 gives a 72 x 22 north or south bar.
            length = Math.max(length, isHorizontal() ? r.x + r.width : r.y + r.height);
        }
        return isHorizontal() ? new Dimension(length, THICKNESS) : new Dimension(THICKNESS, length);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics fm = getFontMetrics(getFont());
        for (Map.Entry<SidePaneItem, Rectangle> entry : getItemBounds().entrySet()) {
            SidePaneItem item = entry.getKey();
            Rectangle r = entry.getValue();
            // The copy is clipped and translated to the item, so drawing uses coordinates from
            // 0,0; it is disposed after each item.
            Graphics2D g2 = (Graphics2D) g.create(r.x, r.y, r.width, r.height);
            if (item.getBackground() != null) {
                g2.setColor(item.getBackground());
                g2.fillRect(0, 0, r.width, r.height);
            }
            g2.setColor(Color.GRAY);
            // Minus one keeps the right and bottom edges inside the clip.
            g2.drawRect(0, 0, r.width - 1, r.height - 1);
            if (!isHorizontal()) {
                // the text runs downwards along an east or west bar
                g2.rotate(Math.PI / 2);
                // After the quarter turn a point (x, y) lands at (-y, x), outside the clip; the
                // shift maps it to (THICKNESS - y, x), so x runs along the item and y across the
                // bar.
                g2.translate(0, -THICKNESS);
            }
            int x = GAP;
            if (item.getIcon() != null) {
                // Centred across the bar: a 16 px icon is drawn at (22 - 16) / 2 = 3.
                item.getIcon().paintIcon(this, g2, x, (THICKNESS - item.getIcon().getIconHeight()) / 2);
                x += item.getIcon().getIconWidth() + GAP;
            }
            g2.setColor(item.getForeground() != null ? item.getForeground() : getForeground());
            // The baseline centres the glyphs: with ascent 12 and descent 3 it is at (22 + 12 - 3)
            // / 2 = 15.
            g2.drawString(item.getTitle(), x, (THICKNESS + fm.getAscent() - fm.getDescent()) / 2);
            g2.dispose();
        }
    }
}
