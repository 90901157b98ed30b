/*
 * Holder for one payment record, with every value stored as a string and none of them parsed. The
 * amount and the charge date keep whatever text was set, and an unset field reads back as null.
 */
package com.belvarex.slybroadcast.beans;

/**
 * A payment: detail = status, label = amount, code = charge date, hint = transaction id,
 * message = number of messages bought.
 */
public class StatusMessage {
    private String detail;
    private String label;
    private String code;
    private String hint;
    /**
     * The number of messages bought is also text, so it must be parsed before counts from several
     * payments can be added together.
     */
    private String message;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
