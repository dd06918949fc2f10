package com.jidesoft.action;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Test set-up for the command bars: a shown frame with a bar manager, bars of buttons, and real
 * mouse input through a Robot.
 */
class BarTestSupport {
    static Robot robot;
    JFrame frame;
    DockableBarManager manager;

    BarTestSupport(int width, int height, CommandBar... bars) throws Exception {
        robot = new Robot();
        robot.setAutoDelay(15);
        edt(() -> {
            frame = new JFrame();
            frame.setUndecorated(true);
            manager = new DockableBarManager(frame, frame.getContentPane());
            frame.getContentPane().add(new JPanel());
            for (CommandBar bar : bars) {
                manager.addDockableBar(bar);
            }
            frame.setBounds(0, 0, width, height);
            frame.setVisible(true);
        });
    }

    static CommandBar bar(String key, int side, int line, int buttons) {
        CommandBar bar = new CommandBar(key);
        bar.setInitSide(side);
        bar.setInitIndex(line);
        for (int i = 0; i < buttons; i++) {
            bar.add(new JButton(key + i));
        }
        return bar;
    }

    static Component child(Component bar, Class<?> type) {
        for (Component c : ((JPanel) bar).getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Runs r on the event thread, then waits until the events it caused are handled.
     */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        // not Robot.waitForIdle, which a busy queue under Xvfb can keep waiting for minutes
        for (int i = 0; i < 2; i++) {
            Toolkit.getDefaultToolkit().sync();
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    /**
     * Presses at (x, y) of the component, moves to the screen point (toX, toY) and releases.
     */
    static void drag(Component c, int x, int y, int toX, int toY) throws Exception {
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + x, p.y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 5; i++) {
            robot.mouseMove(p.x + x + (toX - p.x - x) * i / 5, p.y + y + (toY - p.y - y) * i / 5);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        edt(() -> { });
    }

    static void click(Component c, int count) throws Exception {
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        for (int i = 0; i < count; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        edt(() -> { });
    }

    void dispose() throws Exception {
        edt(() -> frame.dispose());
    }
}
