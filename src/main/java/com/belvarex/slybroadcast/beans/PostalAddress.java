/*
 * Holder for one campaign's delivery figures, all stored as strings and never parsed. The class
 * does not check the counts against each other, so delivered plus failed need not equal the total,
 * and any arithmetic on them has to parse them first.
 */
package com.belvarex.slybroadcast.beans;

/**
 * A campaign's delivery result: country = total recipients, street = delivered, city = failed,
 * state = start time, zip = stop time.
 */
public class PostalAddress {
    private String country;
    private String street;
    private String city;
    /**
     * The start and stop times are raw text, in whatever format they were set with, and are null
     * until set.
     */
    private String state;
    private String zip;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
