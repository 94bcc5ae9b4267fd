/*
 * Builds a plain Dialog that lists menu entries as inflated rows, each with a title and an
 * optional icon. Entries come from a menu resource or are added by hand. MenuBuilder holds the
 * inflated container view, the entries and the display settings. create builds the dialog once and
 * adds one row per entry, and show2 shows it and then sizes, places and animates its window from
 * gravity. A row click goes back to the builder, which calls the listener, dismisses the dialog
 * and then clears the listener.
 */
package com.quararen.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quararen.dialog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BottomMenu
 */
public class MenuDialog {
    /**
     * Only carries the context needed to build a MenuBuilder from a menu resource.
     */
    public static class Builder {
        private Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public MenuBuilder createMenu(@MenuRes int menu) {
            return new MenuBuilder(context, menu);
        }
    }

    public static class MenuBuilder {
        /**
         * @param context with which the menu dialog should be created
         */
        public MenuBuilder(Context context) {
            this.context = context;
            this.view = LayoutInflater.from(context).inflate(R.layout.lib_dialog_bottom_menu, null);
            this.items = new ArrayList<>();
        }
        public MenuBuilder(Context context, @MenuRes int menu) {
            this.context = context;
            this.view = LayoutInflater.from(context).inflate(R.layout.lib_dialog_bottom_menu, null);
            // PopupMenu is used only to get a Menu instance for MenuInflater to fill. Only the
            // top-level items are copied, keeping their id, title and icon.
            Menu menuObj = new PopupMenu(context, null).getMenu();
            new MenuInflater(context).inflate(menu, menuObj);
            int size = menuObj.size();
            items = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                android.view.MenuItem item = menuObj.getItem(i);
                MenuI menuItem = new MenuI(item.getItemId(), item.getTitle(), item.getIcon());
                items.add(menuItem);
            }

        }


        /**
         * Entries must be added before create: after that the rows already exist and create
         * returns the cached dialog.
         */
        public void addItem(int itemId, CharSequence title) {
            items.add(new MenuI(itemId, title));
        }

        public void addItem(MenuI menuI) {
            items.add(menuI);
        }

        private Context context;
        private @StyleRes
        int theme = R.style.BottomViewWhite;
        /**
         * In create this value becomes the text color of every row title.
         */
        private int backgroundColor = 0xff434343;
        private int gravity = Gravity.BOTTOM;
        View view;
        private List<MenuI> items;
        private OnClickListener clickListener;

        public MenuBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * @param theme the style of the dialog
         * @return the builder
         */
        public MenuBuilder setTheme(@StyleRes int theme) {
            this.theme = theme;
            return this;
        }

        public MenuBuilder setTitle(CharSequence title) {
            // A null title hides the title view instead of showing empty text.
            if (title == null) {
                view.findViewById(R.id.menu_title).setVisibility(View.GONE);
                return this;
            }
            TextView titleView = view.findViewById(R.id.menu_title);
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public MenuBuilder setTitleRes(@StringRes int resTitle) {
            // Any id of zero or below is taken as no title and hides the title view.
            if (resTitle <= 0) {
                view.findViewById(R.id.menu_title).setVisibility(View.GONE);
                return this;
            }
            TextView titleView = view.findViewById(R.id.menu_title);
            if (titleView != null) {
                titleView.setText(resTitle);
                titleView.setVisibility(View.VISIBLE);
            }
            return this;
        }


        public MenuBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }


        public MenuBuilder setItemClickListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Cached by create, so later changes to the theme or entries do not reach an already built
         * dialog.
         */
        Dialog dialog;

