/*
 * Response of the create call, exposing the returned smartlink string.
 */
package com.torleren.web.hokolinks;

public class HokoLinkResp {

    private String smartlink;

    public HokoLinkResp() {
    }

    public String getSmartlink() {
        return smartlink;
    }
}
