/*
 * Response of the fetch-by-code call, wrapping a single smart link.
 */
package com.torleren.web.hokolinks;

public class HokoSmartLinkResp {

    private HokoSmartLink smartlink;

    public HokoSmartLinkResp() {
    }

    public HokoSmartLink getSmartlink() {
        return smartlink;
    }
}
