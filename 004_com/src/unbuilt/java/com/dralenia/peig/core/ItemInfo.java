/*
 * Holds one item's outcome: its auth vector item type, pomp state, two integer values and a return
 * code, all starting at an unknown constant or Integer.MIN_VALUE.
 */
package com.dralenia.peig.core;

import com.dralenia.operation.AuthVectorItem;
import com.dralenia.peig.operation.Attribute;
import com.dralenia.operation.ReturnCode;

public final class ItemInfo
{
    private AuthVectorItem itemType = AuthVectorItem.AUTH_VECTOR_ITEM_UNKNOWN;
    private Attribute pompState = Attribute.POMP_UNKNOWN;
    /**
     * Integer.MIN_VALUE marks a value that has not been set, for both value and otherValue.
     */
    private int value = Integer.MIN_VALUE;
    private int otherValue = Integer.MIN_VALUE;

    private ReturnCode result = ReturnCode.PEIG_RC_UNKNOWN;

    public ItemInfo()
    {
    }

    /**
     * Every setter but setPompState is package-private, so only code in com.dralenia.peig.core can
     * fill these fields; otherValue can also be read only from that package.
     */
    final void setItemType(AuthVectorItem itemType)
    {
        this.itemType = itemType;
    }

    public final AuthVectorItem getItemType()
    {
        return itemType;
    }

    final void setValue(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

    public final void setPompState(Attribute pompState)
    {
        this.pompState = pompState;
    }

    public final Attribute getPompState()
    {
        return pompState;
    }

    final void setOtherValue(int otherValue)
    {
        this.otherValue = otherValue;
    }

    final int getOtherValue()
    {
        return otherValue;
    }

    final void setResult(ReturnCode result)
    {
        this.result = result;
    }

    public final ReturnCode getResult()
    {
        return result;
    }
}
