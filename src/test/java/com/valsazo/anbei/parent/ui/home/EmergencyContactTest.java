/*
 * Checks that the emergency contacts screen lists two contacts from `server` and that tapping one
 * starts a dial intent carrying its number; Robolectric only records the intent, so no dialer
 * opens.
 */
package com.valsazo.anbei.parent.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;

import org.junit.Test;

public class EmergencyContactTest extends AppTest {

    @Test
    public void contactsAreListedAndATapDialsTheNumber() {
        EmergencyContactActivity contacts = launchedFromMenu("紧急联系", EmergencyContactActivity.class);
        ListView list = contacts.findViewById(R.id.lvData);
        waitFor(() -> list.getChildCount() == 2);
        assertNotNull(findText(list, "园长办公室"));
        assertNotNull(findText(list, "01088880002"));

        clickText(contacts, "医务室");
        // getNextStartedActivity returns the intent the activity tried to start; ACTION_DIAL only
        // opens the dialer with the number filled in and does not place the call.
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01088880002", dial.getDataString());
    }
}
