package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIPromptService (JavaXPCOM, not served): the members the code calls. */
public interface nsIPromptService extends nsISupports {

  /** Button titles, one per byte of the confirmEx flags (the byte's position names the button). */
  long BUTTON_TITLE_OK = 1;
  long BUTTON_TITLE_CANCEL = 2;
  long BUTTON_TITLE_YES = 3;
  long BUTTON_TITLE_NO = 4;
  long BUTTON_TITLE_SAVE = 5;
  long BUTTON_TITLE_DONT_SAVE = 6;
  long BUTTON_TITLE_REVERT = 7;

  void alert(nsIDOMWindow window, String title, String text);

  void alertCheck(nsIDOMWindow window, String title, String text, String checkMsg, boolean[] checkState);

  boolean confirm(nsIDOMWindow window, String title, String text);

  boolean confirmCheck(nsIDOMWindow window, String title, String text, String checkMsg, boolean[] checkState);

  int confirmEx(nsIDOMWindow window, String title, String text, long buttonFlags, String button0,
      String button1, String button2, String checkMsg, boolean[] checkState);

  boolean prompt(nsIDOMWindow window, String title, String text, String[] value, String checkMsg,
      boolean[] checkState);

  boolean promptPassword(nsIDOMWindow window, String title, String text, String[] password,
      String checkMsg, boolean[] checkState);

  boolean promptUsernameAndPassword(nsIDOMWindow window, String title, String text, String[] username,
      String[] password, String checkMsg, boolean[] checkState);

  boolean select(nsIDOMWindow window, String title, String text, long count, String[] selectList,
      int[] outSelection);
}
