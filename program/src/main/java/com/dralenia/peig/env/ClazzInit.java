package com.dralenia.peig.env;

import com.dralenia.common.log.Log;
import com.dralenia.env.PeigCoreStore;
import com.dralenia.peig.communication.R5SenderPC;

public class ClazzInit {

	static {
		try {
			Class.forName(PeigCoreStore.class.getName());
			// We will make sure PeigVersion will be initialized and hence replace Version in Version_ref
			Class.forName(PeigVersion.class.getName());
			Class.forName(R5SenderPC.class.getName());
		} catch (ClassNotFoundException e) {
			Log.e(ClazzInit.class.getSimpleName(), "", e);
		}
	}
}
