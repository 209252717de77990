/*
 * Builds an input form at run time from a JSON description, checks the required answers, uploads
 * any chosen images or videos, and posts the answers as JSON. The description is either preset in
 * formJson or fetched by form id in onActivityCreated. renderForm turns each entry of its
 * FormFields array into a Detail and then into a view appended to formLayout, tagged with the
 * field's label. Later steps find each field's view again through that tag with findViewWithTag,
 * and match attachments to fields by storing the label in ImageRequest.path. The send menu item
 * validates the form, then either starts one upload per attachment or calls submitResponses, whose
 * body layout depends on whether customFormId is empty.
 */
package app.customform.actions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.Detail;
import app.model.ImageRequest;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.views.SpinnerCompoundView;
import com.ralvolor.dealerapp.pro.logic.views.TermsConditionsCompoundView;
import com.ralvolor.dealerapp.pro.logic.views.TextEditCompoundView;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all form state in public fields, so helper listener and task classes that receive this
 * fragment in their constructors can read and change it. The fields fill in lifecycle order:
 * context in onCreate, formLayout and attachments in onActivityCreated, and formFields in
 * renderForm.
 */
public class CustomFormFragment extends Fragment {
    /**
     * The last JSON body handed to SubmitFormTask; it is set only in submitResponses, just before
     * the task starts.
     */
    public String requestBody;
    /**
     * An empty string selects the flat, Id-keyed body in submitResponses; a non-empty id selects
     * the body with CustomFormId and a Responses array. onActivityCreated sets it to empty when
     * formJson was preset.
     */
    public String customFormId;
    /**
     * A raw list whose elements are Detail objects, and every use casts it to List<Detail>. It is
     * null until renderForm runs, and it stays null when the description could not be parsed,
     * which makes the send item do nothing.
     */
    public List formFields;
    public LinearLayout formLayout;
    /**
     * Holds one ImageRequest per chosen file, matched to its field by path equal to the field
     * label. onActivityCreated recreates it empty each time.
     */
    public List<ImageRequest> attachments;
    public Context context;
    public String formData;
    /**
     * The attachment whose picker or camera was started last. onActivityResult writes the result
     * into it, so it must point at the right field before that activity starts.
     */
    public ImageRequest pendingAttachment;
    /**
     * A form description set before the fragment is attached. When it is non-empty it is rendered
     * directly and nothing is fetched.
     */
    public String formJson;
    /**
     * The target file of the last camera capture. openCamera sets it and the camera branch of
     * onActivityResult reads it back.
     */
    public File photoFile;
    /**
     * Starts true and is overwritten from IncludeProfile whenever renderForm gets a non-empty
     * response. While it is true, submitResponses puts profile entries before the field responses.
     */
    public boolean includeProfile=true;
    
