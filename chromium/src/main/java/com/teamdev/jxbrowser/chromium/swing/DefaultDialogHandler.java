package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.AuthDialogParams;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.UnloadDialogParams;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Shows a page's dialogs as Swing option panes over the browser's view, and its file chooser as a
 * Swing file chooser.
 */
public class DefaultDialogHandler implements DialogHandler {
    private final JComponent view;

    public DefaultDialogHandler(JComponent view) {
        this.view = view;
    }

    public void onAlert(DialogParams params) {
        JOptionPane.showMessageDialog(view, params.getMessage(),
                params.getURL(), JOptionPane.PLAIN_MESSAGE);
    }

    public CloseStatus onConfirmation(DialogParams params) {
        int answer = JOptionPane.showConfirmDialog(view,
                params.getMessage(), params.getURL(), JOptionPane.OK_CANCEL_OPTION);
        return answer == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    public CloseStatus onPrompt(PromptDialogParams params) {
        Object answer = JOptionPane.showInputDialog(view,
                params.getMessage(), params.getURL(), JOptionPane.PLAIN_MESSAGE, null, null,
                params.getPromptText());
        if (answer == null) {
            return CloseStatus.CANCEL;
        }
        params.setPromptText(answer.toString());
        return CloseStatus.OK;
    }

    public CloseStatus onAuthRequired(AuthDialogParams params) {
        JTextField username = new JTextField();
        JPasswordField password = new JPasswordField();
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel(params.getHost() + ":" + params.getPort() + " " + params.getRealm()));
        panel.add(new JLabel("User name"));
        panel.add(username);
        panel.add(new JLabel("Password"));
        panel.add(password);
        int answer = JOptionPane.showConfirmDialog(view, panel,
                "Authentication required", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION) {
            return CloseStatus.CANCEL;
        }
        params.setUsername(username.getText());
        params.setPassword(new String(password.getPassword()));
        return CloseStatus.OK;
    }

    public CloseStatus onBeforeUnload(UnloadDialogParams params) {
        int answer = JOptionPane.showConfirmDialog(view,
                params.getMessage(), params.isReload() ? "Reload this page?" : "Leave this page?",
                JOptionPane.OK_CANCEL_OPTION);
        return answer == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    public CloseStatus onFileChooser(FileChooserParams params) {
        JFileChooser chooser = new JFileChooser();
        int answer;
        if (params.getMode() == FileChooserMode.Save) {
            answer = chooser.showSaveDialog(view);
        } else {
            if (params.getMode() == FileChooserMode.OpenFolder) {
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            answer = chooser.showOpenDialog(view);
        }
        File file = chooser.getSelectedFile();
        if (answer != JFileChooser.APPROVE_OPTION || file == null) {
            return CloseStatus.CANCEL;
        }
        params.setSelectedFile(file.getAbsolutePath());
        return CloseStatus.OK;
    }
}
