/*
 * Lists the status bar treatments that a screen can choose among.
 */
package com.quararen.frame;

public enum StatusBarMode {
    /***
     * 什么都不做
     */
    None,
    /***
     * 布局顶部颜色值
     */
    Shade_Color,
    /***
     * 全屏沉浸式状态栏
     */
    Full_Screen;
}
