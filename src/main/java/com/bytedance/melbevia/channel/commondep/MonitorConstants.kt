/*
 * Shared names for monitor reporting: EVENT strings and STATUS codes fit the event and status
 * arguments of IMonitorLogger.log, and the two KEY values name a reason code and a reason message.
 */
package com.bytedance.melbevia.channel.commondep

/**
 * 监控 固定变量
 */
class MonitorConstants {
    companion object {
        const val KEY_CODE = "reason_code"
        const val KEY_MSG = "reason_msg"
    }

    class STATUS {
        companion object {
            /**
             * Values are plain ints, so log accepts any Int; only these three are defined here,
             * with BEGIN kept apart from the SUCC and FAIL outcomes.
             */
            const val BEGIN = -1
            const val SUCC = 0
            const val FAIL = 1
        }
    }

    /**
     * With GsdkMonitorLogger each name becomes the category's only key, e.g. EVENT.LOGIN with
     * STATUS.SUCC gives {"login":0}.
     */
    class EVENT {
        companion object {
            const val INIT = "init"
            const val INIT_ON_HOME = "init_on_home"

            const val LOGIN = "login"
            const val ON_LOGOUT = "on_logout"

            const val LOGOUT = "logout"

            const val YYB_WAKEUP =  "yyb_wakeup"
            const val SWITCH_LOGIN = "switch_login"
            const val ON_SWITCH_ACCOUNT = "on_switch_account"
            const val EXIT = "exit"

            const val ENTER_GAME = "enter_game"
            const val CREATE_NEW_ROLE = "create_new_role"
            const val ROLE_LEVEL_UP = "role_level_up"
            const val ROLE_EXIT = "role_exit"

            const val REAL_NAME_VERIFY = "real_name_verify"
            const val IS_VERIFY = "is_verify"
            const val REAL_NAME_RESULT = "real_name_result"
            const val REAL_NAME_FILL = "real_name_fill"
            const val ON_ANTI_ADDICT = "on_anti_addict"

            const val CHECK_UPGRADE = "check_upgrade"
            const val START_CHANNEL_UPGRADE = "start_channel_upgrade"
            const val PAY = "pay"
            const val PENDING_PAY = "pending_pay"
            const val MISC = "misc"
        }
    }
}
