package unnamed;

/**
 * Marks a value that is not computed yet.
 */
public final class Uninitialized {
    /**
     * There is a single instance, so a value is checked against VALUE by identity.
     */
    public static final Uninitialized VALUE = new Uninitialized();
}
