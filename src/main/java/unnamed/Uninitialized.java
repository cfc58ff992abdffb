package unnamed;

/**
 * Marks a value that is not computed yet; the plain instance also stands for a plain shape edge.
 */
public class Uninitialized {
    public static final Uninitialized VALUE = new Uninitialized();
}
