// A stand-in for the host's BQL query engine: a call of a function of a BQL function library. A scalar
// function is a public static method of the library class taking the row and the evaluated arguments.
package com.tridium.bql.expression;

import com.tridium.bql.FunctionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.naming.UnresolvedException;
import javax.baja.query.BExpression;
import javax.baja.query.expression.BListExpression;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BBqlFunction
  extends BExpression
{
  public BBqlFunction() { this(null, "", BListExpression.DEFAULT); }

  public BBqlFunction(BTypeSpec libType, String functionName, BListExpression params)
  {
    this.libType = libType;
    this.function = functionName;
    this.params = params;
  }

  public BTypeSpec getLibraryType() { return libType; }

  public String getFunction() { return function; }

  public BListExpression getParameterList() { return params; }

  /** True for a function over DISTINCT arguments. */
  public boolean isDistinct() { return distinct; }

  public void setDistinct(boolean distinct) { this.distinct = distinct; }

  public boolean isScalar() { return true; }

  public BTypeSpec getReturnType() { return returnType; }

  public void setReturnType(BTypeSpec returnType) { this.returnType = returnType; }

  /** Calls the scalar function on the row with the evaluated arguments. */
  public BObject evaluate(BObject row, ExprEngine engine, Context cx)
  {
    BExpression[] exprs = params.getExpressions();
    Object[] args = new Object[exprs.length + 1];
    Class<?>[] argTypes = new Class<?>[exprs.length + 1];
    args[0] = row;
    argTypes[0] = row.getClass();
    for (int i = 0; i < exprs.length; i++)
    {
      args[i + 1] = engine.evaluate(exprs[i], row, cx);
      argTypes[i + 1] = args[i + 1] == null ? BObject.class : args[i + 1].getClass();
    }
    Class<?> lib = Sys.getType(libType.toString()).getTypeClass();
    Method m = FunctionUtil.getFunction(lib, function, argTypes, true);
    if (m == null)
      throw new UnresolvedException("Could not find a function that takes the following parameters:\n" + toFunctionDebug(function, argTypes));
    try
    {
      return (BObject)m.invoke(null, args);
    }
    catch (InvocationTargetException e)
    {
      Throwable t = e.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      throw new UnresolvedException("Error invoking function " + function, t);
    }
    catch (IllegalAccessException e)
    {
      throw new UnresolvedException("Error invoking function " + function, e);
    }
  }

  /** The function written as "name(Type1, Type2)" for messages. */
  protected static String toFunctionDebug(String function, Class<?>[] paramTypes)
  {
    StringBuilder sb = new StringBuilder(function).append('(');
    for (int i = 0; i < paramTypes.length; i++)
    {
      if (i > 0) sb.append(", ");
      sb.append(paramTypes[i].getSimpleName());
    }
    return sb.append(')').toString();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(function).append('(');
    if (distinct) sb.append("distinct ");
    BExpression[] exprs = params.getExpressions();
    for (int i = 0; i < exprs.length; i++)
    {
      if (i > 0) sb.append(", ");
      sb.append(exprs[i]);
    }
    return sb.append(')').toString();
  }

  private final BTypeSpec libType;
  private final String function;
  private final BListExpression params;
  private boolean distinct;
  private BTypeSpec returnType;

  public static final Type TYPE = Sys.loadType(BBqlFunction.class);
}
