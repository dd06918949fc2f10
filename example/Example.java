/*
 * Builds a Swing window on the event thread and lays it out with two managers: a bar manager
 * places two command bars on the content pane's sides, and a docking manager in the center panel
 * holds a text workspace and five frames. Each frame is made by frame(), which sets its starting
 * side, index and mode before it is added. The floating frame is added only after the window is
 * shown.
 */
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockContext;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.Alignable;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A window with a workspace, frames docked on two sides (two of them sharing the west side as tabs),
 * an auto-hidden frame, a floating frame, and two command bars.
 */
public class Example {
    public static void main(String[] args) {
        // invokeLater makes all the Swing components get created and shown on the event dispatch
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start();
            }
        });
    }

    /**
     * A bar button that a bar on any side takes: a bar docked west or east shows only Alignable
     * items that support the vertical orientation.
     */
    static class BarButton extends JButton implements Alignable {
        /**
         * Starts HORIZONTAL and holds whatever orientation is last set on it.
         */
        private int orientation = HORIZONTAL;

        BarButton(String text) {
            super(text);
        }

        public boolean supportHorizontalOrientation() {
            return true;
        }

        public boolean supportVerticalOrientation() {
            return true;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public int getOrientation() {
            return orientation;
        }
    }

    static void start() {
        JFrame window = new JFrame("Docking example");
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.setSize(900, 650);
        window.setLocation(20, 20);

        // The manager adds a bar container at each of the content pane's BorderLayout sides, so
        // the panel put at CENTER fills what is left.
        DockableBarManager barManager = new DockableBarManager(window, window.getContentPane());
        CommandBar file = new CommandBar("File");
        for (String name : new String[]{"New", "Open", "Save", "Print"}) {
            file.add(new BarButton(name));
        }
        barManager.addDockableBar(file);
        CommandBar search = new CommandBar("Search");
        // A JTextField is not Alignable, so the Search bar would not show it when docked west or
        // east.
        search.add(new JTextField("find...", 12));
        search.add(new BarButton("Go"));
        barManager.addDockableBar(search);

        JPanel dockingArea = new JPanel();
        window.getContentPane().add(dockingArea, BorderLayout.CENTER);
        DefaultDockingManager manager = new DefaultDockingManager(window, dockingArea);
        manager.getWorkspace().setLayout(new BorderLayout());
        manager.getWorkspace().add(new JScrollPane(new JTextArea("The workspace")));

        manager.addFrame(frame("Projects", DockContext.DOCK_SIDE_WEST, 0, DockContext.STATE_FRAMEDOCKED));
        manager.addFrame(frame("Structure", DockContext.DOCK_SIDE_WEST, 0, DockContext.STATE_FRAMEDOCKED));
        manager.addFrame(frame("Output", DockContext.DOCK_SIDE_SOUTH, 0, DockContext.STATE_FRAMEDOCKED));
        manager.addFrame(frame("Properties", DockContext.DOCK_SIDE_EAST, 0, DockContext.STATE_AUTOHIDE));
        // The Rectangle on the next line is x, y, width and height: a 300 by 200 area at (500,
        // 300).
        DockableFrame floating = frame("Search results", DockContext.DOCK_SIDE_SOUTH, 1, DockContext.STATE_FLOATING);
        floating.getContext().setUndockedBounds(new Rectangle(500, 300, 300, 200));

        window.setVisible(true);
        // a floating window opened after its owner stays in front of it
        manager.addFrame(floating);
    }

    /**
     * The key names the frame and is also the text shown in its text area.
     */
    static DockableFrame frame(String key, int side, int index, int mode) {
        DockableFrame frame = new DockableFrame(key);
        frame.getContext().setInitSide(side);
        frame.getContext().setInitIndex(index);
        frame.getContext().setInitMode(mode);
        frame.getContentPane().add(new JScrollPane(new JTextArea(key)));
        return frame;
    }
}
