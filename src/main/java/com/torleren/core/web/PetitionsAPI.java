/*
 * Endpoints for a digital petition: its info, signing it, and a comment thread with replies.
 * Comments and replies can be listed with an ordering and an offset, posted, reported and liked.
 * Replies sit under their parent comment in the path, so every reply call needs both the comment
 * id and the reply id. Report calls post no body and read the reply as a plain Object.
 */
package com.torleren.core.web;

import com.torleren.core.model.digitalpetition.DigitalPetitionComment;
import com.torleren.core.model.digitalpetition.DigitalPetitionCommentReply;
import com.torleren.core.model.digitalpetition.DigitalPetitionInfo;
import com.torleren.core.model.digitalpetition.post.DigitalPetitionCommentLikePost;
import com.torleren.core.model.digitalpetition.post.DigitalPetitionCommentPost;
import com.torleren.core.model.digitalpetition.post.DigitalPetitionSignPost;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionCommentLikeResp;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionCommentReplyLikeResp;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionCommentResp;
import com.torleren.core.model.digitalpetition.response.DigitalPetitionSignResp;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PetitionsAPI {

    //Petitions
    @GET("/petitions/{id}/")
    void get(@Path("id") Long id, Callback<DigitalPetitionInfo> callback);

    /**
     * The petition id goes in the path and the signer's data in the body; the result comes back as
     * a DigitalPetitionSignResp.
     */
    @POST("/petitions/{id}/sign/")
    void sign(
            @Path("id") Long id,
            @Body DigitalPetitionSignPost digitalPetitionSignPost,
            Callback<DigitalPetitionSignResp> callback
    );

    /**
     * Same path as the overload below, but sent without ordering or offset query parameters.
     */
    @GET("/petitions/{id}/comments/")
    void getComments(
            @Path("id") Long id,
            Callback<List<DigitalPetitionComment>> callback
    );

    /**
     * Null order or offset values are left out of the query. For example, getComments(id, null,
     * null, cb) sends the same request as the two-argument form.
     */
    @GET("/petitions/{id}/comments/")
    void getComments(
            @Path("id") Long id,
            @Query("ordering") String order,
            @Query("offset") Long offset,
            Callback<List<DigitalPetitionComment>> callback
    );

    /**
     * Replies to one comment, ordered and paged the same way as top-level comments.
     */
    @GET("/petitions/{id}/comments/{commentId}/reply/")
    void getCommentReplies(
            @Path("id") Long id,
            @Path("commentId") Long commentId,
            @Query("ordering") String order,
            @Query("offset") Long offset,
            Callback<List<DigitalPetitionCommentReply>> callback
    );

    @POST("/petitions/{id}/comments/")
    void postComment(
            @Path("id") Long id,
            @Body DigitalPetitionCommentPost comment,
            Callback<DigitalPetitionCommentResp> callback
    );

    /**
     * Replies reuse the comment body type and the comment response type; only the path differs.
     */
    @POST("/petitions/{id}/comments/{commentId}/reply/")
    void postReply(
            @Path("id") Long id,
            @Path("commentId") Long commentId,
            @Body DigitalPetitionCommentPost comment,
            Callback<DigitalPetitionCommentResp> callback
    );

    /**
     * The comment is identified only by the path, so the POST carries no body.
     */
    @POST("/petitions/{id}/comments/{commentId}/report/")
    void reportComment(
            @Path("id") Long id,
            @Path("commentId") Long commentId,
            Callback<Object> callback
    );

    /**
     * Reports a single reply, addressed by the petition, parent comment and reply ids.
     */
    @POST("/petitions/{id}/comments/{commentId}/reply/{replyId}/report/")
    void reportReply(
            @Path("id") Long id,
            @Path("commentId") Long commentId,
            @Path("replyId") Long replyId,
            Callback<Object> callback
    );

    /**
     * The like state is sent in a DigitalPetitionCommentLikePost body. The comment and reply
     * variants differ only in their path and response type.
     */
    @POST("/petitions/{id}/comments/{commentId}/like/")
    void likeComment(
            @Path("id") Long id,
            @Path("commentId") Long commentId,
            @Body DigitalPetitionCommentLikePost digitalPetitionCommentLikePost,
            Callback<DigitalPetitionCommentLikeResp> callback
    );

    /**
     * Uses the same like body as likeComment, but answers with a reply-specific response type.
     */
    @POST("/petitions/{id}/comments/{commentId}/reply/{replyId}/like/")
    void likeReply(
            @Path("id") Long id,
            @Path("commentId") Long commentId,
            @Path("replyId") Long replyId,
            @Body DigitalPetitionCommentLikePost digitalPetitionCommentLikePost,
            Callback<DigitalPetitionCommentReplyLikeResp> callback
    );

}
