/*
 * Holds the alert text, sound and badge of a push message. A nested PushNotificationType, read
 * from the push_notification key, carries a type and module fields.
 */
package com.torleren.core.model.notifications;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushNotificationMessage implements Serializable {

    private String alert;
    private String sound;
    private String badge;
    @SerializedName("push_notification")
    private PushNotificationType pushNotification;

    public String getAlert() {
        return alert;
    }

    public String getBadge() {
        return badge;
    }

    public String getSound() {
        return sound;
    }

    public PushNotificationType getPushNotification() {
        return pushNotification;
    }
}
