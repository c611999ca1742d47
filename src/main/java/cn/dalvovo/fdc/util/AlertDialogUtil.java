/*
 * Shows one progress dialog built from layout_view_transit and hides it again. The dialog lives in
 * a static field shared by all instances, so show does nothing while a dialog is up. hide
 * dismisses it and clears the field, so the next show builds a fresh dialog.
 */
package cn.dalvovo.fdc.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.dalvovo.fdc.R;

public class AlertDialogUtil {
	private static AlertDialog alertDialog = null;
	private Context context;

	public AlertDialogUtil(Context context) {
		this.context = context;

	}

	public void show() {
		if (alertDialog == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_view_transit, null);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setView(view);
			alertDialog = alertBuilder.show();
		}

	}

	public void hide() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

}
