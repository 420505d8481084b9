// A stand-in for the host's BQL query engine: finds the method that implements a BQL function.
package com.tridium.bql;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class FunctionUtil
{
  private FunctionUtil() { }

  /**
   * The public method of the class with the given name whose parameters accept the given argument
   * classes, static or not as asked; when several do, the one with the narrowest parameters.
   *
   * @return the method, or null when none fits
   */
  public static Method getFunction(Class<?> cls, String name, Class<?>[] argTypes, boolean isStatic)
  {
    Method best = null;
    for (Method m : cls.getMethods())
    {
      if (!m.getName().equals(name) || Modifier.isStatic(m.getModifiers()) != isStatic) continue;
      Class<?>[] pt = m.getParameterTypes();
      if (pt.length != argTypes.length) continue;
      boolean fits = true;
      for (int i = 0; i < pt.length && fits; i++)
        fits = pt[i].isAssignableFrom(argTypes[i]);
      if (!fits) continue;
      if (best == null || narrower(pt, best.getParameterTypes())) best = m;
    }
    return best;
  }

  private static boolean narrower(Class<?>[] a, Class<?>[] b)
  {
    for (int i = 0; i < a.length; i++)
      if (!b[i].isAssignableFrom(a[i])) return false;
    return true;
  }
}
