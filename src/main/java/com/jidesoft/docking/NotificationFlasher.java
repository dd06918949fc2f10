/*
 * Flashes a frame's tab in a FrameContainer, or its side pane item in an AutoHideContainer. On
 * each timer tick it alternates the manager's notification colors with null colors. start begins
 * the timer, and flashing stops by itself after maxFlashes ticks. When maxFlashes is -1 it flashes
 * until stop or interrupt is called.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.SidePaneItem;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class NotificationFlasher implements ActionListener {
    private DockableFrame frame;
    private FrameContainer frameContainer;
    private AutoHideContainer autoHideContainer;
    /**
     * Number of ticks before stopping. -1 means no limit.
     */
    private int maxFlashes;
    private Timer timer;
    private int flashCount;

    public NotificationFlasher(FrameContainer frameContainer, DockableFrame frame, int initialDelay, int delay, int maxFlashes) {
        this.frameContainer = frameContainer;
        this.frame = frame;
        this.maxFlashes = maxFlashes;
        flashCount = 0;
        timer = new Timer(delay, this);
        timer.setInitialDelay(initialDelay);
    }

    public NotificationFlasher(AutoHideContainer autoHideContainer, DockableFrame frame, int initialDelay, int delay, int maxFlashes) {
        this.frame = frame;
        this.autoHideContainer = autoHideContainer;
        // Selects the frame's item in its side pane group before any flashing starts.
        SidePaneItem item = autoHideContainer.getSidePaneItem(frame);
        autoHideContainer.getSidePaneGroup(frame).setSelectedItem(item);
        this.maxFlashes = maxFlashes;
        flashCount = 0;
        timer = new Timer(delay, this);
        timer.setInitialDelay(initialDelay);
    }

    /**
     * Toggles the flash colors each time the timer fires.
     */
    public void actionPerformed(ActionEvent timerEvent) {
        boolean setToFlashColors = true;

        // Even counts apply the flash colors and odd counts clear them. For example, with
        // maxFlashes 4 the ticks go flash, clear, flash, clear, and then stop.
        if (flashCount % 2 != 0) {  //flip flash colors every other flash event
            setToFlashColors = false;
        }

        applyFlashColors(setToFlashColors);

        flashCount += 1;
        if (maxFlashes != -1 && flashCount >= maxFlashes) {
            stop();
        }
    }

    private void applyFlashColors(boolean setToFlashColors) {
        // Clearing passes null colors rather than restoring saved earlier colors.
        Color background = null;
        Color foreground = null;
        Color backgroundFlash = frame.getDockingManager().getNotificationBackground();
        Color foregroundFlash = frame.getDockingManager().getNotificationForeground();

        if (setToFlashColors) {
            background = backgroundFlash;
            foreground = foregroundFlash;
        }

        // A frame container takes precedence over an auto hide container. An index of -1 means the
        // frame is not among its tabs, and nothing changes.
        if (frameContainer != null) {
            int index = frameContainer.indexOfComponent(frame);
            if (index != -1) {
                frameContainer.setBackgroundAt(index, background);
                frameContainer.setForegroundAt(index, foreground);
                frameContainer.repaint();
            }
        }
        else if (autoHideContainer != null) {
            SidePaneItem item = autoHideContainer.getSidePaneItem(frame);
            if (item != null) {
                item.setForeground(foreground);
                item.setBackground(background);
                autoHideContainer.repaint();
            }
        }

    }

    /**
     * When flash is started, the initial flashing will begin.
     */
    public void start() {
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * Stops the flashing. The flash colors stay only if the frame is notified and not active.
     */
    public void stop() {
        // This overrides whatever the last tick applied. The flash colors stay while the frame is
        // notified and not active; otherwise they are cleared.
        applyFlashColors(frame.isNotified() && !frame.isActive());

        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Interrupts the flashing by stopping it.
     */
    public void interrupt() {
        stop();
    }

    /**
     * Check whether the flasher is running.
     *
     * @return whether the flash timer is running.
     */
    public boolean isRunning() {
        if (timer != null && timer.isRunning()) {
            return true;
        }
        return false;
    }
}
