/*
 * Builds and shows a dropdown popup that lists menu items as plain text rows under an anchor view.
 * Callers set it up through the setters and addMenu and then call show. On the first show the
 * window is built from the items collected so far; any later show reapplies the placement
 * settings, and only while the popup is hidden.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A popup window that lists a menu's items below its anchor.
 */
public abstract class MenuPopupBase extends PopupTouchOwner implements PopupWindowHolder {
    public final Context context;
    public final int maxWidth;
    /**
     * Gathers the items of each added menu in order; duplicates are kept.
     */
    public final MenuModel menu = new MenuModel();
    public PopupStateListener stateListener;
    public View anchorView;
    public MenuPresenterCallback callback;
    public boolean overlapAnchor;
    public boolean touchModal;
    public int gravity;
    public int horizontalOffset;
    public int verticalOffset;
    /**
     * Stays null unless it is assigned directly; each show passes it to the window.
     */
    public Rect epicenterBounds;

    protected MenuPopupBase(Context context, View anchorView, int maxWidth) {
        this.context = context;
        this.anchorView = anchorView;
        this.maxWidth = maxWidth;
    }

    /**
     * Appends rather than replaces, so two calls list the first menu's items and then the
     * second's.
     */
    public void addMenu(MenuModel model) {
        menu.items.addAll(model.items);
    }

    public void setStateListener(PopupStateListener listener) {
        stateListener = listener;
    }

    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    public void setCallback(MenuPresenterCallback callback) {
        this.callback = callback;
    }

    public void setOverlapAnchor(boolean overlap) {
        overlapAnchor = overlap;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTouchModal(boolean modal) {
        touchModal = modal;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
    }

    @Override
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void show() {
        if (popup == null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menu.items));
            // A maxWidth of zero or less lets the list size to its content; a maxWidth of 300
            // gives a list 300 pixels wide.
            popup = new PopupWindow(list, maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every touch on the window goes through a PopupTouchListener that holds this owner.
            popup.setTouchInterceptor(new PopupTouchListener(this));
            // The dismiss listener is read only here, so setStateListener takes effect only if it
            // is called before the first show.
            popup.setOnDismissListener(stateListener);
        }
        // A popup that is already showing is left alone, so a new offset takes effect only at the
        // next show after a dismiss.
        if (!popup.isShowing()) {
            // touchModal sets focusability, so a modal popup takes input focus.
            popup.setFocusable(touchModal);
            popup.setOverlapAnchor(overlapAnchor);
            popup.setEpicenterBounds(epicenterBounds);
            popup.showAsDropDown(anchorView, horizontalOffset, verticalOffset, gravity);
        }
    }
}
