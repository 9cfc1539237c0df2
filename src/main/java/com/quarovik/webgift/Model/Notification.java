/*
 * Notification record with an id, a kind and a read flag, all boxed types, so any of them can be
 * null.
 */
package com.quarovik.webgift.Model;

public class Notification {

    /**
     * Kind value for a successful sale, which the push receiver compares with the incoming push
     * type to choose the start index.
     */
    public static final String SALE_SUCCESSFUL = "SALE_SUCCESSFUL";
    private Long id;
    private String kind;
    private Boolean read;

    public Long getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public Boolean getRead() {
        return read;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }
}
