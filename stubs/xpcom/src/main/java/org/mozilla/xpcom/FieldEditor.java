// Stand-in for the XPCOM engine (JavaXPCOM and its Gecko runtime are not served); see the class comment.
package org.mozilla.xpcom;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Locale;

import org.mozilla.interfaces.nsIEditor;
import org.mozilla.interfaces.nsISelectionController;
import org.mozilla.interfaces.nsISupports;
import org.w3c.dom.Element;

/**
 * Part of the engine stand-in: the editor of a page's text field (an input or a textarea), which
 * the field gives as an editable element. The field's text is its value (a textarea's content);
 * the editor keeps the selected range of it, at first an empty one at the text's end. Copies and
 * pastes go through the system clipboard; this engine draws no caret, so the caret settings change
 * nothing.
 */
final class FieldEditor implements nsIEditor, nsISelectionController {

  private static final String EDITOR = "org.mozilla.xpcom.FieldEditor";

  private final Element field;
  private int from = -1;
  private int to = -1;
  private long display = SELECTION_HIDDEN;

  private FieldEditor(Element field) {
    this.field = field;
  }

  /** A textarea, or an input of a text-like type (a hidden, box or button input is not one). */
  static boolean isField(Object node) {
    return node instanceof Element && (((Element) node).getTagName().equalsIgnoreCase("input")
        && ((Element) node).getAttribute("type").toLowerCase(Locale.ROOT)
            .matches("|text|password|search|email|url|tel|number")
        || ((Element) node).getTagName().equalsIgnoreCase("textarea"));
  }

  /** The field's editor, the same one each time. */
  static FieldEditor of(Element field) {
    FieldEditor editor = (FieldEditor) field.getUserData(EDITOR);
    if (editor == null) {
      editor = new FieldEditor(field);
      field.setUserData(EDITOR, editor, null);
    }
    return editor;
  }

  private boolean isTextArea() {
    return field.getTagName().equalsIgnoreCase("textarea");
  }

  private String text() {
    return isTextArea() ? field.getTextContent() : field.getAttribute("value");
  }

  /** The selected range within the text as it is now. */
  private int[] range() {
    int length = text().length();
    return from < 0 ? new int[] {length, length} : new int[] {Math.min(from, length), Math.min(to, length)};
  }

  private String selected() {
    int[] range = range();
    return text().substring(range[0], range[1]);
  }

  /** The selection's text is replaced by the given one, after which the caret stands. */
  private void replaceSelection(String text) {
    int[] range = range();
    String value = text().substring(0, range[0]) + text + text().substring(range[1]);
    if (isTextArea()) {
      field.setTextContent(value);
    } else {
      field.setAttribute("value", value);
    }
    from = range[0] + text.length();
    to = from;
  }

  private static Clipboard clipboard() {
    return Toolkit.getDefaultToolkit().getSystemClipboard();
  }

  public boolean canCopy() {
    return !selected().isEmpty();
  }

  public boolean canCut() {
    return canCopy();
  }

  public void copy() {
    if (canCopy()) {
      clipboard().setContents(new StringSelection(selected()), null);
    }
  }

  public void cut() {
    copy();
    deleteSelection((short) 0);
  }

  public void deleteSelection(short action) {
    replaceSelection("");
  }

  /** Pastes the clipboard's text; a clipboard without text pastes nothing. */
  public void paste(int selectionType) {
    try {
      replaceSelection((String) clipboard().getData(DataFlavor.stringFlavor));
    } catch (UnsupportedFlavorException | IOException e) {
      // nothing to paste
    }
  }

  public void selectAll() {
    from = 0;
    to = text().length();
  }

  public nsISelectionController getSelectionController() {
    return this;
  }

  public long getDisplaySelection() {
    return display;
  }

  public void setDisplaySelection(short toggle) {
    display = toggle;
  }

  public void setCaretEnabled(boolean enabled) {
  }

  public void setCaretVisibilityDuringSelection(boolean visibility) {
  }

  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
