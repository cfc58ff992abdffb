/*
 * Reports whether an object's popup window is currently on screen.
 */
package unnamed;

public interface PopupWindowHolder {
    boolean isShowing();
}
