/*
 * Implements clipboard and selection commands for an embedded browser by running the XPCOM calls
 * on the XPCOM event thread. Methods without a node act on the whole browser through
 * nsIClipboardCommands, reached via the base window's interface requestor, or through the focused
 * element's editor. Methods taking a Node cast it to DomNode.NativeHandle, query its native object
 * as an editable element and act on that element's nsIEditor. Actions are posted with invokeLater
 * and return before they run, while the can-queries use invokeAndWait and return the value
 * computed on the event thread. After an editor cut, copy, paste or delete the caret is
 * re-enabled. canPasteClipboardContent alone checks the AWT system clipboard instead of XPCOM.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.ClipboardSupport;
import com.teamdev.jxbrowser.impl.dom.DomNode;
import com.teamdev.xpcom.Xpcom;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIClipboardCommands;
import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMNSEditableElement;
import org.mozilla.interfaces.nsIEditor;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsISelectionController;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.w3c.dom.Node;

/**
 * Provides clipboard operations for a web browser.
 */
public final class ClipboardSupportImpl implements ClipboardSupport, com.teamdev.jxbrowser.gecko.BrowserClipboard {

  /**
   * Every command is resolved against this browser at the moment its runnable runs, not when it is
   * posted.
   */
  private final nsIWebBrowser webBrowser;

  /**
   * Creates the clipboard support for the given web browser.
   *
   * @param webBrowser The XPCOM web controller that hosts the web page to support
   */
  public ClipboardSupportImpl(nsIWebBrowser webBrowser) {
    this.webBrowser = webBrowser;
  }

  /** {@inheritDoc} */
  public final void cutSelection() {
    // The caller returns at once; the cut runs later and only if a selection can still be cut at
    // that moment.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        // The clipboard commands are reached through the base window's interface requestor; the
        // same three-step lookup is repeated in each whole-browser method.
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        if (clipboardCommand.canCutSelection()) {
          clipboardCommand.cutSelection();
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final void cutSelection(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        // The node has to be a DomNode.NativeHandle wrapping an editable element; otherwise the
        // cast or the editor lookup fails on the event thread, not in the caller.
        nsISupports nsObject = ((DomNode.NativeHandle) node).getNativeObject();
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        // The editor's own check guards the cut, so an empty selection leaves the clipboard
        // untouched.
        if (editor.canCut()) {
          editor.cut();
          // show the caret again
          editor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final boolean canCutSelection() {
    // The AtomicBoolean carries the answer out of the runnable; invokeAndWait blocks until run has
    // finished, so get returns the value it set.
    final AtomicBoolean result = new AtomicBoolean();
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        result.set(clipboardCommand.canCutSelection());
      }
    });
    return result.get();
  }

  /** {@inheritDoc} */
  public final void copySelectionToClipboard() {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        if (clipboardCommand.canCopySelection()) {
          clipboardCommand.copySelection();
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final void copySelectionToClipboard(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsISupports nsObject = ((DomNode.NativeHandle) node).getNativeObject();
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        if (editor.canCopy()) {
          editor.copy();
          // show the caret again
          editor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final boolean canCopySelection() {
    // The one-element array carries the answer out of the runnable and is unboxed on return.
    final Boolean[] result = new Boolean[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        result[0] = clipboardCommand.canCopySelection();
      }
    });
    return result[0];
  }

  /** {@inheritDoc} */
  public final void pasteClipboardContent() {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        // Paste is issued without a prior availability check.
        clipboardCommand.paste();
      }
    });
  }

  /** {@inheritDoc} */
  public final void pasteClipboardContent(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsISupports nsObject = ((DomNode.NativeHandle) node).getNativeObject();
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        int selectionType = 1;
        editor.paste(selectionType);
        // show the caret again
        editor.getSelectionController().setCaretEnabled(true);
      }
    });
  }

  /** {@inheritDoc} */
  public final boolean canPasteClipboardContent() {
    // Only text counts: a clipboard that holds just an image, for example, gives false.
    return Toolkit.getDefaultToolkit()
        .getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
  }

  /** {@inheritDoc} */
  public final void deleteSelection() {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        // Without a node, the target is the element that has focus in the browser, which must be
        // editable.
        nsIWebBrowserFocus webBrowserFocus = (nsIWebBrowserFocus) webBrowser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
        nsIDOMElement elem = webBrowserFocus.getFocusedElement();
        nsISupports nsObject = elem.queryInterface(nsISupports.NS_ISUPPORTS_IID);
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        // Deletion is guarded by the editor's cut check, so it runs only when there is a removable
        // selection.
        if (editor.canCut()) {
          editor.deleteSelection((short) 0);
          // show the caret again
          editor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final void deleteSelection(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsISupports nsObject = ((DomNode.NativeHandle) node).getNativeObject();
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        if (editor.canCut()) {
          editor.deleteSelection((short) 0);
          // show the caret again
          editor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final synchronized void selectAll() {
    // The lock is held only while posting; the runnable runs later on the event thread, outside
    // it.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        clipboardCommand.selectAll();
        // The repaint makes the new selection highlight appear at once.
        baseWindow.repaint(true);
      }
    });
  }

  /** {@inheritDoc} */
  public final void selectAll(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsISupports nsObject = ((DomNode.NativeHandle) node).getNativeObject();
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        // Unlike the other editor actions, this leaves the caret setting unchanged.
        editor.selectAll();
      }
    });
  }

  /** {@inheritDoc} */
  public final boolean canSelection() {
    final AtomicBoolean result = new AtomicBoolean();
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
        nsIInterfaceRequestor windowReq = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        nsIClipboardCommands clipboardCommand = (nsIClipboardCommands) windowReq.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
        // Answers with the same copy-selection check that canCopySelection uses.
        result.set(clipboardCommand.canCopySelection());
      }
    });
    return result.get();
  }

  /** {@inheritDoc} */
  public final void setDisplaySelection() {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIWebBrowserFocus webBrowserFocus = (nsIWebBrowserFocus) webBrowser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
        nsIDOMElement elem = webBrowserFocus.getFocusedElement();
        nsISupports nsObject = elem.queryInterface(nsISupports.NS_ISUPPORTS_IID);
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        nsISelectionController selController = editor.getSelectionController();
        // Only a hidden selection is switched on; a selection already displayed is left untouched.
        if (selController.getDisplaySelection() == nsISelectionController.SELECTION_HIDDEN) {
          int selectionOn = nsISelectionController.SELECTION_ON;
          // we need to set visibility for caret while selection exists
          editor.getSelectionController().setCaretVisibilityDuringSelection(true);
          selController.setDisplaySelection((short) selectionOn);
        }
      }
    });
  }

  /** {@inheritDoc} */
  public final void setDisplaySelection(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsISupports nsObject = ((DomNode.NativeHandle) node).getNativeObject();
        nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) nsObject.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
        nsIEditor editor = editable.getEditor();
        nsISelectionController selController = editor.getSelectionController();
        // Same as the focused-element version, but applied to the given node's editor.
        if (selController.getDisplaySelection() == nsISelectionController.SELECTION_HIDDEN) {
          int selectionOn = nsISelectionController.SELECTION_ON;
          // we need to set visibility for caret while selection exists
          editor.getSelectionController().setCaretVisibilityDuringSelection(true);
          selController.setDisplaySelection((short) selectionOn);
        }
      }
    });
  }

}
