/*
 * Wraps a list of Reward values of any subtype under notifications; unlike the other models here,
 * it can be set as well as read.
 */
package com.torleren.core.model.notifications;

import com.torleren.core.model.Reward;

import java.util.List;

public class NotificationResponse {

    private List<? extends Reward> notifications;

    public List<? extends Reward> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<? extends Reward> notifications) {
        this.notifications = notifications;
    }
}
