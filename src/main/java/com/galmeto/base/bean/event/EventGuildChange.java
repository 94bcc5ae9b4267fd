/*
 * Event carrying the new guild id in a public, mutable string field.
 */
package com.galmeto.base.bean.event;

/**
 * @brief 公会id改变
 */
public class EventGuildChange {
    public String guildId;

    public EventGuildChange(String guildId) {
        this.guildId = guildId;
    }
}
