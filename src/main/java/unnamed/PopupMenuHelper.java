/*
 * Builds and shows a menu popup for an anchor view. getPopup creates the popup lazily on first use
 * and picks a cascading or drop-down implementation from the display's smaller side. It copies the
 * current anchor, callback, overlap and gravity settings into the popup. show then sets touch
 * modality and, when asked, offsets and an epicenter before displaying. dismiss drops the cached
 * popup, so the next getPopup builds a fresh one with the settings in place at that time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.Dreamqiu.parsecs.R;

public class PopupMenuHelper {
    public final Context context;
    public final MenuModel menuBuilder;
    public final boolean overflowOnly;
    public final int maxWidth;
    public View anchorView;
    public MenuPopupBase popup;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean overlapAnchor;
    public MenuPresenterCallback presenterCallback;
    public final PopupStateListener popupStateListener = new PopupStateListener(this);
    public int gravity = Gravity.START;

    public PopupMenuHelper(Context context, MenuModel menuBuilder, View anchorView, boolean showAsAction, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menuBuilder = menuBuilder;
        this.anchorView = anchorView;
        this.overflowOnly = showAsAction;
        this.maxWidth = popupStyleAttr;
    }

    /**
     * Settings changed after the popup exists are not copied into it; they take effect only once
     * dismiss has cleared the cache.
     */
    public final MenuPopupBase getPopup(){
        if(this.popup==null){
            WindowManager manager=(WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display=manager.getDefaultDisplay();
            Point point=new Point();
            DisplaySizeHelper.getSize(display,point);
            int min=Math.min(point.x,point.y);
            int limit=this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
            MenuPopupBase menuPopup;
            // A display whose shorter side in pixels is at least the cascading-menu minimum gets
            // CascadingPopup; for example, a 1080x2340 display against a 720-pixel limit compares
            // 1080 and picks CascadingPopup.
            if(min>=limit){
                menuPopup=new CascadingPopup(this.context,this.anchorView,this.maxWidth,this.overflowOnly);
            }
            else{
                menuPopup=new DropDownPopup(this.context,this.menuBuilder,this.anchorView,this.maxWidth,this.overflowOnly);
            }
            menuPopup.addMenu(this.menuBuilder);
            menuPopup.setStateListener(this.popupStateListener);
            menuPopup.setAnchorView(this.anchorView);
            menuPopup.setCallback(this.presenterCallback);
            menuPopup.setOverlapAnchor(this.overlapAnchor);
            menuPopup.setGravity(this.gravity);
            this.popup=menuPopup;
        }
        return this.popup;
    }

    /**
     * False before the first getPopup and after dismiss, since both leave popup null.
     */
    public final boolean isShowing(){
        PopupWindowHolder holder=this.popup;
        return holder!=null && holder.isShowing();
    }

    public void dismiss(){
        this.popup=null;
        PopupWindow.OnDismissListener dismissListener=this.dismissListener;
        if(dismissListener!=null)dismissListener.onDismiss();
    }

    public final void show(int x, int y, boolean useOffsets, boolean touchModal){
        MenuPopupBase menuPopup=this.getPopup();
        menuPopup.setTouchModal(touchModal);
        if(useOffsets){
            int direction=ViewLayoutHelper.getLayoutDirection(this.anchorView);
            // With RIGHT gravity x is shifted left by the anchor width so the popup lines up with
            // the anchor's right edge.
            int horizontalGravity=Gravity.getAbsoluteGravity(this.gravity,direction)&Gravity.HORIZONTAL_GRAVITY_MASK;
            if(horizontalGravity==Gravity.RIGHT)x-=this.anchorView.getWidth();
            menuPopup.setHorizontalOffset(x);
            menuPopup.setVerticalOffset(y);
            // The epicenter is a square 48 density-independent pixels wide, centred on (x, y); at
            // density 3.0 halfSize is 72, giving a 144-pixel square.
            int halfSize=(int)(this.context.getResources().getDisplayMetrics().density*48.0F/2.0F);
            menuPopup.epicenterBounds=new Rect(x-halfSize,y-halfSize,x+halfSize,y+halfSize);
        }
        menuPopup.show();
    }
}
