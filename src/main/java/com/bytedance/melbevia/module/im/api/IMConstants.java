/*
 * Holds the integer and string constants for conversations, messages, member roles, block status
 * and result codes, grouped in nested interfaces so that each value is an implicit public static
 * final field. Two static helpers translate outside codes into these groups.
 * checkCodeToBlockStatus maps a message check code to a MsgBlockListStatus value, and
 * mapTokenError maps a raw token error to a GenericResultCode value. Each helper has a fallback
 * (NONE or OTHER_ERROR) for unmatched input, so it always returns a member of its target group.
 */
package com.bytedance.melbevia.module.im.api;

public class IMConstants {

    public interface ConversationType {
        /**
         * 单聊
         */
        int SINGLE = 1;
        /**
         * 群聊
         */
        int GROUP = 2;
        /**
         * 直播聊天室
         */
        int LIVE = 3;
        /**
         * 广播消息
         */
        int BROADCAST = 4;
    }

    public interface MsgListUpdateReason {
        int OTHER = 0;
        int HISTORY = 1;
        int NEW = 2;
        int LOADNEW = 3;
        int DELETE = 4;
        int INIT = 5;
    }


    /**
     * Codes 0 to 4 cover local failures, 101 to 105 cover conversation and message check failures,
     * and 999 is the catch-all, so the values are not contiguous.
     */
    public interface MsgOpResultCode {
        /**
         * 无任何错误
         */
        int SUCCESS = 0;
        /**
         * 数据库读写错误
         */
        int DB_ERROR = 1;
        /**
         * 参数错误
         */
        int INVALID_PARAM = 2;
        /**
         * 会话不存在
         */
        int CONVERSATION_NOT_FOUND = 3;
        /**
         * 消息发送中
         */
        int MSG_IS_SENDING = 4;
        /**
         * 不在会话中，用户不能发送消息
         */
        int USER_NOT_IN_CONVERSATION = 101;
        /**
         * 校验会话流程未通过
         */
        int CHECK_CONVERSATION_NOT_PASS = 102;
        /**
         * 消息校验流程不通过，消息内容非法
         */
        int CHECK_MSG_NOT_PASS = 103;
        /**
         * 消息不合法，但是因为自己可见所以可见
         */
        int CHECK_MSG_NOT_PASS_BUT_SELF_VISIBLE = 104;
        /**
         * 与对方对话被拉黑
         */
        int CHECK_MSG_USER_HAS_BEEN_BLOCKED = 105;
        /**
         * 其他错误
         */
        int OTHER_ERROR = 999;
    }

    public interface MsgType {
        int TEXT = 10001;
        int IMAGE = 10003;

        int VOICE = 20000;

        int EMOTICON = 20001;
    }

    public interface MemberRole {
        /**
         * 空角色
         */
        int NORMAL = 0;
        /**
         * 所有者
         */
        int OWNER = 1;
        /**
         * 管理员
         */
        int ADMIN = 2;
        /**
         * 访客
         */
        int VISITOR = 3;

        /**
         * 系统
         */
        int SYSTEM = 4;
    }

    /**
     * The value 4 is skipped, so these statuses cannot be used as dense array indexes or compared
     * by range.
     */
    public interface MsgSendStatus {
        int PENDING = 0;
        int SENDING = 1;
        int SUCCESS = 2;
        int FAIL = 3;
        int NORMAL = 5;
    }

    public interface MsgInitMode {
        int LATEST = 0;
        int FIRST_UNREAD = 1;
    }

    public interface MsgBlockListStatus {
        int NONE = 0;
        int YOU_BLOCK_OTHER = 1;
        int OTHER_BLOCK_YOU = 2;
        int BLOCK_EACH_OTHER = 3;
    }

