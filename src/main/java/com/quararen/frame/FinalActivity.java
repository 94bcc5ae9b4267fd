package com.quararen.frame;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity 基类：模板方法
 * 1. checkData 校验启动数据，不通过则关闭
 * 2. onActivityCreateStart 创建开始（mvp/mvvm 在此关联 presenter/viewModel）
 * 3. createContainerView 按 requestLayoutId 创建内容视图，isToolBarEnable 时在其上方加 Toolbar
 * 4. initView / setViewData
 */
public abstract class FinalActivity extends AppCompatActivity implements IActivityHandler, Toolbar.OnMenuItemClickListener {

    protected LayoutInflater mInflater;
    /**
     * 内容视图（requestLayoutId 创建的视图）
     */
    protected View mContainer;

    private FrameLayout contentFrame;
    private Toolbar toolbar;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getLayoutInflater();
        if (!checkData(savedInstanceState)) {
            finish();
            return;
        }
        onActivityCreateStart();

        contentFrame = new FrameLayout(this);
        mContainer = createContainerView(mInflater, requestLayoutId());
        if (mContainer != null) {
            contentFrame.addView(mContainer);
        }
        if (isToolBarEnable()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            toolbar = createToolbar();
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            setupToolbar();
        } else {
            setContentView(contentFrame);
        }

        initView(mContainer);
        setViewData(savedInstanceState);
    }

    private Toolbar createToolbar() {
        Toolbar bar = new Toolbar(this);
        Drawable background = requestToolBarBackground();
        if (background != null) {
            bar.setBackground(background);
        }
        if (isTitleCenter()) {
            titleView = new TextView(this);
            titleView.setSingleLine(true);
            titleView.setTextSize(18);
            titleView.setTextColor(0xFF333333);
            titleView.setText(getTitle());
            bar.addView(titleView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return bar;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(!isTitleCenter());
        }
        int navigationIcon = requestNavigationIcon();
        if (navigationIcon != 0) {
            toolbar.setNavigationIcon(navigationIcon);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 校验启动数据
     *
     * @return false 时关闭页面
     */
    protected abstract boolean checkData(Bundle savedInstanceState);

    /**
     * 创建开始，视图创建之前
     */
    protected void onActivityCreateStart() {
    }

    protected abstract int requestLayoutId();

    protected View createContainerView(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(layoutId, contentFrame, false);
    }

    protected abstract void initView(View contentView);

    protected abstract void setViewData(Bundle savedInstanceState);

    protected boolean isToolBarEnable() {
        return true;
    }

    protected Drawable requestToolBarBackground() {
        return null;
    }

    protected int requestNavigationIcon() {
        return 0;
    }

    protected boolean isTitleCenter() {
        return false;
    }

    /**
     * Toolbar 菜单，0 表示无菜单
     */
    protected int requestMenuId() {
        return 0;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
        if (toolbar != null) {
            toolbar.setTitleTextColor(color);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = requestMenuId();
        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (onMenuItemClick(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * 页面销毁前的清理
     */
    protected void preDestroy() {
    }

    @Override
    protected void onDestroy() {
        preDestroy();
        super.onDestroy();
    }

    /**
     * 代理的节点，默认为自身
     */
    public Object getDelegatedNode() {
        return this;
    }

    @Override
    public FragmentManager getFM() {
        return getFragmentManager();
    }

    @Override
    public androidx.fragment.app.FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    @Override
    public LayoutInflater getLayInflater() {
        return mInflater != null ? mInflater : getLayoutInflater();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }
}
