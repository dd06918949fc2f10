package com.jidesoft.docking;

import com.jidesoft.plaf.JideTabbedPaneUI;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.HeavyweightWrapper;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.utils.JideFocusTracker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * The docking manager of one window. In the content container it puts the four AutoHideContainer
 * side bars around an outer ContainerContainer; that holds the DockedFrameContainer, which holds
 * the tree of ContainerContainers, FrameContainers and the Workspace.
 * <p>
 * A new frame docked on a side goes to the outer edge of that side, so the tree grows outward.
 */
public class DefaultDockingManager implements DockingManager {
    private static final short LAYOUT_VERSION = 20;
    private static final int[] SIDES = {DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_EAST, DockContext.DOCK_SIDE_WEST};
    private static final String[] SIDE_POSITIONS = {BorderLayout.NORTH, BorderLayout.SOUTH, BorderLayout.EAST, BorderLayout.WEST};
    /**
     * Milliseconds between two flashes, and the number of flashes (on and off) before the tab or
     * item stays in the notification colours.
     */
    private static final int NOTIFICATION_DELAY = 300;
    private static final int NOTIFICATION_FLASHES = 6;

    private final RootPaneContainer _rootPaneContainer;
    private final Container _contentContainer;
    private final Workspace _workspace;
    private final DockedFrameContainer _dockedFrameContainer;
    private final ContainerContainer _mainContainer;
    private final AutoHideContainer[] _autoHideContainers = new AutoHideContainer[SIDES.length];
    private final Map<String, DockableFrame> _frames = new LinkedHashMap<String, DockableFrame>();
    private final Map<String, DockContext> _contexts = new LinkedHashMap<String, DockContext>();
    private UniqueStringList _hiddenFrames = new UniqueStringList();
    private FloatingContainerList _floatingContainers = new FloatingContainerList();
    private final UndoManager _undoManager = new UndoManager();
    private DockableFrame _activeFrame;

    private DockableFrame _maximizedFrame;
    private FrameContainer _maximizedParent;
    private int _maximizedIndex;
    private Component _maximizedRoot;

    private boolean _resizable = true;
    private boolean _hidable = true;
    private boolean _showContextMenu = true;
    private int _doubleClickAction = DOUBLE_CLICK_TO_FLOAT;
    private boolean _floatAllTabs;
    private boolean _heavyweightComponentEnabled;
    private boolean _autohideShowingContentHidden;
    private boolean _tabReorderAllowed = true;
    private boolean _useDecoratedFloatingContainer;

    private DockableFrame _autohideShowingFrame;
    private JideFocusTracker _waitForFocusGainedTracker;
    private WaitForFocusGainedListener _waitForFocusGainedListener;
    private AutohideAnimator _autohideAnimator;

    /**
     * Hides the showing frame once the focus is on a component outside it.
     */
    private final DockableFrameRunnable _hideAutohideFrame = new DockableFrameRunnable() {
        public void onFocusReady(DockableFrame frame) {
            if (frame != null) {
                animateAutohide(frame, false);
            }
        }

        public void run() {
            onFocusReady(_autohideShowingFrame);
        }
    };

    private DockableFrame _draggedFrame;
    private double _dragRatioX;
    private double _dragRatioY;
    /**
     * Where the dragged frame goes on release: beside the drop target on the drop side, or as a
     * tab of the drop target when the side is 0; floating at the drop bounds (on the screen) when
     * there is no target; nowhere when both are null.
     */
    private Component _dropTarget;
    private int _dropSide;
    private Rectangle _dropBounds;
    private JComponent _dragOutline;
    /**
     * Whether an undo step was added since the drag began.
     */
    private boolean _dragUndoAdded;

    private Color _notificationBackground = new Color(255, 200, 0);
    private Color _notificationForeground = Color.BLACK;
    private final Map<DockableFrame, NotificationFlasher> _notificationFlashers = new LinkedHashMap<DockableFrame, NotificationFlasher>();

