/*
 * Stand-in for the Microsoft browser JVM's com.ms.security.PolicyEngine.
 * A plain JVM has no applet sandbox, so an asserted permission is simply held.
 */
package com.ms.security;

public class PolicyEngine {

	public static void assertPermission(PermissionID permission) {
	}
}
