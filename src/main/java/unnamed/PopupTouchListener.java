package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupTouchOwner owner;

    public PopupTouchListener(PopupTouchOwner owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event){
        PopupShowRunnable showRunnable;
        Handler handler;
        PopupWindow window;
        showRunnable=owner.showRunnable;
        handler=owner.handler;
        window=owner.popup;
        int action=event.getAction();
        int contX=(int) event.getX();
        int contY=(int) event.getY();
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A press inside the showing popup schedules
        // showRunnable after 250 ms; release cancels it.
        if(action==0 && window!=null && window.isShowing() && contX>=0 && contX<window.getWidth() && contY>=0 && contY<window.getHeight())handler.postDelayed(showRunnable,250L);
        else if(action==1)handler.removeCallbacks(showRunnable);
        // Returns false so other handlers still receive the event.
        return false;
    }
}
