/*
 * Credit prequalification form built on CustomFormFragment. onCreate loads the state list from
 * assets, and onActivityCreated writes the form definition as JSON, plus the submission URL, into
 * inherited fields before handing over to the base class. onFormSent turns the server's ResultCode
 * into a result video, a toast, or a second attempt with the SSN field revealed. The overridden
 * hooks supply per-field behaviour: state names fill the spinner, and getOptionValue returns the
 * matching state keys.
 */
package app.ui.handlers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.recievers.NotificationPublisher;
import com.ralvolor.dealerapp.pro.logic.views.TextEditCompoundView;
import com.ralvolor.dealerapp.pro.ui.VideoShowActivity;
import com.ralvolor.dealerapp.pro.ui.privinix.GenericHtmlTextShow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AppUtils;
import app.customform.actions.CustomFormFragment;
import app.data.MainDataReader;
import app.data.UserPrefs;

public class Credit700Form extends CustomFormFragment {

    /**
     * State display names in asset-file order; position i here pairs with key i in
     * stateCodesByIndex.
     */
    public List stateNames;
    /**
     * Maps a spinner position (an Integer) to the state key read from the asset file at that
     * position.
     */
    public HashMap stateCodesByIndex;
    /**
     * Set in onCreate and used by the later callbacks; null until then.
     */
    public Context hostContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Form title, read from main data and written into the JSON Name below.
        String businessName = MainDataReader.getMainDataString(hostContext, "TitleFor700CreditScreen");

        // Also used as the SSN field's Id and label; onActivityCreated and onFormSent look its
        // view up by the literal tag "Ssn", so the two must stay equal.
        String ssnLabel = "Ssn";

        // Fields, in order: banner image, name, address, city, state list, zip, SSN, consent label
        // and two terms fields. Zip and SSN use the phone input type, and the labels of the two
        // terms fields are the strings onViewClicked matches.
        StringBuilder sb = new StringBuilder()
                .append("{" +
                "\"Id\":0," +
                "\"Name\":\"")
                .append(businessName)
                .append("\"," +
                        "\"IncludeProfile\":false," +
                        "\"FormFields\":[")
                .append("{" +
                        "\"Id\":\"Banner\"," +
                        "\"FieldLabel\":\"Banner\"," +
                        "\"IsRequired\":false," +
                        "\"ResponseType\":\"image\"}," +
                        "{" +
                        "\"Id\":\"FullName\"," +
                        "\"FieldLabel\":\"Full Name\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"short_text\"" +
                        "},")
                .append("{" +
                        "\"Id\":\"Address\"," +
                        "\"FieldLabel\":\"Address\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"short_text\"" +
                        "},")
                .append("{" +
                        "\"Id\":\"City\"," +
                        "\"FieldLabel\":\"City\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"short_text\"" +
                        "},")
                .append("{" +
                        "\"Id\":\"State\"," +
                        "\"FieldLabel\":\"State\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"list\"" +
                        "},")
                .append("{" +
                        "\"Id\":\"Zip\"," +
                        "\"FieldLabel\":\"Zip Code\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"short_text\"," +
                        "\"InputType\":\"phone\"" +
                        "},")
                .append("{" +
                        "\"Id\":\"" + ssnLabel + "\"," +
                        "\"FieldLabel\":\"" + ssnLabel + "\"," +
                        "\"IsRequired\":" + false + "," +
                        "\"ResponseType\":\"short_text\"," +
                        "\"InputType\":\"phone\"" +
                        "},")
                .append("{\"FieldLabel\":\"By clicking submit, I consent to have my credit file accessed for purposes of prequalifying for an auto loan. I agree to the terms and conditions and I acknowledge I may be contacted. I understand that I might not prequalify depending on the prequalifications criteria.\",\"IsRequired\":false,\"ResponseType\":\"label\"},")
                .append("{" +
                        "\"Id\":\"Terms\"," +
                        "\"FieldLabel\":\"" + "Terms & Conditions" + "\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"terms\"" +
                        "},")
                .append("{" +
                        "\"Id\":\"Policy\"," +
                        "\"FieldLabel\":\"" + "Privacy Policy" + "\"," +
                        "\"IsRequired\":true," +
                        "\"ResponseType\":\"terms\"" +
                        "}") //No Comma at the end of fields
                .append("]" +
                        "}");

