/*
 * Shows a modal Swing dialog that collects a password and, when the caller asks for them, a user
 * name and a check box value. The caller passes one-element arrays. showAuthDialog builds the
 * dialog, whose constructor stores those arrays in static fields, fills the widgets from them and
 * then clears them. setVisible blocks until OK or Cancel disposes the dialog. OK copies the widget
 * contents back through the static arrays and sets the static result to OK_OPTION, while Cancel
 * leaves the cleared values and CANSEL_OPTION. The arrays and the result are static, so they are
 * shared by every instance.
 */
package com.teamdev.jxbrowser.impl.promptservice.swingstrategy;

import com.teamdev.xpcom.Xpcom;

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

/**
 * The purpose of this dialog is to get user credentials.
 */
public class JAuthPane extends JDialog {
  public static final byte OK_OPTION = 0;
  /**
   * Returned when the dialog is closed by Cancel or in any other way than OK.
   */
  public static final byte CANSEL_OPTION = -1;

  private final JLabel messageLabel;
  private final JTextField userNameField;
  private final JPasswordField passwordField;
  private final JCheckBox checkBox;
  private final JButton okBtn;
  private final JButton canselBtn;

  /**
   * Set to the arrays of the most recent constructor call. OkAction writes the entered values
   * through them into the caller's own arrays.
   */
  private static String[] userName;
  private static String[] password;
  private static boolean[] checkValue;

  /**
   * Reset to CANSEL_OPTION by each constructor call and set to OK_OPTION only by OkAction.
   */
  private static byte dialogResult = CANSEL_OPTION;

  private static final long serialVersionUID = -8226966572352432262L;

  /**
   * Shows modal Authorization dialog.
   *
   * @param parent    Parent component.
   * @param message   User message.
   * @param title     Dialog title.
   * @param userName  User name.
   * @param password  User password.
   * @param checkMsg  Text checked option.
   * @param checkVal  Value of checked option.
   * @return  The user's choice.
   */
  public static byte showAuthDialog(Window parent, String message, String title, String[] userName, String[] password, String checkMsg, boolean checkVal[]) {
    JAuthPane authDialog = new JAuthPane(parent, title, message, userName, password, checkMsg, checkVal);
    // The dialog is modal, so this call returns only after an action has disposed it.
    authDialog.setVisible(true);
    if (null != userName) {
      userName[0] = JAuthPane.userName[0];
    }
    password[0] = JAuthPane.password[0];
    if (null != checkVal) {
      password[0] = JAuthPane.password[0];
    }
    return dialogResult;
  }

  private JAuthPane(Window parent, String title, String msg, String[] userName, String[] password, String checkMsg, boolean[] checkVal) {
    // The parent argument is not used. The dialog is owned by the root frame that JOptionPane
    // shares, and layOut centres it on that frame.
    super(JOptionPane.getRootFrame(), title);
    setModal(true);

    this.userName = userName;
    this.password = password;
    this.checkValue = checkVal;

    messageLabel = new JLabel(msg);
    if (null != userName) {
      userNameField = new JTextField(userName[0]);
    } else {
      userNameField = null;
    }
    // password must be non-null with at least one element. userName and checkVal may be null,
    // which leaves their widgets out.
    passwordField = new JPasswordField(password[0]);

    okBtn = new JButton(new OkAction());
    canselBtn = new JButton(new CancelAction());

    if (null == checkVal) {
      checkBox = null;
    } else {
      checkBox = new JCheckBox(checkMsg);
      checkBox.setSelected(checkVal[0]);
    }

    layOut();
    // The widgets already hold the initial values, so the caller's elements are now cleared. A
    // Cancel leaves user name and password null and the check value false, and OK overwrites them.
    if (null != userName) {
      JAuthPane.userName[0] = null;
    }
    JAuthPane.password[0] = null;
    if (null != checkVal) {
      JAuthPane.checkValue[0] = false;
    }
    dialogResult = CANSEL_OPTION;
  }

