/*
 * Runnable holding a handler and a type; run calls PermissionHandler.runDeferred with that handler
 * when type is 0, and runDeferredDefault for every other value.
 */
package com.hjq.permissions;

public final class PermissionRunnable implements Runnable{
	public final PermissionHandler handler;
	public final int type;
	
	public PermissionRunnable(PermissionHandler permissionHandler, int i) {
		this.type = i;
		this.handler = permissionHandler;
	}

	@Override
	public final void run() {
		int type = this.type;
		PermissionHandler permissionHandler = this.handler;
		switch (type) {
			case 0:
				PermissionHandler.runDeferred(permissionHandler);
				return;
			default:
				PermissionHandler.runDeferredDefault(permissionHandler);
				return;
		}
	}
}
