/*
 * Holder for one plan offered at sign-up, with the price and the plan code kept as strings exactly
 * as set. The plan code here is what the sign-up form stores in its host field.
 */
package com.belvarex.slybroadcast.beans;

/**
 * A sign-up plan: lastName = label, firstName = price, phone = category, email = plan code.
 */
public class Subscriber {
    private String lastName;
    private String firstName;
    private String phone;
    private String email;
    /**
     * The flag starts false, and nothing in this class derives it from the other fields, so
     * callers have to set it themselves.
     */
    private boolean subscribed;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
