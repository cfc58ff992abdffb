/*
 * Holds one Registry, created at class load and shared by all callers.
 */
package unnamed;

public abstract class ServiceLocator {
	public static final Registry sharedInstance = new Registry();
}
