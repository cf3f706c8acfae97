/*
 * Vertical LinearLayout whose XML children are the menu's action buttons. After inflation it
 * appends its own "+" button as the last child. Every loop over the buttons stops one short of the
 * child count so that the "+" always stays shown. expand fades the buttons in, collapse fades them
 * out or hides them at once, and both report to the optional listener.
 */
package com.sytario.android.eduwizardsjeemain.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Floating menu of action buttons: the buttons it holds stand in a column over a "+" button of its
 * own, and show only while the menu is expanded. The "+" button expands and collapses the menu;
 * the listener hears of each change.
 */
public class FloatingActionsMenu extends LinearLayout {

	public interface OnFloatingActionsMenuUpdateListener {
		void onMenuExpanded();

		void onMenuCollapsed();
	}

	private static final int ANIMATION_DURATION = 200;

	/**
	 * Starts false; only expand sets it and only collapse clears it.
	 */
	private boolean expanded;
	private OnFloatingActionsMenuUpdateListener listener;

	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Built after inflation so it is added last, after the XML buttons; the index loops rely
		// on that position.
		FloatingActionButton addButton = new FloatingActionButton(getContext(), null);
		addButton.setIconDrawable(getResources().getDrawable(android.R.drawable.ic_input_add));
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded) {
					collapse();
				} else {
					expand();
				}
			}
		});
		addView(addButton);
		// The XML buttons start hidden, matching expanded being false.
		for (int i = 0; i < getChildCount() - 1; i++) {
			getChildAt(i).setVisibility(GONE);
		}
	}

	public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
		this.listener = listener;
	}

	public boolean isExpanded() {
		return expanded;
	}

	private void expand() {
		expanded = true;
		for (int i = 0; i < getChildCount() - 1; i++) {
			View button = getChildAt(i);
			// Cancelling a running fade-out stops its end action, which would otherwise hide the
			// button right after it is shown again.
			button.animate().cancel();
			// Set to transparent before it becomes visible, so the button never flashes at full
			// opacity before the fade.
			button.setAlpha(0);
			button.setVisibility(VISIBLE);
			button.animate().alpha(1).setDuration(ANIMATION_DURATION);
		}
		if (listener != null) {
			listener.onMenuExpanded();
		}
	}

	/** Collapses the menu, fading its buttons out. */
	public void collapse() {
		collapse(false);
	}

	/** Collapses the menu at once, without animation. */
	public void collapseImmediately() {
		collapse(true);
	}

	private void collapse(boolean immediately) {
		// Collapsing an already collapsed menu changes nothing and does not call the listener
		// again.
		if (!expanded) {
			return;
		}
		expanded = false;
		for (int i = 0; i < getChildCount() - 1; i++) {
			final View button = getChildAt(i);
			button.animate().cancel();
			if (immediately) {
				button.setVisibility(GONE);
			} else {
				// Visibility turns GONE only when the fade ends, so the buttons keep their place
				// in the column while they fade.
				button.animate().alpha(0).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
					@Override
					public void run() {
						button.setVisibility(GONE);
					}
				});
			}
		}
		// The listener is told at once, before any fade has finished.
		if (listener != null) {
			listener.onMenuCollapsed();
		}
	}
}
