/*
 * One update posted on a petition, with an id, a creation value, a title and content. All are
 * read-only once parsed, because the class has getters only.
 */
package com.torleren.core.model.digitalpetition;

import java.io.Serializable;

public class DigitalPetitionUpdate implements Serializable {
    private Long id;
    private Long created;
    private String title;
    private String content;

    public Long getId() {
        return id;
    }

    public Long getCreated() {
        return created;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
