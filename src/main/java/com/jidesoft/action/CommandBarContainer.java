/*
 * Shows dockable bars in rows (lines) along one edge, keeping a BarLineList of BarLine/BarEntry
 * records next to the actual child components. setOrientation installs a fresh DockableBarLayout
 * for the chosen edge, and refreshGaps copies the row and component gaps from UI defaults into it.
 * NORTH and SOUTH give bars running along the X axis with lines stacked vertically; the other
 * sides give the reverse. getDropIndex turns a mouse point into a slot: odd numbers land on a line
 * and even numbers fall between or outside lines.
 */
package com.jidesoft.action;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Point;
import java.beans.PropertyVetoException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Component that displays a series of <code>CommandBars</code> either in a horizontal or vertical
 * manner.
 *
 */
class CommandBarContainer extends JComponent implements SwingConstants {
    private int orientation;
    private BarLineList lines;
    /**
     * Half-width, in pixels, of the band around each line boundary that counts as a drop between
     * lines rather than onto a line.
     */
    public static int DROP_MARGIN = 3;
	private DockableBarManager manager;

	/**
	 * Creates a <code>CommandBarContainer</code> with the given orientation.
	 */
	public CommandBarContainer(DockableBarManager manager, int orientation) {
		// The single-argument constructor sets no layout, so this call to setOrientation is what
		// installs the DockableBarLayout.
		this(manager);
		setOrientation(orientation);
	}

	/**
	 * Creates a <code>CommandBarContainer</code> for the given manager.
	 */
	public CommandBarContainer(DockableBarManager manager) {
		this.manager = manager;
		lines = new BarLineList(this);
	}

	public void updateUI() {
		super.updateUI();
		refreshGaps();
	}

	/**
	 * Gaps are set only when the UI default is an Integer; otherwise the layout keeps the gaps it
	 * already has.
	 */
	private void refreshGaps() {
		LayoutManager layoutManager = getLayout();
		if (layoutManager instanceof DockableBarLayout) {
			Object vgap = UIDefaultsLookup.get("CommandBarContainer.verticalGap");
			if (vgap instanceof Integer) {
				((DockableBarLayout) layoutManager).setRowGap(UIDefaultsLookup.getInt("CommandBarContainer.verticalGap"));
			}
			Object hgap = UIDefaultsLookup.get("CommandBarContainer.horizontalGap");
			if (hgap instanceof Integer) {
				((DockableBarLayout) layoutManager).setComponentGap(UIDefaultsLookup.getInt("CommandBarContainer.horizontalGap"));
			}
			revalidate();
		}
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		// A new layout replaces the old one on every call, so refreshGaps must run afterwards to
		// put the UI-default gaps on it.
		setLayout(new DockableBarLayout(this, orientation));
		refreshGaps();
		if (orientation == EAST || orientation == WEST) {
			JideSwingUtilities.setOrientationOf(this, SwingConstants.VERTICAL);
		}
		else if (orientation == NORTH || orientation == SOUTH) {
			JideSwingUtilities.setOrientationOf(this, HORIZONTAL);
		}
	}

	public int getOrientation() {
		return orientation;
	}


	/**
	 * Sets the lines of bars displayed by this container.
	 *
	 * @param newLines the new <code>BarLine</code>s to display.
	 */
	public void setLines(BarLineList newLines) {
		// Old children are removed first, so only components from the new list stay, added line by
		// line in list order.
		removeAll();
		lines = newLines;

		for (int i = 0; i < newLines.size(); i++) {
			BarLine line = (BarLine) newLines.get(i);
			for (int j = 0; j < line.size(); j++) {
				BarEntry entry = (BarEntry) line.get(j);
				entry.getComponent().setVisible(true);
				add(entry.getComponent());
			}
		}

		invalidate();
	}

	/**
	 * Returns the <code>BarLine</code>s that this container is displaying.
	 *
	 * @return the lines
	 */
	public BarLineList getLines() {
		return lines;
	}

	public int getLineCount() {
		return getLines().size();
	}

	public int getLineLength(int row) {
		return ((DockableBarLayout) getLayout()).getLinePreferredSize(row);
	}

	public int getDropIndex(Point p) {
		int dropIndex;

		// This is the coordinate across the lines: y when lines are stacked vertically, x
		// otherwise.
		int position = getLayoutAxis() == BoxLayout.X_AXIS ? p.y : p.x;
		if (position < 0)
			dropIndex = 0;
		else if (position >= (getLayoutAxis() == BoxLayout.X_AXIS ? getHeight() : getWidth()))
			dropIndex = getLineCount() * 2;
		else {
			int lineStart = 0;
			dropIndex = -1;
			for (int i = 0; i < getLineCount(); i++) {
				if (position >= lineStart + DROP_MARGIN &&
						position < lineStart + getLineLength(i) - (i != getLineCount() - 1 ? DROP_MARGIN : 0)) {
					dropIndex = i * 2 + 1;
					break;
				}
				lineStart += getLineLength(i);
				if (i != getLineCount() - 1) {
					if (position >= lineStart - DROP_MARGIN &&
							position < lineStart + ((DockableBarLayout) getLayout()).getRowGap() + DROP_MARGIN) {
						dropIndex = i * 2 + 2;
						break;
					}
					lineStart += ((DockableBarLayout) getLayout()).getRowGap();
				}
			}
		}

		return dropIndex;
	}

	public int getLayoutAxis() {
		if (orientation == NORTH || orientation == SOUTH) {
			return BoxLayout.X_AXIS;
		}
		else {
			return BoxLayout.Y_AXIS;
		}
	}

	public boolean isHorizontal() {
		if (getLayoutAxis() == BoxLayout.X_AXIS) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isOpaque() {
		return false;
	}

	/**
	 * The BoxLayout axis is passed as an orientation; X_AXIS and Y_AXIS have the same values as
	 * HORIZONTAL and VERTICAL.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		JideSwingUtilities.setOrientationOf(comp, getLayoutAxis());
	}

	public void addBar(DockableBar dockableBar, int lineIndex, boolean newLine, int offset) {
		try {
			if (isHorizontal()) {
				// The docked state is set before the bar is added, so addImpl and the layout see
				// the bar in its docked form.
				dockableBar.setHoriDocked();
			}
			else {
				dockableBar.setVertDocked();
			}
		} catch (PropertyVetoException e) {
			// a vetoed state change does not stop the bar from being added
		}
		add(dockableBar);
		lines.addBar(dockableBar, lineIndex, newLine, offset);
		revalidate();
	}

	public int indexOfBar(DockableBar dockableBar) {
		return getLines().findBar(dockableBar).getLineIndex();
	}

	public DockableBarManager getManager() {
		return manager;
	}
}
