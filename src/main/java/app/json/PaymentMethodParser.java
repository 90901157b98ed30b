/*
 * Maps a payment-method object onto a ContactInfo bean: a PayPal entry marks the bean enabled, and
 * the card type and last four digits fill other fields.
 */
package app.json;

import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.ContactInfo;

public class PaymentMethodParser {
    public static ContactInfo parsePaymentMethod(String jsonStr) {
        ContactInfo info = new ContactInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Only the presence of "paypal" enables the bean, so card-only responses leave enabled
            // untouched.
            if (json.has("paypal")) {
                info.setEnabled(true);
                info.setPhone(json.getString("paypal"));
            }
            if (json.has("cardType")) {
                info.setName(json.getString("cardType"));
            }
            if (json.has("last4")) {
                info.setEmail(json.getString("last4"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
