/*
 * Base for fragment dialogs whose subclasses supply a layout id and fill in its views.
 * onCreateView inflates the layout and hands a ViewHolder for it to convertView, and onStart then
 * applies the stored window options to the dialog's window. The setters only store values and
 * return the dialog so calls can chain. They take effect at the next onStart, so they are normally
 * called before show.
 */
package com.velrotro.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Template dialog: inflates intLayoutId(), hands its views to convertView, and applies the window
 * options set through the chainable setters when it starts.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The host activity, set when the dialog is attached to it.
     */
    protected Activity activity;

    /**
     * Copied into WindowManager.LayoutParams.dimAmount, where 0 leaves the screen behind undimmed
     * and 1 makes it fully dark.
     */
    private float dimAmount = 0.5f;
    /**
     * When true, onStart sets BOTTOM gravity; when false, the window keeps its default gravity.
     */
    private boolean showBottom;
    private boolean outCancel = true;
    /**
     * Left and right margin in dp.
     */
    private int margin;
    /**
     * Height in px; 0 wraps the content.
     */
    private int height;
    private int animStyle;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Stays null when the context is not an Activity.
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or no window there is nothing to configure.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        float density = getResources().getDisplayMetrics().density;
        // The dp margin is rounded to px per side and taken off both sides of the screen width.
        // For example, margin 16 at density 2 gives 32 px per side, so a 1080 px screen yields a
        // 1016 px wide window.
        params.width = getResources().getDisplayMetrics().widthPixels - 2 * (int) (margin * density + 0.5f);
        // A non-zero height is used as raw px; only 0 maps to WRAP_CONTENT.
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        // Changes to params take effect only once they are written back through setAttributes.
        window.setAttributes(params);
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag is the subclass's simple name, so two dialogs of the same class share one tag.
        super.show(manager, getClass().getSimpleName());
        return this;
    }

    /**
     * Looks up the views of the dialog's layout.
     */
    public static class ViewHolder {
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * The cast is unchecked, so the caller's expected type decides T. A wrong type fails with
         * ClassCastException at the call site, and an unknown id gives null.
         */
        public <T extends View> T getView(int viewId) {
            return (T) convertView.findViewById(viewId);
        }
    }
}
