/*
 * Per-platform routes of a smart link, web and iphone, each possibly absent in the response.
 */
package com.torleren.web.hokolinks;

public class HokoRoutes {

    private HokoRoute web;
    private HokoRoute iphone;

    public HokoRoutes() {
    }

    public HokoRoute getWeb() {
        return web;
    }

    public HokoRoute getIphone() {
        return iphone;
    }
}
