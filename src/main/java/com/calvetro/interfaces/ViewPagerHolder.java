package com.calvetro.interfaces;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图持有者：创建这一页的视图，再把数据绑定上去
 */
public interface ViewPagerHolder<T> {

    /**
     * 创建这一页的视图
     */
    View createView(Context context);

    /**
     * 绑定数据
     * @param position 数据位置
     * @param data     这一页的数据
     */
    void onBind(Context context, int position, T data);
}
