/*
 * A dialog that cannot be cancelled, showing an icon, an optional title and content, and up to two
 * buttons, all configured through chained setters. The setters only store values in fields.
 * onCreate runs when the dialog is first shown; it inflates the layout and copies those fields
 * into the views, so values must be set before show(). Either button dismisses the dialog and then
 * calls the matching ControlCallBack method, if a callback is set.
 */
package com.zalnerex.service.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnerex.service.R;

public class ControlDialog extends Dialog {

	/** 显示图标 */
	private ImageView controlDialogIv;
	/** 标题 */
	private TextView controlDialogTitleTv;
	/** 内容 */
	private TextView controlDialogContentTv;
	/** 确定按钮 */
	private Button controlDialogSureBtn;
	/** 退出按钮 */
	private Button controlDialogExitBtn;

	/** 标题内容, 主显示的文本 */
	private String title;
	/** 内容文本 */
	private String content;
	/** 确定按钮文本 */
	private String sureText;
	/** 退出按钮文本 */
	private String exitText;
	/** 显示图标 */
	@DrawableRes
	private int drawableRes = R.mipmap.ic_control_diglog_forbid;
	/** 确定按钮背景 */
	@DrawableRes
	private int sureBg = R.drawable.control_dialog_btn;
	/** 退出按钮背景 */
	@DrawableRes
	private int exitBg;

	/** 退出和确定按钮回调 */
	private ControlCallBack controlCallBack;

	/**
	 * May be null; clicks then only dismiss the dialog.
	 */
	public void setControlCallBack(ControlCallBack controlCallBack) {
		this.controlCallBack = controlCallBack;
	}

	public ControlDialog(@NonNull Context context, @Nullable ControlCallBack callback) {
		super(context, R.style.XmDialog);
		setControlCallBack(callback);
		// The back key and outside touches do not close the dialog, so the user closes it through
		// its buttons.
		setCancelable(false);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = View.inflate(getContext(),
				R.layout.control_dialog_view, null);
		setContentView(inflate);

		controlDialogIv = (ImageView) findViewById(R.id.control_dialog_iv);
		controlDialogTitleTv = (TextView) findViewById(R.id.control_dialog_title_tv);
		controlDialogContentTv = (TextView) findViewById(R.id.control_dialog_content_tv);
		controlDialogSureBtn = (Button) findViewById(R.id.control_dialog_sure_btn);
		controlDialogExitBtn = (Button) findViewById(R.id.control_dialog_exit_btn);

		controlDialogSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so onSure runs with the dialog already closed; the exit button
				// follows the same order.
				dismiss();
				if (controlCallBack != null) {
					controlCallBack.onSure();
				}
			}
		});

		controlDialogExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (controlCallBack != null) {
					controlCallBack.onExit();
				}
			}
		});

		controlDialogIv.setImageResource(drawableRes);
		// A null or empty title hides its view instead of showing blank text. The same rule
		// applies to the content and to both buttons, so a dialog with neither button text shows
		// no buttons.
		if (TextUtils.isEmpty(title)) {
			controlDialogTitleTv.setVisibility(View.GONE);
		} else {
			controlDialogTitleTv.setVisibility(View.VISIBLE);
			controlDialogTitleTv.setText(title);
		}

		if (TextUtils.isEmpty(content)) {
			controlDialogContentTv.setVisibility(View.GONE);
		} else {
			controlDialogContentTv.setVisibility(View.VISIBLE);
			controlDialogContentTv.setText(content);
		}

		if (TextUtils.isEmpty(sureText)) {
			controlDialogSureBtn.setVisibility(View.GONE);
		} else {
			controlDialogSureBtn.setVisibility(View.VISIBLE);
			controlDialogSureBtn.setText(sureText);
			// A background of 0 keeps the layout's own button background.
			if (sureBg > 0) {
				controlDialogSureBtn.setBackgroundResource(sureBg);
			}
		}

		if (TextUtils.isEmpty(exitText)) {
			controlDialogExitBtn.setVisibility(View.GONE);
		} else {
			controlDialogExitBtn.setVisibility(View.VISIBLE);
			controlDialogExitBtn.setText(exitText);
			// A non-zero exit background also sets the text color to #7f5f47; without one, the
			// exit button keeps the layout background and gets #999999 text.
			if (exitBg > 0) {
				controlDialogExitBtn.setBackgroundResource(exitBg);
				controlDialogExitBtn.setTextColor(Color.parseColor("#7f5f47"));
			} else {
				controlDialogExitBtn.setTextColor(Color.parseColor("#999999"));
			}
		}
		controlDialogIv.setImageResource(drawableRes);
	}

	/** 设置显示图标 */
	public ControlDialog setImageView(@DrawableRes int drawableRes) {
		this.drawableRes = drawableRes;
		return this;
	}

	/** 设置标题内容, 主显示的文本,可以为空 */
	public ControlDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	/** 设置内容文本 */
	public ControlDialog setContent(String content) {
		this.content = content;
		return this;
	}

	/** 设置确定按钮文本, 使用默认背景 */
	public ControlDialog setSureBtn(String sureText) {
		return setSureBtn(sureText, R.drawable.control_dialog_btn);
	}

	public ControlDialog setSureBtn(String sureText, @DrawableRes int sureBg) {
		this.sureText = sureText;
		this.sureBg = sureBg;
		return this;
	}

	/**
	 * Exit button with background 0, which onCreate shows with the layout background and grey
	 * text.
	 */
	public ControlDialog setCancelBtn(String exitText) {
		return setCancelBtn(exitText, 0);
	}

	public ControlDialog setCancelBtn(String exitText, @DrawableRes int exitBg) {
		this.exitText = exitText;
		this.exitBg = exitBg;
		return this;
	}
	
	/**
	 * Receives button clicks after the dialog has been dismissed: onSure for the sure button and
	 * onExit for the exit button.
	 */
	public interface ControlCallBack {
		void onSure();

		void onExit();
	}
}
