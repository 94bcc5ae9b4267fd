/*
 * Serializable holder of public fields, mostly strings plus an int id and an is_owner flag, with
 * no methods of its own.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class InviteModel implements Serializable {
    public String group_id;
    public String userId;
    public String cover;
    public String name;
    public int id;
    public String invited_log_id;
    public boolean is_owner;
    public String organize_id;
}
