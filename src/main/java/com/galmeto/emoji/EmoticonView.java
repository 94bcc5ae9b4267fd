/*
 * Builds a paged emoticon picker. The constructor splits the face list into pages of 20 faces plus
 * one delete cell, and installs a PagerAdapter that builds one GridView per page. It also keeps a
 * row of dot indicators in step with the selected page. Every page grid shares
 * onItemClickListener, which maps a tapped cell back to an index in the full list and then either
 * inserts that face into the attached EditText as an ImageSpan or sends a delete key. setEditText
 * must be called before any cell is tapped, and refresh() rebuilds all live pages and returns to
 * the first one.
 */
package com.galmeto.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararen.ut.ViewUtil;
import com.galmeto.emoji.bean.FaceModel;

import java.util.List;

/**
 * 表情选择面板，管理表情 ViewPager 及页码指示器
 */
class EmoticonView {
    private EditText editText; // 表情要输入到的输入框。
    private static int rows = 3;
    private static int columns = 7; //定义 表情控制面板 为3*7
    /**
     * PAGE_SIZE is 21 cells, but only 20 hold faces because the last cell of every page is the
     * delete button.
     */
    public static final int PAGE_SIZE = rows * columns;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Context context;
    private int pageCount;

    private EmoticonViewPaperAdapter adapter = null;
    private List<FaceModel> faces = null;
    /**
     * Images inserted into the EditText are a fixed 30dp square, whatever the text size.
     */
    private int emojiWidth = ViewUtil.dp2px(30);
    private int emojiHeight =ViewUtil.dp2px(30);

    public EmoticonView(Context context, List<FaceModel> faces, final ViewPager viewPager, LinearLayout indicatorLayout) {
        this.context = context;
        this.faces = faces;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;

        // 每页放 PAGE_SIZE-1 个表情，最后一格是删除按钮
        pageCount = (int) Math.ceil((float) faces.size() / (PAGE_SIZE - 1));
        // pageCount was just computed once from the list size at this moment: 45 faces give
        // ceil(45 / 20) = 3 pages, and an empty list gives 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                    updateIndicator(position);
            }
        });
        // The adapter is attached only after pageCount is set, because getCount reads it as soon
        // as the pager asks.
        viewPager.setAdapter(adapter = new EmoticonViewPaperAdapter());
        // Keeps at most one page on each side of the current one alive; pages further away go
        // through destroyItem.
        viewPager.setOffscreenPageLimit(1);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * 刷新
     */
    void refresh() {
        update();
    }

    private int getFaceCount() {  //所有表情的数量
        return faces.size();
    }

    /**
     * 刷新界面
     */
    private void update() {
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager destroy and
        // re-create every live page instead of keeping the old grids.
        adapter.notifyDataSetChanged();
        resetToFirstPage();
    }

    private void resetToFirstPage() {
        // The dots are updated directly because setCurrentItem to the page already shown does not
        // fire onPageSelected.
        updateIndicator(0);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Reconciles the dot row with pageCount by reusing existing ImageViews, hiding surplus ones
     * with GONE and appending new 8dp dots when there are too few. With 5 children and 3 pages,
     * dots 0 to 2 are shown and dots 3 and 4 are hidden; with 2 children and 3 pages, one dot is
     * added. Only the dot at selectedIndex is marked selected, which picks the selector drawable's
     * state.
     */
    private void updateIndicator(int selectedIndex) {
        int childCount = indicatorLayout.getChildCount();
        int itemCount = Math.max(childCount, pageCount);
        for (int i = 0; i < itemCount; i++) {
            ImageView imageView = null;
            if (pageCount <= childCount) {
                if (i >= pageCount) {
                    indicatorLayout.getChildAt(i).setVisibility(View.GONE);
                } else {
                    imageView = (ImageView) indicatorLayout.getChildAt(i);
                }
            } else {
                if (i < childCount) {
                    imageView = (ImageView) indicatorLayout.getChildAt(i);
                } else {
                    imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.drawable.emoji_view_pager_indicator_selector);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtil.dp2px(8), ViewUtil.dp2px(8));
                    layoutParams.leftMargin = ViewUtil.dp2px(5);
                    layoutParams.rightMargin = ViewUtil.dp2px(5);
                    indicatorLayout.addView(imageView, layoutParams);
                }
            }
            if (imageView != null) {
                imageView.setId(i);
                imageView.setSelected(i == selectedIndex);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 当用户选择了某个表情时，触发把表情输入到输入框的动作
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Maps a cell in the current page's grid to an index in the full list, at 20 faces per
            // page: cell 4 on page 2 gives 2 * 20 + 4 = 44.
            int curPosition = viewPager.getCurrentItem() * (PAGE_SIZE-1) + position;

            // 如果用户选择的是表情，则将表情显示到输入对话框中；如果是delete，做删除动作
            int totalCount = getFaceCount();
            // With 45 faces, the last page holds faces 40 to 44 and its delete cell is at position
            // 5, giving index 45; that is not below totalCount, so the tap counts as delete. On a
            // full page the delete cell is position 20.
            int currentCommodityIndex = curPosition;

                //每页前 PAGE_SIZE-1 个是表情，最后一个是删除按钮
            if(position == PAGE_SIZE-1 || currentCommodityIndex >= totalCount) {
                //position == PAGE_SIZE-1 是删除按钮；currentCommodityIndex >= totalCount 时是最后一页末尾的删除按钮
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
               FaceModel faceModel = faces.get(currentCommodityIndex);
                // The face name is inserted as text at the cursor and covered by an ImageSpan over
                // its full length, so the field shows the image while its text still holds the
                // name.
                int start = editText.getSelectionStart();
                int id1 = EmotionHelper.getInstance().getResourceId(faceModel.getName());
                try {
                    Drawable emojiDrawable = context.getResources().getDrawable(id1);
                    emojiDrawable.setBounds(0,0,emojiWidth,emojiHeight);
                    SpannableString spannableString = new SpannableString(faceModel.getName());
                    ImageSpan span = new ImageSpan(emojiDrawable,ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(span,0,faceModel.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.getText().insert(start,spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds each page on demand as a new GridView that shows its slice of faces through
     * EmotionAdapter, followed by the delete cell.
     */
    private class EmoticonViewPaperAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // Reports one page even when there are no faces, so the pager shows a grid holding
            // only the delete cell.
            return pageCount == 0 ? 1 : pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
             // For 45 faces, page 2 starts at 40 with 5 faces left and gets subList(40, 45); a
             // full page gets 20. The sublist is a view backed by faces.
             int emoticonPageStartIndex = position * (PAGE_SIZE - 1);
             int remainCount = getFaceCount() - emoticonPageStartIndex; // 当前剩余的表情数量
             int currentCommodityCount = Math.min(remainCount, PAGE_SIZE - 1); //  每页最多 PAGE_SIZE-1 个表情，留一格给Delete按钮

            indicatorLayout.setVisibility(View.VISIBLE);
            GridView gridView = new GridView(context);
            gridView.setOnItemClickListener(onItemClickListener);
            gridView.setAdapter(new EmotionAdapter(context, faces.subList(emoticonPageStartIndex, emoticonPageStartIndex + currentCommodityCount)));
            // Seven columns match columns, so a full page's 21 cells fill the 3 by 7 layout.
            gridView.setNumColumns(7);
            gridView.setHorizontalSpacing(5);
            gridView.setVerticalSpacing(5);
            gridView.setGravity(Gravity.CENTER);
            gridView.setSelector(R.drawable.emoji_item_selector);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * notifyDataChanged 要获得刷新
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
