package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIPromptService2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIPromptService2 extends nsIPromptService {

  boolean promptAuth(nsIDOMWindow parent, nsIChannel channel, long level, nsIAuthInformation authInfo,
      String checkMsg, boolean[] checkState);

  nsICancelable asyncPromptAuth(nsIDOMWindow parent, nsIChannel channel, nsIAuthPromptCallback callback,
      nsISupports context, long level, nsIAuthInformation authInfo, String checkMsg, boolean[] checkState);
}
