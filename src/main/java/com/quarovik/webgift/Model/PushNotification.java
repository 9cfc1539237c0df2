/*
 * Gson model of a push payload, in which the alert key fills pushData while badge and sound map by
 * their own names. The receiver reads the push type and arguments through pushData.
 */
package com.quarovik.webgift.Model;

import com.google.gson.annotations.SerializedName;

public class PushNotification {

    @SerializedName("alert")
    private AlertPushNotification pushData;
    private int badge;
    private String sound;

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSound() { return sound; }

    public void setPushData(AlertPushNotification pushData) {
        this.pushData = pushData;
    }
    public void setBadge(int badge) {
        this.badge = badge;
    }

    public AlertPushNotification getPushData() {
        return pushData;
    }

    public int getBadge() {
        return badge;
    }
}
