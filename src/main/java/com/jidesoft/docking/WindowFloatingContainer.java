/*
 * A floating top-level window that holds docked frames outside the main window and reports to one
 * DockingManager. Every constructor ends in one of three full constructors, which give the content
 * pane a BorderLayout, register window, key and content-pane listeners, and take a fresh dock id.
 * Closing the window or pressing Alt+F4 leads to doHideFloatingFrame, as does
 * CloseFloatingDockableFrameAction when it is performed. That method hides each frame inside the
 * window under one undo entry. Removing a component from the content pane runs hideItselfIfEmpty,
 * which hides the window once no frames remain.
 */
package com.jidesoft.docking;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.ResizableWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * A floating container which is based on the ResizableWindow class.
 */
public class WindowFloatingContainer extends ResizableWindow implements FloatingContainer {

	/**
	 * Receives activation events, undo entries and hide requests. It is assigned once by each full
	 * constructor.
	 */
	private final DockingManager _dockingManager;

	/**
	 * Stays zero only until the constructor's resetDockID call replaces it with an id from
	 * DockIdGenerator.
	 */
	private int _dockID = 0;

	/**
	 * Constructs a new, initially invisible <code>Window</code> object with the specified <code>Frame</code> as its
	 * owner.
	 */
	public WindowFloatingContainer(DockingManager dockingManager, Frame owner) throws HeadlessException {
		// Delegates with an empty title and false, like the other short constructors.
		this(dockingManager, owner, "", false);
	}

	public WindowFloatingContainer(DockingManager dockingManager, Frame owner, String title) throws HeadlessException {
		this(dockingManager, owner, title, false);
	}

	public WindowFloatingContainer(DockingManager dockingManager, Frame owner, String title, boolean useBorderLayout) throws HeadlessException {
		super(owner);
		_dockingManager = dockingManager;
		getContentPane().setLayout(new BorderLayout());
		setFocusable(true);
		// resetDockID comes last because it reads _dockingManager, which must already be assigned.
		initListeners();
		initKeyBindings();
		resetDockID();
	}

	/**
	 * Constructs a new, initially invisible <code>Window</code> object with the specified <code>Dialog</code> as its
	 * owner.
	 */
	public WindowFloatingContainer(DockingManager dockingManager, Dialog owner) throws HeadlessException {
		this(dockingManager, owner, "", false);
	}

	public WindowFloatingContainer(DockingManager dockingManager, Dialog owner, String title) throws HeadlessException {
		this(dockingManager, owner, title, false);
	}

	public WindowFloatingContainer(DockingManager dockingManager, Dialog owner, String title,
									   boolean useBorderLayout) throws HeadlessException {
		super(owner);
		_dockingManager = dockingManager;
		getContentPane().setLayout(new BorderLayout());
		setFocusable(true);
		initListeners();
		initKeyBindings();
		resetDockID();
	}

	/**
	 * Constructs a new, initially invisible <code>Window</code> object with the specified <code>Window</code> as its
	 * owner.
	 */
	public WindowFloatingContainer(DockingManager dockingManager, Window owner) throws HeadlessException {
		this(dockingManager, owner, "", false);
	}

	public WindowFloatingContainer(DockingManager dockingManager, Window owner, String title) throws HeadlessException {
		this(dockingManager, owner, title, false);
	}

	public WindowFloatingContainer(DockingManager dockingManager, Window owner, String title,
									   boolean useBorderLayout) throws HeadlessException {
		super(owner);
		_dockingManager = dockingManager;
		getContentPane().setLayout(new BorderLayout());
		setFocusable(true);
		initListeners();
		initKeyBindings();
		resetDockID();
	}

	protected void initListeners() {
		// This window listens to its own content pane, so componentRemoved can trigger
		// hideItselfIfEmpty.
		getContentPane().addContainerListener(this);
		getContentPane().addComponentListener(this);

		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				super.windowActivated(e);
				// Activation is forwarded unless focus came from another floating container. A
				// null opposite window fails the instanceof test, so that case is forwarded.
				if (!(e.getOppositeWindow() instanceof FloatingContainer)) {
					getDockingManager().floatingFrameActivated(e);
				}
			}

