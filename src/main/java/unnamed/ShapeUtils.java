package unnamed;

public abstract class ShapeUtils {
    /**
     * Family 1 cuts the corner; any other family rounds it.
     */
    public static CornerTreatment createCornerTreatment(int family) {
        // Any value but 1, including 0 or a negative, gives a rounded corner.
        return family == 1 ? new CornerTreatment() : new RoundedCornerTreatment();
    }
}
