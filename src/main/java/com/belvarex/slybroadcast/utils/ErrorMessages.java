/*
 * Holds pieces of server error text that showApiError looks for with String.contains, so each
 * value must match the server wording exactly, case included, though it may be only part of it.
 */
package com.belvarex.slybroadcast.utils;

public class ErrorMessages {
    public static final String AMOUNT_REQUIRED = "amount: required;";
    public static final String APPROVED = "Approved";
    public static final String AUDIO_NOT_FOUND = "Audio file not found.";
    public static final String CALLERID_INVALID = "c_callerID: invalid;";
    public static final String CAMPAIGN_NOT_DELETED = "Campaign not deleted.";
    public static final String DECLINED = "Declined";
    /**
     * Only the start of the end-time message, so any text after it still matches.
     */
    public static final String ENDTIME_INVALID = "c_endtime: should be later than";
    public static final String INVALID_CREDENTIALS = "c_uid or c_password are wrong";
    public static final String LISTID_REQUIRED = "c_listid is required.";
    public static final String NO_PAYMENT_INFO = "No payment information.";
    public static final String NO_PHONE_LIST = "No phone list found.";
    public static final String UPLOAD_FAILED = "Can not upload file.";
}