        // formJson and formData are inherited; both are set before super.onActivityCreated runs.
        formJson = sb.toString();

        Context context = getActivity();
        String customerId  = UserPrefs.getCustomerId(hostContext);

        // Submission URL: the mLinkAppCenter string resource followed by a customer-specific
        // prequalifications path.
        formData = context.getString(R.string.mLinkAppCenter) + "/api/customers/" + customerId + "/700credit/prequalifications";

        super.onActivityCreated(savedInstanceState);


        // The SSN field starts hidden; its view is found by the tag equal to its Id, after
        // super.onActivityCreated has returned.
        View ssnView = getView().findViewWithTag("Ssn");
        ssnView.setVisibility(View.GONE);

    }

    @Override
    public void onFormSent(String response) {
        // Both stay empty if the response is not valid JSON, which ends in the no-result toast
        // below.
        String error = "";
        String resultCodeString = "";
        try {
            JSONObject jsonResponse = new JSONObject(response);
            if(jsonResponse.has("ResultCode"))
                resultCodeString = jsonResponse.getString("ResultCode");
            if(jsonResponse.has("Error"))
                error = jsonResponse.getString("Error");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String videoUrl = null;

        // ResultCode is compared ignoring case: A leads to the approved video and a notification,
        // F or D to the not-approved video, X to the SSN retry, and any other value to no video.
        if(resultCodeString.equalsIgnoreCase("A")){
            String videoTitle = "700 Credit";
            String videoMessage = "Thank you for your submission. A Representative from the dealership will be contacting you soon.";
            int id = 1;

            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentTitle(videoTitle);
            builder.setContentText(videoMessage);
            builder.setSmallIcon(com.ralvolor.dealerapp.R.drawable.notification);
            Notification notification = builder.build();

            //Schedule notification
            Intent notificationIntent = new Intent(context, NotificationPublisher.class);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID_KEY, id);
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_KEY, notification);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending broadcast, replacing the
            // extras of any earlier one still pending.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Due 10 ms from now on the elapsed-realtime clock, so NotificationPublisher receives
            // it almost at once, waking the device if needed.
            long futureInMillis = SystemClock.elapsedRealtime() + 10;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);

            videoUrl = "https://media.example/700-credit/Approved.mp4";
        }
        else if(resultCodeString.equalsIgnoreCase("F") || resultCodeString.equalsIgnoreCase("D")){
            videoUrl = "https://media.example/700-credit/Not+Approved.mp4";
        } else if(resultCodeString.equalsIgnoreCase("X")){
            //no match found: optionally ask for the SSN and let the user submit again
            boolean createNewSsn = false;
            JSONObject mainData = null;
            try {
                mainData = new JSONObject(MainDataReader.readMainData(hostContext));
                // The retry only happens when main data enables
                // AskForSsnInCaseOfNoHitFor700Credit; a missing key or unparsable main data counts
                // as false.
                createNewSsn = mainData.optBoolean("AskForSsnInCaseOfNoHitFor700Credit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(createNewSsn){
                TextEditCompoundView ssnView = (TextEditCompoundView) getView().findViewWithTag("Ssn");
                //show
                if(ssnView.getVisibility() != View.VISIBLE) {

                    String requestSsnAgain = "Please enter your SSN to help us find a match";
                    Toast.makeText(getActivity(), requestSsnAgain, Toast.LENGTH_LONG).show();
                    ssnView.setVisibility(View.VISIBLE);

                    EditText editText = ssnView.editText;
                    if(editText!= null) {
                        editText.setFocusableInTouchMode(true);
                        ssnView.editText.requestFocus();

                        InputMethodManager inputManager = (InputMethodManager) hostContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        // SHOW_IMPLICIT asks for the keyboard to appear for the now-focused SSN
                        // box.
                        inputManager.showSoftInput(ssnView.editText,
                                InputMethodManager.SHOW_IMPLICIT);
                    }
                    return;
                }
            }
        }

        // An Error message wins over everything below: it is toasted and the screen stays open,
        // although for an A result the notification has already been scheduled.
        if(error != null && error.length() > 0){
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
            return;
        }

        // With a video, the result screen opens; otherwise the no-result toast is shown. Either
        // way, the form is then closed with a back press.
        if(videoUrl != null) {
            Intent intent = new Intent(hostContext, VideoShowActivity.class);
            intent.putExtra("VIDEO_URL", videoUrl);
            startActivity(intent);
        } else {
            String noResult = "Sorry we couldn’t find your information.  We will contact you to get more details.";
            Toast.makeText(getActivity(), noResult, Toast.LENGTH_LONG).show();
        }
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state lists must be built before the spinner adapter is set; setSpinnerAdapter
        // returns early while hostContext is null.
        hostContext = getContext();
        stateNames = new ArrayList<>();
        stateCodesByIndex = new HashMap();
        //States.
        JSONObject states = null;
        try {
            String statesJson;
            try {
                // Reads the asset us_states.json, which must be one JSON object mapping state keys
                // to display names.
                statesJson = AppUtils.readStream(hostContext.getAssets().open("us_states.json", AssetManager.ACCESS_BUFFER));
            } catch (IOException e) {
                e.printStackTrace();
                statesJson = null;
            }
            // If parsing fails, states stays null and both lists remain empty.
            states = new JSONObject(statesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(states != null){
            Iterator keys = states.keys();
            int index = 0;
            while(keys.hasNext()){
                String key = (String) keys.next();
                try {
                    // Key and name share one index; for example, a first entry "XX":"Name" gives
                    // code 0 -> "XX" and stateNames[0] = "Name".
                    stateCodesByIndex.put(index, key);
                    stateNames.add(states.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                index++;
            }
        }
    }

    @Override
    public String getOptionValue(String fieldId, int position) {

        // Returns the state key for the chosen spinner position and ignores fieldId, since State
        // is the only list field; a position with no entry gives null.
        return (String) stateCodesByIndex.get(position);

    }

    @Override
    public void onViewClicked(String param) {

        //call intent for showing terms and conditions html
        Intent intent = new Intent(hostContext, GenericHtmlTextShow.class);

        // param is the field label, and these two strings must match the FieldLabel values of the
        // Terms and Policy fields in the form JSON; any other label opens the screen with no text
        // key.
        if(param.equalsIgnoreCase("Terms & Conditions")){
            System.out.println("Terms");
            intent.putExtra(GenericHtmlTextShow.textToShowKey, GenericHtmlTextShow.showCreditTermsKey);
        }
        else  if(param.equalsIgnoreCase("Privacy Policy")){
            System.out.println("Policy");
            intent.putExtra(GenericHtmlTextShow.textToShowKey, GenericHtmlTextShow.showCreditPrivacyKey);
        }
        startActivityForResult(intent, 10);
    }

    @Override
    public void onItemSelected(String field, int position, long id) {
        // Only logs; getOptionValue is what turns the chosen position into a state code.
        System.out.println("Item Selected: " + field + " at position" + String.valueOf(position));
    }

    @Override
    public void setSpinnerAdapter(String field, Spinner spinner) {

        Context context = this.hostContext;
        if(context == null)
            return;


        // Every list field gets the same state-name adapter, whatever field is passed.
        spinner.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, stateNames));

        System.out.println("Set Adapter Spinner Child " + field);
    }

    @Override
    public void loadImage(String tag, ImageView view) {
        // Every image field gets the bundled banner, cropped to fill the view; tag is ignored.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(R.drawable.seven_hundred_credit_banner);
    }
}
