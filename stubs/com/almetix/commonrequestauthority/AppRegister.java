/*
 * Stand-in for the maker's licence registration library, which is not served. It runs its check
 * on its own as soon as it is made and, like a licence server that is not reached, always
 * answers refused: index 0 of the result holds "unregistered,,", in the form
 * copyRight,companyName,licTime. A dialog on the Activity tells the user.
 */
package com.almetix.commonrequestauthority;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

public class AppRegister extends AsyncTask<Void, Void, SparseArray<String>> {

	public static boolean DEBUG = false;

	public interface ProgressDialogListener {
		void onExitDialog();
	}

	private final Activity activity;
	private ProgressDialogListener dialogListener;
	private AlertDialog dialog;

	public AppRegister(Activity activity, String copyRight, String productType, String version, String extsInfo) {
		this.activity = activity;
		execute();
	}

	public void setDialogListener(ProgressDialogListener listener) {
		this.dialogListener = listener;
	}

	public void closeDialog(Activity activity) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected SparseArray<String> doInBackground(Void... params) {
		SparseArray<String> result = new SparseArray<String>();
		result.put(0, "unregistered,,");
		return result;
	}

	@Override
	protected void onPostExecute(SparseArray<String> result) {
		Log.w("AppRegister", "licence refused: " + result.valueAt(0));
		if (activity.isFinishing()) {
			return;
		}
		dialog = new AlertDialog.Builder(activity)
				.setMessage("授权验证失败")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (dialogListener != null) {
							dialogListener.onExitDialog();
						}
					}
				})
				.create();
		dialog.show();
	}
}
