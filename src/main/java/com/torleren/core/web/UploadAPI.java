/*
 * Declares a Retrofit multipart POST to the root of the base URL that sends a signed form upload:
 * access setting, object key, policy, algorithm, credential, date and signature parts, then the
 * file, with an untyped callback.
 */
package com.torleren.core.web;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface UploadAPI {


    /*
      * This method is used to upload user's avatar to Amazon S3
      */
    @Multipart
    @POST("/")
    void upload(
            @Part("acl") String acl,
            @Part("key") String key,
            @Part("policy") String policy,
            @Part("x-amz-algorithm") String algorithm,
            @Part("x-amz-credential") String credential,
            @Part("x-amz-date") String date,
            @Part("x-amz-signature") String signature,
            @Part("file") TypedFile file,
            Callback<Object> callback);
}
