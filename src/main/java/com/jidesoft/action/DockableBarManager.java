package com.jidesoft.action;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Places dockable bars in lines on the four sides of a content container, or floats them in
 * windows of their own. It carries out the drags, resizes and double clicks that
 * <code>DockableBarMouseHandler</code> reports, and saves and loads where the bars are.
 */
public class DockableBarManager implements SwingConstants {
    /**
     * How far in pixels past a side's lines a dropped bar still docks on that side.
     */
    private static final int DROP_MARGIN = 10;

    private RootPaneContainer rootPaneContainer;
    private CommandBarContainer[] containers = new CommandBarContainer[4];
    private Map<String, DockableBar> bars = new LinkedHashMap<String, DockableBar>();
    /**
     * Floating bars that were alone on their line before floating, so they dock back on a line of
     * their own.
     */
    private Set<DockableBar> ownLine = new HashSet<DockableBar>();
    private boolean floatable = true;
    private boolean rearrangable = true;

    private DockableBar draggingBar;
    private Point pressPoint;
    private Point lastPoint;
    private double ratioX;
    private double ratioY;
    private final AWTEventListener pointerTracker = new AWTEventListener() {
        public void eventDispatched(AWTEvent e) {
            lastPoint = ((MouseEvent) e).getLocationOnScreen();
        }
    };

    /**
     * Creates the manager and puts a <code>CommandBarContainer</code> on each side of the content
     * container (which must use a BorderLayout; its center stays the application's).
     */
    public DockableBarManager(RootPaneContainer rootPaneContainer, Container contentContainer) {
        this.rootPaneContainer = rootPaneContainer;
        int[] sides = {NORTH, SOUTH, EAST, WEST};
        String[] places = {BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST};
        for (int i = 0; i < 4; i++) {
            containers[i] = new CommandBarContainer(this, sides[i]);
            contentContainer.add(containers[i], places[i]);
        }
    }

    /**
     * Adds the bar: it docks on its init side, line and offset, or floats at its undocked bounds
     * when it is floating.
     */
    public void addDockableBar(DockableBar bar) {
        bar.setDockableBarManager(this);
        bars.put(bar.getKey(), bar);
        if (bar.isFloating()) {
            floatBar(bar, bar.getUndockedBounds());
        }
        else {
            dock(bar, bar.getInitSide(), bar.getInitIndex(), false, bar.getInitSubindex());
        }
    }

    /**
     * Returns the container of the side (SwingConstants NORTH, SOUTH, EAST or WEST).
     */
    CommandBarContainer getContainer(int side) {
        for (CommandBarContainer c : containers) {
            if (c.getOrientation() == side) {
                return c;
            }
        }
        return null;
    }

