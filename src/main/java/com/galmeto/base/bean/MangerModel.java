package com.galmeto.base.bean;

/**
 * live/groupmanage 的列表项，与 {@link ManagerModel} 是同一种数据(LiveService 中的叫法)
 */
public class MangerModel extends ManagerModel {
}
