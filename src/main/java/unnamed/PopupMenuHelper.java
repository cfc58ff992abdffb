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
    /**
     * Gravity.START.
     */
    public int gravity = 8388611;

    public PopupMenuHelper(Context context, MenuModel menuBuilder, View anchorView, boolean showAsAction, int popupStyleAttr, int popupStyleRes) {
        this.context = context;
        this.menuBuilder = menuBuilder;
        this.anchorView = anchorView;
        this.overflowOnly = showAsAction;
        this.maxWidth = popupStyleAttr;
    }

    /**
     * Built once and cached. Later changes to gravity, anchor or callback do not reach the cached
     * popup until dismiss clears it.
     */
    public final MenuPopupBase getPopup(){
        if(this.popup==null){
            WindowManager manager=(WindowManager)this.context.getSystemService("window");
            Display display=manager.getDefaultDisplay();
            Point point=new Point();
            DisplaySizeHelper.getSize(display,point);
            int min=Math.min(point.x,point.y);
            int limit=this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
            Context cont;
            MenuPopupBase builder;
            // A cascading popup is used when the smaller screen side reaches the threshold
            // dimension; otherwise a drop-down popup is used.
            if(min>=limit){
                cont=this.context;
                View anchor=this.anchorView;
                int maxWidth=this.maxWidth;
                boolean overflow=this.overflowOnly;
                builder=new CascadingPopup(cont,anchor,maxWidth,overflow);
            }
            else{
                cont=this.context;
                View anchor=this.anchorView;
                int maxWidth=this.maxWidth;
                boolean overflow=this.overflowOnly;
                MenuModel menu=this.menuBuilder;
                builder=new DropDownPopup(cont,menu,anchor,maxWidth,overflow);
            }
            builder.addMenu(this.menuBuilder);
            builder.setStateListener(this.popupStateListener);
            builder.setAnchorView(this.anchorView);
            builder.setCallback(this.presenterCallback);
            builder.setOverlapAnchor(this.overlapAnchor);
            builder.setGravity(this.gravity);
            this.popup=builder;
        }
        return this.popup;
    }

    public final boolean isShowing(){
        PopupWindowHolder holder=this.popup;
        return holder!=null && holder.isShowing();
    }

    /**
     * Clearing the popup makes the next show build a fresh one with current settings.
     */
    public void dismiss(){
        this.popup=null;
        PopupWindow.OnDismissListener dismissListener=this.dismissListener;
        if(dismissListener!=null)dismissListener.onDismiss();
    }

    public final void show(int x, int y, boolean addFlag, boolean touchModal){
        MenuPopupBase builder=this.getPopup();
        builder.setTouchModal(touchModal);
        if(addFlag){
            int gravity=this.gravity;
            View anchor=this.anchorView;
            int direction=ViewLayoutHelper.getLayoutDirection(anchor);
            // The mask 7 keeps horizontal gravity; 5 is RIGHT. In that case x is shifted left by
            // the anchor width so the popup lines up with the anchor's right edge.
            int access=Gravity.getAbsoluteGravity(gravity,direction)&7;
            if(access==5)x-=this.anchorView.getWidth();
            builder.setHorizontalOffset(x);
            builder.setVerticalOffset(y);
            // The epicenter is a 48dp square centred on (x, y); at density 2.0 that is 48 px
            // either side, a 96 px square.
            int contX=(int)(this.context.getResources().getDisplayMetrics().density*48.0F/2.0F);
            Rect rect=new Rect(x-contX,y-contX,x+contX,y+contX);
            builder.epicenterBounds=rect;
        }
        builder.show();
    }
}
