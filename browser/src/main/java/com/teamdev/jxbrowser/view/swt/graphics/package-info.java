/**
 * Treats every parameter in this graphics package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package com.teamdev.jxbrowser.view.swt.graphics;

import javax.annotation.ParametersAreNonnullByDefault;
