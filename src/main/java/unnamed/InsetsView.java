package unnamed;

/**
 * Adds nothing to BaseView.
 */
public final class InsetsView extends BaseView {
}
