/*
 * Checks the finance menu's equipment loan quote screen, which shows monthly payments for five
 * loan terms as an amount is typed and sends a quote request to the test backend. The helper
 * openQuote reaches the screen through the drawer and the finance list and waits for the payment
 * labels. waitForQuote polls the backend's "quotes" array for the entry with a given loan amount.
 * The tests cover a member's request with its seven yes/no answers, a server failure that keeps
 * the input, the amortised payments, and a guest in India who must give an email first.
 */
package com.mitezo.machinist.ui.fragments;

import static com.mitezo.machinist.ui.fragments.AskQuestionsTest.dialog;
import static com.mitezo.machinist.ui.fragments.AskQuestionsTest.drawer;
import static com.mitezo.machinist.ui.fragments.AskQuestionsTest.giveEmail;
import static com.mitezo.machinist.ui.fragments.AskQuestionsTest.openHomeAsGuest;
import static com.mitezo.machinist.ui.fragments.AskQuestionsTest.view;
import static com.mitezo.machinist.ui.fragments.AskQuestionsTest.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mitezo.machinist.R;
import com.mitezo.machinist.TestBackend;
import com.mitezo.machinist.ui.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The finance menu's equipment loan quote: monthly payments and the quote request. */
@RunWith(RobolectricTestRunner.class)
public class GetaQuoteFragmentTest {

    @Test
    public void memberRequestsAnEquipmentLoanQuote() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        openQuote(home, GetaQuoteFragment.class);
        // The screen sets its header and sub-header to name the finance section and this product.
        assertEquals("Finance", text(home, R.id.txt_header));
        assertEquals("Equipment Loan Quote", text(home, R.id.txt_sub_header));
        ((EditText) view(home, R.id.edt_equipment_loan_amount)).setText("20000");
        // 20000 is twice the 10000 used in the amortisation test, and the payment scales with the
        // amount, so the 36-month figure is 2 × 311.06 = 622.12.
        assertEquals("$622.12", text(home, R.id.txt_second_month_amount));
        ((ToggleButton) view(home, R.id.toggleButton1)).setChecked(true);
        ((ToggleButton) view(home, R.id.toggleButton3)).setChecked(true);
        // Toggles 1 and 3 are switched on before submitting; the others keep their default.
        view(home, R.id.btn_submit).performClick();

