/*
 * Installs a security manager that lets everything through except System.exit calls made from this
 * package's classes, which it turns into a SecurityException that the tests catch.
 */
package com.syvalia.dio;

import java.security.Permission;

/**
 * Turns System.exit, which the activity calls in onDestroy and behind several buttons, into a
 * SecurityException "System.exit(status)", so that it does not end the JVM that runs the tests.
 * Exits that the project's classes do not call, such as the test runner's own, pass.
 */
public final class ExitTrap extends SecurityManager {
	public static void install() {
		if (!(System.getSecurityManager() instanceof ExitTrap)) {
			System.setSecurityManager(new ExitTrap());
		}
	}

	/**
	 * The body is empty, so every other permission check passes and the trap changes nothing but
	 * exits.
	 */
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		for (StackTraceElement caller : Thread.currentThread().getStackTrace()) {
			if (caller.getClassName().startsWith("com.syvalia.dio.") && !caller.getClassName().equals(ExitTrap.class.getName())) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		}
	}
}
