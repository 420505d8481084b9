/*
 * Exposes Mozilla XPCOM DOM objects as W3C DOM interfaces through java.lang.reflect proxies. The
 * static initializer maps each W3C interface to the Mozilla interface named nsIDOM plus the same
 * simple name, loaded by reflection; a missing class aborts class initialization. createProxy asks
 * the object for every mapped Mozilla IID, collects the W3C interfaces it answers, adds two fixed
 * interfaces, and sends calls to an XpcomInvocationHandler. toMozillaInterface gives the same
 * lookup to the rest of the package.
 */
package com.teamdev.jxbrowser.impl.proxy;

import com.teamdev.jxbrowser.impl.dom.DomNode;
import com.teamdev.xpcom.Xpcom;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public class DomProxyFactory {
  /**
   * Keys are W3C interface classes and values are Mozilla interface classes. The map is filled
   * only in the static initializer and only read afterwards. HashMap iteration order is
   * unspecified, so the order of interfaces on a proxy does not follow registration order.
   */
  private static final Map interfaceMap = new HashMap();

  static {
    try {
      registerInterface(org.w3c.dom.Attr.class);
      registerInterface(org.w3c.dom.CDATASection.class);
      registerInterface(org.w3c.dom.CharacterData.class);
      registerInterface(org.w3c.dom.Comment.class);
      registerInterface(org.w3c.dom.Document.class);
      registerInterface(org.w3c.dom.DocumentFragment.class);
      registerInterface(org.w3c.dom.DocumentType.class);
      registerInterface(org.w3c.dom.DOMImplementation.class);
      registerInterface(org.w3c.dom.Element.class);
      registerInterface(org.w3c.dom.Entity.class);
      registerInterface(org.w3c.dom.EntityReference.class);
      registerInterface(org.w3c.dom.NamedNodeMap.class);
      registerInterface(org.w3c.dom.Node.class);
      registerInterface(org.w3c.dom.NodeList.class);
      registerInterface(org.w3c.dom.Notation.class);
      registerInterface(org.w3c.dom.ProcessingInstruction.class);
      registerInterface(org.w3c.dom.Text.class);

      registerInterface(org.w3c.dom.events.DocumentEvent.class);
      registerInterface(org.w3c.dom.events.Event.class);
      registerInterface(org.w3c.dom.events.EventListener.class);
      registerInterface(org.w3c.dom.events.EventTarget.class);
      registerInterface(org.w3c.dom.events.MouseEvent.class);
      registerInterface(org.w3c.dom.events.MutationEvent.class);
      registerInterface(org.w3c.dom.events.UIEvent.class);

      registerInterface(org.w3c.dom.html.HTMLAnchorElement.class);
      registerInterface(org.w3c.dom.html.HTMLAppletElement.class);
      registerInterface(org.w3c.dom.html.HTMLAreaElement.class);
      registerInterface(org.w3c.dom.html.HTMLBaseElement.class);
      registerInterface(org.w3c.dom.html.HTMLBaseFontElement.class);
      registerInterface(org.w3c.dom.html.HTMLBodyElement.class);
      registerInterface(org.w3c.dom.html.HTMLBRElement.class);
      registerInterface(org.w3c.dom.html.HTMLButtonElement.class);
      registerInterface(org.w3c.dom.html.HTMLCollection.class);
      registerInterface(org.w3c.dom.html.HTMLDirectoryElement.class);
      registerInterface(org.w3c.dom.html.HTMLDivElement.class);
      registerInterface(org.w3c.dom.html.HTMLDListElement.class);
      registerInterface(org.w3c.dom.html.HTMLDocument.class);
      registerInterface(org.w3c.dom.html.HTMLElement.class);
      registerInterface(org.w3c.dom.html.HTMLFieldSetElement.class);
      registerInterface(org.w3c.dom.html.HTMLFontElement.class);
      registerInterface(org.w3c.dom.html.HTMLFormElement.class);
      registerInterface(org.w3c.dom.html.HTMLFrameElement.class);
      registerInterface(org.w3c.dom.html.HTMLFrameSetElement.class);
      registerInterface(org.w3c.dom.html.HTMLHeadElement.class);
      registerInterface(org.w3c.dom.html.HTMLHeadingElement.class);
      registerInterface(org.w3c.dom.html.HTMLHRElement.class);
      registerInterface(org.w3c.dom.html.HTMLHtmlElement.class);
      registerInterface(org.w3c.dom.html.HTMLIFrameElement.class);
      registerInterface(org.w3c.dom.html.HTMLImageElement.class);
      registerInterface(org.w3c.dom.html.HTMLInputElement.class);
      registerInterface(org.w3c.dom.html.HTMLIsIndexElement.class);
      registerInterface(org.w3c.dom.html.HTMLLabelElement.class);
      registerInterface(org.w3c.dom.html.HTMLLegendElement.class);
      registerInterface(org.w3c.dom.html.HTMLLIElement.class);
      registerInterface(org.w3c.dom.html.HTMLLinkElement.class);
      registerInterface(org.w3c.dom.html.HTMLMapElement.class);
      registerInterface(org.w3c.dom.html.HTMLMenuElement.class);
      registerInterface(org.w3c.dom.html.HTMLMetaElement.class);
      registerInterface(org.w3c.dom.html.HTMLModElement.class);
      registerInterface(org.w3c.dom.html.HTMLObjectElement.class);
      registerInterface(org.w3c.dom.html.HTMLOListElement.class);
      registerInterface(org.w3c.dom.html.HTMLOptGroupElement.class);
      registerInterface(org.w3c.dom.html.HTMLOptionElement.class);
      registerInterface(org.w3c.dom.html.HTMLParagraphElement.class);
      registerInterface(org.w3c.dom.html.HTMLParamElement.class);
      registerInterface(org.w3c.dom.html.HTMLPreElement.class);
      registerInterface(org.w3c.dom.html.HTMLQuoteElement.class);
      registerInterface(org.w3c.dom.html.HTMLScriptElement.class);
      registerInterface(org.w3c.dom.html.HTMLSelectElement.class);
      registerInterface(org.w3c.dom.html.HTMLStyleElement.class);
      registerInterface(org.w3c.dom.html.HTMLTableCaptionElement.class);
      registerInterface(org.w3c.dom.html.HTMLTableCellElement.class);
      registerInterface(org.w3c.dom.html.HTMLTableColElement.class);
      registerInterface(org.w3c.dom.html.HTMLTableElement.class);
      registerInterface(org.w3c.dom.html.HTMLTableRowElement.class);
      registerInterface(org.w3c.dom.html.HTMLTableSectionElement.class);
      registerInterface(org.w3c.dom.html.HTMLTextAreaElement.class);
      registerInterface(org.w3c.dom.html.HTMLTitleElement.class);
      registerInterface(org.w3c.dom.html.HTMLUListElement.class);

      registerInterface(org.w3c.dom.ranges.DocumentRange.class);
      registerInterface(org.w3c.dom.ranges.Range.class);
    } catch (ClassNotFoundException e) {
      // A failed lookup surfaces as ExceptionInInitializerError on first use of this class, and
      // the class is then unusable.
      throw new RuntimeException(e);
    }
  }

  /**
   * Example: org.w3c.dom.html.HTMLInputElement has simple name HTMLInputElement, which loads
   * org.mozilla.interfaces.nsIDOMHTMLInputElement. Likewise org.w3c.dom.events.MouseEvent loads
   * nsIDOMMouseEvent. Registering the same class twice overwrites the earlier entry.
   */
  private static void registerInterface(Class javaClass) throws ClassNotFoundException {
    Class dom2Class = javaClass;
    String className = javaClass.getName();
    int pos = className.lastIndexOf(".");
    // Names without a package are used whole; every registered name here has one.
    String simpleName = pos > 0 ? className.substring(pos + 1) : className;
    // The parameter is reused for the Mozilla class, while dom2Class keeps the W3C class as the
    // map key.
    javaClass = Class.forName("org.mozilla.interfaces.nsIDOM" + simpleName);
    interfaceMap.put(dom2Class, javaClass);
  }

  /**
   * Must run on the XPCOM thread. The proxy implements every registered interface the object
   * supports, plus SupportsProvider and DomNode.NativeHandle.
   */
  public static Object createProxy(nsISupports nsiSupports) {
    assert Xpcom.isEventDispatchThread();
    // The interface array and the handler are new on each call, so two proxies for one object are
    // distinct. Proxy requires every listed interface to be visible through this class's loader.
    Class[] interfaces = findInterfaces(nsiSupports);
    InvocationHandler invocationHandler = new XpcomInvocationHandler(nsiSupports);
    return Proxy.newProxyInstance(DomProxyFactory.class.getClassLoader(), interfaces, invocationHandler);
  }

  /**
   * For each map entry, the Mozilla IID is queried on the object and only success matters; the
   * returned reference is discarded. For example, an element answering the nsIDOMHTMLInputElement
   * and nsIDOMNode IIDs contributes HTMLInputElement and Node. A NOINTERFACE error skips the
   * entry; any other XPCOM error aborts the whole search.
   */
  private static Class[] findInterfaces(nsISupports nsiSupports) {
    List classes = new ArrayList();

    for (Iterator i = interfaceMap.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      String id = Mozilla.getInterfaceIID((Class) entry.getValue());
      try {
        nsiSupports.queryInterface(id);
        classes.add(entry.getKey());
      } catch (XPCOMException e) {
        if (e.errorcode != 0x80004002L) { // NOINTERFACE
          throw e;
        }
      }
    }

    // Checked before the fixed interfaces are added, so a proxy never carries only those two.
    if (classes.isEmpty()) {
      throw new UnsupportedOperationException("No interfaces found for: " + nsiSupports);
    }

    // SupportsProvider and DomNode.NativeHandle are always added, so every proxy also declares
    // getSupports() and getNativeObject(), which ClipboardSupportImpl's node forms read.
    classes.add(SupportsProvider.class);
    classes.add(DomNode.NativeHandle.class);
    return (Class[]) classes.toArray(new Class[classes.size()]);
  }

  static Class toMozillaInterface(Class javaClass) {
    // Throws for any class not registered in the static block, such as SupportsProvider itself.
    Class result = (Class) interfaceMap.get(javaClass);
    if (result == null) {
      throw new UnsupportedOperationException("No mapping for: " + javaClass);
    }
    return result;

  }

  public interface SupportsProvider {
    public nsISupports getSupports();
  }

}
