package com.tridium.bql;

import com.tridium.bql.function.BAvg;
import com.tridium.bql.function.BCount;
import com.tridium.bql.function.BMax;
import com.tridium.bql.function.BMin;
import com.tridium.bql.function.BSum;

import java.security.InvalidParameterException;

import javax.baja.nre.annotations.Generated;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.query.BNull;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.tag.Id;

/**
 * Class that contains functions available in BQL.
 */
@NiagaraType
public class BBqlLibrary
  extends BObject
{
    public static BBoolean slotExists(BObject obj, BString slotName) {
        if (obj == null) {
            return BBoolean.FALSE;
        }
        if (obj.isComplex() == false) {
            return BBoolean.FALSE;
        }
        return BBoolean.make(((BComplex)obj).getSlot(slotName.getString()) != null);
    }

    public static BBoolean propertyExists(BObject obj, BString propName) {
        if (obj == null) {
            return BBoolean.FALSE;
        }
        if (obj.isComplex() == false) {
            return BBoolean.FALSE;
        }
        return BBoolean.make(((BComplex)obj).getProperty(propName.getString()) != null);
    }

    public static BString substr(BObject obj, BString str, BNumber start, BNumber end) {
        try {
            return BString.make(str.getString().substring(start.getInt(), end.getInt()));
        } catch (IndexOutOfBoundsException e) {
            return BString.make("");
        }
    }
    
    public static BString lower(BObject obj, BObject val) {
      return BString.make(val.toString().toLowerCase());
    }
    
    public static BString upper(BObject obj, BObject val) {
      return BString.make(val.toString().toUpperCase());
    }

    public static BBoolean hasTag(BObject obj, BString dict, BString key)
    {
      String dictionary = "";
      if ( dict != null && ! dict.getString().isEmpty() )
        dictionary = dict.toString();

      if ( key == null || key.getString().isEmpty() )
      {
        throw new InvalidParameterException();
      }

      return BBoolean.make(obj.asComponent().tags().get(Id.newId(dictionary, key.toString())).isPresent());
    }

  public static BObject getTag(BObject obj, BString dict, BString key)
  {
    String dictionary = "";
    if ( dict != null && ! dict.getString().isEmpty() )
      dictionary = dict.toString();

    if ( key == null || key.getString().isEmpty() )
    {
      throw new InvalidParameterException();
    }

    Id id = Id.newId(dictionary, key.toString());
    return obj.asComponent().tags()
      .get(id)
      .map(iobj -> (BObject)iobj)
      .orElse(BNull.NULL);
  }
    
////////////////////////////////////////////////////////////////////////////////
//  Aggregate Functions
//  Add any new aggregate functions to the the list below.    
////////////////////////////////////////////////////////////////////////////////
        
  /** Accumulators which compute averages */
  public static final Type[] avg = new Type[]
    {
      BAvg.TYPE,
    };

  public static final Type[] count = new Type[]
    {
      BCount.TYPE,
    };
          
  /** Accumulators which compute max values */
  public static final Type[] max = new Type[]
    {
      BMax.TYPE,
    };

  /** Accumulators which compute min values */
  public static final Type[] min = new Type[]
    {
      BMin.TYPE,
    };

  /** Accumulators which compuute total values */
  public static final Type[] sum = new Type[]
    {
      BSum.TYPE,
    };


//////////////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////////////
   
  @Override
  @Generated
  public Type getType() { return TYPE; }
  @Generated
  public static final Type TYPE = Sys.loadType(BBqlLibrary.class);  

}