        JSONObject quote = waitForQuote("20000");
        assertEquals("1", quote.getString("UserId"));
        assertEquals(TestBackend.MEMBER_EMAIL, quote.getString("EmailId"));
        // The seven answers are joined with spaces: the two toggles switched on give "Yes" for Q1
        // and Q3, and the rest are "No".
        assertEquals("Yes No Yes No No No No", quote.getString("Q1") + " " + quote.getString("Q2") + " "
                + quote.getString("Q3") + " " + quote.getString("Q4") + " " + quote.getString("Q5") + " "
                + quote.getString("Q6") + " " + quote.getString("Q7"));
        // After a successful send the form resets: the payment text goes back to "0" and the
        // amount field is emptied.
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_second_month_amount).equals("0"), 5000));
        assertEquals("", text(home, R.id.edt_equipment_loan_amount));
        assertEquals("We have received your quotation request and we will get back to you as appropriate",
                ShadowToast.getTextOfLatestToast());
    }

    /** The server fails to take the quote: the member is told so and keeps what was entered. */
    @Test
    public void aQuoteTheServerFailsToTakeIsNotReportedAsReceived() throws Exception {
        HomeActivity home = TestBackend.openHomeAsMember();
        openQuote(home, GetaQuoteFragment.class);
        ((EditText) view(home, R.id.edt_equipment_loan_amount)).setText("30000");
        // The backend refuses quotes only while the block runs, so the submit and the wait for the
        // failure toast both stay inside it.
        TestBackend.outOfService("quotes", () -> {
            view(home, R.id.btn_submit).performClick();
            assertTrue(TestBackend.waitFor(() -> "Your quotation request could not be sent. Please try again"
                    .equals(ShadowToast.getTextOfLatestToast()), 10000));
        });
        // The typed amount is still in the field, so the member can send it again.
        assertEquals("30000", text(home, R.id.edt_equipment_loan_amount));
    }

    /** p r / (1 - (1 + r)^-n), r = (swap rate + 3.5 %) / 12; 10000 over 36 months at 7.5 % is 311.06. */
    @Test
    public void monthlyPaymentsAmortiseTheAmountAtSwapRatePlusThreeAndAHalf() {
        HomeActivity home = TestBackend.openHomeAsMember();
        openQuote(home, GetaQuoteFragment.class);
        ((EditText) view(home, R.id.edt_equipment_loan_amount)).setText("."); // not a number yet: no payments, no crash
        ((EditText) view(home, R.id.edt_equipment_loan_amount)).setText("10000");
        // Each term label is read together with its amount; 24 months at the same rate gives
        // 450.45 on 10000.
        assertEquals("24 Months $450.45", text(home, R.id.txt_first_month) + " " + text(home, R.id.txt_first_month_amount));
        assertEquals("36 Months $311.06", text(home, R.id.txt_second_month) + " " + text(home, R.id.txt_second_month_amount));
        assertEquals("48 Months $241.56", text(home, R.id.txt_third_month) + " " + text(home, R.id.txt_third_month_amount));
        // The amount is shown without a trailing zero, so 199.90 appears as "$199.9".
        assertEquals("60 Months $199.9", text(home, R.id.txt_forth_month) + " " + text(home, R.id.txt_forth_month_amount));
        assertEquals("72 Months $172.42", text(home, R.id.txt_fifth_month) + " " + text(home, R.id.txt_fifth_month_amount));
    }

    @Test
    public void guestInIndiaGivesAnEmailBeforeTheQuoteIsSentAndNoAmountSendsNothing() throws Exception {
        // The guest's country is India, which makes the finance list open the India variant of the
        // quote screen.
        HomeActivity home = openHomeAsGuest("India", "guest.quote@machinist.example");
        openQuote(home, GetAQuoteIndiaFragment.class);
        view(home, R.id.btn_submit).performClick();
        // With no amount, the submit stops at the toast and does not go on to ask the guest for an
        // email.
        assertEquals("Please enter the loan amount", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(home, EnterEmailIdForGuestDIalogFragment.class));

        ((EditText) view(home, R.id.edt_equipment_loan_amount)).setText("15000");
        // 15000 is one and a half times 10000, so the 36-month payment is 1.5 × 311.06 = 466.59.
        assertEquals("$466.59", text(home, R.id.txt_second_month_amount));
        view(home, R.id.btn_submit).performClick();
        // The email typed into the guest dialog, not the one given at sign-in, is the one sent
        // with the quote.
        giveEmail(home, "buyer@machinist.example");
        JSONObject quote = waitForQuote("15000");
        // A guest has no user id, so UserId is sent empty, and the country comes from the guest's
        // setting.
        assertEquals("", quote.getString("UserId"));
        assertEquals("buyer@machinist.example", quote.getString("EmailId"));
        assertEquals("India", quote.getString("Country"));
        assertEquals("No", quote.getString("Q1"));
        // The India screen also resets its payment texts to "0" after a successful send.
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_first_month_amount).equals("0"), 5000));
    }

    /** The drawer's finance menu, its second entry, and the swap rates' arrival. */
    private static void openQuote(HomeActivity home, Class<?> screen) {
        drawer(home, R.id.nav_finance);
        ListView menu = waitForView(home, ShowBetterBusiness.class, R.id.lvBusiness);
        // Clicks position 1 of the finance list; the view argument is null because the list's
        // click handling here needs only the position and id.
        menu.performItemClick(null, 1, 1);
        waitForView(home, screen, R.id.edt_equipment_loan_amount);
        // The amount tests read payments right after typing, so they depend on this wait for the
        // last term's label.
        assertTrue(TestBackend.waitFor(() -> text(home, R.id.txt_fifth_month).equals("72 Months"), 5000));
    }

    private static String text(HomeActivity home, int id) {
        // Every id passed here belongs to a TextView or a subclass such as EditText, so the cast
        // holds for amounts and labels alike.
        return ((TextView) view(home, id)).getText().toString();
    }

    private static JSONObject waitForQuote(String amount) {
        // A one-element array lets the lambda pass its match out, since a lambda can only write to
        // captured variables through an object.
        JSONObject[] found = new JSONObject[1];
        assertTrue("no quote for " + amount, TestBackend.waitFor(() -> {
            try {
                JSONArray all = TestBackend.server().state().optJSONArray("quotes");
                // A missing "quotes" array is treated as empty rather than as an error, and each
                // poll rescans the whole array.
                for (int i = 0; all != null && i < all.length(); i++) {
                    // When several quotes share the amount, the last one in the array wins.
                    if (all.getJSONObject(i).getString("EqptLoadAmt").equals(amount)) found[0] = all.getJSONObject(i);
                }
            } catch (JSONException e) {
                // JSONException is checked and the lambda cannot throw it, so it is rethrown
                // unchecked and fails the test.
                throw new IllegalStateException(e);
            }
            return found[0] != null;
        }, 5000));
        // The assertion above fails with the amount in its message after five seconds, so a
        // returned value is never null.
        return found[0];
    }
}
