package com.galmeto.base.bean;

/**
 * 我的公会详情(q103/myOrganizeInfo)
 */
public class GuildDetailsModel {
}
