package unnamed;

/**
 * Told about a menu's presentation; the popup keeps the one it is given.
 */
public interface MenuPresenterCallback {
}
