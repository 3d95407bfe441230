// Stand-in for ENViews' ENPlayView (moe.codeest.enviews, not served): a play/pause button that
// keeps its state (selected while playing) instead of animating.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    private int duration;

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void play() {
        setSelected(true);
    }

    public void pause() {
        setSelected(false);
    }
}
