/*
 * Declares the conversions that BindingConvertor_ref forwards to, each mapping one input value (a
 * string, byte array, enum or int) to the form a binding message or status check expects. Only
 * doPpSignedItem and doPpEnX may throw IOException.
 */
package com.dralenia.binding;

import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.PubKeyType;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;

import java.io.IOException;

public interface BindingConvertor_interface {

    PeigReturnCode doPpStatusSP(String in);

    String doR3Status(String in);

    byte[] doPpSignedItem(byte[] in) throws IOException;

    String doR3Version(String in);

    String doPpVersion(String in);

    char[] doPpUrl(String in);

    byte[] doPpEnX(byte[] in) throws IOException;

    String doR3Name(String in);

    String doR3BindingIntefaceVersion(int in);

    byte[] doR3AuthId(byte[] in);

    String doR3PeigInputType(PeigInputType in);

    PubKeyType doR3PubKey(byte[] in);

    ADUCIDrequest doR3ErrorMessage(PeigReturnCode in);

}
