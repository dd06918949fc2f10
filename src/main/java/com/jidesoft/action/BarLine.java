package com.jidesoft.action;

import java.util.ArrayList;

/**
 * <code>BarLine</code> maintains a line of <code>CommandBar</code>s and their 
 * associated information.
 *
 */
class BarLine extends ArrayList {
	/**
	 * Reference to the owning <code>BarLineList</code>
	 */
	private BarLineList owner;

	/**
	 * Creates a new <code>BarLine</code> with the specified owner.
	 *
	 * @param owner the <code>BarLineList</code> that owns this item.
	 */
	public BarLine(BarLineList owner) {
		this.owner = owner;
	}

	/**
	 * Removes the first occurrence of the specified element in this list.
	 * An empty line is removed from its owner.
	 *
	 * @param o the element to remove.
	 * @return <tt>true</tt> if this list contained the specified element,
	 *         <tt>false</tt> otherwise.
	 */
	public boolean remove(Object o) {
		boolean ret = super.remove(o);

		// Only this overload drops an emptied line from its owner. The other inherited removal
		// methods leave empty lines in place.
		if (ret && size() == 0) {
			owner.remove(this);
		}

		return ret;
	}

	/**
	 * Returns the index of this line in its owner.
	 */
	public int getLineIndex() {
		return owner.indexOf(this);
	}
}
