package com.solrevex.extension.browser.gui;

import com.solrevex.extension.browser.BrowserFactory;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A wrapper around {@link BrowserView} that removes it from the component hierarchy while not visible and shows a
 * placeholder instead.
 */
class ContextAwareBrowserView extends JComponent {

	private BrowserView browserView;
	private JLabel placeholder;
	private AtomicBoolean isShowing;
	private AtomicBoolean isIconifiedWhileShowing;
	private Window lastWindow;
	private WindowAdapter iconificationListener;
	private HierarchyListener hierarchyShowHideListener;

	ContextAwareBrowserView(final BrowserView browserView) {
		if (browserView == null)
			throw new IllegalArgumentException("browserView must not be null!");

		this.browserView = browserView;
		this.isShowing = new AtomicBoolean(false);
		this.isIconifiedWhileShowing = new AtomicBoolean(false);

		placeholder = new JLabel();
		// Matching the browser's preferred size keeps the layout from jumping when the two are
		// swapped.
		placeholder.setPreferredSize(browserView.getPreferredSize());

		setLayout(new BorderLayout());

		iconificationListener = new WindowAdapter() {
			@Override
			public void windowIconified(WindowEvent e) {
				// Hides only if the browser is currently attached, and records that the hide came
				// from iconification so deiconifying knows to restore it.
				if (isShowing.get() && isIconifiedWhileShowing.compareAndSet(false, true))
					hideBrowser();
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
				// Restores the browser only if iconification hid it; a view that was already
				// hidden stays hidden.
				if (isIconifiedWhileShowing.compareAndSet(true, false))
					showBrowser();
			}
		};

		// Inside this listener, isShowing() is the Component method reporting actual on-screen
		// state, not the AtomicBoolean field of the same name.
		hierarchyShowHideListener = e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
				// we are either shown or hidden, nothing in between
				if (isShowing())
					showBrowser();
				else
					hideBrowser();
			} else if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
				// we check separately if we were added to a new window
				Container viewParent = getParent();
				Window window = viewParent != null ? SwingUtilities.getWindowAncestor(viewParent) : null;
				// The former window is looked up only when the view left all windows, so its
				// iconification listener can be detached.
				Window formerWindow = window == null ? SwingUtilities.getWindowAncestor(e.getChangedParent()) : null;
				if (window != null) {
					lastWindow = window;
					window.addWindowListener(iconificationListener);
				}
				if (formerWindow != null)
					formerWindow.removeWindowListener(iconificationListener);
			}
		};

		addHierarchyListener(hierarchyShowHideListener);
		add(placeholder, BorderLayout.CENTER);
	}

	/**
	 * Focus requests go to the wrapped browser view, which is the component that handles input.
	 */
	@Override
	public void requestFocus() {
		browserView.requestFocusInWindow();
	}

	@Override
	public boolean requestFocus(boolean temporary) {
		return browserView.requestFocus(temporary);
	}

	@Override
	public boolean requestFocusInWindow() {
		return browserView.requestFocusInWindow();
	}

	@Override
	public void setEnabled(boolean enabled) {
		browserView.setEnabled(enabled);
	}

	/**
	 * Closes the internal browser view (if it was not already closed). Future calls will do nothing.
	 */
	void close() {
		// remove and clean up hierarchy listeners
		if (hierarchyShowHideListener != null) {
			removeHierarchyListener(hierarchyShowHideListener);
			hierarchyShowHideListener = null;
		}
		if (lastWindow != null && iconificationListener != null) {
			lastWindow.removeWindowListener(iconificationListener);
			iconificationListener = null;
			lastWindow = null;
		}
		// clear component content
		SwingUtilities.invokeLater(this::removeAll);

		// finally close browser
		if (browserView != null) {
			BrowserFactory.closeAsync(browserView.getBrowser());
		}
		placeholder = null;
		browserView = null;
	}

	/**
	 * Re-adds the {@link BrowserView} to the component hierarchy if not done already.
	 */
	private void showBrowser() {
		// The compareAndSet makes repeated show calls no-ops, so the browser is never added twice.
		if (isShowing.compareAndSet(false, true)) {
			remove(placeholder);
			add(browserView, BorderLayout.CENTER);
			revalidate();
			repaint();
		}
	}

	/**
	 * Removes the {@link BrowserView} from the component hierarchy if not done already.
	 */
	private void hideBrowser() {
		if (isShowing.compareAndSet(true, false)) {
			remove(browserView);
			add(placeholder, BorderLayout.CENTER);
		}
	}
}
