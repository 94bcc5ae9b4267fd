/*
 * Placement modes for dialog gravity handlers, including fixed-position and top-to-bottom
 * full-screen.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

enum class GravityEnum {
    TOP,
    Bottom,
    Left,
    Right,
    Center,
    //固定位置
    FixPosition,
    //上下全屏
    HeightFullScreen
}
