/*
 * Builds a bottom-anchored action sheet. The constructor reads the default display. build()
 * inflates the sheet and creates the Dialog. addSheetItem() queues rows, and show() turns the
 * queued rows into views and then shows the dialog. Calls must go constructor, then build(), then
 * setters and addSheetItem(), then show(), because setTitle, setCancelable,
 * setCanceledOnTouchOutside and show all use views or the dialog that build() creates. A row click
 * runs that row's listener and then dismisses; the cancel label only dismisses.
 */
package com.galmeto.live.room.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.live.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Reassigned to each row's TextView as rows are inflated, so after show() it holds the last
     * row; boldLastItem reads it.
     */
    private TextView lastItemView;
    private TextView cancelView;
    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Taken from the window service in the constructor; build() uses its width as the sheet's
     * minimum width.
     */
    private Display display;
    /**
     * Rows in insertion order; stays null until the first addSheetItem call.
     */
    private List<SheetItem> sheetItems;

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    /**
     * Creates every view and the dialog that the other methods touch, so it must run before them.
     * If the dialog has no window, it returns early and the gravity and offsets stay as the style
     * sets them.
     */
    public ActionSheetDialog build() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.toast_view_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        // The cancel label uses the same hex string as SheetItemColor.Red.
        cancelView.setTextColor(Color.parseColor("#FD4A2E"));
        // 取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the dialog field when clicked, so it sees the Dialog assigned further down
                // in build().
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return this;
        }
        // Bottom-left gravity with x and y at 0, combined with a minimum width equal to the
        // display width, pins the sheet along the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // The title view only becomes visible once a title is set; otherwise it keeps the
        // visibility from the layout.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem     列表文字
     * @param color       设置字体颜色
     * @param itemClickListener listener
     * @return this
     */
    public ActionSheetDialog addSheetItem(String strItem,
                                          SheetItemColor color, OnSheetItemClickListener itemClickListener) {
        // The list is created lazily, so a sheet with no rows never allocates one.
        if (sheetItems == null) {
            sheetItems = new ArrayList<>();
        }
        sheetItems.add(new SheetItem(strItem, color, itemClickListener));
        return this;
    }

    /**
     * Inflates one row per queued item, in order, into contentLayout; a null or empty list adds
     * nothing. It runs from show().
     */
    private void addItemViews() {

        if (sheetItems == null || sheetItems.size() <= 0) {
            return;
        }

        int size = sheetItems.size();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The loop counts 1..size and reads index i - 1; for three items it reads indexes 0, 1 and
        // 2.
        for (int i = 1; i <= size; i++) {
            final SheetItem item = sheetItems.get(i - 1);
            String strItem = item.text;
            SheetItemColor color = item.color;
            final OnSheetItemClickListener listener = item.listener;

            View view = inflater.inflate(R.layout.actionsheet_item, null);
            TextView tv_actionsheet_item = view.findViewById(R.id.tv_actionsheet_item);
            lastItemView = tv_actionsheet_item;
            tv_actionsheet_item.setText(strItem);
            // 根据颜色设置字体颜色，如果颜色为空，默认为Blue
            if (color == null) {
                tv_actionsheet_item.setTextColor(Color.parseColor(SheetItemColor.Blue
                        .getValue()));
            } else {
                tv_actionsheet_item.setTextColor(Color.parseColor(color.getValue()));
            }
            // 给每一个item设置等高
            int height = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
            // RelativeLayout params are set on the TextView inside the inflated row, giving each
            // row full width and the same height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            tv_actionsheet_item.setLayoutParams(params);
            // 为每一个item设置点击事件
            tv_actionsheet_item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener is optional and runs first; the dialog is dismissed whether or
                    // not a listener was given.
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                    dialog.dismiss();
                }
            });
            // 加载item视图到线性布局中
            contentLayout.addView(view);
        }
    }

    /**
     * 将最后的item设置为加粗
     */
    public void boldLastItem() {
        // Does nothing until addItemViews has made at least one row, which happens in show().
        if (lastItemView != null) {
            TextPaint tp = lastItemView.getPaint();
            tp.setFakeBoldText(true);
        }
    }

    public void show() {
        // Rows are added before the dialog is shown, so they are present when it first appears.
        addItemViews();
        dialog.show();
    }

    /**
     * A non-static inner class with a private constructor, so items are only created by
     * addSheetItem; the click listener receives this object.
     */
    public class SheetItem {
        String text;
        OnSheetItemClickListener listener;
        SheetItemColor color;

        private SheetItem(String name, SheetItemColor color,
                          OnSheetItemClickListener listener) {
            this.text = name;
            this.color = color;
            this.listener = listener;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public OnSheetItemClickListener getListener() {
            return listener;
        }

        public void setListener(OnSheetItemClickListener listener) {
            this.listener = listener;
        }

        public SheetItemColor getColor() {
            return color;
        }

        public void setColor(SheetItemColor color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(SheetItem item);
    }

    /**
     * Each constant holds a colour string for Color.parseColor. Enum constants are shared, so
     * setValue changes the colour for every sheet in the process.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"),BLACK_222222("#222222");

        private String value;

        SheetItemColor(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
