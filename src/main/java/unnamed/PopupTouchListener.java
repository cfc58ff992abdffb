/*
 * Touch listener that reads the handler, show runnable and popup from its owner on every event. It
 * delays the show runnable while a press starts inside the showing popup.
 */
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
        int x=(int) event.getX();
        int y=(int) event.getY();
        // A press inside the showing popup schedules showRunnable after 250 ms; release cancels it.
        if(action==MotionEvent.ACTION_DOWN && window!=null && window.isShowing() && x>=0 && x<window.getWidth() && y>=0 && y<window.getHeight())handler.postDelayed(showRunnable,250L);
        else if(action==MotionEvent.ACTION_UP)handler.removeCallbacks(showRunnable);
        // Returning false never consumes the touch, so the view's own touch handling still runs.
        return false;
    }
}
