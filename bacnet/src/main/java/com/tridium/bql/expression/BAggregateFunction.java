package com.tridium.bql.expression;

import com.tridium.bql.FunctionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.baja.bql.BIAggregator;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BExpression;
import javax.baja.query.BNull;
import javax.baja.query.expression.BListExpression;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * A function class that operates on a range of values (e.g. groups),
 * rather than single values.
 * <p>
 * The implementation resolved for each prototype is cached and
 * reused for later accumulations.
 */
@NiagaraType
public class BAggregateFunction
  extends BBqlFunction
{
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BAggregateFunction.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  // /////////////////////////////////////////////////////////////////////////
  // Constructors
  // /////////////////////////////////////////////////////////////////////////

  public BAggregateFunction()
  {
  }

  public BAggregateFunction(BTypeSpec libType, String functionName, BListExpression params,
    Field aggregateDef)
  {
    super(libType, functionName, params);
    
    this.aggregateDef = aggregateDef;
    resolvedPrototypes = new HashMap<PrototypeKey, FunctionRecord>();
    distinctParams = new HashMap<BObject, HashMap>();
  }

  // /////////////////////////////////////////////////////////////////////////
  // Public
  // /////////////////////////////////////////////////////////////////////////

  public void cloneTo(BAggregateFunction target)
  {
    target.resolvedPrototypes = resolvedPrototypes;
  }
  
  public void accumulate(BObject prototype, BObject target, ExprEngine engine, Context cx)
  {
    BExpression[] paramExprs = getParameterList().getExpressions();
    BObject[] paramValues = new BObject[paramExprs.length];
    for (int i = 0; i < paramExprs.length; i++)
    {
      paramValues[i] = engine.evaluate(paramExprs[i], target, cx);
    }

    FunctionRecord record = null;
    synchronized (this)
    {
      PrototypeKey key = new PrototypeKey(prototype);
      if ((record = resolvedPrototypes.get(key)) == null)
      {
        // Protect this with a sync block so it isn't executed twice for the same object
        record = resolveFunctionInstance(paramValues);
        resolvedPrototypes.put(key, record);
      }
    }
      
    try
    {
      if (isDistinct())
      {
        synchronized (this)
        {
          if (!isDistinctParameters(prototype, paramValues))
          {
            return;
          }
        }
      }
      record.aggregate.invoke(record.function, paramValues);    
    }
    catch (IllegalArgumentException iae)
    {
      StringBuilder buf = new StringBuilder(128);
      buf.append("Error invoking aggregate function: ").append(getFunction().toUpperCase());
      buf.append("\nExpected to be called with formal parameter(s) matching\n");
      buf.append(toFunctionDebug(getFunction(), record.aggregate.getParameterTypes()));
      buf.append("\nbut was called with:\n");
      Class<?>[] paramTypes = new Class[paramValues.length];
      for (int i = 0; i < paramValues.length; i++)
      {
        paramTypes[i] = paramValues[i].getClass();
      }
      buf.append(toFunctionDebug(getFunction(), paramTypes));
      throw new UnresolvedException(buf.toString(), iae);
    }
    catch (Exception x)
    {
      throw new UnresolvedException("Error invoking accumulate method for aggregate function: " + getFunction(), x);
    }
  }

  private static class FunctionRecord
  {
    public FunctionRecord(BIAggregator function, Method aggregate, Method commit)
    {
      this.function = function;
      this.aggregate = aggregate;
      this.commit = commit;
    }

    BIAggregator function;
    Method aggregate;
    Method commit;
  }
  
  private static class PrototypeKey
  {
    public PrototypeKey(BObject object)
    {
      key = object;
    }    
    
    @Override
    public boolean equals(Object object)
    {
      if (!(object instanceof PrototypeKey))
      {
        return false;
      }
      
      BObject bObject = ((PrototypeKey)object).key;
      if (key == bObject)
      {
        return true;
      }
      
      if (key.getType().is(HISTORY_RECORD_TYPE) || key.getType().is(ALARM_RECORD_TYPE))
      {
        // History records and alarm records are compared with equivalent()
        return key.asComplex().equivalent(bObject.asComplex());
      }
      else
      {
        return key.equals(bObject);
      }
    }

    @Override
    public int hashCode()
    {
      return 1;
    }

    BObject key;

    private static final TypeInfo HISTORY_RECORD_TYPE;
    static
    {
      TypeInfo historyRecordType;
      try
      {
        historyRecordType = Sys.getType("history:HistoryRecord").getTypeInfo();
      }
      catch (Exception e)
      {
        historyRecordType = null;
      }
      HISTORY_RECORD_TYPE = historyRecordType;
    }

    private static final TypeInfo ALARM_RECORD_TYPE;
    static
    {
      TypeInfo alarmRecordType;
      try
      {
        alarmRecordType = Sys.getType("alarm:AlarmRecord").getTypeInfo();
      }
      catch (Exception e)
      {
        alarmRecordType = null;
      }
      ALARM_RECORD_TYPE = alarmRecordType;
    }
  }

  @Override
  public boolean isScalar()
  {
    return false;
  }

  // /////////////////////////////////////////////////////////////////////////
  // Private
  // /////////////////////////////////////////////////////////////////////////
  
  private synchronized FunctionRecord resolveFunctionInstance(BObject[] params)
  {
    StringBuilder buf = new StringBuilder(128);
    
    Method aggregateMethod;
    Method commitMethod;
    
    Class<?>[] paramTypes = new Class[params.length];
    for (int i = 0; i < params.length; i++)
    {
      paramTypes[i] = params[i].getClass();
    }    
    
    try
    {
      Type[] candidates = (Type[])aggregateDef.get(null);
      for (int c = 0; c < candidates.length; c++)
      {
        try
        {
          if ((aggregateMethod = FunctionUtil.getFunction(candidates[c].getTypeClass(), 
            "aggregate", paramTypes, false)) != null)
          {
            commitMethod = FunctionUtil.getFunction(candidates[c].getTypeClass(), 
              "commit", new Class[0], false);

            if (!BObject.class.isAssignableFrom(commitMethod.getReturnType()))
            {
              throw new UnresolvedException("Return type must be BObject. Return type for " +
                getFunction() + " is " + commitMethod.getReturnType().getName());
            }

            setReturnType(Sys.getType(commitMethod.getReturnType()).getTypeSpec());

            BIAggregator aggFunc = (BIAggregator)candidates[c].getInstance();
            
            return new FunctionRecord(aggFunc, aggregateMethod, commitMethod);
          }
        }
        catch (ClassCastException cce)
        {
          throw new UnresolvedException("Implementation of " + candidates[c] +
            " does not implement BIAggregateFunction", cce);
        }
        catch (UnresolvedException ue)
        {
          throw ue;
        }
        catch (Exception e)
        {
          throw new UnresolvedException("Could not resolve: " + candidates[c], e);
        }
      }

      // If we have not found a valid candidate, then throw an exception
      // informing the user we could not find an implementation of this type
      // which takes the required parameters.
      buf.append("Could not find a BIAggregateFunction that takes the following parameters:\n").append(
        toFunctionDebug(getFunction(), paramTypes)).append("\n").append(
        "Try narrowing your extent.");
      throw new UnresolvedException(buf.toString());
    }
    catch (IllegalAccessException iae)
    {
      throw new UnresolvedException("Could not cast to javax.baja.sys.Type[]", iae);
    }
  }

  /**
   * Returns true if the parameter list is distinct.
   */
  private boolean isDistinctParameters(BObject prototype, BObject[] paramValues)
  {
    boolean isDistinct = false;

    HashMap<BObject, HashMap> paramMap = distinctParams.get(prototype);
    if (paramMap == null)
    {
      paramMap = new HashMap<BObject, HashMap>();
      distinctParams.put(prototype, paramMap);
      isDistinct = true;
    }

    for (int i = 0; i < paramValues.length; i++)
    {
      if (!paramMap.containsKey(paramValues[i]))
      {
        isDistinct = true;
        paramMap.put(paramValues[i], new HashMap<BObject, HashMap>());
      }
      paramMap = paramMap.get(paramValues[i]);
    }
    
    return isDistinct;
  }
  
  public BObject evaluate(BObject root, Context cx)
  {
    if (root == null)
    {
      return BNull.NULL;
    }
    
    FunctionRecord record;
    synchronized (this)
    {
      record = resolvedPrototypes.get(new PrototypeKey(root));
    }
    
    if (record == null)
    {
      return BNull.NULL;
    }
    
    try
    {
      return (BObject)record.commit.invoke(record.function, (Object[])null);
    }
    catch (Exception e)
    {
      throw new UnresolvedException("Error invoking commit method for aggregate function: " + getFunction(), e);
    }
  }

  private HashMap<PrototypeKey, FunctionRecord> resolvedPrototypes;
  private HashMap<BObject, HashMap> distinctParams;

  private Field aggregateDef;
}
