/*
 * Drives one long user journey through Robolectric. A new profile registers and signs in with a
 * code read from what StandInServer recorded for its phone number. It then opens its accounts,
 * makes a payment, checks the lowered balance and opens a document. Each screen is built from the
 * Intent that StartApp.waitForNextActivity returns after a click, so the steps must run in order
 * and each wait must follow the click that starts the next activity. Three static helpers walk the
 * shown view tree to find buttons and to collect visible text for assertions and failure messages.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;

import app.data.UserPrefs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CustomScreenJobTest {

    /**
     * Runs before the test so the host is prepared fresh before any screen is started.
     */
    @Before
    public void setUp() {
        StartApp.prepareHost();
        // Sends Robolectric's log output to standard out, so the app's log lines appear beside a
        // failing run.
        ShadowLog.stream = System.out;
    }

    /**
     * Walks the tree depth-first and appends, in tree order, every view of the given type that is
     * shown. It still descends into hidden groups, but isShown is false for their children, so
     * nothing under a hidden parent is added. The list passed in is filled and returned, so
     * callers pass a fresh one.
     */
    static List<View> views(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /**
     * Returns the first shown Button, in tree order, whose text equals the label ignoring case. A
     * button that is hidden or not yet attached counts as missing, and the test fails with an
     * AssertionError naming the label.
     */
    static Button button(View root, String label) {
        for (View b : views(root, Button.class, new ArrayList<View>())) {
            if (((Button) b).getText().toString().equalsIgnoreCase(label)) {
                return (Button) b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * Joins the text of every shown TextView, each followed by a bar; for example, views "A" and
     * "B" give "A|B|". Buttons and EditTexts extend TextView, so their text is included too, which
     * lets a button label be found with contains.
     */
    static String shown(View root) {
        StringBuilder sb = new StringBuilder();
        for (View t : views(root, TextView.class, new ArrayList<View>())) {
            sb.append(((TextView) t).getText()).append('|');
        }
        return sb.toString();
    }

    /** J9: a new profile signs in with the texted code, then My Accounts lists the accounts and a payment is taken. */
    @Test
    public void newProfileLogsInThenPaysAnInvoice() throws Exception {
        // The welcome screen is the next activity the app launches from the main tabs, so it is
        // waited for before its controls are used.
        ActionBarTabs main = StartApp.startToMainTabs(0);
        WelcomeActivity welcome = StartApp.open(WelcomeActivity.class, StartApp.waitForNextActivity(10000));
        welcome.acceptTermsBox.setChecked(true);
        welcome.registerButton.performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, StartApp.waitForNextActivity(5000)).setup().get();
        profile.firstNameField.setText("Dana");
        profile.lastNameField.setText("Reyes");
        profile.phoneField.setText("5551234567");
        profile.saveButton.performClick();
        // Saving the profile must launch the custom screen that asks for the code; the assertion
        // checks the component class of that intent.
        Intent logInNow = StartApp.waitForNextActivity(10000);
        assertEquals(CustomScreenActivity.class.getName(), logInNow.getComponent().getClassName());

        ActivityController<CustomScreenActivity> controller = Robolectric.buildActivity(CustomScreenActivity.class, logInNow).setup();
        CustomScreenActivity screen = controller.get();
        // Gives the screen time to load and request the code before the posted SMS list is read.
        StartApp.idleFor(1500);
        View root = screen.getWindow().getDecorView();
        List<String> sms = StandInServer.posted("/sms/5551234567");
        // Only the last entry recorded for the number is used, so any earlier entries for the same
        // number are ignored.
        String code = sms.get(sms.size() - 1);
        // The code field is the first shown EditText found under the view tagged "Auth Code".
        EditText codeField = (EditText) views(root.findViewWithTag("Auth Code"), EditText.class, new ArrayList<View>()).get(0);
        codeField.setText(code);
        button(root, "Verify").performClick();
        StartApp.idleFor(2000);
        // After the code is verified, the screen must have set result code 5, and the stored
        // profile must hold the first name typed earlier.
        assertEquals(5, shadowOf(screen).getResultCode());
        assertEquals("Dana", UserPrefs.getFirstName(screen));

        // screenOverride is static, so it outlives the sign-in screen; it is set to null before
        // the accounts screen is built.
        CustomScreenActivity.screenOverride = null;
        StartApp.tapToolkit(main, "My Accounts");
        Intent accounts = StartApp.waitForNextActivity(5000);
        CustomScreenActivity accountsScreen = Robolectric.buildActivity(CustomScreenActivity.class, accounts).setup().get();
        StartApp.idleFor(2000);
        // The decor view is fetched again after each action because the screen can replace its
        // content between steps.
        root = accountsScreen.getWindow().getDecorView();
        assertTrue(shown(root), shown(root).contains("2017 Ford - Focus"));
        button(root, "2017 Ford - Focus").performClick();
        StartApp.idleFor(300);
        root = accountsScreen.getWindow().getDecorView();
        assertTrue(shown(root), shown(root).contains("DS-20988"));
        root.findViewById(R.id.btnMakePayment).performClick();
        StartApp.idleFor(300);
        root = accountsScreen.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.routingNumber)).setText("12345");
        ((EditText) root.findViewById(R.id.accountNumber)).setText("000123456789");
        // A routing number of only five digits is refused with a dialog before any payment is
        // attempted.
        root.findViewById(R.id.btnSubmit).performClick();
        StartApp.idleFor(1500);
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("The routing number must have 9 digits.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();
        ((EditText) root.findViewById(R.id.routingNumber)).setText("021000021");
        // an amount that is not a number is refused on its field, and nothing is paid
        String payments = "/mlinkcloud/api/v1/integrations/dealer-socket/my-accounts/DS-20988/payments";
        // Records how many payment posts exist now, so the next check can show that the invalid
        // amount sent nothing.
        int tries = StandInServer.posted(payments).size();
        ((EditText) root.findViewById(R.id.amount)).setText("40$");
        root.findViewById(R.id.btnSubmit).performClick();
        StartApp.idleFor(1500);
        // "40$" is refused with an error set on the amount field itself rather than in a dialog.
        assertEquals("Invalid amount!", ((EditText) root.findViewById(R.id.amount)).getError().toString());
        assertEquals(tries, StandInServer.posted(payments).size());
        ((EditText) root.findViewById(R.id.amount)).setText("40.00");
        root.findViewById(R.id.btnSubmit).performClick();
        StartApp.idleFor(1500);
        root = accountsScreen.getWindow().getDecorView();
        assertTrue(shown(root), shown(root).contains("Payment of $40.00 received for account DS-20988."));
        List<String> paid = StandInServer.posted("/mlinkcloud/api/v1/integrations/dealer-socket/my-accounts/DS-20988/payments");
        // The last posted payment body must carry the amount of 40 that was typed.
        assertTrue(paid.get(paid.size() - 1), paid.get(paid.size() - 1).contains("\"paymentAmount\":40"));
        button(root, "Finish").performClick();
        // Finish must close the accounts screen, so the next tap on My Accounts starts a new one.
        assertTrue(accountsScreen.isFinishing());
        // the account's balance, opened again, is lowered by the payment to the cent
        StartApp.tapToolkit(main, "My Accounts");
        accountsScreen = Robolectric.buildActivity(CustomScreenActivity.class, StartApp.waitForNextActivity(5000)).setup().get();
        StartApp.idleFor(2000);
        button(accountsScreen.getWindow().getDecorView(), "2017 Ford - Focus").performClick();
        StartApp.idleFor(300);
        // A freshly opened accounts screen must show the balance after the 40.00 payment.
        assertEquals("56.1", ((TextView) accountsScreen.findViewById(R.id.totalBalance)).getText().toString());

        // documents: a document button downloads the PDF and hands it to a viewer through the FileProvider
        StartApp.tapToolkit(main, "My Documents");
        CustomScreenActivity documents = Robolectric.buildActivity(CustomScreenActivity.class, StartApp.waitForNextActivity(5000)).setup().get();
        StartApp.idleFor(1500);
        button(documents.getWindow().getDecorView(), "Title Application").performClick();
        // Tapping a document must start an ACTION_VIEW intent whose URI comes from the app's own
        // provider authority.
        Intent view = StartApp.waitForNextActivity(5000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.ralvolor.dealerapp.provider", view.getData().getAuthority());
        java.io.InputStream pdf = documents.getContentResolver().openInputStream(view.getData());
        // ISO-8859-1 maps each byte to exactly one char, so the binary PDF decodes without loss
        // and both its header and its text can be matched.
        String content = new String(pdf.readAllBytes(), "ISO-8859-1");
        assertTrue(content, content.startsWith("%PDF") && content.contains("Title Application DS-20417"));
    }
}
