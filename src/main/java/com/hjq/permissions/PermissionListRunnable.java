/*
 * Runnable that, when run, passes its stored handler and list to one of two static
 * PermissionHandler methods picked by type: 0 selects runDeferredWithList and any other value
 * selects runDeferredWithListDefault.
 */
package com.hjq.permissions;

import java.util.List;

public final class PermissionListRunnable implements Runnable{
	public final PermissionHandler handler;
	public final int type;
	public final List permissions;
	
	public PermissionListRunnable(PermissionHandler permissionHandler, List list, int i) {
		this.type = i;
		this.handler = permissionHandler;
		this.permissions = list;
	}

	@Override
	public final void run() {
		int type = this.type;
		PermissionHandler permissionHandler = this.handler;
		List list = this.permissions;
		// Negative values fall to the default branch as well.
		switch (type) {
			case 0:
				PermissionHandler.runDeferredWithList(permissionHandler, list);
				return;
			default:
				PermissionHandler.runDeferredWithListDefault(permissionHandler, list);
				return;
		}
	}
}