    /**
     * Whether bars can float.
     */
    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    /**
     * Whether bars can be dragged to other places.
     */
    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
        for (DockableBar bar : bars.values()) {
            bar.revalidate();
        }
    }

    private void detach(DockableBar bar) {
        Container parent = bar.getParent();
        if (parent == null) {
            return;
        }
        Window window = SwingUtilities.getWindowAncestor(bar);
        parent.remove(bar);
        if (window instanceof FloatingDockableBarContainer) {
            window.dispose();
        }
        else {
            ((JComponent) parent).revalidate();
            parent.repaint();
        }
    }

    private void dock(DockableBar bar, int side, int line, boolean newLine, int offset) {
        detach(bar);
        getContainer(side).addBar(bar, line, newLine, offset);
    }

    /**
     * Floats the bar in a new window at the bounds' location; a bounds width above 0 wraps its
     * items to fit that width. A docked bar remembers where it was, to dock back there.
     */
    private void floatBar(DockableBar bar, Rectangle bounds) {
        if (bar.getParent() instanceof CommandBarContainer) {
            CommandBarContainer c = (CommandBarContainer) bar.getParent();
            BarLine line = c.getLines().findBar(bar);
            bar.setInitSide(c.getOrientation());
            bar.setInitIndex(line.getLineIndex());
            bar.setInitSubindex(c.isHorizontal() ? bar.getX() : bar.getY());
            if (line.size() == 1) {
                ownLine.add(bar);
            }
            else {
                ownLine.remove(bar);
            }
        }
        detach(bar);
        bar.setFloating(true);
        FloatingDockableBarContainer window = new FloatingDockableBarContainer(SwingUtilities.getWindowAncestor(rootPaneContainer.getRootPane()));
        window.getContentPane().add(bar);
        window.setLocation(bounds.x, bounds.y);
        window.pack();
        if (bounds.width > 0) {
            resizingDockableBar(bar, 0, 0, bounds.width, -1, 0, 0);
        }
        window.setVisible(true);
    }

    /**
     * Floats a docked bar where it is, or docks a floating bar back where it was.
     */
    public void toggleState(DockableBar bar) {
        if (bar.isFloating()) {
            dock(bar, bar.getInitSide(), bar.getInitIndex(), ownLine.remove(bar), bar.getInitSubindex());
        }
        else if (isFloatable() && bar.isFloatable()) {
            Point p = bar.isShowing() ? bar.getLocationOnScreen() : new Point();
            floatBar(bar, new Rectangle(p.x, p.y, -1, -1));
        }
    }

    /**
     * Starts following the pointer to move the bar, unless bars are not rearrangable. rootX and
     * rootY are the press point on the screen; ratioX and ratioY tell where on the bar it was.
     */
    public void beginDraggingDockableBar(DockableBar bar, int rootX, int rootY, double ratioX, double ratioY, boolean inWindow) {
        if (!isRearrangable() || !bar.isRearrangable()) {
            return;
        }
        draggingBar = bar;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        pressPoint = new Point(rootX, rootY);
        lastPoint = pressPoint;
        Toolkit.getDefaultToolkit().addAWTEventListener(pointerTracker, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Drops the dragged bar where the pointer is: into the line or between the lines of the side
     * under it (CommandBarContainer.getDropIndex), or else floating there. A drag of less than 3
     * pixels moves nothing.
     */
    public void endDraggingDockableBar() {
        DockableBar bar = draggingBar;
        draggingBar = null;
        Toolkit.getDefaultToolkit().removeAWTEventListener(pointerTracker);
        if (bar == null || lastPoint.distance(pressPoint) < 3) {
            return;
        }
        for (CommandBarContainer c : containers) {
            Point p = new Point(lastPoint);
            SwingUtilities.convertPointFromScreen(p, c);
            boolean horizontal = c.isHorizontal();
            int along = horizontal ? p.x : p.y;
            int across = horizontal ? p.y : p.x;
            if (along < 0 || along >= (horizontal ? c.getWidth() : c.getHeight())
                    || across < -DROP_MARGIN || across >= (horizontal ? c.getHeight() : c.getWidth()) + DROP_MARGIN) {
                continue;
            }
            // odd: into line index / 2; even: a new line at index / 2
            int index = Math.max(0, c.getDropIndex(p));
            int line = index / 2;
            boolean newLine = index % 2 == 0;
            int offset = Math.max(0, along - (int) (horizontal ? ratioX * bar.getWidth() : ratioY * bar.getHeight()));
            if (bar.getParent() == c && c.getLines().findBar(bar).size() == 1) {
                // the bar's own line goes away when it leaves it
                int own = c.indexOfBar(bar);
                if (line > own) {
                    line--;
                }
                else if (line == own) {
                    newLine = true;
                }
            }
            dock(bar, c.getOrientation(), line, newLine, offset);
            return;
        }
        if (isFloatable() && bar.isFloatable()) {
            floatBar(bar, new Rectangle(lastPoint.x - (int) (ratioX * bar.getWidth()), lastPoint.y - (int) (ratioY * bar.getHeight()), -1, -1));
        }
    }

    /**
     * Called when a press on a floating bar's EAST or SOUTH edge starts resizing it.
     */
    public void beginResizingDockableBar(DockableBar bar, int edge) {
    }

    /**
     * Resizes a floating bar to the bounds CommandBarLayout.computeBounds gives for the new width
     * (height -1) or height (width -1), so that its items wrap into fewer or more rows.
     */
    public void resizingDockableBar(DockableBar bar, int x, int y, int width, int height, int xMoved, int yMoved) {
        if (!(bar.getLayout() instanceof CommandBarLayout)) {
            return;
        }
        Rectangle r = ((CommandBarLayout) bar.getLayout()).computeBounds(bar, x, y,
                width == -1 ? Integer.MAX_VALUE : width, height == -1 ? Integer.MAX_VALUE : height,
                width == -1 ? VERTICAL : HORIZONTAL, width != -1, true);
        bar.invalidate();
        Window window = SwingUtilities.getWindowAncestor(bar);
        window.setSize(r.width, r.height);
        window.validate();
    }

    /**
     * Called when the resizing of a floating bar ends.
     */
    public void endResizingDockableBar(DockableBar bar) {
    }

    /**
     * Writes where each bar is, by its key: its side, line and offset, or its floating window's
     * bounds.
     */
    public void saveLayoutTo(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        for (CommandBarContainer c : containers) {
            for (int i = 0; i < c.getLineCount(); i++) {
                for (Object entry : (BarLine) c.getLines().get(i)) {
                    writeBar(data, (DockableBar) ((BarEntry) entry).getComponent(), 0, c.getOrientation(), i, ((BarEntry) entry).getPreferredSize(), 0);
                }
            }
        }
        for (DockableBar bar : bars.values()) {
            if (bar.isFloating() && bar.getTopLevelAncestor() != null) {
                Rectangle r = bar.getTopLevelAncestor().getBounds();
                writeBar(data, bar, 1, r.x, r.y, r.width, r.height);
            }
        }
        data.writeBoolean(false);
        data.flush();
    }

    private void writeBar(DataOutputStream data, DockableBar bar, int... values) throws IOException {
        data.writeBoolean(true);
        data.writeUTF(bar.getKey());
        for (int value : values) {
            data.writeInt(value);
        }
    }

    /**
     * Puts the bars named in a layout written by saveLayoutTo back where it says.
     */
    public void loadLayoutFrom(InputStream in) {
        List<DockableBar> loaded = new ArrayList<DockableBar>();
        List<int[]> places = new ArrayList<int[]>();
        try {
            DataInputStream data = new DataInputStream(in);
            while (data.readBoolean()) {
                DockableBar bar = bars.get(data.readUTF());
                int[] values = new int[5];
                for (int i = 0; i < values.length; i++) {
                    values[i] = data.readInt();
                }
                if (bar != null) {
                    loaded.add(bar);
                    places.add(values);
                }
            }
        }
        catch (IOException e) {
            throw new IllegalArgumentException("unreadable layout", e);
        }
        for (DockableBar bar : loaded) {
            detach(bar);
        }
        for (int i = 0; i < loaded.size(); i++) {
            int[] v = places.get(i);
            if (v[0] == 1) {
                floatBar(loaded.get(i), new Rectangle(v[1], v[2], v[3], v[4]));
            }
            else {
                dock(loaded.get(i), v[1], v[2], false, v[3]);
            }
        }
    }
}
