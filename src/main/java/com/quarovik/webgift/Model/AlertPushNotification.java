/*
 * Gson model of the alert part of a push, where the JSON keys loc-key and loc-args fill the push
 * type and its list of arguments.
 */
package com.quarovik.webgift.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlertPushNotification {

    @SerializedName("loc-key")
    private String pushType;
    @SerializedName("loc-args")
    private List<String> args;


    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setArgs(List<String> args) {
        this.args = args;
    }

    public String getPushType() {
        return pushType;
    }

    public List<String> getArgs() {
        return args;
    }
}
