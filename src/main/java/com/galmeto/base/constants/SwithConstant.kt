/*
 * Defines string keys for feature switches and socket behaviour toggles.
 */
package com.galmeto.base.constants

const val HOT_TOP_TWO_SWITCH = "hotTopLock"

//三国2 全部房间拉socket
const val SAN_GUO2 = "sanguo2"
//商城上下架开关
const val SHOP_SWITCH = "shopSwitch"
const val GRAB_SOCKET = "grabsocket" //是否有新的socket查询