    /**
     * Creates the manager and puts its side bars, docked area and workspace into the content
     * container.
     *
     * @param rootPaneContainer the window (or applet) whose frames are managed
     * @param contentContainer  the container the docking layout fills
     */
    public DefaultDockingManager(RootPaneContainer rootPaneContainer, Container contentContainer) {
        _rootPaneContainer = rootPaneContainer;
        _contentContainer = contentContainer;
        _workspace = new Workspace(this);
        _dockedFrameContainer = new DockedFrameContainer();
        ContainerContainer root = createContainerContainer();
        root.add(_workspace);
        _dockedFrameContainer.add(root);
        _mainContainer = createContainerContainer();
        _mainContainer.add(_dockedFrameContainer);
        contentContainer.setLayout(new BorderLayout());
        contentContainer.add(_mainContainer, BorderLayout.CENTER);
        for (int side : SIDES) {
            setAutoHideContainer(createAutoHideContainer(side));
        }
        // the frame holding the focus becomes the active one
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue() instanceof Component) {
                    Component c = (Component) e.getNewValue();
                    DockableFrame frame = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, c);
                    if (frame != null && frame.getDockingManager() == DefaultDockingManager.this) {
                        frame.setLastFocusedComponent(c);
                        setActiveFrame(frame);
                    }
                    else if (SwingUtilities.isDescendingFrom(c, _workspace)) {
                        _workspace.setLastFocusedComponent(c);
                        setActiveFrame(null);
                    }
                }
            }
        });
    }

    // ----- structure

    public RootPaneContainer getRootPaneContainer() {
        return _rootPaneContainer;
    }

    public Workspace getWorkspace() {
        return _workspace;
    }

    public DockedFrameContainer getDockedFrameContainer() {
        return _dockedFrameContainer;
    }

    public AutoHideContainer getAutoHideContaner(int side) {
        int i = sideIndex(side);
        return i == -1 ? null : _autoHideContainers[i];
    }

    private static int sideIndex(int side) {
        for (int i = 0; i < SIDES.length; i++) {
            if (SIDES[i] == side) {
                return i;
            }
        }
        return -1;
    }

    private void setAutoHideContainer(AutoHideContainer container) {
        int i = sideIndex(container.getAttachedSide());
        if (_autoHideContainers[i] != null) {
            _contentContainer.remove(_autoHideContainers[i]);
        }
        _autoHideContainers[i] = container;
        _contentContainer.add(container, SIDE_POSITIONS[i]);
    }

    public ContainerContainer createContainerContainer() {
        return new ContainerContainer(this);
    }

    public FrameContainer createFrameContainer() {
        return new FrameContainer(this);
    }

    public AutoHideContainer createAutoHideContainer(int side) {
        return new AutoHideContainer(this, side);
    }

    /**
     * Creates an empty floating window owned by the root pane's window, resizable when the
     * manager is.
     */
    public FloatingContainer createFloatingContainer() {
        FloatingContainer floating = new WindowFloatingContainer(this, SwingUtilities.getWindowAncestor(_rootPaneContainer.getRootPane()));
        floating.setResizable(isResizable());
        return floating;
    }

    /**
     * The ContainerContainer at the root of the docked tree.
     */
    private ContainerContainer getDockedRoot() {
        return (ContainerContainer) _dockedFrameContainer.getComponent(0);
    }

    private FrameContainer createFrameContainer(DockableFrame frame) {
        FrameContainer container = createFrameContainer();
        container.setPreferredSize(new Dimension(frame.getContext().getDockedWidth(), frame.getContext().getDockedHeight()));
        container.addTab(frame);
        return container;
    }

    /**
     * Docks the pane at the outer edge of the side: north and west first, south and east last in
     * the root. When the root runs the other way and holds more than one pane, a new root holding
     * the old one is made.
     */
    private void dockOnSide(Component pane, int side) {
        int orientation = side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
        ContainerContainer root = getDockedRoot();
        if (root.getOrientation() != orientation && root.getPaneCount() > 1) {
            ContainerContainer outer = createContainerContainer();
            _dockedFrameContainer.remove(root);
            outer.add(root);
            _dockedFrameContainer.add(outer);
            root = outer;
        }
        root.setOrientation(orientation);
        root.insertPane(pane, "fix", side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_WEST ? 0 : root.getPaneCount());
    }

    private void layoutChanged() {
        _contentContainer.invalidate();
        _contentContainer.validate();
        _contentContainer.repaint();
    }

    // ----- frames

    public void addFrame(DockableFrame frame) {
        frame.setDockingManager(this);
        DockContext context = frame.getContext();
        if (context.getDockID() == 0) {
            context.setDockID(this, DockIdGenerator.getInstance(this).newId());
        }
        _frames.put(frame.getKey(), frame);
        _contexts.put(frame.getKey(), context);
        start(frame);
        layoutChanged();
    }

    /**
     * Places a frame that has no place yet by its init mode, or keeps it hidden.
     */
    private void start(DockableFrame frame) {
        frame.getContext().setCurrentMode(DockContext.STATE_HIDDEN);
        _hiddenFrames.add(frame.getKey());
        if (frame.getContext().getInitMode() != DockContext.STATE_HIDDEN) {
            showFrame(frame.getKey());
        }
    }

    public DockableFrame getFrame(String key) {
        return _frames.get(key);
    }

    public List<String> getAllFrameNames() {
        return new ArrayList<String>(_frames.keySet());
    }

    public DockContext getContextOf(String key) {
        return _contexts.get(key);
    }

    public void removeFromHiddenFrames(String key) {
        _hiddenFrames.remove(key);
    }

    public DockableFrame getActiveFrame() {
        return _activeFrame;
    }

    public void showFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || !frame.isHidden()) {
            return;
        }
        FrameLayoutState state = frame.getContext().getHiddenPreviousState();
        int mode = state != null ? state.mode : frame.getContext().getInitMode();
        if (state != null) {
            // the tabs still hidden before it are not there to count
            int index = state.groupIndex;
            for (int i : getHiddenTabIndexes(frame, state)) {
                state.groupIndex -= i < index ? 1 : 0;
            }
        }
        if (mode == DockContext.STATE_FLOATING) {
            floatFrame(frame, state, null);
        }
        else if (mode == DockContext.STATE_AUTOHIDE || mode == DockContext.STATE_AUTOHIDE_SHOWING) {
            autohide(frame, state);
        }
        else {
            dock(frame, state);
        }
        layoutChanged();
    }

    public void hideFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || frame.isHidden()) {
            return;
        }
        FrameLayoutState state = keepState(frame);
        // the tab keeps its place among the tabs hidden from its group before it
        List<Integer> hidden = getHiddenTabIndexes(frame, state);
        for (int i = 0; i <= state.groupIndex; i++) {
            state.groupIndex += hidden.contains(i) ? 1 : 0;
        }
        frame.getContext().setHiddenPreviousState(state);
        detach(frame);
        frame.getContext().setCurrentMode(DockContext.STATE_HIDDEN);
        _hiddenFrames.add(key);
        if (frame == _activeFrame) {
            setActiveFrame(null);
        }
        layoutChanged();
    }

    /**
     * Returns the tab indexes kept by the other hidden frames that left the frame container the
     * state was captured in.
     */
    private List<Integer> getHiddenTabIndexes(DockableFrame frame, FrameLayoutState state) {
        List<Integer> indexes = new ArrayList<Integer>();
        for (DockableFrame f : _frames.values()) {
            FrameLayoutState s = f.getContext().getHiddenPreviousState();
            if (f != frame && f.isHidden() && s != null && state.parentDockId != 0 && s.parentDockId == state.parentDockId) {
                indexes.add(s.groupIndex);
            }
        }
        return indexes;
    }

    public void floatFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame != null && !frame.isFloated()) {
            floatFrames(Collections.singletonList(frame));
        }
    }

    public void toggleState(DockableFrame frame, boolean single) {
        List<DockableFrame> frames = single || !(frame.getParent() instanceof FrameContainer) ? Collections.singletonList(frame)
                : AutoHideSides.getChildFrames((FrameContainer) frame.getParent());
        if (frame.isDocked()) {
            floatFrames(frames);
        }
        else {
            for (DockableFrame f : frames) {
                keepState(f);
                detach(f);
                dock(f, f.getContext().getDockPreviousState());
            }
            layoutChanged();
        }
    }

    /**
     * Floats the frames together: the first where it floated before (or at its undocked bounds),
     * the others as tabs beside it.
     */
    private void floatFrames(List<DockableFrame> frames) {
        FrameContainer target = null;
        for (DockableFrame frame : frames) {
            // a frame in a tab group takes the bounds of the group's selected frame
            Component shown = frame.getParent() instanceof FrameContainer ? ((FrameContainer) frame.getParent()).getSelectedFrame() : frame;
            if (frame.getContext().getUndockedBounds() == null && shown.isShowing()) {
                frame.getContext().setUndockedBounds(new Rectangle(shown.getLocationOnScreen(), shown.getSize()));
            }
            // all are kept before any leaves, so each keeps its tab index in the group
            keepState(frame);
        }
        for (DockableFrame frame : frames) {
            detach(frame);
            floatFrame(frame, frame.getContext().getFloatPreviousState(), target);
            target = (FrameContainer) frame.getParent();
        }
        layoutChanged();
    }

    /**
     * Puts the frame into the target, or back where the state says it floated, or into a new
     * floating window at the state's bounds or the frame's undocked bounds.
     */
    private void floatFrame(DockableFrame frame, FrameLayoutState state, FrameContainer target) {
        enter(frame, DockContext.STATE_FLOATING);
        if (target != null) {
            target.addTab(frame);
            updateBorders(frame);
            return;
        }
        if (state != null) {
            for (FloatingContainer floating : _floatingContainers) {
                if (floating.getDockID() == state.floatingId && putBack(frame, state, floating.getContentPane())) {
                    floating.updateBorders();
                    return;
                }
            }
        }
        FloatingContainer floating = createFloatingContainer();
        Rectangle bounds = state != null && state.bounds != null ? state.bounds : frame.getContext().getUndockedBounds();
        floating.setBounds(bounds != null ? bounds : new Rectangle(100, 100, 300, 300));
        FrameContainer container = createFrameContainer(frame);
        if (state != null && state.floatingId != DockIdGenerator.RESERVED_ID_2) {
            floating.setDockID(state.floatingId);
            container.setDockID(state.parentDockId);
        }
        floating.getContentPane().add(container);
        _floatingContainers.add(floating);
        floating.updateBorders();
        // updateUndecorated shows a hidden window only when floating containers are undecorated
        ((Window) floating).setVisible(true);
        floating.updateUndecorated();
    }

    /**
     * Updates the borders in the floating window holding the component, if it is in one.
     */
    private void updateBorders(Component c) {
        Window window = SwingUtilities.getWindowAncestor(c);
        if (window instanceof FloatingContainer) {
            ((FloatingContainer) window).updateBorders();
        }
    }

    /**
     * Docks the frame where the state says, or by its init side and index when there is no state.
     */
    private void dock(DockableFrame frame, FrameLayoutState state) {
        enter(frame, DockContext.STATE_FRAMEDOCKED);
        DockContext context = frame.getContext();
        if (state == null) {
            context.setCurrentDockSide(context.getInitSide());
            Component other = FrameLayoutState.findFrame(this, _dockedFrameContainer, context.getInitSide(), context.getInitIndex());
            if (other != null && other.getParent() instanceof FrameContainer) {
                ((FrameContainer) other.getParent()).addTab(frame);
            }
            else {
                dockOnSide(createFrameContainer(frame), context.getInitSide());
            }
        }
        else {
            context.setCurrentDockSide(state.dockSide);
            if (!putBack(frame, state, _dockedFrameContainer)) {
                dockOnSide(createFrameContainer(frame), state.dockSide);
            }
        }
    }

    /**
     * Puts the frame back into its frame container at its tab, or into a new frame container at
     * its index in its container container, looking them up by id inside the root. Returns false
     * when neither is there any more.
     */
    private boolean putBack(DockableFrame frame, FrameLayoutState state, Container root) {
        Component parent = FrameLayoutState.findDockable(this, root, state.parentDockId);
        if (parent instanceof FrameContainer) {
            ((FrameContainer) parent).insertFrame(frame, state.groupIndex);
            return true;
        }
        Component container = state.containers == null || state.containers.isEmpty() ? null
                : FrameLayoutState.findDockable(this, root, state.containers.get(0).dockId);
        if (container instanceof ContainerContainer) {
            FrameContainer frameContainer = createFrameContainer(frame);
            frameContainer.setDockID(state.parentDockId);
            ((ContainerContainer) container).insertPane(frameContainer, "fix", state.groupIndexes == null ? -1 : state.groupIndexes.get(0));
            return true;
        }
        return false;
    }

    /**
     * Sets the mode and the docked border of a frame that takes a place, taking it off the hidden
     * frames.
     */
    private void enter(DockableFrame frame, int mode) {
        restoreMaximized();
        frame.setBorder(UIDefaultsLookup.getBorder("DockableFrame.border"));
        frame.getContext().setCurrentMode(mode);
        _hiddenFrames.remove(frame.getKey());
    }

    /**
     * Captures the frame's place into the previous-state slot of its current mode, and returns it.
     * The tab index in its frame container is kept as the group index.
     */
    private FrameLayoutState keepState(DockableFrame frame) {
        restoreMaximized();
        DockContext context = frame.getContext();
        FrameLayoutState state = FrameLayoutState.capture(frame);
        if (frame.getParent() instanceof FrameContainer) {
            state.groupIndex = ((FrameContainer) frame.getParent()).indexOfComponent(frame);
        }
        switch (context.getCurrentMode()) {
            case DockContext.STATE_FRAMEDOCKED:
                context.setDockPreviousState(state);
                break;
            case DockContext.STATE_FLOATING:
                context.setFloatPreviousState(state);
                break;
            case DockContext.STATE_AUTOHIDE:
            case DockContext.STATE_AUTOHIDE_SHOWING:
                context.setAutohidePreviousState(state);
                break;
        }
        return state;
    }

    /**
     * Takes the frame out of its place. Frame and container containers left empty are removed,
     * and a floating window left empty is disposed.
     */
    private void detach(DockableFrame frame) {
        restoreMaximized();
        detachAutohide(frame);
        Container parent = frame.getParent();
        if (parent == null) {
            return;
        }
        parent.remove(frame);
        while ((parent instanceof FrameContainer && ((FrameContainer) parent).getTabCount() == 0)
                || (parent instanceof ContainerContainer && ((ContainerContainer) parent).getPaneCount() == 0 && parent != getDockedRoot())) {
            Container p = parent.getParent();
            p.remove(parent);
            parent = p;
        }
        Window window = SwingUtilities.getWindowAncestor(parent);
        if (window instanceof FloatingContainer && parent.getComponentCount() == 0) {
            _floatingContainers.remove(window);
            window.dispose();
        }
        else {
            updateBorders(parent);
        }
    }

    public void activateFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || frame.isHidden()) {
            return;
        }
        if (frame.isAutohide()) {
            showAutohideFrame(frame);
            return;
        }
        setActiveFrame(frame);
        if (frame.getParent() instanceof FrameContainer) {
            ((FrameContainer) frame.getParent()).setSelectedComponent(frame);
        }
        frame.refocusLastFocusedComponent();
    }

    private void setActiveFrame(DockableFrame frame) {
        if (_activeFrame == frame) {
            return;
        }
        if (_activeFrame != null) {
            _activeFrame.setActive(false);
        }
        _activeFrame = frame;
        if (frame != null) {
            frame.setActive(true);
            clearNotification(frame);
        }
    }

    /**
     * Activates the frame of the floating window unless the active frame is already in it.
     */
    public void floatingFrameActivated(WindowEvent e) {
        if (_activeFrame != null && SwingUtilities.isDescendingFrom(_activeFrame, e.getWindow())) {
            return;
        }
        for (DockableFrame frame : _frames.values()) {
            if (SwingUtilities.isDescendingFrom(frame, e.getWindow()) && frame.isVisible()) {
                activateFrame(frame.getKey());
                return;
            }
        }
    }

    /**
     * Keeps the active frame: it changes only when another frame is activated.
     */
    public void floatingFrameDeactivated(WindowEvent e) {
    }

    public void toggleMaximizeState(DockableFrame frame) {
        if (_maximizedFrame != null) {
            restoreMaximized();
        }
        else if (frame.isDocked() && frame.getParent() instanceof FrameContainer) {
            _maximizedFrame = frame;
            _maximizedParent = (FrameContainer) frame.getParent();
            _maximizedIndex = _maximizedParent.indexOfComponent(frame);
            _maximizedRoot = _dockedFrameContainer.getComponent(0);
            _maximizedParent.remove(frame);
            _dockedFrameContainer.remove(_maximizedRoot);
            _dockedFrameContainer.add(frame);
            frame.setMaximized(true);
        }
        layoutChanged();
    }

    /**
     * Puts a maximized frame back into its frame container and the docked tree back in place.
     */
    private void restoreMaximized() {
        DockableFrame frame = _maximizedFrame;
        if (frame != null) {
            _maximizedFrame = null;
            _dockedFrameContainer.remove(frame);
            _maximizedParent.insertFrame(frame, _maximizedIndex);
            _maximizedParent.setSelectedComponent(frame);
            _dockedFrameContainer.add(_maximizedRoot);
            frame.setMaximized(false);
        }
    }

    /**
     * Shows a popup at the point with items to float or dock, autohide and hide the frame.
     */
    public void showContextMenu(Component source, Point point, final DockableFrame frame, final boolean onTab) {
        ResourceBundle bundle = DockingResources.getResourceBundle(Locale.getDefault());
        int canMode = frame.getContext().getCanMode();
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = menu.add(bundle.getString(frame.isDocked() ? "DockableFrameTitlePane.floatText" : "DockableFrameTitlePane.dockText"));
        item.setEnabled((canMode & (frame.isDocked() ? DockContext.FLOATABLE : DockContext.DOCKABLE)) != 0);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleState(frame, onTab || !isFloatAllTabs());
            }
        });
        item = menu.add(bundle.getString("DockableFrameTitlePane.autohideText"));
        item.setEnabled(!frame.isAutohide() && !frame.isAutohideShowing() && (canMode & DockContext.AUTOHIDABLE) != 0);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                autohideFrame(frame.getKey());
            }
        });
        item = menu.add(bundle.getString("DockableFrameTitlePane.closeText"));
        item.setEnabled(isHidable() && (canMode & DockContext.HIDABLE) != 0);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hideFrame(frame.getKey());
            }
        });
        menu.show(source, point.x, point.y);
    }

    // ----- layout and undo

    /**
     * Writes the layout: a version, the frames' contexts, the docked tree, the four side bars, the
     * floating windows and the hidden frames' keys.
     */
    public void saveLayoutTo(OutputStream out) throws IOException {
        // written with the frames in place; a maximized frame is maximized again, keeping the focus
        DockableFrame maximized = _maximizedFrame;
        restoreMaximized();
        DataOutputStream data = new DataOutputStream(out);
        LayoutSerializer.writeLayoutShort(data, LAYOUT_VERSION);
        LayoutSerializer.writeDockContexts(data, _contexts);
        LayoutSerializer.writeComponent(data, LAYOUT_VERSION, getDockedRoot());
        for (AutoHideContainer container : _autoHideContainers) {
            LayoutSerializer.writeAutoHideContainer(data, LAYOUT_VERSION, container);
        }
        LayoutSerializer.writeFloatingContainerList(data, LAYOUT_VERSION, _floatingContainers);
        LayoutSerializer.writeStringList(data, _hiddenFrames);
        data.flush();
        if (maximized != null) {
            toggleMaximizeState(maximized);
            if (maximized.isActive()) {
                maximized.refocusLastFocusedComponent();
            }
        }
    }

    /**
     * Reads what saveLayoutTo writes and rebuilds the window from it. Frames not in the layout are
     * placed by their init mode.
     *
     * @throws IOException when the layout is corrupted; the layout from before is then put back
     */
    public void loadLayoutFrom(InputStream in) throws IOException {
        byte[] before = getLayoutBytes();
        try {
            readLayout(in);
        }
        catch (IOException e) {
            readLayout(new ByteArrayInputStream(before));
            throw e;
        }
    }

    private void readLayout(InputStream in) throws IOException {
        restoreMaximized();
        DataInputStream data = new DataInputStream(in);
        int version = LayoutSerializer.readLayoutShort(data);
        UniqueStringList framesNotInLayout = LayoutSerializer.readDockContexts(this, data, _contexts);
        Component root = LayoutSerializer.readComponent(this, version, data);
        AutoHideContainer[] sides = new AutoHideContainer[SIDES.length];
        for (int i = 0; i < sides.length; i++) {
            sides[i] = LayoutSerializer.readAutoHideContainer(this, version, data);
        }
        FloatingContainerList floatingContainers = LayoutSerializer.readFloatingContainerList(this, version, data);
        UniqueStringList hiddenFrames = LayoutSerializer.readStringList(data);

        _dockedFrameContainer.removeAll();
        _dockedFrameContainer.add(root);
        for (AutoHideContainer side : sides) {
            setAutoHideContainer(side);
        }
        for (FloatingContainer floating : _floatingContainers) {
            floating.dispose();
        }
        _floatingContainers = floatingContainers;
        for (FloatingContainer floating : _floatingContainers) {
            ((Window) floating).setVisible(true);
        }
        _hiddenFrames = hiddenFrames;
        for (DockableFrame frame : _frames.values()) {
            frame.setContext(_contexts.get(frame.getKey()));
            // a frame not read into the new docked tree or floating windows leaves its old place
            Container rootContainer = LayoutUtils.getRootContainer(frame);
            if (frame.getParent() != null && rootContainer != _dockedFrameContainer && !_floatingContainers.contains(rootContainer)) {
                frame.getParent().remove(frame);
            }
            // the border of its new place, not of the old one
            frame.setBorder(UIDefaultsLookup.getBorder("DockableFrame.border"));
            updateBorders(frame);
        }
        for (String key : framesNotInLayout) {
            start(getFrame(key));
        }
        layoutChanged();
    }

    public void addUndo(String name) {
        // one drag is one undo step, however many tabs it moves across
        if (_draggedFrame != null && _dragUndoAdded) {
            return;
        }
        _dragUndoAdded = _draggedFrame != null;
        _undoManager.addEdit(new LayoutEdit(name, getLayoutBytes()));
    }

    public UndoManager getUndoManager() {
        return _undoManager;
    }

    private byte[] getLayoutBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            saveLayoutTo(out);
        }
        catch (IOException e) {
            // not thrown by a byte array stream
        }
        return out.toByteArray();
    }

    /**
     * An undo step holding the layout from before a change. Undo saves the layout after the change
     * for redo and loads the one before. A step that would load the current layout changes
     * nothing, so it is not significant and is undone (or redone) together with the next one.
     */
    private class LayoutEdit extends AbstractUndoableEdit {
        private final String _name;
        private final byte[] _before;
        private byte[] _after;

        LayoutEdit(String name, byte[] before) {
            _name = name;
            _before = before;
        }

        @Override
        public String getPresentationName() {
            return _name;
        }

        @Override
        public boolean isSignificant() {
            return !Arrays.equals(canUndo() ? _before : _after, getLayoutBytes());
        }

        @Override
        public void undo() {
            super.undo();
            _after = getLayoutBytes();
            load(_before);
        }

        @Override
        public void redo() {
            super.redo();
            load(_after);
        }

        private void load(byte[] layout) {
            try {
                loadLayoutFrom(new ByteArrayInputStream(layout));
            }
            catch (IOException e) {
                throw new CannotUndoException();
            }
        }
    }

    // ----- autohide

    /**
     * Autohides the frame, and the other frames of its frame container with it: they leave their
     * place and become the items of one group on the side bar of their side.
     */
    public void autohideFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || frame.isAutohide() || frame.isAutohideShowing()) {
            return;
        }
        List<DockableFrame> frames = frame.getParent() instanceof FrameContainer ? AutoHideSides.getChildFrames((FrameContainer) frame.getParent())
                : Collections.singletonList(frame);
        for (DockableFrame f : frames) {
            keepState(f);
        }
        SidePaneGroup group = null;
        for (DockableFrame f : frames) {
            detach(f);
            group = autohide(f, frame.getContext().getAutohidePreviousState(), group);
        }
        layoutChanged();
    }

    private void autohide(DockableFrame frame, FrameLayoutState state) {
        autohide(frame, state, null);
    }

    /**
     * Adds the frame as an item to the group, or to a new group on the side bar of its side, and
     * returns the group.
     */
    private SidePaneGroup autohide(DockableFrame frame, FrameLayoutState state, SidePaneGroup group) {
        DockContext context = frame.getContext();
        int side = state != null && (state.mode == DockContext.STATE_AUTOHIDE || state.mode == DockContext.STATE_AUTOHIDE_SHOWING) ? state.dockSide
                : context.getCurrentDockSide() != 0 ? context.getCurrentDockSide() : context.getInitSide();
        enter(frame, DockContext.STATE_AUTOHIDE);
        context.setCurrentDockSide(side);
        if (group == null) {
            group = new SidePaneGroup();
            getAutoHideContaner(side).addGroup(group);
        }
        group.add(new SidePaneItem(frame.getSideTitle(), frame.getFrameIcon(), frame, createAutoHideMouseListener(frame, AutoHideSides.orientationOf(side))));
        return group;
    }

    /**
     * Takes the frame's item off its side bar. A frame showing from it stops showing and gets its
     * docked border back.
     */
    private void detachAutohide(DockableFrame frame) {
        if (frame.isAutohide() || frame.isAutohideShowing()) {
            frame.setBorder(UIDefaultsLookup.getBorder("DockableFrame.border"));
        }
        if (frame == _autohideShowingFrame) {
            setAutohideShowingFrame(null);
        }
        Container wrapper = frame.getParent();
        if (wrapper instanceof HeavyweightWrapper && wrapper.getParent() != null) {
            ((HeavyweightWrapper) wrapper).delegateRemove(wrapper.getParent());
        }
        for (AutoHideContainer container : _autoHideContainers) {
            container.removeFrame(frame);
        }
    }

    /**
     * Shows an autohidden frame from its side bar; once it shows, it is activated and its last
     * focused component gets the focus back.
     */
    private void showAutohideFrame(DockableFrame frame) {
        frame.setPendingActivation(true);
        frame.addDockableFrameListener(new AutohideRefocusListener());
        animateAutohide(frame, true);
    }

    /**
     * Returns a listener that shows the frame when the pointer enters its item, and activates it
     * when the item is pressed. The frame takes the focus once it shows, so that the focus going
     * elsewhere, such as a click in the workspace, hides it again.
     */
    public MouseListener createAutoHideMouseListener(final DockableFrame frame, int orientation) {
        return new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!frame.isAutohideShowing()) {
                    showAutohideFrame(frame);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                activateFrame(frame.getKey());
            }
        };
    }

    /**
     * Keeps the frame showing from its side bar (null when none), and waits for the focus to go to
     * a component outside it to hide it again.
     */
    public void setAutohideShowingFrame(DockableFrame frame) {
        JideFocusTracker tracker = getWaitForFocusGainedTracker();
        tracker.removeFocusListener(_waitForFocusGainedListener);
        _waitForFocusGainedListener = null;
        _autohideShowingFrame = frame;
        if (frame != null) {
            _waitForFocusGainedListener = new WaitForFocusGainedListener(frame, _hideAutohideFrame, this);
            tracker.addFocusListener(_waitForFocusGainedListener);
        }
        // a frame that does not slide is shown beside the docked frame container
        _dockedFrameContainer.getParent().revalidate();
    }

    public JideFocusTracker getWaitForFocusGainedTracker() {
        if (_waitForFocusGainedTracker == null) {
            _waitForFocusGainedTracker = new JideFocusTracker(_rootPaneContainer.getRootPane());
        }
        return _waitForFocusGainedTracker;
    }

    /**
     * Keeps the layout before an autohide showing frame is resized, for undo.
     */
    public void beginResizingFrame(JComponent component, int direction) {
        addUndo(DockingResources.getResourceBundle(Locale.getDefault()).getString("Undo.resizing"));
    }

    /**
     * Sets the new bounds of the component, or of the heavyweight wrapper holding it.
     */
    public void resizingFrame(JComponent component, int x, int y, int width, int height) {
        Component c = component.getParent() instanceof HeavyweightWrapper ? component.getParent() : component;
        c.setBounds(x, y, width, height);
        c.validate();
    }

    /**
     * Keeps the new width (east or west) or height (north or south) of an autohide showing frame
     * as its autohide size, so that it shows in that size next time.
     */
    public void endResizingFrame(JComponent component) {
        if (component instanceof DockableFrame && ((DockableFrame) component).isAutohideShowing()) {
            DockContext context = ((DockableFrame) component).getContext();
            if (context.getCurrentDockSide() == DockContext.DOCK_SIDE_EAST || context.getCurrentDockSide() == DockContext.DOCK_SIDE_WEST) {
                context.setAutohideWidth(component.getWidth());
            }
            else {
                context.setAutohideHeight(component.getHeight());
            }
        }
    }

    /**
     * Shows the autohidden frame, hiding the one showing, or hides it back. A sliding frame
     * slides in the layered pane over the side of the docked frame container, to its autohide
     * width or height, with its inner edge as a border to resize it by; another one is put beside
     * the docked frame container in that size.
     */
    private void animateAutohide(DockableFrame frame, boolean show) {
        if (_autohideAnimator != null && _autohideAnimator.isAnimating()) {
            _autohideAnimator.cancel();
        }
        if (show == frame.isAutohideShowing()) {
            return;
        }
        int side = frame.getContext().getCurrentDockSide();
        Container container = frame.isSlidingAutohide() ? _rootPaneContainer.getLayeredPane() : _dockedFrameContainer;
        if (show) {
            Rectangle bounds = SwingUtilities.convertRectangle(_dockedFrameContainer.getParent(), _dockedFrameContainer.getBounds(), _rootPaneContainer.getLayeredPane());
            int width = Math.min(frame.getContext().getAutohideWidth(), bounds.width);
            int height = Math.min(frame.getContext().getAutohideHeight(), bounds.height);
            if (side == DockContext.DOCK_SIDE_SOUTH) {
                bounds.y += bounds.height - height;
            }
            else if (side == DockContext.DOCK_SIDE_EAST) {
                bounds.x += bounds.width - width;
            }
            if (side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH) {
                bounds.height = height;
            }
            else {
                bounds.width = width;
            }
            if (frame.isSlidingAutohide()) {
                frame.setBorder(BorderFactory.createMatteBorder(side == DockContext.DOCK_SIDE_SOUTH ? 4 : 0, side == DockContext.DOCK_SIDE_EAST ? 4 : 0,
                        side == DockContext.DOCK_SIDE_NORTH ? 4 : 0, side == DockContext.DOCK_SIDE_WEST ? 4 : 0, Color.GRAY));
            }
            else {
                frame.setBorder(UIDefaultsLookup.getBorder("DockableFrame.border"));
                frame.setPreferredSize(bounds.getSize());
            }
            _autohideAnimator = new AutohideAnimator(this, container, frame, bounds, side, true, 0, _autohideShowingFrame, null, 0);
        }
        else {
            Component c = frame.getParent() instanceof HeavyweightWrapper ? frame.getParent() : frame;
            _autohideAnimator = new AutohideAnimator(this, container, frame, c.getBounds(), side, false, 0);
        }
        _autohideAnimator.startAnimation();
    }

    // ----- dragging

    /**
     * Starts dragging the frame, grabbed at the ratios of its width and height. The frame is
     * moved alone, whether the drag started on a tab or not.
     */
    public void beginDraggingFrame(JComponent component, int rootX, int rootY, double ratioX, double ratioY, boolean single) {
        pauseDragFrame();
        _dragUndoAdded = false;
        _draggedFrame = (DockableFrame) component;
        _dragRatioX = ratioX;
        _dragRatioY = ratioY;
    }

    /**
     * Finds where the dragged frame would go with the pointer at the point (in the root pane
     * container's coordinates) and outlines it.
     */
    public void dragFrame(DockableFrame frame, int rootX, int rootY, int modifiers) {
        if (_draggedFrame == null) {
            return;
        }
        Point point = new Point(rootX, rootY);
        SwingUtilities.convertPointToScreen(point, (Component) _rootPaneContainer);
        findDrop(point);
        Rectangle outline = _dropTarget != null ? getScreenBounds(_dropTarget) : _dropBounds;
        if (_dropTarget != null && _dropSide != 0) {
            // the half of the target on the drop side
            if (_dropSide == DockContext.DOCK_SIDE_NORTH || _dropSide == DockContext.DOCK_SIDE_SOUTH) {
                outline.height /= 2;
                outline.y += _dropSide == DockContext.DOCK_SIDE_SOUTH ? outline.height : 0;
            }
            else {
                outline.width /= 2;
                outline.x += _dropSide == DockContext.DOCK_SIDE_EAST ? outline.width : 0;
            }
        }
        showDragOutline(outline);
    }

    /**
     * Forgets where the frame would go and hides the outline, until the next dragFrame.
     */
    public void pauseDragFrame() {
        _dropTarget = null;
        _dropBounds = null;
        if (_dragOutline != null) {
            _dragOutline.setVisible(false);
        }
    }

    /**
     * Moves the dragged frame where the last dragFrame found, as one undo step.
     */
    public void endDraggingFrame(DockableFrame frame) {
        DockableFrame dragged = _draggedFrame;
        Component target = _dropTarget;
        int side = _dropSide;
        Rectangle bounds = _dropBounds;
        cancelDragging();
        if (dragged == null || (target == null && bounds == null)) {
            return;
        }
        if (!_dragUndoAdded) {
            addUndo(DockingResources.getResourceBundle(Locale.getDefault()).getString("Undo.moving"));
        }
        keepState(dragged);
        detach(dragged);
        if (target == null) {
            dragged.getContext().setUndockedBounds(bounds);
            floatFrame(dragged, null, null);
        }
        else if (!SwingUtilities.isDescendingFrom(target, _dockedFrameContainer)) {
            floatFrame(dragged, null, (FrameContainer) target);
        }
        else {
            enter(dragged, DockContext.STATE_FRAMEDOCKED);
            dragged.getContext().setCurrentDockSide(target instanceof FrameContainer
                    ? ((FrameContainer) target).getSelectedFrame().getContext().getCurrentDockSide() : side);
            if (side == 0) {
                ((FrameContainer) target).addTab(dragged);
            }
            else {
                dockBeside(createFrameContainer(dragged), target, side);
            }
        }
        activateFrame(dragged.getKey());
        layoutChanged();
    }

    /**
     * Ends dragging without moving anything.
     */
    public void cancelDragging() {
        _draggedFrame = null;
        pauseDragFrame();
    }

    /**
     * Sets the drop for the point on the screen. Over a frame container's tab strip, or the title
     * of its selected frame, the frame joins it as a tab. Elsewhere over a docked frame container
     * or the workspace it docks on the side of it nearest to the point; elsewhere in the docked
     * area it goes nowhere. Outside the docked area it floats, grabbed at the same ratios.
     * Floating windows lie above the docked area, so they are looked at first.
     */
    private void findDrop(Point point) {
        pauseDragFrame();
        List<Container> areas = new ArrayList<Container>();
        for (FloatingContainer floating : _floatingContainers) {
            areas.add(floating.getContentPane());
        }
        areas.add(_dockedFrameContainer);
        for (Container area : areas) {
            if (!area.isShowing() || !getScreenBounds(area).contains(point)) {
                continue;
            }
            Point p = new Point(point);
            SwingUtilities.convertPointFromScreen(p, area);
            Component c = SwingUtilities.getDeepestComponentAt(area, p.x, p.y);
            while (c != null && c != area && !(c instanceof FrameContainer) && !(c instanceof Workspace)) {
                c = c.getParent();
            }
            boolean docked = area == _dockedFrameContainer;
            if (c instanceof FrameContainer) {
                FrameContainer container = (FrameContainer) c;
                boolean own = container == _draggedFrame.getParent();
                if ((container.isTabShown() && getScreenBounds(((JideTabbedPaneUI) container.getUI()).getTabPanel()).contains(point))
                        || getScreenBounds(container.getSelectedFrame().getUI().getTitlePane()).contains(point)) {
                    _dropTarget = own ? null : container;
                    _dropSide = 0;
                }
                else if (docked && (!own || container.getTabCount() > 1)) {
                    _dropTarget = container;
                    _dropSide = getNearestSide(getScreenBounds(container), point);
                }
            }
            else if (c instanceof Workspace) {
                _dropTarget = c;
                _dropSide = getNearestSide(getScreenBounds(c), point);
            }
            if (docked || _dropTarget != null) {
                return;
            }
            break;
        }
        // a floating frame keeps the size of its window
        Dimension size = (_draggedFrame.isFloated() ? SwingUtilities.getWindowAncestor(_draggedFrame) : _draggedFrame).getSize();
        _dropBounds = new Rectangle((int) (point.x - _dragRatioX * size.width), (int) (point.y - _dragRatioY * size.height), size.width, size.height);
    }

    /**
     * Returns the side of the rectangle nearest to the point, relative to the rectangle's size.
     */
    private static int getNearestSide(Rectangle r, Point point) {
        double x = (double) (point.x - r.x) / r.width;
        double y = (double) (point.y - r.y) / r.height;
        double min = Math.min(Math.min(x, 1 - x), Math.min(y, 1 - y));
        return min == y ? DockContext.DOCK_SIDE_NORTH : min == 1 - y ? DockContext.DOCK_SIDE_SOUTH : min == x ? DockContext.DOCK_SIDE_WEST : DockContext.DOCK_SIDE_EAST;
    }

    private static Rectangle getScreenBounds(Component c) {
        return c.isShowing() ? new Rectangle(c.getLocationOnScreen(), c.getSize()) : new Rectangle();
    }

    /**
     * Docks the pane on the side of the target (a frame container or the workspace) in the
     * target's container container. When that one runs the other way and holds more than one
     * pane, the target is first put into a new container container in its place.
     */
    private void dockBeside(Component pane, Component target, int side) {
        int orientation = side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_SOUTH ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
        ContainerContainer parent = (ContainerContainer) target.getParent();
        if (parent.getOrientation() != orientation && parent.getPaneCount() > 1) {
            ContainerContainer split = createContainerContainer();
            int index = LayoutUtils.getPaneIndex(target);
            parent.remove(target);
            split.add(target);
            parent.insertPane(split, target instanceof FrameContainer ? "fix" : null, index);
            parent = split;
        }
        parent.setOrientation(orientation);
        int index = LayoutUtils.getPaneIndex(target);
        parent.insertPane(pane, "fix", side == DockContext.DOCK_SIDE_NORTH || side == DockContext.DOCK_SIDE_WEST ? index : index + 1);
    }

    /**
     * Shows the outline at the bounds on the screen, over the root pane's layers. Null bounds
     * leave it as it is.
     */
    private void showDragOutline(Rectangle bounds) {
        if (bounds == null) {
            return;
        }
        JLayeredPane layeredPane = _rootPaneContainer.getLayeredPane();
        if (_dragOutline == null) {
            _dragOutline = new JComponent() {
            };
            _dragOutline.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
        }
        if (_dragOutline.getParent() != layeredPane) {
            layeredPane.add(_dragOutline, JLayeredPane.DRAG_LAYER);
        }
        Point p = bounds.getLocation();
        SwingUtilities.convertPointFromScreen(p, layeredPane);
        _dragOutline.setBounds(new Rectangle(p, bounds.getSize()));
        _dragOutline.setVisible(true);
    }

    // ----- notification

    /**
     * Marks the frame as notified until it is activated, and flashes its tab, or its side bar item
     * when it is autohidden, between the notification colours and the default ones.
     */
    public void notifyFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || frame.isActive()) {
            return;
        }
        frame.setNotified(true);
        AutoHideContainer side = getAutoHideContaner(frame.getContext().getCurrentDockSide());
        NotificationFlasher flasher;
        if (frame.getParent() instanceof FrameContainer) {
            flasher = new NotificationFlasher((FrameContainer) frame.getParent(), frame, 0, NOTIFICATION_DELAY, NOTIFICATION_FLASHES);
        }
        else if (side != null && side.getSidePaneItem(frame) != null) {
            flasher = new NotificationFlasher(side, frame, 0, NOTIFICATION_DELAY, NOTIFICATION_FLASHES);
        }
        else {
            return;
        }
        NotificationFlasher old = _notificationFlashers.put(frame, flasher);
        if (old != null) {
            old.stop();
        }
        flasher.start();
    }

    /**
     * Clears the frame's notification; its flasher stops and puts the default colours back.
     */
    private void clearNotification(DockableFrame frame) {
        frame.setNotified(false);
        NotificationFlasher flasher = _notificationFlashers.remove(frame);
        if (flasher != null) {
            flasher.stop();
        }
    }

    public Color getNotificationBackground() {
        return _notificationBackground;
    }

    public void setNotificationBackground(Color color) {
        _notificationBackground = color;
    }

    public Color getNotificationForeground() {
        return _notificationForeground;
    }

    public void setNotificationForeground(Color color) {
        _notificationForeground = color;
    }

    // ----- options

    public boolean isResizable() {
        return _resizable;
    }

    public void setResizable(boolean resizable) {
        _resizable = resizable;
        for (FloatingContainer floating : _floatingContainers) {
            floating.setResizable(resizable);
        }
    }

    public boolean isHidable() {
        return _hidable;
    }

    public void setHidable(boolean hidable) {
        _hidable = hidable;
    }

    public boolean isShowContextMenu() {
        return _showContextMenu;
    }

    public void setShowContextMenu(boolean showContextMenu) {
        _showContextMenu = showContextMenu;
    }

    public int getDoubleClickAction() {
        return _doubleClickAction;
    }

    public void setDoubleClickAction(int doubleClickAction) {
        _doubleClickAction = doubleClickAction;
    }

    public boolean isFloatAllTabs() {
        return _floatAllTabs;
    }

    public void setFloatAllTabs(boolean floatAllTabs) {
        _floatAllTabs = floatAllTabs;
    }

    public boolean isHeavyweightComponentEnabled() {
        return _heavyweightComponentEnabled;
    }

    public void setHeavyweightComponentEnabled(boolean enabled) {
        _heavyweightComponentEnabled = enabled;
    }

    public boolean isAutohideShowingContentHidden() {
        return _autohideShowingContentHidden;
    }

    public void setAutohideShowingContentHidden(boolean hidden) {
        _autohideShowingContentHidden = hidden;
    }

    public boolean isTabReorderAllowed() {
        return _tabReorderAllowed;
    }

    public void setTabReorderAllowed(boolean allowed) {
        _tabReorderAllowed = allowed;
    }

    public boolean isUseDecoratedFloatingContainer() {
        return _useDecoratedFloatingContainer;
    }

    public void setUseDecoratedFloatingContainer(boolean decorated) {
        _useDecoratedFloatingContainer = decorated;
    }
}
