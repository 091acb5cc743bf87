/*
 * Holds one shared progress dialog in a static field, so callers can show it, make it cancelable
 * or dismiss it without keeping a reference.
 */
package com.valsazo.anbei.parent.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
	
	private static ProgressDialog progressDlg;	// 进度条对话框
	
	/**
	 * 显示进度条
	 * @param context
	 * @param msg 显示的字符串
	 */
	public static void showProgressDlg(Context context, String msg) {
		// Each call replaces the stored reference, so later calls act only on the newest dialog.
		progressDlg = new ProgressDialog(context);
		progressDlg.setMessage(msg);
		progressDlg.show();
	}
	
	public static void setCancelable(boolean flag) {
		if (progressDlg != null) {
			progressDlg.setCancelable(flag);
		}
	}
	
	public static void dismissProgressDlg() {
		if (progressDlg != null) {
			progressDlg.dismiss();
		}
	}
}
