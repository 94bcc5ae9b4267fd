/*
 * Shows a bottom-anchored, full-width sheet describing a requesting user (avatar, ID, nickname,
 * level and sex icons) with three buttons. Each button dismisses the sheet and reports that user's
 * uid through setListener. The sheet is built and wired only while the dialog field is null, and
 * nothing resets that field, so one instance builds its sheet once. Neither an outside touch nor
 * the back key closes it.
 */
package com.galmeto.live.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.UinfoModelWrap;
import com.galmeto.live.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 申请连麦弹窗
 */
public class LinkMacDialog
{

	private AlertDialog dialog = null;

	/**
	 * Callbacks for the three buttons; each receives the uid of the user shown, not a view or
	 * position.
	 */
	public interface setListener
	{
		//接受
		void onAccept(String id);

		//拒绝
		void onRefuse(String id);

		//不在请求
		void onProhibit(String id);
	}

	public void show(Activity mContext, UinfoModelWrap userInfo, final setListener listener)
	{
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(mContext, R.style.ActionSheetDialogStyle).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(keyListener);
			// The dialog is shown only if the activity is not finishing, but the window below is
			// configured either way, so its content and listeners exist even when nothing was
			// displayed.
			if (!mContext.isFinishing())
			{
				dialog.show();
			}
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			window.getDecorView().setPadding(0, 0, 0, 0);
			//获得窗口属性
			WindowManager.LayoutParams lp = window.getAttributes();
			//设置宽高
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			// Captured once so all three click handlers report the same uid.
			final String uid = userInfo.getUid();

			window.setContentView(R.layout.dialog_link_mac);
			CircleImageView headImg = (CircleImageView) window.findViewById(R.id.headImg);
			ImageView iconSex = (ImageView) window.findViewById(R.id.iconSex);
			ImageView iconLV = (ImageView) window.findViewById(R.id.iconLV);
			TextView userId = window.findViewById(R.id.userId);
			TextView strName = window.findViewById(R.id.strName);
			Button btnaccept = window.findViewById(R.id.acceptMac);
			Button btnrefuse = window.findViewById(R.id.refuseMac);
			Button btnProhibit = window.findViewById(R.id.prohibitMac);

			ImageLoader.with(headImg.getContext()).load(userInfo.getAvatar()).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).resize(60, 60).thumbnail(0.1f).with(headImg);
			userId.setText(String.format("ID %s", uid));
			ImageLoader.with(iconLV.getContext()).load("file:///android_asset/level/" + userInfo.getLevel() + ".png").with(iconLV);
			strName.setText(userInfo.getNickname());

			// Only the string "2" shows the female icon; any other value falls back to the male
			// icon.
			if (userInfo.getSex().equals("2"))
			{
				iconSex.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_female));
			} else
			{
				iconSex.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.sex_male));
			}
			//同意
			btnaccept.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Dismisses first, so the sheet closes whether or not a listener was supplied.
					dialog.dismiss();
					if (listener != null)
					{
						listener.onAccept(uid);
					}
				}
			});
			//拒绝
			btnrefuse.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					if (listener != null)
					{
						listener.onRefuse(uid);
					}
				}
			});
			//不在请求
			btnProhibit.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					if (listener != null)
					{
						listener.onProhibit(uid);
					}
				}
			});
		}
	}

	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
	{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			// Consumes the first back-key event so the back key never closes the sheet; repeated
			// events fall through, but setCancelable(false) already stops them from cancelling it.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
				return true;
			}
			return false;
		}
	};
}
