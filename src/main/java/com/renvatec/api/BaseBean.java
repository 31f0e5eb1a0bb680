/*
 * Base shape for server responses that fastjson fills: protocol strings, a result block with code
 * and tips, and a serviceInfo block. Callers check isSuccess or getResultCode. BaseApi reads
 * serviceInfo's client id after parsing any subclass. Subclasses add their own responseData field
 * next to these.
 */
package com.renvatec.api;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 与服务器交互的数据bean的基类
 */
@Keep
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Result codes read from the result block. CODE_FAILED_UNKNOWN is also what getResultCode
     * reports when no result block was parsed.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED_UNKNOWN = -1;
    /** 未登录 */
    public static final int CODE_NOT_LOGIN = 1004;
    /** 用户不存在 */
    public static final int CODE_USER_NONEXIST = 1005;
    /**
     * 第三方账户未被绑定
     */
    public static final int CODE_LOGIN_THIRD_PARTY_ACCOUNT_NOT_BOUND = 1007;

    /**
     * String fields start empty, not null, so a response missing them still returns an empty
     * string; result and serviceInfo stay null when absent.
     */
    private String protocolType = "";
    private String protocol = "";
    private String command = "";
    private ResultInfo result = null;

    private ServiceInfo serviceInfo = null;

    public String getCommand() {
        return command;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public ResultInfo getResult() {
        return result;
    }

    public int getResultCode() {
        return result != null ? result.getCode() : CODE_FAILED_UNKNOWN;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    /**
     * Falls back to an empty string when no result block was parsed.
     */
    public String getTips() {
        return result != null ? result.getTips() : "";
    }

    /**
     * A missing result block counts as failure; a block that is present but lacks a code keeps the
     * default 0 and counts as success.
     */
    public boolean isSuccess() {
        return (this.result != null && CODE_SUCCESS == this.result.getCode());
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Returns the class name and the fastjson content; if serialization throws, the default Object
     * string is returned instead.
     */
    @Override
    public String toString() {
        String clsName = super.toString();
        try {
            clsName = getClass().getName() + ", content : " + JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clsName;
    }

    /**
     * Status block of a response; its code is compared against CODE_SUCCESS.
     */
    public static class ResultInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private int code = 0;

        private String tips = "";

        public int getCode() {
            return code;
        }

        public String getTips() {
            return tips;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    /**
     * Server metadata returned with responses; BaseApi stores clientId in preferences the first
     * time a non-empty one arrives. Every field defaults to an empty string.
     */
    public static class ServiceInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String resourceUpdateTime = "";
        private String activeTime = "";
        private String clientId = "";
        private String clientIp = "";

        public String getActiveTime() {
            return activeTime;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientIp() {
            return clientIp;
        }

        public String getResourceUpdateTime() {
            return resourceUpdateTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public void setResourceUpdateTime(String resourceUpdateTime) {
            this.resourceUpdateTime = resourceUpdateTime;
        }
    }
}
