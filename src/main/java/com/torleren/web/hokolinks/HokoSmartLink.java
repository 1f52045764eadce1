/*
 * A fetched smart link holding its code and its routes, read-only after deserialization.
 */
package com.torleren.web.hokolinks;

public class HokoSmartLink {

    private String code;
    private HokoRoutes routes;

    public HokoSmartLink() {
    }

    public String getCode() {
        return code;
    }

    public HokoRoutes getRoutes() {
        return routes;
    }

}
