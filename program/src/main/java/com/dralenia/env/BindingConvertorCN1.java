/*
 * Converts values between the core's internal forms and request or proxy forms, mostly passing
 * them through unchanged. The doR3 methods build outgoing values: an error request wrapping a
 * return code, a public-key wrapper, and a version string taken from a table. The doPp methods
 * check incoming proxy values, returning null for null input and throwing
 * UnsupportedOperationException when an item is longer than 10000 elements or a status is not
 * recognised.
 */
package com.dralenia.env;

import com.dralenia.binding.BindingConvertor_interface;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ErrorEnvType;
import com.dralenia.iface.PubKeyType;
import com.dralenia.peig_core.PeigCoreConstants;
import com.dralenia.peig_core.enums.PeigInputType;
import com.dralenia.peig_core.enums.PeigReturnCode;

import java.io.IOException;

public class BindingConvertorCN1 implements BindingConvertor_interface {

	@Override
	public byte[] doR3AuthId(byte[] iAuthid) {
		return iAuthid;
	}

	
	
	@Override
	public String doR3BindingIntefaceVersion(int ver) {
		// ver indexes PEIG_BINDING_VERSION directly, so a value outside the array's range throws
		// ArrayIndexOutOfBoundsException.
		return PeigCoreConstants.PEIG_BINDING_VERSION[ver];
	}



	@Override
	public ADUCIDrequest doR3ErrorMessage(PeigReturnCode statusPeig) {

		   // Only the error part of the request is filled in, and it carries the return code's
		   // value as its status.
		   ADUCIDrequest  r3Request = new ADUCIDrequest();			
		
		  ErrorEnvType error = new ErrorEnvType();
		  error.setStatus(statusPeig.getValue());
		  r3Request.setErrorMessage(error);
		 
		return r3Request;		
	}



	@Override
	public String doR3Name(String string) {
		
		// The input comes back unchanged; the null check only returns early.
		if(string == null) {
			return null;
		}
		
		String result = string;
		
		
		return result;
	}



	@Override
	public String doR3PeigInputType(PeigInputType iType) {
		return iType.getValue();
	}



	@Override
	public PubKeyType doR3PubKey(byte[] iPubKey) {

		// Null input gives null, not an empty key wrapper.
		if(iPubKey == null) {
			return null;
		}
		
		PubKeyType r3PublicKey = new PubKeyType();
		// The byte array is handed to the wrapper as is.
		r3PublicKey.setKeyValue(iPubKey);
		
		return r3PublicKey;
	}



	@Override
	public String doR3Status(String string) {

		if(string == null) {
			return null;
		}
		
		String result = string;
		return result;
	}	
	
	
	
	@Override
	public String doR3Version(String string) {
		if(string == null) {
			return null;
		}
		
		String result = string;
		
		return result;
	}




	/* **************************************** */
	/* PEIG PROXY CONVERTION */
	/* **************************************** */
	

	@Override
	public byte[] doPpEnX(byte[] enX) throws IOException {

	
		if(enX == null) {
			return null;
		}
		
		byte[] result = enX;
		// The limit counts bytes: an array of exactly 10000 passes and 10001 throws.
		if(result.length > 10000) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		return result;

		
	}

	@Override
	public byte[] doPpSignedItem(byte[] iitem) throws IOException {

		if(iitem == null) {
			return null;
		}
		
		byte[] result = iitem;
		if(result.length > 10000) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		return result;
	
	}

	@Override
	public PeigReturnCode doPpStatusSP(String status) {

		// A missing status maps to UNKNOWN without an error, while a non-null status that create
		// cannot match also gives UNKNOWN but throws below.
		if(status == null) {
			return PeigReturnCode.PEIG_RC_UNKNOWN;
		}
		
		String statusS = status;
		
		PeigReturnCode result = PeigReturnCode.create(statusS);
		if(result == PeigReturnCode.PEIG_RC_UNKNOWN) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}
		
		return result;

	}

	@Override
	public char[] doPpUrl(String iaaim) {

		if(iaaim == null) {
			return null;
		}

		// The limit counts characters of the string before it becomes a char array.
		if(iaaim.length() > 10000) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		
		}
		
		return iaaim.toCharArray();

	}



	@Override
	public String doPpVersion(String iver) {


		if(iver == null) {
			return null;
		}
		
		String name = iver;
		// Same rule as for the URL: 10000 characters pass and 10001 throw.
		if(name.length() > 10000) {
			throw new com.dralenia.exception.UnsupportedOperationException("PEIG Core - unsupported feature ");
		}

		return name;
		
	}
}
