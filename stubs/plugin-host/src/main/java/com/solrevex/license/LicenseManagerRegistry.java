/*
 * Stand-in for the host program's registry of its licence manager: the manager it holds is the
 * stand-in's licence constraint manager.
 */
package com.solrevex.license;

import com.solrevex.core.license.ProductConstraintManager;

public enum LicenseManagerRegistry {
	INSTANCE;

	public Object get() {
		return ProductConstraintManager.INSTANCE;
	}
}
