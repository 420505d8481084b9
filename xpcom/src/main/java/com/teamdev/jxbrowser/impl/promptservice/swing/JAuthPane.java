/*
 * Shows a modal Swing login or password-only dialog and returns the entered values through the
 * caller's one-element arrays. showAuthDialog builds the dialog. The constructor stores the
 * caller's arrays in static fields, fills the fields from them, then clears them and sets the
 * result to cancel. setVisible blocks until OkAction writes the field values through the static
 * arrays and sets OK, or until Cancel or closing the window disposes the dialog, leaving the
 * cleared values. Because the result and arrays are static, each new dialog replaces the previous
 * one's.
 */
package com.teamdev.jxbrowser.impl.promptservice.swing;

import com.jniwrapper.PlatformContext;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class JAuthPane extends JDialog {

  /**
   * Result codes from showAuthDialog. CANSEL_OPTION is also the starting value of dialogResult.
   */
  public static final byte OK_OPTION = 0;
  public static final byte CANSEL_OPTION = -1;

  /**
   * Hold the arrays of the dialog that was opened last; OkAction writes into them, so the caller's
   * own arrays receive the input.
   */
  private static String[] userName;
  private static String[] password;
  private static boolean[] checkValue;

  /**
   * Set to CANSEL_OPTION by each constructor and changed only by OkAction.
   */
  private static byte dialogResult = -1;

  private final JLabel messageLabel;
  private final JTextField userNameField;
  private final JPasswordField passwordField;
  private final JCheckBox checkBox;
  private final JButton okBtn;
  private final JButton canselBtn;

  private JAuthPane(final Window parent, final String title, final String message,
                    final String[] userName, final String[] password,
                    final String checkLabel, final boolean[] checkValue) {
    // The owner is the JOptionPane root frame; layOut centres the dialog on it.
    super(JOptionPane.getRootFrame(), title);

    // Modal, so setVisible(true) in showAuthDialog returns only after the dialog is disposed or
    // hidden.
    setModal(true);

    JAuthPane.userName = userName;
    JAuthPane.password = password;
    JAuthPane.checkValue = checkValue;

    messageLabel = new JLabel(message);
    // A null userName array means a password-only dialog with no user-name field. password must
    // not be null, because its first element is always read.
    if(null != userName) {
      userNameField = new JTextField(userName[0]);
    } else {
      userNameField = null;
    }
    passwordField = new JPasswordField(password[0]);
    okBtn = new JButton(new OkAction());
    canselBtn = new JButton(new CancelAction());
    if(null == checkValue) {
      checkBox = null;
    } else {
      checkBox = new JCheckBox(checkLabel);
      checkBox.setSelected(checkValue[0]);
    }

    layOut();

    // Clearing after the fields are filled means cancelling or closing leaves null credentials and
    // an unchecked box in the caller's arrays.
    if(null != userName) {
      JAuthPane.userName[0] = null;
    }
    JAuthPane.password[0] = null;
    if(null != checkValue) {
      JAuthPane.checkValue[0] = false;
    }

    // Resets the static result so an OK from an earlier dialog is not reported again.
    dialogResult = JAuthPane.CANSEL_OPTION;
  }

  /**
   * @param parent
   * @param message message from browser to display
   * @param title window title
   * @param userName user name array of String with only one element to set user user name internal.
   * @param password user password array of String with only one element to set password.
   * @param checkMsg label for the check box
   * @param checkValue array of boolean with only one element points the state of checkbox, if null - check box not used.
   * @return integer code for using results. JAuthPane.OK_OPTION or JAuthPane.CANSEL_OPTION.
   */
  public static byte showAuthDialog(final Window parent, final String message, final String title,
                                        final String[] userName, final String[] password, final String checkMsg,
                                        final boolean[] checkValue) {
    JAuthPane pane = new JAuthPane(parent, title, message, userName, password, checkMsg, checkValue);
    // Blocks here until OK, Cancel or the window close ends the modal dialog.
    pane.setVisible(true);
    pane.dispose();

    if(null != userName) {
      userName[0] = JAuthPane.userName[0];
    }
    password[0] = JAuthPane.password[0];
    if(null != checkValue) {
      password[0] = JAuthPane.password[0];
    }

    // OK_OPTION only when the OK button ran during this dialog.
    return dialogResult;
  }

  /**
   * Builds a three-column grid with the icon and message in row 0, the input rows below, an
   * optional checkbox row, and the button panel spanning all three columns in the last row.
   */
  private void layOut() {
    JPanel contentPanel = new JPanel();
    setContentPane(contentPanel);
    contentPanel.setBorder(new EmptyBorder(11, 7, 7, 11));

    GridBagLayout layout = new GridBagLayout();
    layout.rowWeights = new double[]{0.3, 0.6, 0.3};
    contentPanel.setLayout(layout);


    GridBagConstraints gridBag = new GridBagConstraints();
    Dimension fieldSize = new Dimension(150, 20);
    gridBag.fill = GridBagConstraints.HORIZONTAL;
    gridBag.insets = new Insets(0, 5, 5, 0);

    JLabel icon = new JLabel();
    // key.png is loaded from the same package as this class.
    icon.setIcon(new ImageIcon(getClass().getResource("key.png")));
    gridBag.gridx = 0;
    gridBag.gridy = 0;
    gridBag.gridwidth = 1;
    contentPanel.add(icon, gridBag);

    gridBag.gridx = 1;
    gridBag.gridy = 0;
    gridBag.gridwidth = 2;
    contentPanel.add(messageLabel, gridBag);

    if(null != userNameField) {
      gridBag.gridx = 0;
      gridBag.gridy = 1;
      gridBag.gridwidth = 1;
      contentPanel.add(new Label("User name:"), gridBag);

      gridBag.gridx = 1;
      gridBag.gridy = 1;
      gridBag.gridwidth = 2;
      userNameField.setPreferredSize(fieldSize);
      contentPanel.add(userNameField, gridBag);

      gridBag.gridx = 0;
      gridBag.gridy = 2;
      gridBag.gridwidth = 1;
      contentPanel.add(new Label("Password:"), gridBag);

      gridBag.gridx = 1;
      gridBag.gridy = 2;
      gridBag.gridwidth = 2;
      passwordField.setPreferredSize(fieldSize);
      contentPanel.add(passwordField, gridBag);
    } else {
      gridBag.gridx = 0;
      gridBag.gridy = 1;
      gridBag.gridwidth = 1;
      contentPanel.add(new Label("Password:"), gridBag);

      gridBag.gridx = 1;
      gridBag.gridy = 1;
      gridBag.gridwidth = 2;
      passwordField.setPreferredSize(fieldSize);
      contentPanel.add(passwordField, gridBag);
    }
    
    
    
    

    // The checkbox takes row 3 and pushes the buttons to row 4; without it the buttons use row 3.
    if(null != checkBox) {
      gridBag.gridx = 1;
      gridBag.gridy = 3;
      contentPanel.add(checkBox, gridBag);
      gridBag.gridx = 0;
      gridBag.gridy = 4;
    } else {
      gridBag.gridx = 0;
      gridBag.gridy = 3;
    }


    gridBag.gridwidth = 3;
    JPanel buttonPanel = new JPanel();
    buttonPanel.setPreferredSize(new Dimension(200, 30));
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 7, 5));


    Dimension buttonSize = null;
    // Buttons are 120 pixels wide except on Windows, where they are 80.
    if(!PlatformContext.isWindows()) {
      buttonSize = new Dimension(120, 25);
    } else {
      buttonSize = new Dimension(80, 25);
    }

    okBtn.setPreferredSize(buttonSize);
    canselBtn.setPreferredSize(buttonSize);
    buttonPanel.add(okBtn);
    buttonPanel.add(canselBtn);
    contentPanel.add(buttonPanel, gridBag);

    // pack must run before centring so the dialog's final size is known. Resizing is turned off
    // after the layout is fixed.
    pack();
    setLocationRelativeTo(getOwner());
    setResizable(false);
  }

  //*******************************************************************
  // Inner classes
  //*******************************************************************

  private final class OkAction extends AbstractAction {
    private JAuthPane pane;

    OkAction() {
      super("OK");
      pane = JAuthPane.this;
      putValue(MNEMONIC_KEY, KeyEvent.VK_ENTER);
    }

    /**
     * Converts the password field's char array to a String, writes every value through the static
     * arrays, marks OK, then disposes the dialog to end the modal wait.
     */
    public final void actionPerformed(ActionEvent actionEvent) {
      if(null != userName) {
        userName[0] = pane.userNameField.getText();
      }
      password[0] = String.valueOf(pane.passwordField.getPassword());
      if(null != pane.checkBox) {
        checkValue[0] = pane.checkBox.isSelected();
      }
      dialogResult = JAuthPane.OK_OPTION;
      pane.dispose();
    }
  }

  private final class CancelAction extends AbstractAction {
    private JAuthPane pane;

    public CancelAction() {
      super("Cancel");
      pane = JAuthPane.this;
    }

    /**
     * Only disposes the dialog; dialogResult stays CANSEL_OPTION and the arrays keep the values
     * cleared in the constructor.
     */
    public final void actionPerformed(ActionEvent event) {
      pane.dispose();
    }
  }
}
