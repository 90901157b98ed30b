/*
 * Feeds literal JSON bodies to each response parser and checks which response field lands in which
 * getter of the returned bean. Most tests join several getters into one string, so a single
 * assertion pins both the values and which getter holds each. They also check that an error
 * object, or a status matching no entry, yields an empty list rather than an exception, and that
 * an unknown error maps to RESULT_UNKNOWN.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvarex.slybroadcast.beans.ContactInfo;
import com.belvarex.slybroadcast.beans.ItemSummary;
import com.belvarex.slybroadcast.beans.KeyValuePair;
import com.belvarex.slybroadcast.beans.PostalAddress;
import com.belvarex.slybroadcast.beans.ScheduledEpisode;
import com.belvarex.slybroadcast.beans.SelectableLink;
import com.belvarex.slybroadcast.beans.StatusMessage;
import com.belvarex.slybroadcast.beans.TrackInfo;
import java.util.ArrayList;
import org.junit.Test;

/** The parsers on the bodies the API sends */
public class ParsersTest {

    @Test
    public void audioList() {
        // The mapping pinned below: c_sys_audio_name goes to artist, the title to album, the
        // create date to genre and Duration to name.
        ArrayList<TrackInfo> list = AudioListParser.parseAudioFiles("[{\"c_sys_audio_name\":\"r1\","
                + "\"Audio file Title\":\"Hello\",\"Create Date\":\"2024-01-15 12:30:00\",\"Duration\":\"42\"}]");
        TrackInfo track = list.get(0);
        assertEquals(1, list.size());
        assertEquals("r1 Hello 2024-01-15 12:30:00 42",
                track.getArtist() + " " + track.getAlbum() + " " + track.getGenre() + " " + track.getName());
        // An error object in place of the array gives an empty list, not an exception.
        assertEquals(0, AudioListParser.parseAudioFiles("{\"ERROR\":\"c_uid or c_password are wrong\"}").size());
    }

    @Test
    public void broadcastStats() {
        // The three counts go to country, street and city, the two times to state and zip.
        PostalAddress stats = BroadcastStatsParser.parseBroadcastStats("{\"Total recipients\":\"3\",\"Success\":\"2\","
                + "\"Failed\":\"1\",\"Start time\":\"2024-01-15 12:30:00\",\"Stop time\":\"2024-01-15 12:31:00\"}");
        assertEquals("3 2 1", stats.getCountry() + " " + stats.getStreet() + " " + stats.getCity());
        assertEquals("2024-01-15 12:30:00 2024-01-15 12:31:00", stats.getState() + " " + stats.getZip());
    }

    @Test
    public void campaignsOfOneStatus() {
        String json = "[{\"Campaign ID\":\"7\",\"Campaign Title\":\"Promo\",\"Number of destinations\":\"3\","
                + "\"Delivery time\":\"2024-01-15 12:30:00\",\"Caller ID\":\"2015550123\",\"Used List Name\":\"Clients\","
                + "\"Used List ID\":\"4\",\"Audio File\":\"Hello\",\"c_sys_audio_name\":\"r1\",\"Delivered\":\"2\","
                + "\"Success Percent\":\"66\",\"Status\":\"done\"},"
                + "{\"Campaign ID\":\"8\",\"Campaign Title\":\"Later\",\"Status\":\"scheduled\"}]";
        // parseCampaigns keeps only entries whose Status equals the given one: "done" keeps the
        // first object, "scheduled" the second, "running" none.
        ArrayList<ScheduledEpisode> done = CampaignParser.parseCampaigns(json, "done");
        assertEquals(1, done.size());
        ScheduledEpisode c = done.get(0);
        // Campaign ID maps to title, Campaign Title to type, destinations to subtitle, Caller ID
        // to link, list name to author, list ID to description, c_sys_audio_name to url and
        // Success Percent to count; Audio File and Delivered are present but not asserted.
        assertEquals("7|Promo|3|2024-01-15 12:30:00|2015550123|Clients|4|r1|66|done",
                String.join("|", c.getTitle(), c.getType(), c.getSubtitle(), c.getDate(), c.getLink(), c.getAuthor(),
                        c.getDescription(), c.getUrl(), c.getCount(), c.getStatus()));
        // The second entry lacks most fields and still parses.
        assertEquals("8", CampaignParser.parseCampaigns(json, "scheduled").get(0).getTitle());
        assertEquals(0, CampaignParser.parseCampaigns(json, "running").size());
    }

