/*
 * Animates showing and hiding a DockableFrame in autohide mode, driven by a Swing Timer that calls
 * actionPerformed on each tick. When a previously shown frame must be hidden first, the first tick
 * removes that frame and resets the step state, and later ticks animate the new frame. Frames with
 * sliding autohide grow or shrink step by step in the layered container through slideFrame. Other
 * frames are docked or removed in a single tick by dockFrame. The timer stops once the last step
 * is reached, and cancel stops it early and removes a frame that never finished showing.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.HeavyweightWrapper;
import com.jidesoft.utils.PortingUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JLayeredPane;
import javax.swing.JSplitPane;
import javax.swing.Timer;

class AutohideAnimator implements ActionListener {
    private DockingManager manager;
    private Container container;
    private Component frameComponent;
    /**
     * Target bounds of the fully shown frame. Every step derives currentBounds from it, so it must
     * not be changed while the animation runs.
     */
    private Rectangle originalBounds;
    private int dockSide;
    private Component hidingComponent;
    private int totalSteps;
    /**
     * True animates the frame in (growing and ending autohide-showing); false animates it out
     * (shrinking and ending detached).
     */
    private boolean sliding;
    /**
     * Working rectangle that the animation changes and applies on each tick. It is null before the
     * first step and is set back to null when an animation or a hide finishes.
     */
    private Rectangle currentBounds;
    private Timer timer;
    /**
     * Progress toward totalSteps. A value of 0 marks the first tick, which is when the component
     * gets added to the container.
     */
    private int currentStep;

    public AutohideAnimator() {
    }

    public AutohideAnimator(DockingManager manager, Container container, DockableFrame frame, Rectangle originalBounds, int dockSide, boolean sliding, int initialDelay) {
        // Uses a 5 ms timer delay and 5 steps.
        this(manager, container, frame, originalBounds, dockSide, sliding, 5, 5, initialDelay);
    }

    public AutohideAnimator(DockingManager manager, Container container, DockableFrame frame, Rectangle originalBounds, int dockSide, boolean sliding, int delay, int steps, int initialDelay) {
        this(manager, container, frame, originalBounds, dockSide, sliding, delay, steps, initialDelay, null, null, 0);
    }

    public AutohideAnimator(DockingManager manager, Container container, DockableFrame frame, Rectangle originalBounds, int dockSide, boolean sliding, int initialDelay, DockableFrame hidingFrame, Rectangle hidingFrameOriginalBounds, int hidingSteps) {
        this(manager, container, frame, originalBounds, dockSide, sliding, 5, 5, initialDelay, hidingFrame, hidingFrameOriginalBounds, hidingSteps);
    }

    public AutohideAnimator(DockingManager manager, Container container, DockableFrame frame, Rectangle originalBounds, int dockSide, boolean sliding, int delay, int steps, int initialDelay, DockableFrame hidingFrame, Rectangle hidingFrameOriginalBounds, int hidingSteps) {
        this.manager = manager;
        this.container = container;
        // When heavyweight support is on, sliding frames are wrapped in a HeavyweightWrapper. A
        // wrapper already stored under the "HeavyweightWrapper" client property is reused instead
        // of creating another one.
        if (manager.isHeavyweightComponentEnabled() && frame.isSlidingAutohide()) {
            Object wrapper = frame.getClientProperty("HeavyweightWrapper");
            this.frameComponent = (wrapper instanceof HeavyweightWrapper) ? (HeavyweightWrapper) wrapper : new HeavyweightWrapper(frame, true);
        }
        else {
            this.frameComponent = frame;
        }
        this.originalBounds = originalBounds; // use the new frame bounds
        this.dockSide = dockSide;

        // The frame to hide first follows the same wrapping rule. With a null hidingFrame there is
        // no hiding tick, and the first tick animates frameComponent.
        if (hidingFrame != null && manager.isHeavyweightComponentEnabled() && hidingFrame.isSlidingAutohide()) {
            Object wrapper = hidingFrame.getClientProperty("HeavyweightWrapper");
            this.hidingComponent = (wrapper instanceof HeavyweightWrapper) ? (HeavyweightWrapper) wrapper : new HeavyweightWrapper(hidingFrame, true);
        }
        else {
            this.hidingComponent = hidingFrame;
        }
        this.totalSteps = steps;
        this.sliding = sliding;
        this.currentStep = 0;
        // The timer only starts in startAnimation. After initialDelay it fires every delay
        // milliseconds until stopAnimation is called.
        this.timer = new Timer(delay, this);
        this.timer.setInitialDelay(initialDelay);
    }

    public void actionPerformed(ActionEvent e) {
        // A pending hiding frame uses up the whole first tick. It is put back into autohide,
        // detached from its parent, and the step state is reset, so the following ticks animate
        // frameComponent from step 0.
        if (hidingComponent != null) {
            DockableFrame hidingFrame = toDockableFrame(hidingComponent);
            if (hidingFrame == null) return;
            try {
                // A vetoed change is ignored, and the removal goes ahead anyway.
                hidingFrame.setAutohide(true);
            }
            catch (PropertyVetoException e1) {
                // don't care
            }


            if (hidingComponent.getParent() != null) {
                manager.setAutohideShowingFrame(null);
                Container parent = hidingComponent.getParent();
                // A wrapper detaches itself through delegateRemove instead of being removed like a
                // plain child.
                if (hidingComponent instanceof HeavyweightWrapper) {
                    ((HeavyweightWrapper) hidingComponent).delegateRemove(parent);
                }
                else {
                    parent.remove(hidingComponent);
                }
                parent.repaint();

                // Revalidating and laying out the docked frame container lets the remaining frames
                // take back the freed space.
                manager.getDockedFrameContainer().revalidate();
                manager.getDockedFrameContainer().doLayout();
            }

            hidingComponent = null;
            currentBounds = null;
            currentStep = 0;
        }
        else {
            // doing the work. Ready for the next animator.
            if (frameComponent != null) {
                DockableFrame frame = toDockableFrame(frameComponent);
                if (frame == null) return;

                // Only frames that are still autohide or autohide-showing are animated; for any
                // other frame this tick does nothing.
                if (frame.isAutohide() || frame.isAutohideShowing()) {
                    autohideFrame(frameComponent);
                }
            }
        }
    }

    private void autohideFrame(Component component) {
        DockableFrame frame = toDockableFrame(component);
        if (frame != null) {
            // Sliding autohide frames move step by step. All others are shown or hidden at once by
            // dockFrame.
            if (frame.isSlidingAutohide()) {
                slideFrame(component, originalBounds, dockSide, sliding);
            }
            else {
                dockFrame(component, originalBounds, dockSide, sliding);
            }
        }
    }

    /**
     * Unwraps a HeavyweightWrapper to its DockableFrame. Any other kind of component gives null,
     * and callers then return without acting.
     */
    private DockableFrame toDockableFrame(Component component) {
        DockableFrame frame = null;
        if (component instanceof DockableFrame) {
            frame = (DockableFrame) component;
        }
        else if (component instanceof HeavyweightWrapper) {
            frame = (DockableFrame) ((HeavyweightWrapper) component).getComponent();
        }
        return frame;
    }

    private void slideFrame(final Component component, final Rectangle originalBounds, final int dockSide, final boolean sliding) {
        DockableFrame frame = toDockableFrame(component);
        if (frame == null) return;
        if (!frame.isVisible()) {
            frame.setVisible(true);
        }
        if (currentBounds == null) {
            // A copy is taken so the per-step edits never change originalBounds.
            currentBounds = new Rectangle(originalBounds);
        }
        // On the first showing tick the component is added at MODAL_LAYER so it paints above
        // docked content. The content pane may be hidden during the motion if the manager asks for
        // it. Hiding only hides the content pane, because the component is already in place.
        if (currentStep == 0 && this.sliding) {
            if (component instanceof HeavyweightWrapper) {
                ((HeavyweightWrapper) component).delegateAdd(container, JLayeredPane.MODAL_LAYER);
            }
            else {
                container.add(component, JLayeredPane.MODAL_LAYER);
            }
            if (manager.isAutohideShowingContentHidden()) {
                frame.getContentPane().setVisible(false);
            }
        }
        else if (currentStep == 0 && !this.sliding) {
            if (manager.isAutohideShowingContentHidden()) {
                frame.getContentPane().setVisible(false);
            }
        }
        // Showing adds one step of size per tick. For example, with 5 steps and a height of 200
        // the heights are 40, 80, 120, 160 and 200. The edge toward the dock side stays fixed, so
        // a south frame moves y up as it grows.
        if (sliding) {
            currentStep++;
            // With a right-to-left orientation, east and west swap which edge stays fixed.
            boolean leftToRight = frame.getComponentOrientation().isLeftToRight();
            switch (dockSide) {
                case DockContext.DOCK_SIDE_NORTH: {
                    currentBounds.height = currentStep * originalBounds.height / totalSteps;
                    break;
                }
                case DockContext.DOCK_SIDE_SOUTH: {
                    currentBounds.height = currentStep * originalBounds.height / totalSteps;
                    currentBounds.y = originalBounds.y + originalBounds.height - currentBounds.height;
                    break;
                }
                case DockContext.DOCK_SIDE_EAST: {
                    if (leftToRight) {
                        currentBounds.width = currentStep * originalBounds.width / totalSteps;
                        // Keeps the right edge at originalBounds.x + originalBounds.width while
                        // the width grows leftward.
                        currentBounds.x = originalBounds.x + originalBounds.width - currentBounds.width;
                    }
                    else {
                        currentBounds.width = currentStep * originalBounds.width / totalSteps;
                    }
                    break;
                }
                case DockContext.DOCK_SIDE_WEST: {
                    if (leftToRight) {
                        currentBounds.width = currentStep * originalBounds.width / totalSteps; // don't change x
                    }
                    else {
                        currentBounds.width = currentStep * originalBounds.width / totalSteps;
                        currentBounds.x = originalBounds.x + originalBounds.width - currentBounds.width;
                    }
                    break;
                }
            }

            component.setBounds(currentBounds);
        }
        else {
            // Hiding advances 5 steps per tick. With the default 5 steps a single tick shrinks the
            // frame to zero; with 10 steps it goes to half size, then to zero.
            currentStep += 5;
            switch (dockSide) {
                case DockContext.DOCK_SIDE_NORTH: {
                    currentBounds.height = (totalSteps - currentStep) * originalBounds.height / totalSteps;
                    break;
                }
                case DockContext.DOCK_SIDE_SOUTH: {
                    currentBounds.height = (totalSteps - currentStep) * originalBounds.height / totalSteps;
                    currentBounds.y = originalBounds.y + originalBounds.height - currentBounds.height;
                    break;
                }
                case DockContext.DOCK_SIDE_EAST: {
                    currentBounds.width = (totalSteps - currentStep) * originalBounds.width / totalSteps;
                    currentBounds.x = originalBounds.x + originalBounds.width - currentBounds.width;
                    break;
                }
                case DockContext.DOCK_SIDE_WEST: {
                    currentBounds.width = (totalSteps - currentStep) * originalBounds.width / totalSteps; // don't change x
                    break;
                }
            }
            component.setBounds(currentBounds);
            // The whole original area is repainted so that pixels uncovered by the shrinking frame
            // get redrawn.
            container.repaint(originalBounds.x, originalBounds.y, originalBounds.width, originalBounds.height);
            component.repaint();
        }

        // Finishing resets currentBounds and currentStep so any later pass starts from step 0.
        if (currentStep >= totalSteps) {
            if (hidingComponent == null) stopAnimation();
            currentBounds = null;
            currentStep = 0;
            hidingComponent = null;

            if (sliding) {
                frame.getContext().setCurrentDockSide(dockSide);

                if (manager.isAutohideShowingContentHidden()) {
                    frame.getContentPane().setVisible(true);
                }
                component.setBounds(originalBounds);
                try {
                    // Registers the frame as the manager's autohide-showing frame and marks it as
                    // showing. A veto is ignored.
                    manager.setAutohideShowingFrame(frame);
                    frame.setAutohideShowing(true);
                }
                catch (PropertyVetoException e) {
                    // don't care.
                }

                // activate the frame once if an activation is pending
                if (frame.isPendingActivation() && !frame.isActive()) {
                    // Clearing the flag before activateFrame means a pending activation runs only
                    // once.
                    frame.setPendingActivation(false);
                    manager.activateFrame(frame.getKey());
                }

                if (frame.isActive()) {
                    frame.refocusLastFocusedComponent();
                }
            }
            else {
                // Focus is checked before the frame is detached. If the focused component was
                // inside the frame, focus goes back to the workspace's last focused component
                // afterward.
                Component focusComponent = PortingUtils.getCurrentFocusComponent(null);
                boolean refocus = focusComponent != null && frame.isAncestorOf(focusComponent);

                // set the autohide back to true before removing the component.
                try {
                    if (frame.isAutohideShowing()) {
                        manager.setAutohideShowingFrame(null);
                        frame.setAutohide(true);
                    }
                }
                catch (PropertyVetoException e) {
                    // don't care
                }

                if (component.getParent() != null) {
                    Container parent = component.getParent();
                    // The content pane is made visible again so it does not stay hidden once the
                    // frame is detached.
                    if (manager.isAutohideShowingContentHidden()) {
                        frame.getContentPane().setVisible(true);
                    }

                    if (parent != null) {
                        if (component instanceof HeavyweightWrapper) {
                            ((HeavyweightWrapper) component).delegateRemove(parent);
                        }
                        else {
                            parent.remove(component);
                        }
                        parent.repaint();
                    }
                }

                if (refocus) {
                    manager.getWorkspace().refocusLastFocusedComponent();
                }
            }
        }
    }

    /**
     * Finishes the whole show or hide in one tick, with no intermediate bounds.
     */
    private void dockFrame(final Component component, final Rectangle bounds, final int dockSide, boolean sliding) {
        DockableFrame frame = toDockableFrame(component);
        if (frame == null) return;

        if (!frame.isVisible()) {
            frame.setVisible(true);
        }

        if (currentBounds == null) {
            currentBounds = new Rectangle(bounds);
        }

        if (this.sliding) {
            // Requires the container's parent to be a ContainerContainer; otherwise the cast
            // throws ClassCastException.
            ContainerContainer containerContainer = (ContainerContainer) container.getParent();

            switch (dockSide) {
                case DockContext.DOCK_SIDE_NORTH: {
                    // North and south use a vertical split, east and west a horizontal one. North
                    // and west insert at index 0; south and east append.
                    containerContainer.setOrientation(JSplitPane.VERTICAL_SPLIT);
                    containerContainer.insertPane(frameComponent, "fix", 0);
                    break;
                }
                case DockContext.DOCK_SIDE_SOUTH: {
                    containerContainer.setOrientation(JSplitPane.VERTICAL_SPLIT);
                    containerContainer.add(frameComponent, "fix");
                    break;
                }
                case DockContext.DOCK_SIDE_EAST: {
                    containerContainer.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                    containerContainer.add(frameComponent, "fix");
                    break;
                }
                case DockContext.DOCK_SIDE_WEST: {
                    containerContainer.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                    containerContainer.insertPane(frameComponent, "fix", 0);
                    break;
                }
            }
        }
        // The timer stops here, so a non-sliding frame needs exactly one tick.
        if (hidingComponent == null) stopAnimation();
        hidingComponent = null;

        if (sliding) {
            frame.getContext().setCurrentDockSide(dockSide);
            // The frame gets its full target bounds at once.
            frame.setBounds(bounds);
            frame.repaint();
            try {
                frame.setAutohideShowing(true);
            }
            catch (PropertyVetoException e1) {
                // don't care
            }
            manager.setAutohideShowingFrame(frame);

            // activate the frame once if an activation is pending
            if (frame.isPendingActivation() && !frame.isActive()) {
                frame.setPendingActivation(false);
                manager.activateFrame(frame.getKey());
            }
            if (frame.isActive()) {
                frame.refocusLastFocusedComponent();
            }
        }
        else {
            // set the autohide back to true before removing the component.
            try {
                if (frame.isAutohideShowing()) {
                    frame.setAutohide(true);
                }
            }
            catch (PropertyVetoException e) {
                // don't care
            }

            // Only an attached frame is removed. The docked container is then re-laid out to fill
            // the space.
            if (frame.getParent() != null) {
                manager.setAutohideShowingFrame(null);
                frame.getParent().remove(frame);

                manager.getDockedFrameContainer().revalidate();
                manager.getDockedFrameContainer().doLayout();
            }
        }
    }

    public void startAnimation() {
        if (timer != null) {
            timer.start();
        }
    }

    public void stopAnimation() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Stops the timer. If the frame never became autohide-showing, it also removes the partly
     * shown component and repaints the area that component last had. frameComponent then becomes
     * null, so later ticks and getFrameComponent see no frame.
     */
    public void cancel() {
        stopAnimation();
        DockableFrame frame = toDockableFrame(frameComponent);
        if (frame != null && !frame.isAutohideShowing()) {
            if (frameComponent instanceof HeavyweightWrapper) {
                ((HeavyweightWrapper) frameComponent).delegateRemove(container);
            }
            else {
                container.remove(frameComponent);
            }

            Rectangle r = frameComponent.getBounds();
            container.repaint(r.x, r.y, r.width, r.height);

            frameComponent = null;
        }
    }

    /**
     * True while the timer is running. It becomes false after the final step, after stopAnimation,
     * or after cancel.
     */
    public boolean isAnimating() {
        if (timer != null) {
            return timer.isRunning();
        }
        return false;
    }

    public Component getFrameComponent() {
        return frameComponent;
    }

    public Component getHidingComponent() {
        return hidingComponent;
    }
}