        /**
         * @return the dialog which has been created!
         */
        public Dialog create() {
            if (this.dialog != null) return this.dialog;
            this.dialog = new Dialog(context, theme);
            this.dialog.setContentView(view);
            ViewGroup menuRoot = view.findViewById(R.id.menu_root);
            for (MenuI i : items) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Each row is inflated against menuRoot but added only through addTo, in the order
                // of the items list.
                MenuItem item = new MenuItem(layoutInflater, menuRoot);
                item.setItemId(i.itemId);
                item.setTitle(i.title);
                item.setTitleColor(backgroundColor);
                item.setIcon(i.icon);
                item.addTo(menuRoot);
                item.bindMenuBuilder(this);
            }
            return dialog;
        }

        /**
         * The window is sized after show(). With the default BOTTOM the menu spans the full width
         * at the bottom; CENTER wraps both sides; exact LEFT or RIGHT gives wrap width and full
         * height.
         */
        public void show2() {
            Dialog dialog = create();
            dialog.show();
            Window window = dialog.getWindow();
            if (gravity == Gravity.CENTER) window.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            else if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT)
                window.setLayout(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            else window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            window.setAttributes(params);
            window.setWindowAnimations(getAnimationStyle());
        }

        /**
         * Uses the same gravity-to-animation mapping as CommonDialogFragment, with bottom-in for
         * anything not listed.
         */
        private int getAnimationStyle() {
            switch (gravity) {
                case Gravity.CENTER:
                    return R.style.AnimBottomIn;
                case Gravity.TOP:
                    return R.style.AnimTopIn;
                case Gravity.LEFT:
                    return R.style.AnimLeftIn;
                case Gravity.RIGHT:
                    return R.style.AnimRightIn;
                case Gravity.BOTTOM:
                    return R.style.AnimBottomIn;
                default:
                    return R.style.AnimBottomIn;
            }
        }

        /**
         * The listener runs before dismissal. Clearing it afterwards means rows clicked in a
         * dialog shown again only dismiss it.
         */
        private void onItemClicked(int itemId) {
            if (clickListener != null) clickListener.onItemClick(itemId);
            this.dialog.dismiss();
            this.setItemClickListener(null);
        }

        /**
         * One row of the menu. It reacts to clicks only after bindMenuBuilder has been called.
         */
        private static class MenuItem implements View.OnClickListener {
            private int itemId;
            private final View itemView;
            private TextView titleView;
            private ImageView iconView;
            private MenuBuilder menuBuilder;

            public MenuItem(LayoutInflater layoutInflater, ViewGroup parent) {
                this.itemView = layoutInflater.inflate(R.layout.lib_dialog_bottom_menu_item, parent, false);
                this.titleView = itemView.findViewById(R.id.menu_item_title);
                this.iconView = itemView.findViewById(R.id.menu_item_icon);
            }

            public void bindMenuBuilder(MenuBuilder builder) {
                itemView.setOnClickListener(this);
                this.menuBuilder = builder;
            }

            public void setTitleColor(int color) {
                titleView.setTextColor(color);
            }

            public void setTitle(CharSequence title) {
                titleView.setText(title);
            }

            public void setIcon(Drawable icon) {
                // A null icon leaves the icon view as the layout defines it.
                if (icon == null) return;
                iconView.setImageDrawable(icon);
                iconView.setVisibility(View.VISIBLE);
            }

            public void addTo(ViewGroup parent) {
                parent.addView(itemView);
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            @Override
            public void onClick(View v) {
                if (null != menuBuilder) menuBuilder.onItemClicked(itemId);
            }
        }

        public interface OnClickListener {
            /**
             * at this moment the dialog is not dismisses
             *
             * @param itemId the itemId clicked
             */
            void onItemClick(int itemId);
        }

        /**
         * An immutable entry. The two-argument constructor leaves the icon null.
         */
        private static class MenuI {
            public final int itemId;
            public final CharSequence title;
            public final Drawable icon;

            public MenuI(int itemId, CharSequence title) {
                this(itemId, title, null);
            }

            public MenuI(int itemId, CharSequence title, Drawable icon) {
                this.itemId = itemId;
                this.title = title;
                this.icon = icon;
            }
        }
    }
}
