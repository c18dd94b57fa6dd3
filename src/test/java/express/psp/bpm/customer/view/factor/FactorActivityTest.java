/*
 * Starts two invoice screens with no extras. The invoice screen's pay button launches an
 * ACTION_VIEW intent and its back image finishes it. The payment list screen sets a content view
 * yet is already finishing after setup.
 */
package express.psp.bpm.customer.view.factor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_list.payment.FactorListPaymentActivity;

@RunWith(RobolectricTestRunner.class)
public class FactorActivityTest {

    @Test
    public void theScreensNothingStartsOpenWithTheirLayouts() {
        FactorActivity factor = Robolectric.buildActivity(FactorActivity.class).setup().get();
        // The next started activity is only checked for its action, not for a URL.
        factor.findViewById(R.id.button_pay).performClick();
        Intent browser = shadowOf(factor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        factor.findViewById(R.id.image_view_back).performClick();
        assertTrue(factor.isFinishing());

        FactorListPaymentActivity payment = Robolectric.buildActivity(FactorListPaymentActivity.class).setup().get();
        // One child under the content root shows the layout was inflated even though the activity
        // finishes at once.
        assertEquals(1, ((android.view.ViewGroup) payment.findViewById(android.R.id.content)).getChildCount());
        assertTrue(payment.isFinishing());
    }
}
