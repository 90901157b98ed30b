package com.belvarex.slybroadcast.beans;

/**
 * The stored payment method: enabled with phone = the PayPal account, else name = card type and
 * email = the card's last four digits.
 */
public class ContactInfo {
    private boolean enabled;
    private String phone;
    private String name;
    private String email;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
