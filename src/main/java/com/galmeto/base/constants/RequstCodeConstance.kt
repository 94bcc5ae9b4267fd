/*
 * Holds request codes shared by startActivityForResult callers across the app.
 */
package com.galmeto.base.constants

/**
 * 全局调用startActivityForResult的code
 */
object RequstCodeConstance {

    val REQUST_CODE_ROOM_ANIMAL = 0xc89

}
