package com.jidesoft.action;

import java.awt.Component;

/**
 * Holds a bar component together with its size and state.
 *
 */
class BarEntry {
	/**
	 * The component to manage state of.
	 */
	private Component component;

	/**
	 * Preferred size of this component.
	 */
	private int preferredSize = 0;

	/**
	 * Current size.
	 */
	private transient int currentSize;

	/**
	 * Whether or not this is hidden.
	 */
	private transient boolean hidden;

	/**
	 * Like currentSize and hidden, these states are transient, so Java serialization would keep
	 * only the component and preferred size.
	 */
	private transient boolean dragging = false;

	private transient boolean locked = false;

	public BarEntry(Component component) {
		// The preferred size stays 0 until set.
		this(component, 0);
	}

	public BarEntry(Component component, int preferredSize) {
		this.component = component;
		this.preferredSize = preferredSize;
	}

	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public int getPreferredSize() {
		return preferredSize;
	}

	public void setPreferredSize(int preferredSize) {
		this.preferredSize = preferredSize;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
