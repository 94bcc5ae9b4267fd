package com.galmeto.base.bean;

/**
 * 三国押宝 押宝记录(q102/newsglog)
 */
public class RecordBean {
}
