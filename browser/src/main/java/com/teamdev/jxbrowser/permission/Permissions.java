package com.teamdev.jxbrowser.permission;

import com.teamdev.jxbrowser.callback.Advisable;
import com.teamdev.jxbrowser.permission.callback.PermissionCallback;

/**
 * The permissions of an engine: the callback asked when a page asks for a permission.
 */
public interface Permissions extends Advisable<PermissionCallback> {
}
