/*
 * Clipboard and selection commands for an embedded browser, each in two forms. The whole-browser
 * form reaches nsIClipboardCommands from the browser through its base window and interface
 * requestor. The per-element form unwraps a DOM Node to its engine object and drives that
 * element's nsIEditor. Commands are queued with Xpcom.invokeLater and return at once, while the
 * can-queries use invokeAndWait and read the answer after the task has run. Paste availability is
 * checked on the system clipboard instead of in the engine.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.ClipboardSupport;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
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

public final class WebBrowserClipboard implements ClipboardSupport {
    /**
     * The only state; every task looks up the interfaces it needs from this object afresh on each
     * call, and nothing is cached.
     */
    private final nsIWebBrowser webBrowser;

    public WebBrowserClipboard(nsIWebBrowser webBrowser) {
        this.webBrowser = webBrowser;
    }

    /**
     * Queued, so the method returns before the cut happens; when the engine reports nothing
     * cuttable the task does nothing.
     */
    public final void cutSelection() {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                // Base window, then interface requestor, then clipboard commands: the same lookup
                // chain each whole-browser method repeats.
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                if (clipboardCommands.canCutSelection()) {
                    clipboardCommands.cutSelection();
                }
            }
        });
    }

    /**
     * The Node must be one that implements DomProxyFactory.SupportsProvider and wraps an editable
     * element; a wrong Node fails inside the queued task on the engine thread, not in the caller.
     */
    public final void cutSelection(final Node inputElement) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final DomProxyFactory.SupportsProvider provider = (DomProxyFactory.SupportsProvider) inputElement;
                final nsISupports element = provider.getSupports();
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) element.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                nsIEditor editor = editable.getEditor();
                if (editor.canCut()) {
                    editor.cut();
                    nsISelectionController controller = editor.getSelectionController();
                    // After the cut the caret is switched back on so the field shows an insertion
                    // point again.
                    controller.setCaretEnabled(true);
                }
            }
        });
    }

    /**
     * Blocks until the engine thread has answered; the AtomicBoolean carries the value back and
     * defaults to false.
     */
    public final boolean canCutSelection() {
        final AtomicBoolean atomic = new AtomicBoolean();
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                atomic.set(clipboardCommands.canCutSelection());
            }
        });
        return atomic.get();
    }

    public final void copySelectionToClipboard() {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                if (clipboardCommands.canCopySelection()) {
                    clipboardCommands.copySelection();
                }
            }
        });
    }

    /**
     * Copies the element's selection via its editor, and only when the editor reports something
     * copyable; the caret is re-enabled afterwards, as with cut.
     */
    public final void copySelectionToClipboard(final Node inputElement) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final DomProxyFactory.SupportsProvider provider = (DomProxyFactory.SupportsProvider) inputElement;
                final nsISupports element = provider.getSupports();
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) element.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                nsIEditor editor = editable.getEditor();
                if (editor.canCopy()) {
                    editor.copy();
                    nsISelectionController controller = editor.getSelectionController();
                    controller.setCaretEnabled(true);
                }
            }
        });
    }

    /**
     * Blocks like canCutSelection; the value is written into the one-slot array by the task and
     * read only after invokeAndWait returns.
     */
    public final boolean canCopySelection() {
        final Boolean[] result = new Boolean[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                result[0] = clipboardCommands.canCopySelection();
            }
        });
        return result[0];
    }

    /**
     * Unlike cut and copy, paste is issued without checking first whether the engine can paste.
     */
    public final void pasteClipboardContent() {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                clipboardCommands.paste();
            }
        });
    }

    /**
     * Pastes into the given element through its editor, with no can-paste check, then re-enables
     * the caret.
     */
    public final void pasteClipboardContent(final Node inputElement) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final DomProxyFactory.SupportsProvider provider = (DomProxyFactory.SupportsProvider) inputElement;
                final nsISupports element = provider.getSupports();
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) element.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                nsIEditor editor = editable.getEditor();
                editor.paste(1);
                nsISelectionController controller = editor.getSelectionController();
                controller.setCaretEnabled(true);
            }
        });
    }

    /**
     * Runs on the calling thread without touching the engine and only checks that the system
     * clipboard offers text, so it can differ from what the engine would actually paste.
     */
    public final boolean canPasteClipboardContent() {
        return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
    }

    /**
     * Works on whichever element has focus, which must be editable; deleting is gated on the
     * editor's canCut, so only a cuttable selection is removed.
     */
    public final void deleteSelection() {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final nsIWebBrowserFocus browserFocus = (nsIWebBrowserFocus) webBrowser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
                final nsIDOMElement element = browserFocus.getFocusedElement();
                final nsISupports supports = element.queryInterface(nsISupports.NS_ISUPPORTS_IID);
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) supports.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                final nsIEditor editor = editable.getEditor();
                if (editor.canCut()) {
                    editor.deleteSelection((short) 0);
                    final nsISelectionController controller = editor.getSelectionController();
                    controller.setCaretEnabled(true);
                }
            }
        });
    }

    /**
     * Same deletion as above, but on the given element rather than the focused one.
     */
    public final void deleteSelection(final Node inputElement) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final DomProxyFactory.SupportsProvider provider = (DomProxyFactory.SupportsProvider) inputElement;
                final nsISupports element = provider.getSupports();
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) element.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                nsIEditor editor = editable.getEditor();
                if (editor.canCut()) {
                    editor.deleteSelection((short) 0);
                    nsISelectionController controller = editor.getSelectionController();
                    controller.setCaretEnabled(true);
                }
            }
        });
    }

    /**
     * The lock covers only queuing the task; the selection itself happens later on the engine
     * thread.
     */
    public final synchronized void selectAll() {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                clipboardCommands.selectAll();
                // Repaints the browser window so the new selection highlight appears at once.
                baseWindow.repaint(true);
            }
        });
    }

    /**
     * Selects the element's whole content through its editor, with no repaint or caret change.
     */
    public final void selectAll(final Node inputElement) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final DomProxyFactory.SupportsProvider provider = (DomProxyFactory.SupportsProvider) inputElement;
                final nsISupports element = provider.getSupports();
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) element.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                nsIEditor editor = editable.getEditor();
                editor.selectAll();
            }
        });
    }

    /**
     * Reports the engine's canCopySelection, so it returns the same value as canCopySelection.
     */
    public final boolean canSelection() {
        final AtomicBoolean atomic = new AtomicBoolean();
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                final nsIBaseWindow baseWindow = (nsIBaseWindow) webBrowser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID);
                final nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor) baseWindow.queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
                final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) interfaceRequestor.getInterface(nsIClipboardCommands.NS_ICLIPBOARDCOMMANDS_IID);
                atomic.set(clipboardCommands.canCopySelection());
            }
        });
        return atomic.get();
    }

    /**
     * On the focused editable element, a display-selection value of 1 is changed to 2 and the
     * caret is kept visible during selection; any other value is left alone.
     */
    public final void setDisplaySelection() {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final nsIWebBrowserFocus browserFocus = (nsIWebBrowserFocus) webBrowser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
                final nsIDOMElement element = browserFocus.getFocusedElement();
                final nsISupports supports = element.queryInterface(nsISupports.NS_ISUPPORTS_IID);
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) supports.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                final nsIEditor editor = editable.getEditor();
                final nsISelectionController controller = editor.getSelectionController();
                if (controller.getDisplaySelection() == 1) {
                    editor.getSelectionController().setCaretVisibilityDuringSelection(true);
                    controller.setDisplaySelection((short) 2);
                }
            }
        });
    }

    /**
     * Same display-selection change as above, applied to the given element instead of the focused
     * one.
     */
    public final void setDisplaySelection(final Node inputElement) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                final DomProxyFactory.SupportsProvider provider = (DomProxyFactory.SupportsProvider) inputElement;
                final nsISupports element = provider.getSupports();
                final nsIDOMNSEditableElement editable = (nsIDOMNSEditableElement) element.queryInterface(nsIDOMNSEditableElement.NS_IDOMNSEDITABLEELEMENT_IID);
                nsIEditor editor = editable.getEditor();
                nsISelectionController controller = editor.getSelectionController();
                if (controller.getDisplaySelection() == 1) {
                    editor.getSelectionController().setCaretVisibilityDuringSelection(true);
                    controller.setDisplaySelection((short) 2);
                }
            }
        });
    }
}
