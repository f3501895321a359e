/*
 * Shows modal confirmation dialogs through one shared instance. getInstance stores the latest
 * context, and each dialog method builds a Dialog on it, fills the text, wires the OK and Cancel
 * buttons to a callback, then sizes the window. All dialogs are sized to two thirds of the display
 * width after they are shown. Every button handler does the same steps in the same order: it drops
 * fast repeat taps, dismisses the dialog, then calls the callback if there is one. Most two-button
 * variants also swallow the Back key, so only a button can close them.
 */
package com.velrotro.oetteacher.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.utils.DoubleClick;

import java.util.List;

/**
 * 自定义dialog工具类
 */
public class DialogUtil {
    private static final String TAG = DialogUtil.class.getSimpleName();
    private static DialogUtil instance;
    private static Context context;

    /**
     * Creates the shared instance lazily and replaces the static context on every call, even when
     * the instance already exists. Each dialog method builds on that context and casts it to
     * Activity to measure the screen. So pass the Activity that should show the dialog right
     * before each call. This method is not synchronized.
     */
    public static DialogUtil getInstance(Context cxt) {
        if (instance == null) {
            instance = new DialogUtil();
        }
        context = cxt;
        return instance;
    }

    /**
     * Holds the time of the last accepted doubleAlertDialog call. It starts at 0, so the first
     * call always passes. Because it lives on the single instance, the throttle is shared by every
     * caller.
     */
    private long time;

    public void singleAlertDialog(String tips) {
        // Shows the one-button dialog without a callback, so OK only closes it.
        this.singleAlertDialog(tips, null);
    }

