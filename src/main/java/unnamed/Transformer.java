/*
 * A single-method function that maps one InsetsBox to another.
 */
package unnamed;

public interface Transformer {
	InsetsBox transform(InsetsBox x);
}
