/*
 * An IOException that carries an integer code alongside its message. Companion constants name the
 * codes used with it: a custom API code, common HTTP statuses and a custom network code.
 */
package com.draleren.expressnews.kotlin.repository.net.exception

import java.io.IOException

class ApiException : IOException {
    val code:Int
    private var msg: String?

    constructor(code:Int,message:String):super() {
        this.code = code
        this.msg = message
    }

    /**
     * Both constructors store a non-null message, so the fallback text is used only if msg is
     * later set to null.
     */
    override val message: String
        get() = if (msg == null) {
            "\u5440\uff0c\u7f51\u7edc\u541b\u5f00\u5c0f\u5dee\u4e86\uff1f"
        } else {
            msg!!
        }

    /**
     * Keeps the given throwable as the cause while setting its own code and message.
     */
    constructor( throwable: Throwable, code: Int, message: String) : super(throwable) {
        this.code = code
        this.msg = message
    }


    companion object {
        const val API_EXCEPTION = -200

        /**
         * http
         */
        const val UNAUTHORIZED = 401
        const val FORBIDDEN = 403
        const val NOT_FOUND = 404
        const val REQUEST_TIMEOUT = 408
        const val INTERNAL_SERVER_ERROR = 500
        const val BAD_GATEWAY = 502
        const val SERVICE_UNAVAILABLE = 503
        const val GATEWAY_TIMEOUT = 504
        const val CUSTOM_NET_EXCEPTION = -999
    }
}
