package com.galmeto.base.bean;

/**
 * 官方消息列表项(OfficialViewModel.officialListLiveData)
 */
public class OfficialMessageBean {
}
