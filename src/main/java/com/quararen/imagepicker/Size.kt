/*
 * Crop aspect ratios; Origin (-1, -1) means no crop, only compression.
 */
package com.quararen.imagepicker

enum class Size(var aspectX: Int, var aspectY: Int) {
    Origin(-1, -1),
    Square(1, 1),   //正方形
    Tall(3, 4),     //高图4：3
    Width(4, 3)   //宽图
}
