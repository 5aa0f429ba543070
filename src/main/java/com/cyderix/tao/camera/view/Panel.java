/*
 * A LinearLayout used as a drawer: setOpen sets the visibility of every child after the first. The
 * listener is told when closing begins and then when the panel has opened or closed.
 */
package com.cyderix.tao.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer: its first child is the handle, which stays; the others are its content, shown while
 * it is open.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		/** Closing starts. */
		void onPaneClose(Panel panel);

		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	/**
	 * Starts true, matching children that are visible when inflated.
	 */
	private boolean open = true;
	private OnPanelListener listener;

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return open;
	}

	public void setOnPanelListener(OnPanelListener listener) {
		this.listener = listener;
	}

	public void toggle() {
		setOpen(!open, true);
	}

	/** Opens or closes the drawer (there is no slide: the content shows or goes at once). */
	public void setOpen(boolean open, boolean animate) {
		// onPaneClose fires before the state and visibilities change.
		if (!open && listener != null)
			listener.onPaneClose(this);
		this.open = open;
		// Index 0 is the handle, so it is never hidden.
		for (int i = 1; i < getChildCount(); i++)
			getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
		// The listener fires on every call, even when the state did not change.
		if (listener != null) {
			if (open)
				listener.onPanelOpened(this);
			else
				listener.onPanelClosed(this);
		}
	}
}
