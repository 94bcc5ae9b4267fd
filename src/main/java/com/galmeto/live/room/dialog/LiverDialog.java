/*
 * Wraps a centered, non-cancelable rule dialog whose only action, the tvSure view, forwards clicks
 * to an optional listener. show() builds the dialog lazily on first use and reuses it afterwards,
 * dismissing it first if it is already on screen.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmeto.live.R;

public class LiverDialog
{


	private AlertDialog dialog = null;
	private OnClickListener clickListener;

	public interface OnClickListener {
		void onClick();
	}

	TextView sureView;

	Context context;

	public LiverDialog(Context context)
	{
		this.context = context;
	}

	private void showDialog(Context context)
	{
		// Reuses the existing dialog, so the layout and click wiring happen only once per
		// LiverDialog.
		if (dialog != null) return;
		dialog = new AlertDialog.Builder(context).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_liver_rule);
		sureView = window.findViewById(R.id.tvSure);
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read at click time, so it may be set before or after show(); the
				// click does not dismiss, which is left to dismiss().
				if (clickListener != null) {
					clickListener.onClick();
				}
			}
		});
	}

	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void show()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		showDialog(context);
		dialog.show();
	}

	public void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}

	public boolean isShowing()
	{
		if (dialog != null)
		{
			return dialog.isShowing();
		}
		return false;
	}

}
