package unnamed;

/**
 * Draws an edge of a shape. This plain treatment leaves the edge straight.
 */
public class EdgeTreatment {
}