    /**
     * Every failure code is negative, so any result below SUCCESS signals an error. Raw token
     * error codes passed to mapTokenError reuse some of these numbers with other meanings, so
     * never compare a raw code against this group directly.
     */
    public interface GenericResultCode {
        int SUCCESS = 0;
        int CONVERSATION_NOT_FOUND = -1001;
        int MESSAGE_NOT_FOUND = -1002;
        int ILLEGAL_PARAMETERS = -1003;
        int ACCESS_TOKEN_INVALID = -1004;
        int ACCESS_TOKEN_EXPIRED = -1005;
        int SDK_OPEN_ID_INVALID = -1006;
        int TOKEN_SERVER_ERROR = -1007;
        int ALREADY_LOGIN = -1008;
        int LOGIN_IN_PROGRESS = -1009;
        int ALREADY_REQUESTING = -1010;
        int OTHER_ERROR = -9999;
    }

    public interface UserActionType {
        int ENTER_CONVERSATION = 0;
        int EXIT_CONVERSATION = 1;
    }

    public interface MsgContentKey {
        String TEXT = "text";
        // optional, 语音ID
        String VOICE_ID = "GMVoiceID";
        String IMG_WIDTH = "GMImageWidth";
        String IMG_HEIGHT = "GMImageHeight";

    }

    public interface MsgExtKey {
        String SHARK_SERVER_ID = "a:im_shark_server_id";
        String SHARK_SENDER_OPEN_ID = "a:im_shark_sender_open_id";
        String SHARK_SENDER_ROLE_ID = "a:im_shark_sender_role_id";
        String SHARK_RECEIVER_OPEN_ID = "a:im_shark_recv_open_id";
        String SHARK_RECEIVER_ROLE_ID = "a:im_shark_recv_role_id";
        String SHARK_MESSAGE_TYPE = "a:im_shark_msg_type";
        String SHARK_LANGUAGE_CODE = "a:im_shark_language_code";
        String SHARK_REGION_ISO = "a:im_shark_region_iso";
    }

    public interface SharkMsgType {
        String SHARK_MSG_TYPE_BROADCAST = "201";
        String SHARK_MSG_TYPE_GROUP = "202";
        String SHARK_MSG_TYPE_SINGLE = "203";
    }

    /**
     * Only the first three codes have a block status. SELF_VISIBLE and REJECT fall through
     * checkCodeToBlockStatus to NONE.
     */
    public interface CheckCode {
        long YOU_BLOCK_OTHER = -1;
        long OTHER_BLOCK_YOU = -2;
        long BLOCK_EACH_OTHER = -3;
        long SELF_VISIBLE = -4001;

        long REJECT = -4005;
    }

    /**
     * Example: a check code of -2 returns OTHER_BLOCK_YOU (2). A check code of -4005 or 0 matches
     * no branch and returns NONE (0).
     */
    public static int checkCodeToBlockStatus(long checkCode) {
        if (checkCode == CheckCode.YOU_BLOCK_OTHER) {
            return MsgBlockListStatus.YOU_BLOCK_OTHER;
        } else if (checkCode == CheckCode.OTHER_BLOCK_YOU) {
            return MsgBlockListStatus.OTHER_BLOCK_YOU;
        } else if (checkCode == CheckCode.BLOCK_EACH_OTHER) {
            return MsgBlockListStatus.BLOCK_EACH_OTHER;
        }
        return MsgBlockListStatus.NONE;
    }

    // Maps the underlying SDK token error codes to GenericResultCode values
    public static int mapTokenError(int oriError) {
        // The raw codes differ numerically from their results. For example, -1001 becomes
        // ILLEGAL_PARAMETERS (-1003) and -1002 becomes ACCESS_TOKEN_INVALID (-1004), so callers
        // must map a code before testing it against GenericResultCode.
        if (oriError == -1001) {
            return GenericResultCode.ILLEGAL_PARAMETERS;
        } else if (oriError == -1002) {
            return GenericResultCode.ACCESS_TOKEN_INVALID;
        } else if (oriError == -1003) {
            return GenericResultCode.ACCESS_TOKEN_EXPIRED;
        } else if (oriError == -2016) {
            return GenericResultCode.SDK_OPEN_ID_INVALID;
        } else if (oriError == -5000) {
            return GenericResultCode.TOKEN_SERVER_ERROR;
        }
        // No input produces SUCCESS. A raw 0 or any unlisted code ends here as OTHER_ERROR
        // (-9999).
        return GenericResultCode.OTHER_ERROR;
    }
}
