/*
 * Java binding of the XPCOM cache service: it creates cache sessions, visits entries, and evicts
 * entries by storage policy.
 */
package org.mozilla.interfaces;

public interface nsICacheService extends nsISupports {

  org.mozilla.interfaces.nsICacheSession createSession(String clientID, int storagePolicy,
      boolean streamBased);

  void visitEntries(org.mozilla.interfaces.nsICacheVisitor visitor);

  void evictEntries(int aStoragePolicy);

  /**
   * the interface id
   */
  public static final String NS_ICACHESERVICE_IID = "{de114eb4-29fc-4959-b2f7-2d03eb9bc771}";

}
