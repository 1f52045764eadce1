/*
 * Represents one comment on a petition: its id, creation value, text, author summary, latest
 * reply, reply and total counts, and lists of Long values for likes and dislikes. replyCount is
 * the only field with a setter, so it is the one value callers can change after parsing.
 */
package com.torleren.core.model.digitalpetition;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DigitalPetitionComment implements Serializable {
    private Long id;
    private Long created;
    private String text;
    private DigitalPetitionCommentUser user;
    @SerializedName("last_reply")
    private DigitalPetitionCommentReply lastReply;
    /**
     * Kept separately from lastReply, which holds at most one reply object, so this count is the
     * only record of how many replies exist.
     */
    @SerializedName("reply_count")
    private Long replyCount;
    /**
     * Likes and dislikes are two independent lists of Long. Their sizes are not tied to any count
     * field in this class.
     */
    private List<Long> likes;
    private List<Long> dislikes;
    @SerializedName("comment_total")
    private Long commentTotal;

    public Long getId() {
        return id;
    }

    public Long getCreated() {
        return created;
    }

    public String getText() {
        return text;
    }

    public DigitalPetitionCommentUser getUser() {
        return user;
    }

    public DigitalPetitionCommentReply getLastReply() {
        return lastReply;
    }

    public Long getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Long replyCount) {
        this.replyCount = replyCount;
    }

    public List<Long> getLikes() {
        return likes;
    }

    public List<Long> getDislikes() {
        return dislikes;
    }

    public Long getCommentTotal() {
        return commentTotal;
    }
}
