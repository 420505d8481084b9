package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.event.DialogEventHandler;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.prompt.CloseStatus;
import com.teamdev.jxbrowser.prompt.DialogParams;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.jxbrowser.prompt.ScriptErrorParams;
import com.teamdev.jxbrowser.script.ScriptErrorEvent;
import com.teamdev.jxbrowser.script.ScriptErrorListener;
import com.teamdev.jxbrowser.script.ScriptErrorType;
import com.teamdev.jxbrowser.script.ScriptErrorWatcher;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes IE pop-up dialog requests from the peer to the PromptService registered in
 * BrowserServices, chosen by the dialog type code.
 */
class IEPromptService {

    // dialog types passed to showDialog
    private static final int ALERT_DIALOG_TYPE = 48;
    private static final int CONFIRM_DIALOG_TYPE = 33;
    private static final int SCRIPT_ERROR_DIALOG_TYPE = 52;

    // dialog results
    private static final int IDOK = 1;
    private static final int IDCANCEL = 2;

    /**
     * Filled per instance, so each browser has its own processor objects.
     */
    private Map<Integer, DialogEventProcessor> dialogProcessors;

    // initialize the default pop-up dialog implementation
    IEPromptService(IEBrowser ieBrowser) {
        if (dialogProcessors == null) {
            dialogProcessors = new HashMap<Integer, DialogEventProcessor>();

            dialogProcessors.put(ALERT_DIALOG_TYPE, new AlertDialog());
            dialogProcessors.put(CONFIRM_DIALOG_TYPE, new ConfirmDialog());
            dialogProcessors.put(SCRIPT_ERROR_DIALOG_TYPE, new JavaScriptErrorDialog());
        }

        ieBrowser.getPeer().setDialogEventHandler(new DefaultDialogEventHandler(ieBrowser.getComponent()));
    }

    private interface DialogEventProcessor {

        /**
         * Displays the proper pop-up dialog.
         * 
         * @param title The dialog title.
         * @param text The dialog text.
         * @param parent The dialog parent component.
         * @return An integer representing the IDOK or IDCANCEL user choice.
         */
        int processDialog(String title, String text, Component parent);
    }

    private class DefaultDialogEventHandler implements DialogEventHandler {

        private Component component;
        private IEPromptService owner;

        public DefaultDialogEventHandler(Component component) {
            owner = IEPromptService.this;
            this.component = component;
        }

        /**
         * A type code with no processor is answered with IDOK and shows nothing.
         */
        public int showDialog(Wnd parent, String title, String text, int type) {
            if (owner.dialogProcessors.containsKey(type)) {
                DialogEventProcessor processor = owner.dialogProcessors.get(type);
                return processor.processDialog(title, text, component);
            }

            return IDOK;
        }
    }

    private class AlertDialog implements DialogEventProcessor {

        public int processDialog(String title, String text, Component parent) {

            // Looked up on every dialog, so a prompt service registered later still takes effect.
            PromptService service = BrowserServices.getInstance().getPromptService();

            // With no prompt service, the alert is acknowledged without showing anything.
            if (service == null) {
                return IDOK;
            }

            try {
                service.alertRequested(new DialogParams(text, title, parent));
            } catch (Exception e) {
                // any implementation exception
                return IDOK;
            }

            return IDOK;
        }
    }

    private class ConfirmDialog implements DialogEventProcessor {

        public int processDialog(String title, String text, Component parent) {

            PromptService service = BrowserServices.getInstance().getPromptService();

            if (service == null) {
                return IDOK;
            }

            try {
                // Only CANCEL maps to IDCANCEL. Any other status, a null status or an exception
                // from the service gives IDOK.
                CloseStatus status = service.confirmationRequested(new DialogParams(text, title, parent));
                if (status != null) {
                    if (status == CloseStatus.CANCEL) {
                        return IDCANCEL;
                    } else {
                        return IDOK;
                    }
                }
            } catch (Exception e) {
                // any implementation exception
                return IDOK;
            }

            return IDOK;
        }
    }

    private class JavaScriptErrorDialog implements DialogEventProcessor {

        public int processDialog(String title, String text, Component parent) {
            // The line number is parsed from between "Line:\t" and "\nChar\t", so the text
            // "Line:\t50\nChar\t47" gives 50. The URL is parsed from between "\nURL:\t" and
            // "\n\nDo you". If a marker is absent or the number cannot be parsed, no exception
            // escapes: the line is 0 and the URL may be empty or wrong.
            String URL = "";

            /*text format:
            Runtime Error

            Line:    50
            Char    47
            Error:    invalid label
            Code:    0
            URL:    <page URL>

            Do you want to continue running scripts on this page?*/

            int line = 0;
            try {
                line = Integer.valueOf(text.substring(text.indexOf("Line:\t") + "Line:\t".length(), text
                        .indexOf("\nChar\t")));
            } catch (RuntimeException e) {
                // unexpected text layout, the line stays 0
            }

            try {
                URL = text.substring(text.indexOf("\nURL:\t") + "\nURL:\t".length(), text
                        .indexOf("\n\nDo you"));
            } catch (RuntimeException e) {
                // unexpected text layout, the URL stays empty
            }

            // notify about script error events

            String URLTemp = URL;
            int lineTemp = line;
            String messageTemp = text;

            // Script error listeners are notified before the prompt service is consulted, whether
            // or not one is registered. The whole dialog text is passed as the message.
            ScriptErrorWatcher errorWatcher = BrowserServices.getInstance().getScriptErrorWatcher();
            List<ScriptErrorListener> listeners = errorWatcher.getScriptErrorListeners();
            ScriptErrorEvent event = new ScriptErrorEvent(errorWatcher, URLTemp, lineTemp, messageTemp,
                    ScriptErrorType.ERROR);

            for (ScriptErrorListener l : listeners) {
                l.scriptErrorHappened(event);
            }

            PromptService service = BrowserServices.getInstance().getPromptService();

            if (service == null) {
                return IDOK;
            }

            try {
                // Same mapping as the confirm dialog: only CANCEL gives IDCANCEL.
                CloseStatus status = service.scriptErrorRequested(new ScriptErrorParams(text, title, URL, line,
                        parent));
                if (status != null) {
                    if (status == CloseStatus.CANCEL) {
                        return IDCANCEL;
                    } else {
                        return IDOK;
                    }
                }
            } catch (Exception e) {
                // any implementation exception
                return IDOK;
            }

            return IDOK;
        }
    }
}
