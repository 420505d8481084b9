/*
 * Holds a checker type and a result code, both set to unknown values by the constructor; it has
 * only getters, so they keep those values for the life of the object.
 */
package com.dralenia.peig;

import com.dralenia.operation.CheckerType;
import com.dralenia.operation.ReturnCode;

public final class PeigState
{
  private CheckerType checkerType;
  private ReturnCode resultCode;

  public PeigState()
  {
    this.checkerType = CheckerType.PEIG_CHECKER_TYPE_UNKNOWN;
    this.resultCode = ReturnCode.PEIG_RC_UNKNOWN;
  }

  public final CheckerType getCheckerType()
  {
    return this.checkerType;
  }

  public final ReturnCode getResultCode() {
    return resultCode;
  }
}
