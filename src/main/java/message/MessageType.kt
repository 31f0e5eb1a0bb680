package message

/**
 * The kinds of activity messages, by the type the server gives them. TYPE_LOCAL_BIZ_THREE_PIC is
 * the list's own variant of a local business message.
 */
enum class MessageType(val type: String) {
    TYPE_UNKNOWN(""),
    TYPE_ACTIVITY("activity"),
    TYPE_GUIDE("guide"),
    TYPE_POST("post"),
    TYPE_HOT_SP("hotSp"),
    TYPE_SP_SUBJECT("spSubject"),
    TYPE_LOCAL_BIZ("localBiz"),
    TYPE_LOCAL_BIZ_THREE_PIC("localBizThreePic"),
    TYPE_PUBLIC_TEST("publicTest"),
    TYPE_PUBLIC_TEST_REPORT("publicTestReport"),
    TYPE_REWARD("reward");

    companion object {
        /** The kind whose type matches, ignoring case; TYPE_UNKNOWN for anything else. */
        @JvmStatic
        fun fromType(type: String?): MessageType =
            values().firstOrNull { it != TYPE_UNKNOWN && it.type.equals(type, ignoreCase = true) } ?: TYPE_UNKNOWN
    }
}