    public CustomFormFragment() {
        // Required empty public constructor
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_custom_form, container, false);
    }

    /**
     * The form container is looked up on the activity, so the fragment's layout must already be in
     * the activity's view tree here. attachments is reset on every call, which drops any files
     * chosen before.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the send item never appears.
        setHasOptionsMenu(true);
        formLayout  = getActivity().findViewById(R.id.customFormComponentsLayout);
        attachments= new ArrayList<>();
        // A preset description bypasses the network and the form id. Clearing customFormId routes
        // submission to the Id-keyed body, which is merged with ORIGINAL_OBJECT.
        if(formJson!=null && formJson.length()>0){
            customFormId="";
            renderForm(formJson);
        }
        else {
        
            // Without formJson the arguments are required here and must carry CUSTOM_FORM_ID.
            Bundle args = getArguments();
            customFormId = args.getString("CUSTOM_FORM_ID");

            // Fetches the description off the main thread from the app-center base URL plus
            // /api/custom-forms/ and the id; for id 42 the path ends in /api/custom-forms/42. The
            // task is given this fragment.
            AsyncTask<String, Void, String> task = new PageLoadTask(this, null);
            task.execute(getActivity().getString(R.string.mLinkAppCenter) + "/api/custom-forms/" + customFormId);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the menu whose menu_send item drives validation and sending in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.action_bar_email, menu);
    }

    /**
     * Parses the description into Detail objects, sets the action bar title, applies
     * IncludeProfile, may ask for a profile, and then appends one view per field to formLayout in
     * array order. The Detail fields take the JSON keys as follows: title is FieldLabel, enabled
     * is IsRequired, subtitle is ResponseType, body is Id and link is InputType. Each view is
     * tagged with its label, so two fields with the same label both resolve to the first matching
     * view. It only appends, so a second call adds every field again.
     */
    public final void renderForm(String response){
        // Stays null when the response is empty or cannot be parsed
        List parsedFields = null;
        if(response != null && response.length()>0){
            List<Detail> fields = new ArrayList<>();
            try{
                JSONObject responseObject = new JSONObject(response);
                // A missing FormFields array, or any field without FieldLabel, throws here and
                // discards every field parsed so far. The other keys fall back to false or an
                // empty string.
                JSONArray fieldsJsonArray = responseObject.getJSONArray("FormFields");

                for(int i=0; i<fieldsJsonArray.length(); i++){
                    JSONObject fieldObject = fieldsJsonArray.getJSONObject(i);

                    Detail newDetail = new Detail();
                    newDetail.title = fieldObject.getString("FieldLabel");
                    // IsRequired defaults to false, so a field that omits it is optional.
                    newDetail.enabled = fieldObject.optBoolean("IsRequired", false);
                    newDetail.subtitle = fieldObject.optString("ResponseType");
                    newDetail.body = fieldObject.optString("Id");
                    newDetail.link = fieldObject.optString("InputType");
                    fields.add(newDetail);
                }
                parsedFields = fields;
            }
            catch (JSONException ex){
                ex.printStackTrace();
            }
        }
        // The list is assigned even when null. The loop further down is skipped on a null list,
        // so a response with no usable FormFields renders no fields.
        formFields = parsedFields;

        if(response!=null && response.length()>0){
            try {
                // The hosting activity must be an ActionBarTabs for this cast. A description
                // without Name sets an empty title.
                ActionBarTabs activity = (ActionBarTabs) getActivity();
                JSONObject obj = new JSONObject(response);
                String name = obj.optString("Name");
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(name);
                }
            }
            catch (JSONException ex){
                ex.printStackTrace();
            }

        }
        if(response!=null && response.length()>0){
            try {
                JSONObject obj = new JSONObject(response);
                // optBoolean defaults to false, so a description without IncludeProfile turns the
                // profile off. A null or empty response leaves the previous value, which is true
                // at first.
                includeProfile=obj.optBoolean("IncludeProfile");
            }
            catch (JSONException ex){
                ex.printStackTrace();
            }
        }
        // Runs before the fields are built, even when they failed to parse. The two buttons hand
        // off to OpenProfileClickListener and BackClickListener, both given this fragment.
        if(includeProfile && !UserPrefs.hasFirstName(getActivity())){
            AlertDialog dialog=new AlertDialog.Builder(getActivity())
                    .setMessage("This form requires a profile. Would "+
                            "you like to enter your profile now?")
                    .setTitle("Profile Required")
                    .setPositiveButton("Create Profile", new OpenProfileClickListener(this))
                    .setNegativeButton("Cancel", new BackClickListener(this))
                    .create();
            dialog.show();
        }

        // Nothing to render after a parse failure, although the title and profile steps above have
        // already run.
        if(formFields==null){
            return;
        }
        for(Detail detail : (List<Detail>)formFields){
            // subtitle holds ResponseType. A value not listed here, including the empty string
            // from a missing key, adds no view, so later lookups by that label find nothing.
            switch(detail.subtitle){
                case "image":
                    ImageView image = new ImageView(getContext());
                    // loadImage is the hook for filling this view, and the base version only
                    // prints.
                    image.setTag(detail.title);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, not dp, and the same 16/8 margins repeat for
                    // every field type.
                    params.setMargins(16, 8, 16, 8);

                    image.setLayoutParams(params);
                    loadImage(detail.title, image);
                    formLayout.addView(image);
                    break;
                case "label":
                    TextView label = new TextView(getContext());
                    label.setText(detail.title);
                    label.setTag(detail.title);

                    label.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textParams.setMargins(16, 8, 16, 8);
                    label.setLayoutParams(textParams);

                    formLayout.addView(label);
                    break;
                case "date":
                    TextEditCompoundView dateField = new TextEditCompoundView(getContext());
                    // A required field shows its label with a trailing asterisk; for example,
                    // Birth date becomes Birth date*.
                    if(detail.enabled){
                    dateField.setError(detail.title+"*");
                    }
                    else {
                    dateField.setError(detail.title);
                    }
                    dateField.setTag(detail.title);

                    LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    dateParams.setMargins(16, 8, 16, 8);
                    dateField.setLayoutParams(dateParams);

                    // Each date field gets its own Calendar, which its set listener and its picker
                    // opener share.
                    Calendar myCalendar = Calendar.getInstance();
                    DateSetListener date = new DateSetListener(this, myCalendar,dateField);

                    DatePickerOpener dateViewListener = new DatePickerOpener(this, date, myCalendar);

                    // Making the edit text non-focusable sends a tap to the click listener instead
                    // of opening a keyboard.
                    if(dateField.editText != null){
                        dateField.editText.setOnClickListener(dateViewListener);
                        dateField.editText.setFocusable(false);
                    }

                    formLayout.addView(dateField);
                    break;
                case "link":
                    TextView link = new TextView(getContext());
                    link.setText(detail.title);
                    link.setTag(detail.title);
                    // The accent color comes from the current location as a color string.
                    // Color.parseColor throws IllegalArgumentException on a malformed value.
                    link.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(getContext()).getAccentColor()));
                    LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linkParams.setMargins(16, 8, 16, 8);
                    link.setLayoutParams(linkParams);
                    // Clicks go to FormActionClickListener, which is given this fragment.
                    link.setOnClickListener(new FormActionClickListener(this));
                    formLayout.addView(link);
                    break;

                case "check":
                    CheckBox checkBoxField = new CheckBox(getContext());
                    checkBoxField.setTag(detail.title);
                    checkBoxField.setTextColor(Color.BLACK);
                    checkBoxField.setText(detail.title);
                    // ColorStateList pairs states[i] with colors[i] and uses the first state set
                    // that the box's current state matches, so the order of the rows decides the
                    // color.
                    int[][] states = new int[][] {
                            new int[] { android.R.attr.state_enabled}, // enabled
                            new int[] {-android.R.attr.state_enabled}, // disabled
                            new int[] {-android.R.attr.state_checked}, // unchecked
                            new int[] { android.R.attr.state_pressed}  // pressed
                    };

                    int[] colors = new int[] {
                            Color.BLACK,
                            Color.RED,
                            Color.GREEN,
                            Color.RED
                    };

                    ColorStateList myList = new ColorStateList(states, colors);
                    checkBoxField.setButtonTintList(myList);



                    LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    checkParams.setMargins(16, 8, 16, 8);

                    checkBoxField.setLayoutParams(checkParams);

                    formLayout.addView(checkBoxField);
                    break;
                case "list":
                    SpinnerCompoundView spinnerField = new SpinnerCompoundView(getContext());

                    // A required list gets the asterisk on its label, as the date and text fields
                    // do; a compound view without a label shows none.
                    if(detail.enabled){
                        if(spinnerField.label!=null){
                            spinnerField.label.setText(detail.title+"*");
                        }
                    }
                    else {
                        if(spinnerField.label!=null){
                            spinnerField.label.setText(detail.title);
                        }
                    }
                    // The compound view and its inner spinner both carry the label tag.
                    // ViewGroup.findViewWithTag checks a group's own tag before its children, so
                    // lookups from formLayout return the compound view, not the spinner.
                    spinnerField.setTag(detail.title);
                    spinnerField.spinner.setTag(detail.title);
                    spinnerField.spinner.setPopupBackgroundResource(R.color.lightGray);

                    // setSpinnerAdapter is the hook for supplying the options, and the base
                    // version only prints.
                    setSpinnerAdapter(detail.title, spinnerField.spinner);

                    LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    spinnerParams.setMargins(16, 8, 16, 8);
                    spinnerField.setLayoutParams(spinnerParams);

                    // Each spinner gets its own listener, and every listener is given this
                    // fragment.
                    FormSpinnerListener listener = new FormSpinnerListener(this);

                    spinnerField.spinner.setOnItemSelectedListener(listener);

                    formLayout.addView(spinnerField);
                    break;
                // Both text kinds share one view type and differ only in the line mode set below.
                case "paragraph":
                case "short_text":
                    TextEditCompoundView textField = new TextEditCompoundView(getContext());
                    if(detail.enabled){
                    textField.setError(detail.title+"*");
                    }
                    else {
                    textField.setError(detail.title);
                    }
                    textField.setTag(detail.title);
                    String type = detail.link;
                    if(textField.editText!=null){
                        // An InputType of phone, in any case, sets input type 3 on the edit text;
                        // any other value keeps the default. link comes from optString, so it is
                        // never null here.
                        if(type.equalsIgnoreCase("phone")){
                            textField.editText.setInputType(3);
                        }
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(16, 8, 16, 8);
                    textField.setLayoutParams(layoutParams);
                    // paragraph allows several lines, and short_text stays on one line.
                    if(detail.subtitle.equalsIgnoreCase("paragraph")){
                        textField.setSingleLine(false);
                    }
                    else {
                        textField.setSingleLine(true);
                    }
                    formLayout.addView(textField);


                    break;
                case "image_attachment":
                case "video_attachment":
                    // An attachment field is a horizontal row holding the title and a 100×100
                    // pixel button. The row, not the button, carries the label tag, which is why
                    // validation finds these fields as a LinearLayout.
                    LinearLayout attachmentLayout = new LinearLayout(getActivity());
                    attachmentLayout.setOrientation(LinearLayout.HORIZONTAL);


                    LinearLayout.LayoutParams attachParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    attachParams.setMargins(16, 8, 16, 8);
                    attachmentLayout.setLayoutParams(attachParams);
                    attachmentLayout.setGravity(Gravity.CENTER_VERTICAL);

                    attachmentLayout.setTag(detail.title);

                    TextView attachmentTitle = new TextView(getActivity());
                    attachmentTitle.setText(detail.title);
                    attachmentTitle.setTextColor(getResources().getColor(R.color.lightGray));
                    attachmentTitle.setTextSize(18);
                    attachmentTitle.setPadding(0, 0, 32, 0);


                    attachmentLayout.addView(attachmentTitle);

                    ImageView attachmentImage = new ImageView(getActivity());

                    LinearLayout.LayoutParams attachImageParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    attachImageParams.height=100;
                    attachImageParams.width=100;
                    attachImageParams.setMargins(8, 8, 8, 8);
                    attachmentImage.setLayoutParams(attachImageParams);
                    // image_attachment gets the add-photo drawable, and video_attachment gets the
                    // video drawable.
                    if(detail.subtitle.equals("image_attachment")) {
                        attachmentImage.setBackground(getResources().getDrawable(R.drawable.baseline_add_a_photo_black_48));
                    }
                    else{
                        attachmentImage.setBackground(getResources().getDrawable(R.drawable.baseline_video_call_black_48));
                    }
                    // The click listener receives this field's Detail along with the fragment.
                    attachmentImage.setOnClickListener(new AttachmentClickListener(this, detail));


                    attachmentLayout.addView(attachmentImage);
                    formLayout.addView(attachmentLayout);
                    break;
                case "terms":
                    TermsConditionsCompoundView termsField = new TermsConditionsCompoundView(getContext());
                    // The compound view and its text share the label tag; as with the spinner,
                    // lookups from formLayout find the compound view first.
                    termsField.setTag(detail.title);
                    termsField.termsText.setTag(detail.title);
                    termsField.termsText.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(getContext()).getAccentColor()));
                    termsField.termsText.setText(detail.title);

                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(16, 8, 16, 8);
                    termsField.setLayoutParams(textViewParams);

                    // Taps on the terms text go to FormTagClickListener, which is given this
                    // fragment.
                    termsField.termsText.setOnClickListener(new FormTagClickListener(this));

                    formLayout.addView(termsField);

                    break;
            }
        }

    }


    /**
     * Handles only menu_send. Any other item returns false so that other handlers can take it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.menu_send:
                
                // The analytics event is logged on every press, before validation and whether or
                // not sending goes ahead.
                AnalyticsTracker.trackEvent(getContext(), "Custom Forms", "custom_form",
                        "button_press", "send", "");
                boolean canSendForm=true;
                // With no parsed fields the press is consumed and nothing is sent.
                if(formFields==null){
                    result = true;
                    break;
                }
                // Every field is checked rather than stopping at the first failure, so each
                // failing field shows its own error or toast before the summary toast.
                for(Detail detail : (List<Detail>) formFields){
                    

                    // A required text or date field fails when its text is null or has length
                    // zero, and the error is set on the inner edit text. Text made only of spaces
                    // has a non-zero length and passes.
                    if(formLayout.findViewWithTag(detail.title) instanceof TextEditCompoundView){
                        if(detail.enabled && (((TextEditCompoundView)formLayout.findViewWithTag(detail.title)).getText()==null || ((TextEditCompoundView)formLayout.findViewWithTag(detail.title)).getText().length()==0)){
                            canSendForm=false;
                            EditText editText= ((TextEditCompoundView)formLayout.findViewWithTag(detail.title)).editText;
                            if(editText!=null){
                             editText.setError("Field cannot be blank.");
                            }
                        }
                    }
                    else if(formLayout.findViewWithTag(detail.title) instanceof LinearLayout){
                        if(detail.enabled && detail.subtitle.equals("image_attachment")){
                            boolean hasImage=false;
                            for(ImageRequest imageRequest : attachments){
                                if(imageRequest.path.equals(detail.title) && imageRequest.bitmap!=null){
                                    hasImage=true;
                                }
                            }
                            if(!hasImage){
                                canSendForm=false;
                                Toast.makeText(getContext(), "Need to choose an image to upload", Toast.LENGTH_LONG).show();
                            }
                        }
                        else if(detail.enabled && detail.subtitle.equals("video_attachment")){
                            boolean hasVideo=false;
                            for(ImageRequest imageRequest : attachments){
                                if(imageRequest.path.equals(detail.title) && imageRequest.uri!=null){
                                    hasVideo=true;
                                }
                            }
                            if(!hasVideo){
                                canSendForm=false;
                                Toast.makeText(getContext(), "Need to choose a video to upload", Toast.LENGTH_LONG).show();
                            }
                        }
                        else if(detail.enabled && detail.subtitle.equals("terms")){

                            CheckBox termsCheckBox = ((TermsConditionsCompoundView)formLayout.findViewWithTag(detail.title)).checkBox;
                            if(termsCheckBox==null || !termsCheckBox.isChecked()){
                                canSendForm=false;
                                Toast.makeText(getContext(), new StringBuilder().append("You have to accept ").append(detail.title).append(" to proceed").toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    else {
                        // subtitle is tested first, so the cast to CheckBox is reached only for
                        // check fields. Labels, links and images that land in this branch stop at
                        // the first test.
                        if(detail.subtitle.equalsIgnoreCase("check") && detail.enabled && !((CheckBox)formLayout.findViewWithTag(detail.title)).isChecked()){
                            canSendForm=false;
                            Toast.makeText(getContext(),new StringBuilder().append("Need to check ").append(detail.title).toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Shows the loading overlay with Sending... before any upload or submission
                // starts.
                if(canSendForm){
                    ((RelativeLayout)getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout)).setVisibility(View.VISIBLE);
                    ((TextView)getActivity().findViewById(R.id.CustomFormLoadingText)).setText("Sending...");

                    // hasAttachment is true only when the form has at least one attachment field
                    // and at least one file was chosen; the loop stops at the first attachment
                    // field. For example, a form whose only attachment field is an optional image
                    // with nothing chosen gives false, so the answers are posted directly.
                    boolean hasAttachment = false;
                    for(Detail detail : (List<Detail>)formFields){

                        if(detail.subtitle.equals("image_attachment") || detail.subtitle.equals("video_attachment")){
                            hasAttachment = attachments != null && attachments.size() > 0;
                            break;
                        }
                    }
                    if(hasAttachment){
                        // Starts one UploadUrlTask per chosen file and stores its handle on the
                        // request. submitResponses is not called on this path.
                        for(ImageRequest attachment : attachments){
                            attachment.loadTask = new UploadUrlTask(this, attachment).execute();
                        }
                    }
                    else
                    {
                        submitResponses();
                    }
                }
                else {
                    // Shown once after all per-field messages.
                    Toast.makeText(getActivity(), "Some required fields are blank.", Toast.LENGTH_LONG).show();
                }

                result = true;
                break;
            
            default:
                result = false;
        }
        return result;
    }

    /**
     * The server response is not used. The method leaves the form through back navigation and then
     * shows a confirmation toast.
     */
    public void onFormSent(String response){
        Log.d("700Credit", "formSent");
        getActivity().onBackPressed();
        Toast.makeText(getActivity(), "Form sent!", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the request body and starts SubmitFormTask. formFields must be non-null, because it
     * is iterated without a check; each attachment's url is read as that field's answer. An empty
     * customFormId gives a flat object keyed by field Id; otherwise the body holds CustomFormId
     * and a Responses array of label and response pairs.
     */
    public final void submitResponses(){
        JSONObject putValues=null;
        if(customFormId.length()==0){
            putValues =new JSONObject();
            try {
                for(Detail detail : (List<Detail>)formFields){
                    // A field with an empty Id, which is what a missing Id key gives, is left out
                    // of the flat body.
                    if(detail.body.length()>0){
                        if(formLayout.findViewWithTag(detail.title) instanceof TextEditCompoundView){
                            TextEditCompoundView textView = (TextEditCompoundView)formLayout.findViewWithTag(detail.title);
                            // Only visible views contribute, so a field hidden at run time is left
                            // out rather than sent empty.
                            if(textView.getVisibility()==View.VISIBLE){
                                putValues.put(detail.body, textView.getText());
                            }
                        }
                        else if(formLayout.findViewWithTag(detail.title) instanceof SpinnerCompoundView){
                            SpinnerCompoundView spinnerView = (SpinnerCompoundView)formLayout.findViewWithTag(detail.title);
                            if(spinnerView.getVisibility()==View.VISIBLE){
                                // A spinner's value is getOptionValue(Id, position). With the base
                                // method, the first option gives "1" and the third gives "3".
                                putValues.put(detail.body, getOptionValue(detail.body, spinnerView.spinner.getSelectedItemPosition()));
                            }
                        }
                        else {
                            // Any other view, including check boxes and links, is looked up among
                            // the attachments by label. A field with no matching attachment adds
                            // nothing.
                            for(ImageRequest attachment : attachments){
                                if(detail.title.equals(attachment.path)){
                                    putValues.put(detail.body, attachment.url);
                                }
                            }
                        }
                    }
                }
            }
            catch (JSONException ex){
                ex.printStackTrace();
                // Nothing is sent when the field values could not be collected
                putValues=null;
            }

            if(putValues!=null){
                try {
                    // When ORIGINAL_OBJECT is present, it is parsed and merged with the collected
                    // values by AppUtils.mergeJson, and the merged object becomes the body. If it
                    // fails to parse, putValues keeps the collected values and those are sent
                    // unmerged; with no arguments, nothing is merged.
                    JSONObject original=null;
                    Bundle args = getArguments();
                    String jsonObject="";
                    if(args!=null){
                        jsonObject = args.getString("ORIGINAL_OBJECT", "");
                    }
                    if(jsonObject.length()>0){
                        original = new JSONObject(jsonObject);
                        AppUtils.mergeJson(original, putValues);
                    }
                    else {
                        original = putValues;
                    }

                    putValues=original;
                }
                catch (JSONException ex){
                    ex.printStackTrace();
                }
            }
        }
        else{
            try {
                // Entries go in this order: CustomFormId, then the profile entries when
                // includeProfile is set, then one entry per field in form order, for example
                // {"CustomFormId":"42","Responses":[{"FieldLabel":"User
                // Email","Response":...},{"FieldLabel":"Name","Response":...}]}.
                JSONObject object=new JSONObject();
                object.put("CustomFormId", customFormId);
                JSONArray jsonArray=new JSONArray();

                if(includeProfile){
                    addProfileFields(jsonArray);
                }

                for (Detail detail : (List<Detail>)formFields){
                    JSONObject fieldObject = new JSONObject();
                    fieldObject.put("FieldLabel", detail.title);
                    // Text and date fields send their text, and attachment fields send the
                    // matching attachment's url. Every other field, such as labels, checks and
                    // lists, is still listed but carries only FieldLabel.
                    if(formLayout.findViewWithTag(detail.title) instanceof TextEditCompoundView){
                        fieldObject.put("Response",((TextEditCompoundView) formLayout.findViewWithTag(detail.title)).getText());
                    }
                    else{
                        for(ImageRequest attachment : attachments){
                            if(detail.title.equals(attachment.path)){
                                fieldObject.put("Response", attachment.url);
                            }
                        }
                    }
                    jsonArray.put(fieldObject);
                }
                object.put("Responses", jsonArray);
                
                putValues=object;
            }
            catch (JSONException ex){
                // After a JSONException, putValues stays null and nothing is sent.
                ex.printStackTrace();
            }
        }
        // The body is kept in requestBody and passed to SubmitFormTask, an AsyncTask, so the
        // network call does not run on the calling thread.
        if(putValues!=null) {
            System.out.println(putValues.toString());
            requestBody = putValues.toString();
            AsyncTask<String, Void, Integer> task = new SubmitFormTask(this);
            task.execute(requestBody);

        }
    }

    /**
     * Appends one entry for each profile value stored in UserPrefs, each with a fixed label. Null
     * values are skipped, so an unset phone adds no User Phone entry. It changes the array passed
     * in and returns that same array.
     */
    public final JSONArray addProfileFields(JSONArray responsesArray){
        try {
            if(UserPrefs.getFirstName(getContext())!=null) {
                JSONObject profileFirstNameField = new JSONObject();
                profileFirstNameField.put("FieldLabel", "First Name");
                profileFirstNameField.put("Response", UserPrefs.getFirstName(getContext()));
                responsesArray.put(profileFirstNameField);
            }
            if(UserPrefs.getLastName(getContext())!=null) {
                JSONObject profileLastNameField = new JSONObject();
                profileLastNameField.put("FieldLabel", "Last Name");
                profileLastNameField.put("Response", UserPrefs.getLastName(getContext()));
                responsesArray.put(profileLastNameField);
            }
            if(UserPrefs.getFirstName(getContext())!=null){
                JSONObject profileFirstNameField = new JSONObject();
                profileFirstNameField.put("FieldLabel", "First Name");
                profileFirstNameField.put("Response", UserPrefs.getFirstName(getContext()));
                responsesArray.put(profileFirstNameField);
            }
            if(UserPrefs.getEmail(getContext())!=null) {
                JSONObject profileEmailField = new JSONObject();
                profileEmailField.put("FieldLabel", "User Email");
                profileEmailField.put("Response", UserPrefs.getEmail(getContext()));

                responsesArray.put(profileEmailField);
            }
            if(UserPrefs.getPhone(getContext())!=null){
                JSONObject profilePhoneField = new JSONObject();
                profilePhoneField.put("FieldLabel", "User Phone");
                profilePhoneField.put("Response", UserPrefs.getPhone(getContext()));
                responsesArray.put(profilePhoneField);
            }
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }
        return responsesArray;
    }

    /**
     * Sends one attachment with an HTTPS PUT to the URL in request.cacheKey. It returns the HTTP
     * status code, or 0 when an IOException occurs. fallbackUrl chooses the kind: image_attachment
     * sends the bitmap as JPEG, and any other value sends the video file as video/mp4. The call
     * blocks on the network, so it must run off the main thread, where Android rejects network
     * calls. The fragment is used only for its context.
     */
    public static Integer uploadAttachment(CustomFormFragment fragment, ImageRequest request){
        Integer responseCode = 0;
        try {
            HttpsURLConnection sslConn;
            URL url;


            url = new URL(request.cacheKey);

            sslConn = (HttpsURLConnection) url.openConnection();

            // setDoOutput must be set before getOutputStream, which opens the request body.
            sslConn.setDoOutput(true);

            sslConn.setRequestMethod("PUT");

            if(request.fallbackUrl.equals("image_attachment")) {
                sslConn.setRequestProperty("Content-Type", "image/jpeg");
            }
            else{
                sslConn.setRequestProperty("Content-Type", "video/mp4");
            }
            OutputStream outputStream =sslConn.getOutputStream();
            if(request.fallbackUrl.equals("image_attachment")) {
                // Compresses at quality 50 of 100, which trades detail for a smaller upload;
                // request.bitmap must be set for image uploads.
                request.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            }
            else{

                // The video's Uri is turned into a file path. When no path can be resolved,
                // nothing is written, but the response is still read below.
                String path = AppUtils.getFilePathFromUri(fragment.getContext(), request.uri);
                Log.d("GET_URL","UploadPath - " + path);
                Log.d("GET_URL","UploadPathFull - " + request.uri.toString());
                if( path != null ){
                    File f = new File(path);
                    // The size in KB is only logged; for example, 5,242,880 bytes logs 5120KB.
                    long fileSizeInKB = f.length() / 1024;
                    Log.d("GET_URL","Video size: " + fileSizeInKB + "KB");
                    // The whole file is read into one byte array before it is written, so memory
                    // use grows with the file size.
                    RandomAccessFile file = new RandomAccessFile(f, "r");
                    byte[] content;
                    try {
                        //Get file length
                        long fileSize =  file.length();
                        // A file of 3,000,000,000 bytes casts to a negative int. The check below
                        // then fails, and the IOException it throws makes this method return 0.
                        int fileSizeInt = (int)fileSize;

                        //A byte array cannot hold more than an int's worth of bytes
                        if ( (long)fileSizeInt != fileSize)
                            throw new IOException("File size >= 2 GB");

                        content = new byte[fileSizeInt];
                        //Read file into buffer
                        file.readFully( content );

                    } finally {
                        // Closed in finally so the file is released even when the size check or
                        // the read fails.
                        file.close();
                    }

                    outputStream.write(content);
                }
                else{
                    Log.d("GET_URL","Fail: " + request.uri);
                }
            }
            // getResponseCode sends the request if needed and waits for the reply.
            // HttpURLConnection keeps the code, so the repeated calls return the same value.
            outputStream.flush();
            Log.d("GET_URL",sslConn.getResponseMessage());
            Log.d("GET_URL",Integer.toString(sslConn.getResponseCode()));
            responseCode = sslConn.getResponseCode();
        }
        catch (IOException ex){
            Log.d("GET_URL",String.valueOf(ex.getMessage()));
            // 0 marks failure, and it cannot clash with a real HTTP status.
            responseCode = 0;
        }

        return responseCode;
    }


    /**
     * Only RESULT_OK results are used, so a cancelled picker leaves pendingAttachment unchanged.
     * Every branch writes into pendingAttachment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            // Code 6: the picked image Uri is shown through Picasso, cropped to fit the target. It
            // is also decoded in full into the bitmap that the upload sends. If decoding fails,
            // the preview may still show while bitmap stays unset, so a required image still fails
            // validation.
            if (requestCode == 6) {
                pendingAttachment.target.setImageBitmap(null);
                RequestCreator request = Picasso.with(getContext()).load(data.getData());
                request.noFade();
                request.centerCrop();
                request.fit();
                request.into(pendingAttachment.target, null);
                try {
                    Uri selectedImage = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    pendingAttachment.bitmap=bitmap;
                }
                catch (IOException ex){
                    ex.printStackTrace();
                }
            }
            else if (requestCode == 7) {
                String authority = getContext().getApplicationContext().getPackageName() + ".provider";
                Uri imagePath = FileProvider.getUriForFile(getContext(), authority, photoFile);
                try {
                    Bitmap bitmap = AppUtils.getBitmapFromUri(getContext(), imagePath);
                    pendingAttachment.target.setImageBitmap(null);

                    RequestCreator request = Picasso.with(getContext()).load(saveBitmap(getContext(), bitmap));
                    request.noFade();
                    request.centerCrop();
                    request.fit();
                    request.into(pendingAttachment.target, null);
                    pendingAttachment.bitmap=bitmap;
                }
                catch (IOException ex){
                    ex.printStackTrace();
                }
            }
            else if(requestCode==8){
                pendingAttachment.target.setImageBitmap(null);
                pendingAttachment.uri=data.getData();
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(AppUtils.getFilePathFromUri(getContext(), pendingAttachment.uri), MediaStore.Images.Thumbnails.MICRO_KIND);
                RequestCreator request = Picasso.with(getContext()).load(saveBitmap(getContext(), thumb));
                request.noFade();
                request.centerCrop();
                request.fit();
                request.into(pendingAttachment.target, null);
            }
            else if(requestCode==9){
                pendingAttachment.uri=data.getData();
                pendingAttachment.target.setImageBitmap(null);
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(AppUtils.getFilePathFromUri(getContext(), pendingAttachment.uri), MediaStore.Images.Thumbnails.MICRO_KIND);
                RequestCreator request = Picasso.with(getContext()).load(saveBitmap(getContext(),thumb));
                request.noFade();
                request.centerCrop();
                request.fit();
                request.into(pendingAttachment.target, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the context while the fragment is attached.
        context=getContext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result is treated as a camera request. An empty grantResults, which can happen when
        // the request is cancelled, is ignored.
        if(grantResults.length == 0){
            return;
        } else if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
            openCamera();
        }
        else {
            // On denial, the rationale helper gets the request code and the permission name.
            AppUtils.showPermissionRationale(getContext(), requestCode, permissions[0], false);
        }
    }

    /**
     * Checks for a camera, asks for permission when needed, and then starts a capture into a new
     * file with request code 7. When permission must be asked for, it returns at once, and the
     * capture starts later from onRequestPermissionsResult.
     */
    public final void openCamera() {
        // choose camera
        if (AppUtils.hasSystemFeature(getActivity(), PackageManager.FEATURE_CAMERA)) {
            // Before Android 6.0, permissions are granted at install time, so the runtime request
            // is made only from M onward.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
            else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file sits in external storage, is named by the current time in milliseconds
                // plus .jpg, and is kept in photoFile for onActivityResult.
                photoFile = new File(Environment.getExternalStorageDirectory(), Calendar.getInstance().getTimeInMillis()+".jpg");
                // The camera writes to a FileProvider content Uri. The authority is the package
                // name plus .provider and must match the provider the app declares.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", photoFile));
                startActivityForResult(intent, 7);
            }
        }
        else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Inserts the bitmap into the device media store under the title Title and returns the string
     * that insertImage gives back, parsed as a Uri. The results above use it so that Picasso can
     * load an in-memory bitmap by Uri.
     */
    public final Uri saveBitmap(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * A hook whose base body only prints. It is public and not final, so a subclass can override
     * it.
     */
    public void onViewClicked(String viewTag){
        System.out.println("Click on "+viewTag);
    }
    /**
     * A hook for spinner selections, with a print-only base body that a subclass can override.
     */
    public void onItemSelected(String viewTag, int position, long id){
        System.out.println("Item Selected: "+viewTag+" at position"+String.valueOf(position));
    }

    /**
     * Called once per image field during renderForm, with the field label and its empty ImageView.
     */
    public void loadImage(String viewTag, ImageView image){
        System.out.println("Set Image "+viewTag);
    }
    /**
     * Called once per list field during renderForm, with the label and the inner spinner, before
     * the item listener is attached.
     */
    public void setSpinnerAdapter(String viewTag, Spinner spinner){
        System.out.println("Set Adapter Spinner "+viewTag);
    }
    /**
     * Maps a selected position to the value sent in the flat body. The base version counts from 1,
     * so position 0 gives "1". id receives the field's Id.
     */
    public String getOptionValue(String id, int position){
        return String.valueOf(position+1);

    }
}