    /**
     * @param tips       提示语
     * @param confirmBtn 确定按钮
     */
    public void singleAlertDialog(String tips, final SingleDialogInterface confirmBtn) {
        // No key listener is set here, so the Back key keeps the default Dialog behaviour. The
        // two-button dialogs from chooseClassDialog on block it instead.
        final Dialog dialog = new Dialog(context, R.style.DialogFullscreen);
        dialog.setContentView(R.layout.dialog_single_click);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(tips);
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that DoubleClick reports as a fast repeat is ignored and the dialog stays
                // open. Otherwise the dialog is dismissed before the callback runs, so the
                // callback may open another dialog. The result passed is always an empty string.
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (confirmBtn != null) {
                    confirmBtn.confirm("");
                }
            }
        });
        dialog.show();
        // The width is set on the shown window to two thirds of the default display width, rounded
        // down, so 1080 px gives 720.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = 2 * (d.getWidth()) / 3;
        dialog.getWindow().setAttributes(p);
    }

    public void doubleAlertDialog(String tips, final DoubleDialogInterface m) {
        // Any call within 500 ms of the last accepted one returns without showing anything or
        // calling m. Only accepted calls update time. So calls at 1000, 1300 and 1600 ms show
        // dialogs for the first and the third only.
        long curTime = System.currentTimeMillis();
        if (curTime - time < 500L) {
            return;
        }
        time = curTime;
        final Dialog dialog = new Dialog(context, R.style.DialogFullscreen);
        dialog.setContentView(R.layout.dialog_double_click);
        TextView dialog_button_cancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(tips);
        // Cancel calls m.cancel and OK calls m.confirm, each after the dismiss. If m is null,
        // either button just closes the dialog.
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.cancel("");
                }
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.confirm("");
                }
            }
        });
        dialog.show();
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = 2 * (d.getWidth()) / 3;
        dialog.getWindow().setAttributes(p);
    }

    /**
     * @param teacherClasses 显示班级列表
     * @param m              点击事件的回调对象
     */
    public void chooseClassDialog(List<TeacherClass> teacherClasses, final DoubleDialogInterface m) {

        // Uses the same layout as showConfirmWords, with the class names as the content. An empty
        // list leaves the text empty. The list must not be null, because it is iterated directly.
        final Dialog dialog = new Dialog(context, R.style.DialogFullscreen);
        dialog.setContentView(R.layout.dialog_choose_words);
        TextView dialog_button_cancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        // One class name a line.
        StringBuilder names = new StringBuilder();
        for (TeacherClass teacherClass : teacherClasses) {
            // The separator goes in only when text already exists, so [A, B] becomes "A\nB" with
            // no trailing newline. If the first name is empty, no separator is put before the
            // second.
            names.append(names.length() == 0 ? "" : "\n").append(teacherClass.getsClassName());
        }
        content.setText(names);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.cancel("");
                }
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.confirm("");
                }
            }
        });
        // Consumes the Back key on both its down and up events, so the dialog closes only through
        // its buttons. Every other key falls through to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = 2 * (d.getWidth()) / 3;
        dialog.getWindow().setAttributes(p);
    }

    public void deleteWorkDialog(String information, String title, final DoubleDialogInterface m) {
        // Uses the same button and Back-key flow as chooseClassDialog, with the DeleteWorkDialog
        // style, its own layout and a separate title line above the information text.
        final Dialog dialog = new Dialog(context, R.style.DeleteWorkDialog);
        dialog.setContentView(R.layout.dialog_delete_work);
        TextView dialog_button_cancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        content.setText(information);
        tv_title.setText(title);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.cancel("");
                }
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.confirm("");
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = 2 * (d.getWidth()) / 3;
        dialog.getWindow().setAttributes(p);
    }

    public void pigeonholeDialog(String information, final DoubleDialogInterface m) {
        // Works like deleteWorkDialog, with the dialog_pigeonhole layout and no title.
        final Dialog dialog = new Dialog(context, R.style.DeleteWorkDialog);
        dialog.setContentView(R.layout.dialog_pigeonhole);
        TextView dialog_button_cancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(information);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.cancel("");
                }
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.confirm("");
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = 2 * (d.getWidth()) / 3;
        dialog.getWindow().setAttributes(p);
    }

    public void changeBookDialog(String information, final DoubleDialogInterface m) {
        // Works like pigeonholeDialog, with the dialog_change_book layout.
        final Dialog dialog = new Dialog(context, R.style.DeleteWorkDialog);
        dialog.setContentView(R.layout.dialog_change_book);
        TextView dialog_button_cancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(information);
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.cancel("");
                }
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.confirm("");
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = 2 * (d.getWidth()) / 3;
        dialog.getWindow().setAttributes(p);
    }


    /**
     * Shows caller text on the chooseClassDialog layout. isNeedHideCancel makes Cancel INVISIBLE,
     * not GONE, so it keeps its space and OK does not move.
     */
    public void showConfirmWords(String information, boolean isNeedHideCancel,
                                 final DoubleDialogInterface m) {
        final Dialog dialog = new Dialog(context, R.style.DialogFullscreen);
        dialog.setContentView(R.layout.dialog_choose_words);
        TextView dialog_button_cancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setText(information);
        if (isNeedHideCancel) {
            dialog_button_cancel.setVisibility(View.INVISIBLE);
        }
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.cancel("");
                }
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClick.isFastDoubleClick()) return;
                dialog.dismiss();
                if (m != null) {
                    m.confirm("");
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        WindowManager wm = ((Activity) context).getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // This divides before multiplying, unlike the other methods, so the width can be a pixel
        // narrower. For 1001 px it gives 333 * 2 = 666 here, but 2002 / 3 = 667 elsewhere.
        p.width = (d.getWidth()) / 3 * 2;
        dialog.getWindow().setAttributes(p);
    }


    /**
     * Callbacks for the two-button dialogs. Every method in this class passes an empty string to
     * both.
     */
    public interface DoubleDialogInterface {
        void confirm(Object result);

        void cancel(Object result);
    }

    /**
     * Callback for singleAlertDialog, which calls confirm with an empty string.
     */
    public interface SingleDialogInterface {
        void confirm(Object result);
    }

}
