/*
 * getInstance builds one shared instance on first call. Its constructor powers on the binding
 * core, logging any failure rather than rethrowing it, and then installs the CN1 binding
 * convertor.
 */
package com.dralenia.pp;

import com.dralenia.binding.BindingConvertor_ref;
import com.dralenia.binding.BindingCore;
import com.dralenia.common.log.Log;
import com.dralenia.env.BindingConvertorCN1;

public class PP {
	
	private static PP instance;
	
	public PP(){
		try {
			BindingCore.powerOn();
		} catch (Exception e) {
			Log.e( PP.class.getSimpleName(), "", e );
		}
		BindingConvertor_ref.instance = new BindingConvertorCN1();
	}
	
	public static synchronized PP getInstance(){
		if( instance == null ){
			instance = new PP();
		}
		return instance;
	}
	
}
