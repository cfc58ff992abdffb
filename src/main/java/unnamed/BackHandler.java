/*
 * Holds the action that a BackCallback runs when a back event arrives.
 */
package unnamed;

public interface BackHandler {
    void onBack();
}
