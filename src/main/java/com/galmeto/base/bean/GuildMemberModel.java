package com.galmeto.base.bean;

/**
 * 公会成员详情(q103/organizeMemberDetails)
 */
public class GuildMemberModel {
}
