/*
 * Groups shared-preference file names with their keys: server config, user identity and login,
 * conversation pinning, and app flags. Each nested object pairs its file name (spName, or SpName
 * under Config) with the keys read from that file.
 */
package com.galmeto.base.constants

/**
 * 存储SP的key常量
 */
object SPConstant {

    object Config {
        /**
         * 标记服务器环境
         */
        val KEY_ENVIRONMENT = "KEY_ENVIRONMENT"

        val SpName: String = "config:server"
    }


    object User {
        var spName: String = "config:user"
        val KEY_UID: String = "uid"
        val KEY_USER_INFO: String = "user_info"
        val KEY_USER_LOGIN_MODEL: String = "USER_LOGIN_MODEL"

    }

    object Message {
        var spName: String = "config:message"
        val KEY_CONV_TOP: String = "conversation_top"

    }

    object AppConfig {
        val spName: String = "config:app"
        val KEY_NEED_FIRST_PUSH = "key_need_first_push"          //第一次打开软件需要成功接收到push
        val KEY_LAST_SHOW_ACTIVE_DIALOG: String = "LastShowActiveDialog"   //上一次显示活跃度

    }


}
