package com.teamdev.jxbrowser.gecko.xpcom;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Shows the tooltip the engine asks for over the browser's component, at the point the engine
 * gives in the component's coordinates, and hides it again.
 */
public class TooltipHelper {

  private Popup popup;

  public void showTooltip(final Component component, final String text, final int x, final int y) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        hidePopup();
        if (!component.isShowing()) {
          return;
        }
        JToolTip tip = new JToolTip();
        tip.setTipText(text);
        Point location = component.getLocationOnScreen();
        popup = PopupFactory.getSharedInstance().getPopup(component, tip, location.x + x,
            location.y + y + 20);
        popup.show();
      }
    });
  }

  public void hide() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        hidePopup();
      }
    });
  }

  private void hidePopup() {
    if (popup != null) {
      popup.hide();
      popup = null;
    }
  }
}