    @Test
    public void phoneLists() {
        ArrayList<SelectableLink> lists = ContactListParser.parseContactLists(
                "[{\"c_listid\":\"4\",\"list_name\":\"Clients\",\"number_of_phone\":\"3\"}]");
        // c_listid maps to title, list_name to subtitle, number_of_phone to url.
        assertEquals("4 Clients 3", lists.get(0).getTitle() + " " + lists.get(0).getSubtitle() + " " + lists.get(0).getUrl());
        assertEquals(0, ContactListParser.parseContactLists("{\"ERROR\":\"No phone list found.\"}").size());
    }

    @Test
    public void numbersAndDialResults() {
        // A bare array of strings: each number becomes the value of one pair, in order.
        ArrayList<KeyValuePair> page = DestinationParser.parseRecipients("[\"2015550123\",\"555\"]");
        assertEquals("2015550123 555", page.get(0).getValue() + " " + page.get(1).getValue());
        String cdr = "[{\"destination\":\"2015550123\",\"dial status\":\"Success\"},"
                + "{\"destination\":\"555\",\"dial status\":\"Failed\"}]";
        // The same call-record body is split by dial status; Success and Failed each keep one of
        // the two numbers.
        assertEquals("2015550123", DestinationParser.parseDeliveredRecipients(cdr).get(0).getValue());
        assertEquals("555", DestinationParser.parseFailedRecipients(cdr).get(0).getValue());
        assertEquals(1, DestinationParser.parseFailedRecipients(cdr).size());
    }

    @Test
    public void paymentMethod() {
        ContactInfo card = PaymentMethodParser.parsePaymentMethod("{\"cardType\":\"Visa\",\"last4\":\"4242\"}");
        // isEnabled tells the two kinds apart: false for a card, whose last four digits go to
        // email, true for PayPal, whose address goes to phone.
        assertFalse(card.isEnabled());
        assertEquals("4242", card.getEmail());
        ContactInfo paypal = PaymentMethodParser.parsePaymentMethod("{\"paypal\":\"ann@example.com\"}");
        assertTrue(paypal.isEnabled());
        assertEquals("ann@example.com", paypal.getPhone());
    }

    @Test
    public void creditPlans() {
        // One plan per key of the amount object, in body order; the price key is the title and the
        // credit count the summary.
        ArrayList<ItemSummary> plans = CreditsParser.parseCredits("{\"amount\":{\"$25\":\"500\",\"$180\":\"5000\",\"$1\":\"2.5\"}}");
        assertEquals(3, plans.size());
        assertEquals("$25 500 500 Message Credit", plans.get(0).getTitle() + " " + plans.get(0).getSummary() + " " + plans.get(0).getKey());
        // getKey adds thousands grouping and a label: 5000 becomes "5,000 Message Credit", while
        // 2.5 stays "2.5".
        assertEquals("5,000 Message Credit", plans.get(1).getKey());
        assertEquals("2.5 Message Credit", plans.get(2).getKey());
        // The amount object may also arrive inside an array; an empty array yields no plans.
        assertEquals("$45", CreditsParser.parseCredits("[{\"amount\":{\"$45\":\"1000\"}}]").get(0).getTitle());
        assertEquals(0, CreditsParser.parseCredits("[]").size());
    }

    @Test
    public void paymentHistory() {
        ArrayList<StatusMessage> paid = TransactionParser.parseTransactions("[{\"status\":\"Approved\",\"amount\":\"$25\","
                + "\"charge date\":\"2024-01-15 12:30:00\",\"transaction ID\":\"T9\",\"the number of messages purchased\":\"500\"}]");
        StatusMessage m = paid.get(0);
        // Status maps to detail, amount to label, charge date to code, transaction ID to hint and
        // the purchased count to message.
        assertEquals("Approved $25 2024-01-15 12:30:00 T9 500",
                String.join(" ", m.getDetail(), m.getLabel(), m.getCode(), m.getHint(), m.getMessage()));
        assertEquals(0, TransactionParser.parseTransactions("{\"ERROR\":\"c_uid or c_password are wrong\"}").size());
    }

    @Test
    public void anErrorOtherThanTheLogInIsUnknown() {
        // Only the login error text is recognised, so any other ERROR value gives RESULT_UNKNOWN.
        assertEquals(ResponseParser.RESULT_UNKNOWN, ResponseParser.parseResultCode("{\"ERROR\":\"Unknown c_method.\"}"));
    }
}
