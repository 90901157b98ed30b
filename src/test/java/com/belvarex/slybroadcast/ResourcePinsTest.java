/*
 * Checks that each resource id written as a literal resolves, in the built resources, to the type
 * and entry named beside it in PINS, and that no other int field of that R class holds the same
 * number.
 */
package com.belvarex.slybroadcast;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application class is used so the app's own Application code does not run just to read
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePinsTest {

    /** The numeric ids the code writes as literals, and the resources they must name. */
    private static final Object[][] PINS = {
            {2131034214, R.color.class, "currentTabColor"},
            {2131034222, R.color.class, "errorColor"},
            {2131165357, R.drawable.class, "edit_text_background"},
            {2131165358, R.drawable.class, "edit_text_background_error"},
            {2131165368, R.drawable.class, "ic_circle_check"},
            {2131165406, R.drawable.class, "toggle_correct_off"},
            {2131231304, R.id.class, "phoneListRefresh"},
            {2131231374, R.id.class, "tv_plan_price"},
            {2131231401, R.id.class, "tv_plan_name"},
            {2131820610, R.string.class, "error_invalid_credentials"},
    };

    @Test
    public void literalIdsNameTheirResourcesAndNothingElse() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Object[] pin : PINS) {
            int id = (Integer) pin[0];
            Class<?> type = (Class<?>) pin[1];
            // Type names are compared through the R class's simple name, so R.color must resolve
            // to the "color" type.
            assertEquals(type.getSimpleName() + "/" + pin[2],
                    res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            // A second field with the same value, such as a renamed resource left behind, fails
            // this by name mismatch.
            for (Field field : type.getFields()) {
                if (field.getType() == int.class && field.getInt(null) == id)
                    assertEquals(pin[2], field.getName());
            }
        }
    }
}
