/**
 * Makes parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.teamdev.jxbrowser.view.swt;

import javax.annotation.ParametersAreNonnullByDefault;