			public void windowDeactivated(WindowEvent e) {
				super.windowDeactivated(e);
				// Unlike activation, deactivation is always forwarded.
				getDockingManager().floatingFrameDeactivated(e);
			}

			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);

				doHideFloatingFrame();
			}
		});

	}

	protected void initKeyBindings() {
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Alt+F4 is acted on only while this window itself owns focus. Consuming the event
				// stops further handling.
				if (isFocusOwner() && e.getKeyCode() == KeyEvent.VK_F4 && e.isAltDown()) {
					doHideFloatingFrame();
					e.consume();
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				doHideFloatingFrame();
			}
		});
	}

	protected void doHideFloatingFrame() {
		// Does nothing when there is no manager or the manager does not allow hiding.
		if (getDockingManager() == null || !getDockingManager().isHidable()) {
			return;
		}

		List<String> frames = new ArrayList<String>();

		// The active frame is added first, so it is hidden first. Every candidate must lie inside
		// this window, must not already be hidden, and must not veto hiding.
		DockableFrame activeFrame = getDockingManager().getActiveFrame();
		if (activeFrame != null && SwingUtilities.isDescendingFrom(activeFrame, this) && !activeFrame.isHidden() &&
			!activeFrame.shouldVetoHiding()) {
			frames.add(activeFrame.getKey());
		}
		// Collects every other qualifying frame by key from the manager's full list.
		for (String key : getDockingManager().getAllFrameNames()) {
			DockableFrame frame = getDockingManager().getFrame(key);
			if (frame != null && SwingUtilities.isDescendingFrom(frame, this) && !frame.isHidden() &&
				!frame.shouldVetoHiding()) {
				frames.add(key);
			}
		}
		// One undo entry is recorded before any frame is hidden, so the whole batch undoes as a
		// single step. With nothing to hide, as on the second of the two closing listeners, none is.
		if (frames.isEmpty()) {
			return;
		}
		// The undo label comes from the docking resource bundle for the default locale.
		getDockingManager().addUndo(DockingResources.getResourceBundle(Locale.getDefault()).getString("Undo.hide"));
		for (String key : frames) {
			getDockingManager().hideFrame(key);
		}
	}

	public void componentAdded(ContainerEvent e) {
	}

	@Override
	public boolean hasTitleBar()
	{
		// A title bar is reported only when the look and feel supports window decorations and the
		// root pane uses a decoration style other than NONE.
		if (!UIManager.getLookAndFeel().getSupportsWindowDecorations())
		{
			return false;
		}
		if (getRootPane().getWindowDecorationStyle()==JRootPane.NONE)
		{
			return false;
		}
		return true;
	}
	
	public void updateUndecorated() {
		boolean visible = isVisible();
		// The window is hidden while the borders change and is shown again afterwards if the check
		// below allows it.
		setVisible(false);
		if (AutoHideSides.isTabbed(getDockingManager(), getContentPane())) {
			Border border = UIDefaultsLookup.getBorder("JideTabbedPane.border");
			AutoHideSides.setTabbedPaneBorder(getContentPane(), border);
		}
		else {
			// The empty border is wrapped in BorderUIResource, so Swing treats it as look-and-feel
			// supplied and a later UI update may replace it.
			BorderUIResource emptyBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
			AutoHideSides.setTabbedPaneBorder(getContentPane(), emptyBorder);
		}

		// The window is reshown if it was visible before, or if the manager does not use decorated
		// floating containers. In that second case a window that was hidden becomes visible.
		if (visible || !getDockingManager().isUseDecoratedFloatingContainer()) {
			setVisible(true);
		}
	}

	public void updateBorders() {
		// Tabbed content gets the tabbed-pane border and the DockableFrame.border frame border.
		// Otherwise the tabbed pane gets an empty border and frames get
		// DockableFrame.floatingBorder.
		if (AutoHideSides.isTabbed(getDockingManager(), getContentPane())) {
			Border border = UIDefaultsLookup.getBorder("JideTabbedPane.border");
			AutoHideSides.setTabbedPaneBorder(getContentPane(), border);

			Border frameBorder = UIDefaultsLookup.getBorder("DockableFrame.border");
			AutoHideSides.setFrameBorder(getContentPane(), frameBorder);
		}
		else {
			BorderUIResource emptyBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
			AutoHideSides.setTabbedPaneBorder(getContentPane(), emptyBorder);

			Border dockableFrameBorder = UIDefaultsLookup.getBorder("DockableFrame.floatingBorder");
			AutoHideSides.setFrameBorder(getContentPane(), dockableFrameBorder);
		}
	}

	public void componentRemoved(ContainerEvent e) {
		hideItselfIfEmpty();
	}

	public void componentResized(ComponentEvent e) {

	}

	public void componentMoved(ComponentEvent e) {

	}

	public void componentShown(ComponentEvent e) {

	}

	public void componentHidden(ComponentEvent e) {

	}

	public DockingManager getDockingManager() {
		return _dockingManager;
	}

	public void hideItselfIfEmpty() {
		// The method branches on the number of children. With none the window hides. With one, it
		// hides only when that ContainerContainer or FrameContainer holds no frames. With two or
		// more it packs to fit what remains.
		if (getContentPane().getComponentCount() == 0) {
			setVisible(false);
		}
		else if (getContentPane().getComponentCount() == 1) {
			Component c = getContentPane().getComponent(0);
			boolean empty = false;
			if (c instanceof ContainerContainer) {
				ContainerContainer container = (ContainerContainer) c;
				empty = AutoHideSides.getDescendantFrames(container).size() == 0;
			}
			else if (c instanceof FrameContainer) {
				FrameContainer fc = (FrameContainer) c;
				empty = AutoHideSides.getChildFrames(fc).size() == 0;
			}
			if (empty) {
				setVisible(false);
			}
		}
		else {
			pack();
		}
	}

	@Override
	public int getDockID() {
		return _dockID;
	}

	@Override
	public void setDockID(int dockID) {
		_dockID = dockID;
	}

	@Override
	public void resetDockID() {
		// renewId is passed the current id, which is 0 on the constructor's call.
		_dockID = DockIdGenerator.getInstance(_dockingManager).renewId(getDockID());
	}
	@Override
	public Component getMostRecentFocusOwner() {
		// Focus is restored from the first frame found under the first child of the content pane.
		// If no component is chosen, the superclass answer is used.
		if (getContentPane().getComponentCount() >= 1) {
			Component firstChild = getContentPane().getComponent(0);
			List frames = null;
			if (firstChild instanceof ContainerContainer) {
				frames = AutoHideSides.getDescendantFrames((ContainerContainer) firstChild);
			}
			else if (firstChild instanceof FrameContainer) {
				frames = AutoHideSides.getChildFrames((FrameContainer) firstChild);
			}
			if (frames != null && frames.size() > 0) {
				Component frame = (Component) frames.get(0);
				if (frame instanceof DockableFrame) {
					DockableFrame dockableFrame = (DockableFrame) frame;
					Container parent = dockableFrame.getParent();
					// Under a FrameContainer, the container itself is returned when nothing is
					// selected. Otherwise the selected frame's last focused component is used,
					// falling back to its default focus component when that is null or the frame
					// itself. The result is returned only if it differs from the frame.
					if (parent != null && parent instanceof FrameContainer) {
						FrameContainer fc = (FrameContainer) parent;
						final DockableFrame selectedFrame = fc.getSelectedFrame();
						if (selectedFrame == null) {
							return fc;
						}
						else {
							Component lastFocusedComponent = selectedFrame.getLastFocusedComponent();
							if (lastFocusedComponent == null || lastFocusedComponent == selectedFrame) {
								lastFocusedComponent = selectedFrame.getDefaultFocusComponent();
							}
							if (lastFocusedComponent != selectedFrame) {
								return lastFocusedComponent;
							}
						}
					}
					else {
						// Unlike the branch above, here only a result equal to the frame itself
						// triggers the fallback to the default focus component.
						Component lastFocusedComponent = dockableFrame.getLastFocusedComponent();
						if (lastFocusedComponent == dockableFrame) {
							lastFocusedComponent = dockableFrame.getDefaultFocusComponent();
						}
						if (lastFocusedComponent != dockableFrame) {
							return lastFocusedComponent;
						}
					}
				}
			}
		}

		return super.getMostRecentFocusOwner();
	}

	@Override
	public boolean isUndecorated() {
		// Always reports a decorated window, whatever the actual state.
		return false;
	}

	@Override
	public void updateTitle() {
	}

	@Override
	public void setResizable(boolean resizable)
	{
		// 255 enables all resizable corners and edges, 0 disables them
		getResizable().setResizableCorners(resizable?255:0);
	}

	@Override
	protected void beginResizing() {
		// An undo entry is recorded each time a resize starts, before the superclass begins it.
		getDockingManager().addUndo(DockingResources.getResourceBundle(Locale.getDefault()).getString("Undo.resizing"));
		super.beginResizing();
	}
	
	/**
	 * A close action labelled with the localized close text. Performing it hides the frames in the
	 * same way as closing the window.
	 */
	protected class CloseFloatingDockableFrameAction extends AbstractAction {
		public CloseFloatingDockableFrameAction() {
			super(DockingResources.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeText"));
		}

		public void actionPerformed(ActionEvent e) {
			doHideFloatingFrame();
		}
	}
}
