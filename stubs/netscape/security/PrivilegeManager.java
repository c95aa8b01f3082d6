/*
 * Stand-in for the Netscape browser JVM's netscape.security.PrivilegeManager.
 * A plain JVM has no applet sandbox to widen, so asking for a privilege
 * grants nothing and refuses nothing.
 */
package netscape.security;

public class PrivilegeManager {

	public static void enablePrivilege(String target) {
	}
}
