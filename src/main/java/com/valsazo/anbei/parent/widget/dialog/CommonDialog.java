package com.valsazo.anbei.parent.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog built from a layout. Subclasses bind their views in initDlgView, which runs on the
 * first show and again on a later show whenever isInitComplete has been set back to false.
 */
public abstract class CommonDialog extends Dialog {
    protected Context context;
    /**
     * True once initDlgView has run; a subclass clears it (e.g. when its data failed to load) to
     * have the next show() initialise again.
     */
    protected boolean isInitComplete;

    /**
     * @param ctx      the context
     * @param layoutId the dialog's layout
     * @param width    width in dp, or a LayoutParams constant (-1 MATCH_PARENT, -2 WRAP_CONTENT)
     * @param height   height in dp, or a LayoutParams constant (-1 MATCH_PARENT, -2 WRAP_CONTENT)
     */
    public CommonDialog(Context ctx, int layoutId, int width, int height) {
        super(ctx);
        this.context = ctx;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setLayout(toPx(width), toPx(height));
    }

    public abstract void initDlgView();

    public View getView(int id) {
        return findViewById(id);
    }

    @Override
    public void show() {
        super.show();
        if (!isInitComplete) {
            // Set first, so that initDlgView may clear it again.
            isInitComplete = true;
            initDlgView();
        }
    }

    private int toPx(int size) {
        if (size < 0) {
            return size;
        }
        return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