  /**
   * Grid rows are: 0 icon and message, 1 and 2 user name and password (or 1 password alone), 3
   * check box in column 1 when present, then the buttons spanning three columns on row 4 (or row
   * 3).
   */
  private void layOut() {
    JPanel contentPane = new JPanel();
    setContentPane(contentPane);

    contentPane.setBorder(new EmptyBorder(11, 7, 7, 11));
    GridBagLayout grid = new GridBagLayout();
    // Only the first three rows get extra height. Rows 3 and 4 keep their preferred height.
    grid.rowWeights = new double[]{0.3, 0.6, 0.3};
    contentPane.setLayout(grid);

    GridBagConstraints c = new GridBagConstraints();

    Dimension fieldsSize = new Dimension(150, 23);

    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 5, 5, 0);

    JLabel iconLabel = new JLabel();
    // key.png is resolved relative to this class's package on the classpath.
    iconLabel.setIcon(new ImageIcon(getClass().getResource("key.png")));
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    contentPane.add(iconLabel, c);

    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 2;
    contentPane.add(messageLabel, c);
    if (null != userNameField) {
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      contentPane.add(new Label("User name:"), c);

      c.gridx = 1;
      c.gridy = 1;
      c.gridwidth = 2;
      userNameField.setPreferredSize(fieldsSize);
      contentPane.add(userNameField, c);

      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 1;
      contentPane.add(new Label("Password:"), c);

      c.gridx = 1;
      c.gridy = 2;
      c.gridwidth = 2;
      passwordField.setPreferredSize(fieldsSize);
      contentPane.add(passwordField, c);
    } else {
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      contentPane.add(new Label("Password:"), c);

      c.gridx = 1;
      c.gridy = 1;
      c.gridwidth = 2;
      passwordField.setPreferredSize(fieldsSize);
      contentPane.add(passwordField, c);
    }
    if (null != checkBox) {
      c.gridx = 1;
      c.gridy = 3;
      contentPane.add(checkBox, c);
      c.gridx = 0;
      c.gridy = 4;
    } else {
      c.gridx = 0;
      c.gridy = 3;
    }
    c.gridwidth = 3;
    JPanel pnlButtons = new JPanel();
    pnlButtons.setPreferredSize(new Dimension(200, 30));
    FlowLayout fl = new FlowLayout(FlowLayout.CENTER, 7, 5);
    pnlButtons.setLayout(fl);

    Dimension buttonsSize = null;
    // Off Windows the buttons are 120 pixels wide instead of 80.
    if (!Xpcom.isWindows()) {
      buttonsSize = new Dimension(120, 25);
    } else {
      buttonsSize = new Dimension(80, 25);
    }
    okBtn.setPreferredSize(buttonsSize);
    canselBtn.setPreferredSize(buttonsSize);

    pnlButtons.add(okBtn);
    pnlButtons.add(canselBtn);

    contentPane.add(pnlButtons, c);

    // pack must run before setLocationRelativeTo so that centring uses the final size.
    pack();
    setLocationRelativeTo(getOwner());
    setResizable(false);
  }

  final private class CancelAction extends AbstractAction {
    private JAuthPane pane = JAuthPane.this;

    public CancelAction() {
      super("Cancel");
    }

    /**
     * Leaves the arrays and dialogResult untouched, so showAuthDialog returns CANSEL_OPTION with
     * the values the constructor cleared.
     */
    public final void actionPerformed(ActionEvent e) {
      pane.dispose();
    }
  }

  final private class OkAction extends AbstractAction {
    private JAuthPane pane = JAuthPane.this;

    OkAction() {
      super("OK");
      putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_ENTER));
    }

    /**
     * Stores each present widget's value, including the password converted from its char array.
     * dialogResult is set before dispose so that the unblocked showAuthDialog sees OK_OPTION.
     */
    public final void actionPerformed(ActionEvent e) {
      if (null != userName) {
        userName[0] = pane.userNameField.getText();
      }
      password[0] = String.valueOf(pane.passwordField.getPassword());
      if (null != pane.checkBox) {
        checkValue[0] = pane.checkBox.isSelected();
      }
      dialogResult = OK_OPTION;
      pane.dispose();
    }
  }
}
