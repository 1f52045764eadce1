/*
 * Describes a push message's kind, plus a module type and module id that are both kept as strings.
 */
package com.torleren.core.model.notifications;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushNotificationType implements Serializable {

    private Type type;
    @SerializedName("module_type")
    private String moduleType;
    @SerializedName("module_id")
    private String moduleId;

    public Type getType() {
        return type;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getModuleId() {
        return moduleId;
    }

    /**
     * The constant names are lowercase and unannotated, so Gson maps only identical JSON values,
     * such as daily_pulse, onto them.
     */
    public enum Type {
        update, module, open, daily_pulse
    }
}
