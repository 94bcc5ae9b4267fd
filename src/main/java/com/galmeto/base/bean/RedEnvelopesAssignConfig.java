/*
 * Holds one public float, the platform's share when a red envelope is split.
 */
package com.galmeto.base.bean;

//红包分配Bean
public class RedEnvelopesAssignConfig {
    public float platformAssign;//平台分配
}
