/*
 * Builds a pipe-separated analytics label from an optional prefix, the current user id (or "0"
 * when there is none), a fixed "pf:android" part, and optional page name and type parts; GaTracker
 * splits such labels back into key-value pairs.
 */
package com.draleren.expressnews.analytics

import com.draleren.expressnews.user.UserSession

object EventLabelBuilder {

    @JvmStatic
    @JvmOverloads
    fun build(pageName: String?, prefix: String? = null, type: String? = null): String {
        return buildLabel(pageName, prefix, type)
    }

    @JvmStatic
    fun buildPageLabel(pageName: String?): String {
        return buildLabel(pageName)
    }

    @JvmStatic
    fun buildPrefixedLabel(pageName: String?, prefix: String?): String {
        return buildLabel(pageName, prefix)
    }

    @JvmStatic
    fun buildLabel(pageName: String?, prefix: String? = null, type: String? = null): String {
        val sb = StringBuilder()
        if (prefix != null && prefix.isNotEmpty()) {
            sb.append(prefix).append("|")
        }
        // A null or empty user id becomes "0". For example, buildLabel("home", null, "x") with no
        // user gives "yh:0|pf:android|pgn:home|type:x".
        if (UserSession.getUserId().isNullOrEmpty()) {
            sb.append("yh:").append("0").append("|")
        } else {
            sb.append("yh:").append(UserSession.getUserId()).append("|")
        }
        sb.append("pf:android")

        if (pageName != null && pageName.isNotEmpty()) {
            sb.append("|").append("pgn:").append(pageName)
        }

        if (type != null && type.isNotEmpty()) {
            sb.append("|").append("type:").append(type)
        }

        return sb.toString()
    }
}
