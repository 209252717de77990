/*
 * Collects card and billing details for one chat payment request and hands the filled form to the
 * charge task. onCreate must run first: it sets context and chatItem, shows the total from the
 * chat item, binds the eight input fields and prefills name and address from the "UserData"
 * preferences. The submit listener gets the activity itself and leads to submitPayment, which logs
 * the attempt and starts PaymentCardChargeTask. That task's outcome comes back through
 * showMessageToUser, whose dialog can only be closed through OK, and each outcome has its own
 * listener.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.ui.handlers.PaymentCardChargeTask;
import app.ui.handlers.PaymentFormSubmitListener;
import app.ui.handlers.ProPaymentCardConfirmListener;
import app.ui.handlers.ProPaymentCardDismissListener;
import app.ui.handlers.TermsLinkListener;
import com.facebook.appevents.AppEventsLogger;

/**
 * Card form for a payment request of the express drop-off chat (extras "chat_item",
 * "vehicleName"). Submit asks for confirmation (PaymentFormSubmitListener), then
 * PaymentCardChargeTask charges and showMessageToUser tells the outcome.
 */
public class ProPaymentCardForm extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate, so it is null before then; showMessageToUser builds
     * its dialog on it.
     */
    public Context context;
    /**
     * Read from the "chat_item" extra; onCreate and submitPayment dereference it without a check,
     * so the intent must carry one. Its subtitle is shown as the total and its ownerId is logged
     * as message_id.
     */
    public ChatItem chatItem;

    /**
     * Each field is bound in onCreate and stays null until then.
     */
    public EditText nameField;
    public EditText cardNumberField;
    public EditText expDateField;
    public EditText cvvField;
    /**
     * The address, city, state and zip fields start with the values saved under "UserData", or
     * empty when none were saved.
     */
    public EditText addressField;
    public EditText cityField;
    public EditText stateField;
    public EditText zipField;

    public Dialog dialog;
    public View progressSpinner;

    /**
     * The event is logged before the task starts, so it counts every submit attempt and not only
     * approved charges.
     */
    public static void submitPayment(ProPaymentCardForm form) {
        AnalyticsTracker.trackEvent(form.context, "Vehicle Drop Off", "vehicle_drop_off_payment", "button_press", "submit_payment", "message_id=" + form.chatItem.ownerId);
        new PaymentCardChargeTask(form, null).execute();
    }

    /**
     * The field that has the focus, or null (the keyboard is hidden through its window token).
     */
    public EditText focusedEditText() {
        // getCurrentFocus gives null when nothing in the window has focus, and instanceof is false
        // for null, so both that case and a focused non-EditText view return null.
        View focused = getCurrentFocus();
        if (focused instanceof EditText) {
            return (EditText) focused;
        }
        return null;
    }

    /**
     * Tells the outcome of the charge; after an approved payment OK goes back to the drop-off.
     */
    public void showMessageToUser(Boolean success) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back and outside taps cannot close the dialog, so the user always leaves through OK and
        // its outcome listener.
        builder.setCancelable(false);
        // success is a boxed Boolean; the null check keeps a null result from being unboxed and
        // makes it count as declined.
        if (success != null && success) {
            builder.setTitle("Payment Approved");
            builder.setMessage("Thank you for your payment.");
            builder.setPositiveButton("OK", new ProPaymentCardConfirmListener(this));
        } else {
            builder.setTitle("Payment Declined");
            builder.setMessage("Your card was not charged. Please check the card details and try again, or contact your service writer.");
            builder.setPositiveButton("OK", new ProPaymentCardDismissListener(this));
        }
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Vehicle Drop Off Payment Card Form");
        AppEventsLogger.newLogger(this).logEvent("Vehicle Drop Off Payment Card Form");

        setContentView(R.layout.pro_payment_card_form);
        context = this;

        AppUtils.setupActionBar(this, true, "Credit Card Payment");

        // getParcelableExtra returns null when the extra is missing, and the next lines would then
        // throw.
        chatItem = getIntent().getParcelableExtra("chat_item");

        TextView totalText = (TextView) findViewById(R.id.proPaymentCardTotal);
        totalText.setText("Total: " + AppUtils.formatCurrency(this, chatItem.subtitle));

        nameField = (EditText) findViewById(R.id.proPaymentCardName);
        cardNumberField = (EditText) findViewById(R.id.proPaymentCardNumber);
        expDateField = (EditText) findViewById(R.id.proPaymentCardExpDate);
        cvvField = (EditText) findViewById(R.id.proPaymentCardCvv);
        addressField = (EditText) findViewById(R.id.proPaymentCardAddress);
        cityField = (EditText) findViewById(R.id.proPaymentCardCity);
        stateField = (EditText) findViewById(R.id.proPaymentCardState);
        zipField = (EditText) findViewById(R.id.proPaymentCardZip);
        progressSpinner = findViewById(R.id.proPaymentCardProgress);

        // The name and the address saved by earlier forms are filled in.
        SharedPreferences settings = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        String firstName = settings.getString("firstName", "");
        String lastName = settings.getString("lastName", "");
        // trim drops the joining space when a part is missing, e.g. only a first name saved gives
        // "first " and then "first", and neither saved gives an empty field.
        nameField.setText((firstName + " " + lastName).trim());
        addressField.setText(settings.getString("address", ""));
        cityField.setText(settings.getString("city", ""));
        stateField.setText(settings.getString("state", ""));
        zipField.setText(settings.getString("zipcode", ""));

        findViewById(R.id.proPaymentCardTerms).setOnClickListener(new TermsLinkListener(this));
        findViewById(R.id.proPaymentCardSubmitBtn).setOnClickListener(new PaymentFormSubmitListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the form without charging; returning true reports the navigation as
        // handled.
        finish();
        return true;
    }
}
