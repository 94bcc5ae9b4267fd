package com.galmeto.base.constants

/**
 * 公会中的用户身份(organize_user_type)
 */
enum class UserType(var type: Int) {
    Normal(0),
    GuildMember(1),
    GuildManager(2),
    GuildPresident(3);
}
