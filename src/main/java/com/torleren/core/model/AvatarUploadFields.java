/*
 * Carries a target url plus a list of name/value maps read from the "upload_fields" JSON key, and
 * looks up one value by its name.
 */
package com.torleren.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AvatarUploadFields implements Serializable {
    @SerializedName("upload_fields")
    private List<Map<String, String>> uploadFields;
    private String url;

    public List<Map<String, String>> getUploadFields() {
        return uploadFields;
    }

    public void setUploadFields(List<Map<String, String>> uploadFields) {
        this.uploadFields = uploadFields;
    }

    /**
     * Linear scan returning the value of the first entry whose "name" equals field, or "" when
     * none matches; an entry without a "name" key, or a null list, makes this throw
     * NullPointerException.
     */
    public String get(String field) {
        String result = "";
        for (Map<String, String> f : uploadFields) {
            if (f.get("name").equals(field)) {
                result = f.get("value");
                break;
            }
        }
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
