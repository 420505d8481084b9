package com.teamdev.jxbrowser.impl.proxy;

import com.teamdev.jxbrowser.impl.dom.DomNode;
import com.teamdev.xpcom.Xpcom;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.w3c.dom.DOMException;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

/**
 * Invocation handler behind the DOM proxies. Each call is forwarded to the matching method of the
 * wrapped XPCOM object on the XPCOM thread. Arguments, results and errors are converted between
 * the proxy and Mozilla types along the way.
 */
public final class XpcomInvocationHandler implements InvocationHandler {

  /**
   * XPCOM wrappers already created for DOM event listeners, so that the same listener always maps
   * to the same wrapper. Only accessed on the XPCOM thread.
   */
  private static final Map LISTENER_WRAPPERS = new WeakHashMap();

  /**
   * Target instance to perform actions.
   */
  private nsISupports target;

  /**
   * Creates an instance based on mozilla-specific interface.
   *
   * @param target mozilla-specific interface instance
   */
  public XpcomInvocationHandler(nsISupports target) {
    this.target = target;
  }

  /**
   * {@inheritDoc}
   *
   * @param proxy   the proxy instance that the method was invoked on
   *                <p/>
   * @param method  the <code>Method</code> instance corresponding to
   *                the interface method invoked on the proxy instance. The declaring
   *                class of the <code>Method</code> object will be the interface that
   *                the method was declared in, which may be a superinterface of the
   *                proxy interface that the proxy class inherits the method through.
   *                <p/>
   * @param methodInvocationArgs an array of objects containing the values of the
   *                arguments passed in the method invocation on the proxy instance,
   *                or <code>null</code> if interface method takes no arguments.
   *                Arguments of primitive types are wrapped in instances of the
   *                appropriate primitive wrapper class, such as
   *                <code>java.lang.Integer</code> or <code>java.lang.Boolean</code>.
   *                <p/>
   * @return the value to return from the method invocation on the proxy instance
   * @throws Throwable the exception thrown by the target method, or a
   *                   <code>DOMException</code> for Mozilla DOM errors
   */
  public final Object invoke(Object proxy, final Method method, final Object[] methodInvocationArgs)
          throws Throwable {

    // handle not Mozilla-specific method
    if (method.getDeclaringClass().equals(Object.class)) {
      // Object methods such as equals, hashCode and toString go straight to the native wrapper on
      // the calling thread. A proxy passed to equals is compared by its native object.
      if (method.getName().equals("equals") && methodInvocationArgs[0] instanceof DomProxyFactory.SupportsProvider) {
        return Boolean.valueOf(target.equals(((DomProxyFactory.SupportsProvider) methodInvocationArgs[0]).getSupports()));
      }
      return method.invoke(target, methodInvocationArgs);
    }

    // handle getting native object request
    if (method.getDeclaringClass().equals(DomProxyFactory.SupportsProvider.class)
        || method.getDeclaringClass().equals(DomNode.NativeHandle.class)) {
      // SupportsProvider and NativeHandle methods return the wrapped object itself. Argument
      // conversion below relies on this to unwrap proxies that are passed back in.
      return target;
    }

    // Only methods whose declaring class maps to an nsISupports interface can be forwarded.
    // Anything else fails here, before any work is queued on the XPCOM thread.
    if (!nsISupports.class.isAssignableFrom(DomProxyFactory.toMozillaInterface(method.getDeclaringClass()))) {
      throw new UnsupportedOperationException("Cannot handle method: " + method);
    }

    final Class targetInterface = DomProxyFactory.toMozillaInterface(method.getDeclaringClass());
    final Method implMethod = findMethod(method, targetInterface);
    // Single-element arrays let the Runnable hand its result and errors back to this thread,
    // because captured locals must be final.
    final Object[] result = new Object[1];
    // Errors thrown by the Mozilla method itself are kept apart from errors in the surrounding
    // conversion code. Only the former are mapped to DOMException below.
    final Throwable[] invocationError = new Throwable[1];
    final Throwable[] runtimeError = new Throwable[1];

    // Blocks until the Runnable has finished on the XPCOM thread, so the arrays are filled when
    // they are read below.
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        // catch any error so that it can be rethrown on the calling thread
        try {
          // The target is queried for the exact interface that declares the method, because
          // implMethod was looked up on that interface.
          nsISupports mozObject = target.queryInterface(Mozilla.getInterfaceIID(targetInterface));

          // Convert proxy objects and event listeners in the method invocation args
          // into XPCOM objects
          Object[] mozillaArgs;
          if (methodInvocationArgs == null) {
            mozillaArgs = null;
          } else {
            mozillaArgs = new Object[methodInvocationArgs.length];
            for (int i = 0; i < methodInvocationArgs.length; i++) {
              Object arg = methodInvocationArgs[i];
              // Parameter types come from the Mozilla method, not the proxy method. Only non-null
              // arguments for nsISupports parameters are converted; nulls and other values pass
              // through unchanged.
              Class paramType = implMethod.getParameterTypes()[i];
              if (arg != null && nsISupports.class.isAssignableFrom(paramType)) {
                if (arg instanceof DomProxyFactory.SupportsProvider) {
                  nsISupports argSupports = ((DomProxyFactory.SupportsProvider) arg).getSupports();
                  // A proxy argument is unwrapped to its native object and queried for the
                  // parameter's interface.
                  mozillaArgs[i] = argSupports.queryInterface(Mozilla.getInterfaceIID(paramType));
                } else if (arg instanceof EventListener) {
                  final EventListener listener = (EventListener) arg;
                  // A DOM EventListener is wrapped in an XPCOM listener, reusing the same wrapper
                  // for the same listener. The wrapper turns each native event into a proxy
                  // before calling the Java listener.
                  WeakReference cached = (WeakReference) LISTENER_WRAPPERS.get(listener);
                  nsIDOMEventListener wrapper = cached == null ? null : (nsIDOMEventListener) cached.get();
                  if (wrapper == null) {
                    wrapper = new nsIDOMEventListener() {
                      public final void handleEvent(nsIDOMEvent event) {
                        Event domEvent = (Event) DomProxyFactory.createProxy(event);
                        listener.handleEvent(domEvent);
                      }

                      public final nsISupports queryInterface(String uuid) {
                        return Mozilla.queryInterface(this, uuid);
                      }
                    };
                    LISTENER_WRAPPERS.put(listener, new WeakReference(wrapper));
                  }
                  mozillaArgs[i] = wrapper;
                } else {
                  throw new UnsupportedOperationException(
                          "Cannot convert " + arg + " to " + paramType);
                }
              } else {
                mozillaArgs[i] = arg;
              }
            }
          }

          try {
            result[0] = implMethod.invoke(mozObject, mozillaArgs);
          } catch (InvocationTargetException e) {
            invocationError[0] = e.getTargetException();
          }
          // Returned XPCOM objects are wrapped in proxies, so callers get proxy types back rather
          // than native ones.
          if (result[0] instanceof nsISupports) {
            nsISupports nsResult = (nsISupports) result[0];
            result[0] = DomProxyFactory.createProxy(nsResult);
          }
          // The proxy's return value must match the declared type. For example, a Long 5 returned
          // for an int method becomes Integer 5; otherwise unboxing in the proxy would throw
          // ClassCastException. Numbers for return types not listed here are left unchanged.
          if (result[0] instanceof Number) {
            Number number = (Number) result[0];
            Class returnType = method.getReturnType();
            // Convert the returned number into the type
            // declared by the proxy method
            if (returnType.equals(Integer.class) || returnType.equals(int.class)) {
              result[0] = ((number instanceof Integer)) ? number : new Integer(number.intValue());
            } else if (returnType.equals(Long.class) || returnType.equals(long.class)) {
              result[0] = ((number instanceof Long)) ? number : new Long(number.longValue());
            } else if (returnType.equals(Short.class) || returnType.equals(short.class)) {
              result[0] = ((number instanceof Short)) ? number : new Short(number.shortValue());
            } else if (returnType.equals(Byte.class) || returnType.equals(byte.class)) {
              result[0] = ((number instanceof Byte)) ? number : new Byte(number.byteValue());
            } else if (returnType.equals(Float.class) || returnType.equals(float.class)) {
              result[0] = ((number instanceof Float)) ? number : new Float(number.floatValue());
            } else if (returnType.equals(Double.class) || returnType.equals(double.class)) {
              result[0] = ((number instanceof Double)) ? number : new Double(number.doubleValue());
            } else if (returnType.equals(String.class)) {
              result[0] = number.toString();
            }
          }

        } catch (Throwable e) {
          runtimeError[0] = e;
        }
      }
    });
    // Errors are rethrown on the calling thread. Errors from the target method take precedence
    // over conversion errors.
    if (invocationError[0] != null) {
      if (invocationError[0] instanceof XPCOMException) {
        XPCOMException xpcomException = (XPCOMException) invocationError[0];
        // check if it is a DOM error  
        if ((xpcomException.errorcode & ~0xffffL) == 0x80530000L) {
          short errorCode = (short) (xpcomException.errorcode & 0xffffL);
          throw new DOMException(errorCode, "Mozilla DOM Error: " + errorCode);
        } else {
          throw invocationError[0];
        }
      } else {
        throw invocationError[0];
      }
    }
    if (runtimeError[0] != null) {
      throw runtimeError[0];
    }


    return result[0];
  }

  /**
   * Searches for the appropriate Java method to be called. Initially searches for exact name and
   * paramater type as supplied. If this fails, searches for a method with the same name and number
   * of parameters.
   *
   * @param targetMethod the method invoked on the proxy
   *                     <p/>
   * @param targetClass  the interface in which to find such a method
   * @return the appropriate method to call
   * @throws NoSuchMethodException Thrown when targetClass does not implement targetMethod
   */
  private static Method findMethod(Method targetMethod, Class targetClass) throws NoSuchMethodException {
    // The fallback takes the first public method with the same name and parameter count. With
    // several such overloads, the pick depends on the order of getMethods, which is unspecified.
    try {
      // will work in the most of cases 
      return targetClass.getMethod(targetMethod.getName(), targetMethod.getParameterTypes());
    } catch (NoSuchMethodException e) {
      // try to find if a method with the same name and paramaters count exists
      Method[] methods = targetClass.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method method = methods[i];
        if (targetMethod.getName().equals(method.getName())
                && targetMethod.getParameterTypes().length
                == method.getParameterTypes().length) {
          return method;
        }
      }
      // The original exception from the exact lookup is rethrown when no method matches by name
      // and parameter count.
      throw e;
    }
  }
}
