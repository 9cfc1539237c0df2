/*
 * Store profile that holds the name, logo, social and blog links, address, phone, country, and
 * lists of languages and domains. The constructor sets every field, there are no setters, and
 * getters return the stored values.
 */
package com.quarovik.webgift.Model;

import java.util.List;

public class Store {

    private String name;
    private String logo;
    private String facebookURL;
    private String twitterURL;
    private String googlePlusURL;
    private String instagramURL;
    private String pinterestURL;
    private String blogURL;
    private String address;
    private String phone;
    private String country;
    private List<String> languages;
    private List<String> domains;

    /**
     * Arguments are assigned in the order given, and the blog parameter fills blogURL. Both lists
     * are kept by reference, so later changes by the caller show through getLanguages and
     * getDomains.
     */
    public Store(String name, String logo, String facebookURL, String twitterURL, String googlePlusURL, String instagramURL, String pinterestURL, String blog, String address, String phone, String country, List<String> languages, List<String> domains) {
        this.name = name;
        this.logo = logo;
        this.facebookURL = facebookURL;
        this.twitterURL = twitterURL;
        this.googlePlusURL = googlePlusURL;
        this.instagramURL = instagramURL;
        this.pinterestURL = pinterestURL;
        this.blogURL = blog;
        this.address = address;
        this.phone = phone;
        this.country = country;
        this.languages = languages;
        this.domains = domains;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getTwitterURL() {
        return twitterURL;
    }

    public String getGooglePlusURL() {
        return googlePlusURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public String getPinterestURL() {
        return pinterestURL;
    }

    public String getBlogURL() {
        return blogURL;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this store's
     * languages.
     */
    public List<String> getLanguages() {
        return languages;
    }

    public List<String> getDomains() {
        return domains;
    }

}
