package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDocumentEncoder (JavaXPCOM, not served): the members the code calls. */
public interface nsIDocumentEncoder extends nsISupports {
  String NS_IDOCUMENTENCODER_IID = "{032335cb-080d-3282-8d74-9bb9283466ec}";

  void init(nsIDOMDocument document, String mimeType, long flags);
  String encodeToString();
}
