/*
 * Request body for the create call; its single uri field is serialized.
 */
package com.torleren.web.hokolinks;

public class HokoLinkPost {

    private String uri;

    public HokoLinkPost(String uri) {
        this.uri = uri;
    }
}
