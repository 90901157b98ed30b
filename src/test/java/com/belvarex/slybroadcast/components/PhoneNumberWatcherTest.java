package com.belvarex.slybroadcast.components;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNumberWatcherTest {

    @Test
    public void formatsUsNumberAsTyped() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        ArrayList<String> seen = new ArrayList<>();
        field.addTextChangedListener(new PhoneNumberWatcher("US", (s, start, before, count) -> seen.add(s.toString())));
        for (char c : "2015550123".toCharArray()) {
            field.append(String.valueOf(c));
        }
        assertEquals("(201) 555-0123", field.getText().toString());
        assertEquals("(201) 555-0123", seen.get(seen.size() - 1));

        // Deleting a separator is kept; the next digit formats again.
        field.getText().delete(9, 10);
        assertEquals("(201) 5550123", field.getText().toString());
        field.getText().delete(12, 13);
        assertEquals("(201) 555-012", field.getText().toString());
    }
}
