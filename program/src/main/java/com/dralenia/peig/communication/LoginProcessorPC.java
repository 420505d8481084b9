/*
 * Desktop variant: AIM reachability is delegated to CommRequest, and each getPeigSender call
 * creates a new R5SenderPC.
 */
package com.dralenia.peig.communication;

import com.dralenia.env.PeigCoreEnv;

public class LoginProcessorPC extends LoginProcessor
{

	/**
	 * LoginProcessorPC constructor
	 * 
	 * @param coreEnv
	 *            method parameter
	 */
	public LoginProcessorPC(PeigCoreEnv coreEnv)
	{
		super(coreEnv);
	}

	@Override
	public boolean hasAimConnection(String aimUrl)
	{
		return CommRequest.hasAimConnection(aimUrl);
	}

	@Override
	public PeigSender getPeigSender()
	{
		return new R5SenderPC();
	}

}
