package unnamed;

/**
 * Decides whether a request context is kept.
 */
public interface ItemFilter {
	boolean accept(RequestContext context);
}
