/*
 * Stand-in for the Microsoft browser JVM's com.ms.security.PermissionID:
 * the permission constants the project asserts.
 */
package com.ms.security;

public class PermissionID {

	public static final PermissionID FILEIO = new PermissionID("FILEIO");
	public static final PermissionID NETIO = new PermissionID("NETIO");

	private final String name;

	private PermissionID(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
