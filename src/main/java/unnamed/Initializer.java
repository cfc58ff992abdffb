package unnamed;

/**
 * Computes a LazyValue's value.
 */
public interface Initializer {
    /**
     * Takes no arguments, so any input must come from the implementing object.
     */
    Object initialize();
}
