/*
 * Holds a thumbnail string and a large image string, both set in the constructor and read through
 * getters.
 */
package com.quarovik.webgift.Model;

public class ImageContainer {

    private String thumb;
    private String Large;

    public ImageContainer(String thumbnail, String large) {
        thumb = thumbnail;
        Large = large;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLarge() {
        return Large;
    }
}
