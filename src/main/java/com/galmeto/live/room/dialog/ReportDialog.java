/*
 * Shows a centered list of report reasons in a RecyclerView and hands the tapped reason string
 * back through AdapterItemCallBack. The dialog is built only while the field is null, and that
 * field is never cleared, so later calls with new items leave the first list in place.
 */
package com.galmeto.live.room.dialog;

import android.app.AlertDialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.DialogReportAdapter;
import com.galmeto.live.room.listener.AdapterItemCallBack;

import java.util.List;

public class ReportDialog {

	private AlertDialog dialog = null;

	public void show(Context mContext, AdapterItemCallBack callBack, List<String> items)
	{
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(mContext, R.style.NormalDialog).create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A touch outside closes the dialog without calling back.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			final Window window = dialog.getWindow();
			final WindowManager.LayoutParams lp = window.getAttributes();


			window.setAttributes(lp);
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.dialog_report);
			RecyclerView dialogList = window.findViewById ( R.id.dialogList );

			LinearLayoutManager manager = new LinearLayoutManager(mContext);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			dialogList.setLayoutManager(manager);
			DialogReportAdapter signInAdapter = new DialogReportAdapter (R.layout.items_dialog,items);
			dialogList.setAdapter(signInAdapter);
			signInAdapter.setOnItemClickListener ( new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					if(callBack!=null) {
						// The reason is read by position from the same list given to the adapter;
						// without a callback a tap neither reports nor dismisses.
						callBack.onItemClick ( items.get ( position ) );
						dialog.dismiss ();
					}
				}
			} );
		}
	}

}
