/*
 * Final class whose only member is a public no-argument constructor.
 */
package com.dralenia.soap;

import java.util.HashMap;

public final class MapHolder
{
	public MapHolder()
	{
		new HashMap<>();
	}
}
