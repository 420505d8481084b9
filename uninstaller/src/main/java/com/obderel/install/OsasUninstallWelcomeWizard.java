/*
 * Shows the opening screen of the uninstall wizard. In GUI mode, create builds a modal dialog with
 * a splash image, two text labels and a Next button; run then moves and sizes it to the wizard's
 * bounds and shows it. Pressing Next hides it and advances the wizard through the shared
 * CustomWizardData. In console mode, create prints the same two lines and blocks in getKey until a
 * line is read. create must be called before run, which does nothing when no dialog was built.
 */
package com.obderel.install;

import com.basis.install.CustomWizard;
import com.basis.install.CustomWizardData;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class OsasUninstallWelcomeWizard implements CustomWizard, ActionListener {
    /**
     * Kept from create so that run, the Next handler and the close handler can all reach the
     * wizard.
     */
    private CustomWizardData m_customWizardData;

    /**
     * Stays null in console mode, which is why run checks it before use.
     */
    private JDialog final_window;
    private JButton ok_button;
    private JLabel info_label;
    private JLabel info_label_bbj;

    public void create(CustomWizardData p_customWizardData) {
        this.m_customWizardData = p_customWizardData;

        if (p_customWizardData.isGUI()) {
            URL imageIconURL = this.getClass().getResource("/com/obderel/install/OSSPLASH.PNG");
            JLabel picLabel = new JLabel(new ImageIcon(imageIconURL));

            URL windowIconURL = this.getClass().getResource("/com/obderel/install/WINOSAS.PNG");
            ImageIcon windowIcon = new ImageIcon(windowIconURL, "");

            final_window = new JDialog(null, "OSAS Uninstallation Welcome", Dialog.ModalityType.APPLICATION_MODAL);
            final_window.setIconImage(windowIcon.getImage());
            // The window listener added below handles the close box, so the dialog closes only
            // after the user confirms.
            final_window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            final_window.setFont(p_customWizardData.getFont());
            Font f = new Font(p_customWizardData.getFont().getFamily(), Font.PLAIN, 12);

            final_window.setBounds(50, 50, 600, 390);
            final_window.setResizable(false);
            // With a null layout, every component must be placed by explicit bounds inside the
            // 600x390 area.
            final_window.setLayout(null);

            picLabel.setBounds(0, 0, 600, 390);
            picLabel.setVisible(false);

            ok_button = new JButton("Next");
            ok_button.setBounds(505, 355, 80, 25);
            final_window.add(ok_button);
            ok_button.addActionListener(this);

            info_label = new JLabel(
                    "This wizard will uninstall OSAS along with the supporting BASIS Product Suite.");
            info_label.setFont(f);
            info_label.setBounds(30,200,570,25);
            info_label.setVisible(true);
            final_window.add(info_label);

            info_label_bbj = new JLabel(
                    "Welcome to the OPEN SYSTEMS Accounting Software (OSAS) Uninstall Wizard..");
            info_label_bbj.setFont(f);
            info_label_bbj.setBounds(30,150,500,25);
            info_label_bbj.setVisible(true);
            final_window.add(info_label_bbj);

            // The picture is added after the button and labels, so it gets the highest z-order
            // index and is painted behind them as a background.
            final_window.add(picLabel);
            picLabel.setVisible(true);

            final_window.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    Object[] options = {"Yes", "No"};
                    int option = JOptionPane.showOptionDialog(null,
                            "Do you really want to terminate the uninstall wizard?",
                            "EXIT CONFIRMATION",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options, null);
                    // Choosing No or dismissing the prompt, which returns CLOSED_OPTION, leaves
                    // the wizard open.
                    if (option == JOptionPane.YES_OPTION) {
                        final_window.dispose();
                        m_customWizardData.exit();
                    }
                }
            });

        } else {
            System.out.println("Welcome to the OPEN SYSTEMS Accounting Software (OSAS) Uninstall Wizard..");
            System.out.println("This wizard will uninstall OSAS along with the supporting BASIS Product Suite.");
            getKey();
        }

    }

    public void run() {
        if (final_window != null) {
            // Replaces the fixed 50,50,600x390 bounds from create with the wizard's current
            // position and size.
            final_window.setBounds(m_customWizardData.getX(), m_customWizardData.getY(), m_customWizardData.getWidth(), m_customWizardData.getHeight());
            final_window.setVisible(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok_button) {
            // The dialog is only hidden, not disposed, before control passes to the next wizard
            // screen.
            final_window.setVisible(false);
            m_customWizardData.next();
        }
    }

    /**
     * Waits for one line on standard input. Exactly "EXIT" ends the JVM with status -1. Any other
     * line continues, and so does end of input, where readLine returns null. The loop therefore
     * always ends after the first read.
     */
    public static void getKey()  {
        System.out.print("Please 'Enter' to continue...");

        InputStreamReader converter = new InputStreamReader(System.in);
        BufferedReader in = new BufferedReader(converter);

        boolean inputTrap = true;
        String temp_input;

        while (inputTrap) {
            try {
                temp_input = in.readLine();
            } catch (IOException exception) {
                // A read error is treated like an empty line, so the wizard continues rather than
                // stopping.
                temp_input = "";
            }

            if ("EXIT".equals(temp_input)) {
                System.exit(-1);
            } else {
                inputTrap = false;
            }
        }
    }

}
