package com.teamdev.jxbrowser.chromium;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Shows a page's dialogs as Swing option panes over the browser's component, and its file chooser
 * as a Swing file chooser.
 */
public class DefaultDialogHandler implements DialogHandler {

    public void onAlert(DialogParams params) {
        JOptionPane.showMessageDialog(params.getBrowser().getComponent(), params.getMessage(),
                params.getURL(), JOptionPane.PLAIN_MESSAGE);
    }

    public CloseStatus onConfirmation(DialogParams params) {
        int answer = JOptionPane.showConfirmDialog(params.getBrowser().getComponent(),
                params.getMessage(), params.getURL(), JOptionPane.OK_CANCEL_OPTION);
        return answer == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    public CloseStatus onPrompt(PromptDialogParams params) {
        Object answer = JOptionPane.showInputDialog(params.getBrowser().getComponent(),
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
        int answer = JOptionPane.showConfirmDialog(params.getBrowser().getComponent(), panel,
                "Authentication required", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION) {
            return CloseStatus.CANCEL;
        }
        params.setUsername(username.getText());
        params.setPassword(new String(password.getPassword()));
        return CloseStatus.OK;
    }

    public CloseStatus onBeforeUnload(UnloadDialogParams params) {
        int answer = JOptionPane.showConfirmDialog(params.getBrowser().getComponent(),
                params.getMessage(), params.isReload() ? "Reload this page?" : "Leave this page?",
                JOptionPane.OK_CANCEL_OPTION);
        return answer == JOptionPane.OK_OPTION ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    public CloseStatus onFileChooser(FileChooserParams params) {
        JFileChooser chooser = new JFileChooser();
        int answer;
        if (params.getMode() == FileChooserMode.Save) {
            answer = chooser.showSaveDialog(params.getBrowser().getComponent());
        } else {
            if (params.getMode() == FileChooserMode.OpenFolder) {
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            answer = chooser.showOpenDialog(params.getBrowser().getComponent());
        }
        File file = chooser.getSelectedFile();
        if (answer != JFileChooser.APPROVE_OPTION || file == null) {
            return CloseStatus.CANCEL;
        }
        params.setSelectedFile(file.getAbsolutePath());
        return CloseStatus.OK;
    }
}
