package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDocShellTreeItem (JavaXPCOM, not served): the members the code calls. */
public interface nsIDocShellTreeItem extends nsISupports {
  String NS_IDOCSHELLTREEITEM_IID = "{09b54ec1-d98a-49a9-bc95-3219e8b55089}";

  int typeContentWrapper = 2;
  int typeChromeWrapper = 3;

  void setItemType(int itemType);
}
