package com.galmeto.base.bean;

/**
 * live/avroom 的返回
 */
public class AvRoomResponse {
}
