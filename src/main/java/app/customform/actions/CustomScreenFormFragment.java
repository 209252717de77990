/*
 * Builds a form screen at runtime from a list of FormElement descriptions and sends back what the
 * user entered. onActivityCreated chooses a source from the screen id argument or the JSON
 * payload. It either renders a single home-screen element directly or starts FormLoadTask or
 * FormRequestTask with this fragment. buildFormFields turns the elements list into views appended
 * to formBody, and their listeners receive this fragment. handleButtonAction collects hidden
 * fields, typed values and attachment URLs into one JSON object for FormRequestTask, and
 * onActivityResult puts camera, picker and video results into currentAttachment.
 * CustomScreenActivity.screenOverride is shared static state: the payload constructor clears it,
 * the payload builders write it, and the profile request and profile loading read it.
 */
package app.customform.actions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.logic.views.TextEditCompoundView;
import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

import app.analytics.AppUtils;
import app.analytics.CustomerApi;
import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.model.FormElement;
import app.model.ImageRequest;
import app.model.Invoice;
import app.model.KeyValue;
import app.model.ScheduleEntry;
import app.storage.db.SettingDao;
import app.storage.db.VehicleDataSource;
import app.ui.adapters.AccountListAdapter;
import app.ui.adapters.ItemSpinnerAdapter;
import app.ui.adapters.StringArrayAdapter2;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomScreenFormFragment
        extends Fragment {
    /**
     * The home-screen grid, assigned only by the homescreen element; it is public so listener
     * classes holding this fragment can reach it.
     */
    public GridLayout gridLayout;
    public RelativeLayout headerLayout;
    /**
     * Set by openCamera just before the camera starts and read back by the request-7 branch of
     * onActivityResult, so it must stay unchanged between those two calls.
     */
    public File photoFile;
    public File tempFile;
    public static int requestCode = 100;
    /**
     * Replaced on every setupSpinner call, so it refers only to the most recently built spinner.
     */
    public ItemSpinnerAdapter spinnerAdapter;
    /**
     * Holds HiddenFieldEntry items copied into every Resend Code and Send payload;
     * handleButtonAction iterates it directly, so it must be set before those buttons fire.
     */
    public List extraParams;
    /**
     * Raw list of FormElement; its order sets both the on-screen order and the order in which Send
     * validates fields.
     */
    public List elements;
    public boolean isNewFlow;
    public LinearLayout formBody;
    public List homeItems;
    public RelativeLayout homeScreenView;
    /**
     * The attachment whose target view receives picked or captured media; every branch of
     * onActivityResult dereferences it, so it must be set before any media request starts.
     */
    public ImageRequest currentAttachment;
    public SettingDao customerRepository;
    public VehicleDataSource vehicleRepository;
    public TextView titleView;
    /**
     * Either a complete form definition rendered without a network call, or, for log-in-now, the
     * body posted to the log-in endpoint.
     */
    public String payloadJson;
    /**
     * Read from the arguments; it selects the load path in onActivityCreated and turns on
     * document-style buttons when it equals customer-documents.
     */
    public String screenId;
    /**
     * ImageRequest results; on Send, an attachment element takes the URL of each response whose
     * path equals its label.
     */
    public List responses;
    /**
     * Static, so it is shared by all instances; a checkbox element starts checked when this is
     * non-null and not equal to "1".
     */
    public static String checkboxValue;
    /**
     * Captured once at construction and compared with 16 to choose which background setter the
     * buttons use.
     */
    public final int sdkVersion;
    public boolean isActive;
    public boolean profileRequired;
    public static int galleryRequestCode = 600;
    public static int cameraRequestCode = 601;
    /**
     * Static flag; together with result code 5 it makes onActivityResult finish the host activity.
     */
    public static boolean finishOnBack;

    /**
     * Public size fields that are not assigned in this class.
     */
    public int gridWidth;
    public int gridHeight;

    /**
     * Clears screenOverride so that a value from an earlier screen does not carry into this one.
     * The boolean-only constructor leaves the override in place, and the
     * my-customer-profile-details path depends on it.
     */
    public CustomScreenFormFragment(String payloadJson, boolean isNewScreen) {
        isActive = true;
        sdkVersion = Build.VERSION.SDK_INT;
        this.payloadJson = payloadJson;
        isNewFlow = isNewScreen;
        CustomScreenActivity.screenOverride = null;
    }

    /**
     * With no payload, a screen id argument is required; when both are null, onActivityCreated
     * starts no load and renders nothing.
     */
    public CustomScreenFormFragment(boolean isNewScreen) {
        isActive = true;
        sdkVersion = Build.VERSION.SDK_INT;
        isNewFlow = isNewScreen;
    }

    /**
     * Looks up the form body, title and header in the host activity's hierarchy, so the activity
     * layout must contain those ids; then it dispatches on screenId.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        vehicleRepository = new VehicleDataSource(getContext());
        customerRepository = new SettingDao(getContext());
        formBody = getActivity().findViewById(R.id.customScreenFormBody);
        LinearLayout linearLayout = getActivity().findViewById(R.id.customScreenFormFooter);
        titleView = getActivity().findViewById(R.id.tvTitle);
        headerLayout = getActivity().findViewById(R.id.rlHeader);
        // Reset on each creation, so attachment results from an earlier view lifecycle are not
        // sent.
        responses = new ArrayList();
        ScrollView scrollView = getActivity().findViewById(R.id.customScrView);
        setHasOptionsMenu(true);

        try {
        // getArguments() is null when the fragment was created without a bundle; the catch below
        // treats that case as having no screen id.
        screenId = getArguments().getString("CUSTOM_SCREEN_FORM_ID");
        } catch (NullPointerException e) {
            screenId = null;
        }

        if (screenId == null && payloadJson != null) {// Used for populating views with api response, rather than loading from API.
            // The first array slot holds the marker string and the second the payload, whereas the
            // URL loads below pass a single-element array.
            new FormLoadTask(this, null).execute( new String[]{"JSON", payloadJson});
        } else if (screenId != null) {
            // Normalises the underscore alias so the later checks against customer-documents, such
            // as the button styling, match both spellings.
            if (screenId.equals("customer_documents")) {
                screenId = "customer-documents";// Use the hyphenated screen id
            }
            if (screenId.equals("log-in")) {
                // The log-in form URL combines the base string resource, the authentication path,
                // the bundle id and the currently selected location.
                new FormLoadTask(this, null).execute(new String[]{(getActivity().getString(R.string.mLinkCloud) + "/api/v1/authentication/" + this.screenId + "?bundleIdentifier=" + getActivity().getString(R.string.bundle_id) + "&locationId=" + UserPrefs.getLocationSelected(getActivity()))});
            } else if (screenId.equals("my-accounts")) {
                try {
                    // The array slots are body, method, URL and multipart flag, in the same order
                    // handleButtonAction uses; the GET here has an empty body.
                    new FormRequestTask(this).execute(new String[]{"", "GET", (this.getContext().getString(R.string.mLinkCloud) + "/api/v1/integrations/dealer-socket/my-accounts"), "false"});
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else if (screenId.equals("my-customer-profile-details")) {
                try {
                    // The request body comes from the shared screenOverride, so a caller must
                    // store it there first; a malformed value is logged and no request starts.
                    JSONObject jsonObject = new JSONObject(CustomScreenActivity.screenOverride);
                    new FormRequestTask(this).execute(new String[]{jsonObject.toString(), "GET", ApiUrlBuilder.getCustomerProfileDetailsUrl(getContext())});
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                }
            } else if (screenId.equals("log-in-now")) {
                try {
                    // Parsing and re-serialising payloadJson checks that it is a JSON object
                    // before posting it; invalid JSON is logged and nothing is sent.
                    JSONObject jsonObj = new JSONObject(payloadJson);
                    new FormRequestTask(this).execute(new String[]{jsonObj.toString(), "POST", (this.getContext().getString(R.string.mLinkCloud) + "/api/v1/authentication/log-in")});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (screenId.equals("homescreen")) {
                try {
                    // The home screen needs no network call: one synthetic element of type
                    // homescreen is rendered at once.
                    elements = new ArrayList();
                    FormElement el = new FormElement();
                    el.type = "homescreen";
                    elements.add(el);
                    buildFormFields();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else {
                // Any other id fetches a custom screen definition by bundle id and screen id.
                new FormLoadTask(this, null).execute(new String[]{(getActivity().getString(R.string.mLinkCloud) + "/api/v1/custom-screens/" + getActivity().getString(R.string.bundle_id) + "/" + this.screenId)});
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Stores the adapter in spinnerAdapter, so every call replaces the previous spinner's adapter
     * reference.
     */
    public final void setupSpinner(Spinner spinner, List keyValues, boolean ignored) {
        // The third argument is passed to ItemSpinnerAdapter unchanged.
        spinnerAdapter = new ItemSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, keyValues, ignored);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }
    /*
     * Handles creation of dynamic form fields
     */
    public final void buildFormFields() {
        // Views are added to formBody in element order, so the list order sets the on-screen
        // order; an element type with no case adds nothing, and a list that failed to parse
        // renders no fields.
        if (elements == null) {
            return;
        }
        // Unchecked cast: every entry must be a FormElement, otherwise the loop throws
        // ClassCastException.
        for (FormElement el : (List<FormElement>) elements) {
            // Switching on a String throws NullPointerException when el.type is null, so every
            // element needs a type.
            switch (el.type) {
                case "homescreen": {
                    LinearLayout linearLayout = new LinearLayout(getActivity());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    homeScreenView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_screen_fragment, null, false);
                    gridLayout = homeScreenView.findViewById(R.id.homeScreenFragmentGridLayout);
                    // Home tiles load from the grid's own context and are kept in homeItems for
                    // later use by other code that holds this fragment.
                    homeItems = DealerDataLoader.loadHomeScreenTiles(gridLayout.getContext());
                    ImageView backgroundImageView = getActivity().findViewById(R.id.screenFragmentBgLayout);
                    Bitmap bm = DealerDataLoader.loadBackgroundBitmap(getActivity());
                    backgroundImageView.setImageBitmap(bm);
                    Context context2 = homeScreenView.getContext();
                    // The bottom margin applies only when the home navigation bar is hidden;
                    // otherwise the grid keeps its XML layout params.
                    if (!LocationHelper.isNavBarShownInHome(context2)) { // Leave room below the grid
                        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        int pixels56dp = AppUtils.dpToPx(56, context2);            // 56dp
                        gridParams.setMargins(0, 0, 0, pixels56dp);
                        gridLayout.setLayoutParams(gridParams);
                    }


                    final ViewTreeObserver vto = gridLayout.getViewTreeObserver();
                    // A view reports zero size until it has been laid out, so size-dependent work
                    // on the grid is handed to a global-layout listener that holds this fragment.
                    vto.addOnGlobalLayoutListener(new CustomFormLayoutListener(this));

                    // reset header views from previous screen
                    clearHeader();

                    linearLayout.addView(homeScreenView);
                    formBody.addView(linearLayout);
                    break;
                }
                case "textarea":
                case "textbox": {
                    TextEditCompoundView et = new TextEditCompoundView(getContext());
                    // The label, with a trailing asterisk when the field is required, is passed to
                    // setError of the compound view.
                    if (el.required) { // Is required
                        et.setError(el.label + "*");
                    } else {
                        et.setError(el.label);
                    }

                    // The tag is the label, and handleButtonAction reads the value back with
                    // findViewWithTag(el.label); findViewWithTag returns the first match, so
                    // labels need to be unique within the form.
                    et.setTag(el.label);
                    LayoutParams params = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    // setMargins takes raw pixels, so these spacings are not scaled for screen
                    // density.
                    params.setMargins(16,8, 16,8);
                    et.setLayoutParams(params);
                    // The numbers subtype gives a numeric keyboard, and names then refine it:
                    // phoneCountryCode switches to phone input, while phone and authenticationCode
                    // accept only the digits 0 to 9.
                    if (el.subType != null && el.subType.equalsIgnoreCase("numbers")) {
                        et.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        et.setSingleLine(true);
                        if (el.name != null && el.name.equals("phoneCountryCode")) {
                            et.editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        }
                        if (el.name != null && (el.name.equals("phone") || el.name.equals("authenticationCode"))){
                            et.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789")); // Login phone
                        }
                    }  else {
                        // Without the numbers subtype, a textarea wraps over several lines and a
                        // textbox stays single-line.
                        if (el.type.equalsIgnoreCase("textarea")) {
                            et.setSingleLine(false);
                        } else {
                            et.setSingleLine(true);
                        }

                    }
                    // Prefills the field from the element's value, so the form re-renders what the
                    // server sent.
                    if (el.value != null) {
                        et.editText.setText(el.value); // Loads value
                    }
                    formBody.addView(et);
                    break;
                }
                case "paragraph": {
                    LinearLayout linearLayout3 = new LinearLayout(getActivity());
                    linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams paramsPara = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    paramsPara.setMargins(16, 8, 16, 8);
                    linearLayout3.setLayoutParams(paramsPara);
                    TextView textView = new TextView(getActivity());
                    textView.setTextSize(16);
                    // el.value must be non-null here; only the two exact prompts are centred, and
                    // any other text, including a case variant, is left-aligned.
                    if (el.value.equals("Didn't get a code?") || el.value.equals("Can't locate an account?")) {
                        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                        linearLayout3.setGravity(Gravity.CENTER);
                    } else {
                        textView.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                        linearLayout3.setGravity(Gravity.LEFT);
                    }

                    textView.setText(el.value);
                    textView.setTextColor(getResources().getColor(R.color.black));
                    linearLayout3.addView(textView);
                    formBody.addView(linearLayout3);
                    break;
                }
                case "checkbox-with-wheel-picker": {// Renders as a checkbox with a spinner below it
                    // This local GridLayout shadows the gridLayout field, so the home-screen grid
                    // is not affected.
                    GridLayout gridLayout = new GridLayout(getActivity());
                    LayoutParams params5934 = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    params5934.setMargins(16, 8, 16, 8);

                    gridLayout.setLayoutParams(params5934);
                    // A single column stacks the checkbox row above the spinner row.
                    gridLayout.setColumnCount(1);
                    LayoutParams paramsChildren6341 = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    paramsChildren6341.setMargins(48, 0, 0, 0); // Align spinner offset from checkbox

                    final Spinner spinnerChoices = new Spinner(getActivity());
                    Drawable selectIconDrawableLite = ContextCompat.getDrawable(getActivity(), R.drawable.style_spinner);
                    spinnerChoices.setBackground(selectIconDrawableLite);
                    // The spinner starts disabled. The checkbox's click listener receives the
                    // spinner, the checkbox and the element, so the toggle behaviour lives in
                    // SpinnerToggleListener.
                    spinnerChoices.setEnabled(false);
                    spinnerChoices.setLayoutParams(paramsChildren6341);
                    // This call overwrites spinnerAdapter, so after several such elements the
                    // field refers only to the last spinner.
                    setupSpinner(spinnerChoices, el.options, false);
                    // Select the option matching the element's value.
                    for (int j = 0; j < el.options.size(); j++) {
                        KeyValue var = (KeyValue) el.options.get(j);
                        if (var.value.equals(el.value)) {
                            spinnerChoices.setSelection(j);
                            break;
                        }
                    }
                    LinearLayout layoutSpinner = new LinearLayout(getActivity());
                    layoutSpinner.setOrientation(LinearLayout.HORIZONTAL);
                    layoutSpinner.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout subLayout = new LinearLayout(getActivity());
                    subLayout.setOrientation(LinearLayout.HORIZONTAL);
                    subLayout.setGravity(Gravity.CENTER_VERTICAL);
                    subLayout.setLayoutParams(params5934);
                    final AppCompatCheckBox ctv = new AppCompatCheckBox(getActivity(), null);
                    // The checkbox is checked when checkboxValue is set and not "1"; a null
                    // checkboxValue or "1" leaves it unchecked.
                    if (checkboxValue != null) {
                        if (!checkboxValue.equals("1")) {
                            ctv.setChecked(true);
                        }
                    }
                    ctv.setTextColor(Color.parseColor("#" + "000000"));
                    // ColorStateList uses the first state set that matches, so the unchecked entry
                    // is listed first and takes the first colour, while the checked entry takes
                    // the second.
                    int[][] states = new int[][]{
                            new int[]{-android.R.attr.state_checked},// unchecked
                            new int[]{android.R.attr.state_checked}  // checked

                    };
                    int colorGrey = Color.parseColor("#686868");
                    int colorTeal = Color.parseColor("#86c9c0");
                    int[] colors = new int[]{
                            colorGrey,
                            colorTeal
                    };

                    ColorStateList myList = new ColorStateList(states, colors);
                    ctv.setSupportButtonTintList(myList);
                    ctv.setText(el.label);
                    ctv.setOnClickListener(new SpinnerToggleListener(this, spinnerChoices, ctv, el));
                    // The selection listener receives the checkbox and element; on Send this
                    // element contributes el.value under el.name, so the chosen value has to end
                    // up in el.value.
                    spinnerChoices.setOnItemSelectedListener(new ChoiceSpinnerListener(this, ctv, el));
                    subLayout.addView(ctv);
                    gridLayout.addView(subLayout);
                    layoutSpinner.addView(spinnerChoices);
                    gridLayout.addView(layoutSpinner);
                    formBody.addView(gridLayout);
                    break;
                }
                case "image-attachment":
                case "image":
                case "video-attachment": {
                    LinearLayout imageLayout = new LinearLayout(getActivity());
                    imageLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams params56781 = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    params56781.setMargins(16, 8, 16, 8);
                    imageLayout.setLayoutParams(params56781);
                    imageLayout.setGravity(Gravity.CENTER_VERTICAL);
                    // Attachment types get a grey label and carry the label as their tag, while a
                    // plain image gets neither.
                    if (!el.type.equals("image")) {
                        imageLayout.setTag(el.label);
                        TextView labelView = new TextView(getActivity());
                        labelView.setText(el.label);
                        labelView.setTextColor(getResources().getColor(R.color.lightGray));
                        labelView.setTextSize(18);
                        labelView.setPadding(0,0, 32, 0);
                        imageLayout.addView(labelView);
                    }

                    //For showing attachment icon in own view
                    ImageView imageView = new ImageView(getActivity());
                    // The two attachment types show a fixed photo or video icon, and only the
                    // plain image type fetches el.uri through ImageLoadTask.
                    if (el.type.equals("image-attachment")) {
                        imageView.setBackground(getResources().getDrawable(R.drawable.baseline_add_a_photo_black_48));
                    } else if (el.type.equals("video-attachment")) {
                        imageView.setBackground(getResources().getDrawable(R.drawable.baseline_video_call_black_48));
                    } else { // Non-attachment image.
                        LayoutParams params6 = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                        );
                        params6.setMargins(8,8, 8,8);
                        imageView.setLayoutParams(params6);
                        ImageLoadTask imageLoaderInstance = new ImageLoadTask(this, imageView);
                        imageLoaderInstance.execute(new String[]{el.uri});

                        imageView = imageLoaderInstance.imageView;
                    }
                    if(!el.type.equals("image")) {// not within a non-interactive context
                        LayoutParams params7 = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        // Attachment icons are fixed at 100 by 100 pixels, and a tap hands the
                        // element to AttachmentClickListener2.
                        params7.height = 100;
                        params7.width = 100;
                        params7.setMargins(8,8, 8,8);
                        imageView.setLayoutParams(params7);
                        imageView.setOnClickListener(new AttachmentClickListener2(this, el));

                    }
                    imageLayout.addView(imageView);
                    formBody.addView(imageLayout);
                    break;
                }
                case "button": {
                    LinearLayout linearLayout2 = new LinearLayout(getActivity());
                    linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams params78912 = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    Button button = new Button(getActivity());
                    button.setText(el.label);
                    params78912.setMargins(16,8, 16,8);
                    // A null alignment throws here. left aligns the container to the left; center
                    // makes the button fill the width with 100 px side margins; any other value
                    // aligns it to the right.
                    switch (el.alignment) {
                        case "left":
                            linearLayout2.setGravity(Gravity.LEFT);
                            break;
                        case "center":
                            LayoutParams params = new LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(100,5, 100,5);
                            button.setLayoutParams(params);

                            button.setGravity(Gravity.CENTER);
                            break;
                        default:
                            linearLayout2.setGravity(Gravity.RIGHT);
                            break;
                    }
                    // The document-screen styling runs after the alignment switch, so its
                    // full-width, zero-side-margin params replace those from center; the
                    // container's gravity from the switch stays.
                    if (screenId != null && screenId.equals("customer-documents")) {
                        LayoutParams params = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(0,5, 0,5);
                        button.setLayoutParams(params);

                        button.setGravity(Gravity.CENTER);
                        button.setBackgroundColor(Color.parseColor("#" + "FFFFFF"));
                        Drawable img = button.getContext().getResources().getDrawable( R.drawable.documents_blackicon);
                        button.setCompoundDrawablesWithIntrinsicBounds( img, null,null, null);
                        button.setPadding(10, 0, 10, 0);
                        button.setAllCaps(false);
                        button.setTextColor(Color.BLACK);
                    }
                    linearLayout2.setLayoutParams(params78912);
                    // This runs after the document styling, so a background flag replaces the
                    // white document background with the blue drawable.
                    if (el.background) {
                        // setBackground exists only from API 16, so older devices use the older
                        // setBackgroundDrawable.
                        if (sdkVersion < 16) {
                            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_button));
                        } else {
                            button.setBackground(getResources().getDrawable(R.drawable.bg_blue_button));
                        }
                    }
                    // Every button, whatever its label, routes its click through OpenLinkListener
                    // with its element.
                    button.setOnClickListener(new OpenLinkListener(this, el));
                    linearLayout2.addView(button);
                    formBody.addView(linearLayout2);
                    break;
                }
                case "date-picker": {
                    TextEditCompoundView et = new TextEditCompoundView(getContext());
                    if (el.required) { // Is required
                        et.setError(el.label + "*");
                    } else {
                        et.setError(el.label);
                    }

                    et.setTag(el.label);
                    LayoutParams paramsDP = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    paramsDP.setMargins(16,8, 16,8);
                    et.setLayoutParams(paramsDP);
                    // Each date field gets its own Calendar, shared only by that field's date-set
                    // listener and click listener.
                    final Calendar myCalendar = Calendar.getInstance();
                    DateSetListener2 datePicker = new DateSetListener2(this, myCalendar, et);
                    DatePickerClickListener clickListener = new DatePickerClickListener(this, datePicker, myCalendar);

                    // Making the text unfocusable keeps the keyboard from opening, so a tap
                    // reaches the click listener, which opens the picker.
                    if (et.editText != null) {
                        et.editText.setOnClickListener(clickListener);
                        // Disable edittext on touch.
                        et.editText.setFocusable(false);
                    }

                    formBody.addView(et);
                    break;
                }
                case "account": {// Dynamic views:
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.account_layout, null, false);
                    ListView accountListView = ll.findViewById(R.id.lvAccounts);
                    TextView firstName = ll.findViewById(R.id.name);
                    firstName.setText(el.name);
                    // When there are no accounts, the list view is removed and a fixed success
                    // message takes its place in the message area.
                    if (el.accounts == null || el.accounts.size() == 0) {
                        ll.removeView(accountListView);
                        LayoutParams paramsTV = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        paramsTV.setMargins(20, 10, 20, 0);
                        LinearLayout messageLayout = ll.findViewById(R.id.llMessage);
                        messageLayout.removeAllViews();
                        messageLayout.requestLayout();
                        TextView textView2 = new TextView(getActivity());
                        textView2.setTextSize(50);
                        textView2.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                        textView2.setText("Congratulations, no bills to pay!");
                        textView2.setTextColor(Color.parseColor("#" + "347F0E"));
                        textView2.setLayoutParams(paramsTV);
                        textView2.setGravity(Gravity.CENTER);
                        messageLayout.addView(textView2);
                    } else {
                        // The adapter receives this fragment, so rows can act on it, for example
                        // to open account details.
                        accountListView.setAdapter(new AccountListAdapter(ll.getContext(), R.layout.lv_account_item, el.accounts, this));

                    }
                    formBody.addView(ll);
                    break;
                }
                case "my-account-detais": {
                    LinearLayout linearLayout5 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.account_details, null, false);
                    // Only the first invoice is shown, so accounts must be non-null and non-empty
                    // for this element type.
                    Invoice item = (Invoice) el.accounts.get(0);
                    TextView firstName = linearLayout5.findViewById(R.id.name);
                    firstName.setText(el.name);

                    TextView vehicle = linearLayout5.findViewById(R.id.vehicle);
                    StringBuilder vehicleInfo = new StringBuilder();
                    // The vehicle line is year, make and model separated by spaces; for example,
                    // year 2019, make Ford and model Focus give "2019 Ford Focus".
                    vehicleInfo.append(item.vehicleYear).append(" ").append(item.vehicleMake).append(" ");
                    vehicle.setText(vehicleInfo.append(item.vehicleModel).toString());

                    if (item.accountNumber != null) {
                        TextView accountNumber = linearLayout5.findViewById(R.id.accountNumber);
                        accountNumber.setText(item.accountNumber);
                    }

                    // A zero amount counts as absent and leaves the layout's default text, so a
                    // real balance of 0 is not displayed.
                    if (item.amountDue != 0) {
                        TextView amountDue = linearLayout5.findViewById(R.id.amountDue);
                        amountDue.setText(Double.toString(item.amountDue));
                    }

                    if (item.dueDate != null) {
                        TextView dueDate = linearLayout5.findViewById(R.id.dateValue);
                        dueDate.setText(item.dueDate);
                    }

                    if (item.originalBalance != 0) {
                        TextView originalBalance = linearLayout5.findViewById(R.id.originalBalance);
                        originalBalance.setText(Double.toString(item.originalBalance));
                    }

                    if (item.totalBalance != 0) {
                        TextView totalBalance = linearLayout5.findViewById(R.id.totalBalance);
                        totalBalance.setText(Double.toString(item.totalBalance));
                    }

                    Button button2 = linearLayout5.findViewById(R.id.btnMakePayment);

                    button2.setOnClickListener(new PaymentClickListener(this, item));
                    Button finishButton = linearLayout5.findViewById(R.id.btnFinish);
                    finishButton.setOnClickListener(new CloseScreenClickListener(this));

                    formBody.addView(linearLayout5);
                    break;
                }
                case "my-account-payment":
                case "my-account-payment-confirmed": {
                    RelativeLayout linearLayout6 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.account_bank_pay, null, false);
                    LinearLayout paymentLayout = linearLayout6.findViewById(R.id.llData);
                    Button submitButton = linearLayout6.findViewById(R.id.btnSubmit);
                    // The confirmed variant clears the data area and shows el.label as the result;
                    // subType must be non-null, and only the exact value Error turns the text red.
                    if (el.type.equals("my-account-payment-confirmed")) {
                        paymentLayout.removeAllViews();
                        LayoutParams paramsPV = new LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        paramsPV.setMargins(20, 10, 20, 0);
                        TextView textView3 = new TextView(getActivity());
                        textView3.setTextSize(50);
                        textView3.setTextAlignment(TextView.TEXT_ALIGNMENT_TEXT_START);
                        textView3.setText(el.label);
                        if (el.subType.equals("Error")) {
                            textView3.setTextColor(Color.parseColor("#" + "FF0000"));
                        } else {
                            textView3.setTextColor(Color.parseColor("#" + "347F0E"));
                        }
                        textView3.setLayoutParams(paramsPV);
                        textView3.setGravity(Gravity.CENTER);
                        paymentLayout.addView(textView3);
                        Button button5 = new Button(linearLayout6.getContext());
                        if (sdkVersion < 16) {
                            button5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_blue_button));
                        } else {
                            button5.setBackground(getResources().getDrawable(R.drawable.bg_blue_button));
                        }
                        button5.setText("Finish");
                        button5.setTextSize(24);

                        // The Finish button goes back through BackClickListener2 instead of
                        // submitting anything.
                        button5.setOnClickListener(new BackClickListener2(this));
                        paymentLayout.addView(button5);

                    } else {
                        // The payment form also uses the first invoice only. Its amount field is
                        // prefilled with Double.toString of totalBalance, so 125.5 shows as
                        // "125.5" and 100 as "100.0".
                        Invoice paymentItem = (Invoice) el.accounts.get(0);
                        EditText amountEditText = linearLayout6.findViewById(R.id.amount);
                        amountEditText.setText(Double.toString(paymentItem.totalBalance));

                        Spinner spinner2 = linearLayout6.findViewById(R.id.spType);
                        Drawable selectIconDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.style_spinner);
                        spinner2.setBackground(selectIconDrawable);
                        String[] accountTypes = getResources().getStringArray(R.array.paymentType);

                        // If the adapter cannot be built, the error is printed and the spinner is
                        // left without items.
                        try {
                            StringArrayAdapter2 arr2 = new StringArrayAdapter2(getActivity(), android.R.layout.simple_spinner_item, accountTypes);
                            spinner2.setAdapter(arr2);
                            arr2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        } catch (Exception ex) {
                            System.out.println("Error: " + ex.getMessage());
                        }
                        EditText ed1 = linearLayout6.findViewById(R.id.routingNumber);
                        EditText ed2 = linearLayout6.findViewById(R.id.accountNumber);
                        // The submit listener receives the amount, routing, account and type
                        // inputs together with the invoice, and reads them when it is clicked.
                        submitButton.setOnClickListener(new PaymentSubmitListener(this, amountEditText, ed1, ed2, spinner2, paymentItem));
                    }
                    formBody.addView(linearLayout6);
                    break;
                }
            }
        }
    }
    /**
     * Removes the header's children and shrinks it to 0 by 0 with no padding, so it takes no
     * space. This needs the header to already have layout params, as a view inflated inside a
     * parent does.
     */
    public final void clearHeader() {
        headerLayout.removeAllViews();
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        params.height = 0;
        params.width = 0;
        headerLayout.setLayoutParams(params);
        headerLayout.setPadding(0, 0, 0, 0);
        headerLayout.requestLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Maps one vehicle object from the profile response. An id that is missing or 0 leaves
     * vehicleId at its default, and optInt gives 0 for a missing customerProfileId.
     */
    public final Vehicle parseVehicle(JSONObject obj) {
        Vehicle vehicle = new Vehicle();
        if (obj.optLong("id", 0) != 0)  vehicle.vehicleId = obj.optLong("id");
        if (obj.optString("vin") != null) vehicle.vin = obj.optString("vin");
        vehicle.year = obj.optString("year");
        vehicle.make = obj.optString("make");
        vehicle.model = obj.optString("model");
        vehicle.customerProfileId = obj.optInt("customerProfileId");
        if (obj.optString("estimatedAnnualMilage") != null) vehicle.setEstimatedMileage(obj.optString("estimatedAnnualMilage"));
        if (obj.optString("odometerReading") != null) vehicle.setCurrentMileage(obj.optString("odometerReading"));
        if (obj.optString("imageUrl") != null) vehicle.photoLocation = obj.optString("imageUrl");
        return vehicle;
    }

    public final void saveVehicle(Vehicle vehicle) {
        // The repository is opened before each insert, so saveVehicle can be called without any
        // earlier setup.
        vehicleRepository.open();
        vehicleRepository.createVehicle(vehicle);
    }

    /**
     * Produces an object holding elementType, name and title, plus an account object with
     * accountNumber, a nested vehicle of year, make and model, amountDue, dueDate, totalBalance
     * and originalBalance. The same string is stored in screenOverride so the next screen can read
     * it.
     */
    public String buildAccountPayload(String elementType, String title, Invoice invoice) {
        JsonObject json = new JsonObject();
        json.addProperty("elementType", elementType);
        json.addProperty("name", invoice.name);
        json.addProperty("title", title);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("year", invoice.vehicleYear);
        vehicle.addProperty("make", invoice.vehicleMake);
        vehicle.addProperty("model",invoice.vehicleModel);

        JsonObject account = new JsonObject();
        account.addProperty("accountNumber", invoice.accountNumber);
        account.add("vehicle", vehicle);
        account.addProperty("amountDue", invoice.amountDue);
        account.addProperty("dueDate", invoice.dueDate);
        account.addProperty("totalBalance", invoice.totalBalance);
        account.addProperty("originalBalance", invoice.originalBalance);
        json.add("account", account);

        CustomScreenActivity.screenOverride = json.toString();
        return json.toString();
    }

    /**
     * Produces an object with elementType, message, messageType and title, stores it in
     * screenOverride, and returns it.
     */
    public String buildMessagePayload(String elementType, String title, String message, String messageType) {
        JsonObject json = new JsonObject();
        json.addProperty("elementType", elementType);
        json.addProperty("message", message);
        json.addProperty("messageType", messageType);
        json.addProperty("title", title);

        CustomScreenActivity.screenOverride = json.toString();
        return json.toString();
    }

    /**
     * Runs only on devices with a camera. Below Android M, runtime permissions do not exist, so
     * the check passes there. Otherwise it asks for permission with request code 1, and
     * onRequestPermissionsResult calls this method again once permission is granted.
     */
    public final void openCamera() {
        //if device has camera go ahead else show message
        if (AppUtils.hasSystemFeature(getActivity(), PackageManager.FEATURE_CAMERA)) {
            if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Create the File where the photo should go

                photoFile = new File(
                        Environment.getExternalStorageDirectory(),
                        Calendar.getInstance().getTimeInMillis() + ".jpg"
                );
                // The authority is the package name plus ".provider". It must match a FileProvider
                // declared for the app, and onActivityResult rebuilds the same URI from photoFile.
                Uri photoURI = FileProvider.getUriForFile(this.getContext(),
                        this.getContext().getApplicationContext().getPackageName() + ".provider",
                        photoFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 7 is the one the camera branch of onActivityResult handles.
                startActivityForResult(cameraIntent, 7);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.noCameraMessage), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A grant calls openCamera again, which now passes the permission check. A denial shows a
     * rationale for the first requested permission, using the same request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Assumes one permission was requested; an empty grant array, which happens when the
        // request is cancelled, is ignored.
        if (grantResults.length == 0) {
            return;
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            AppUtils.showPermissionRationale(getContext(), requestCode, permissions[0], false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the fragment layout; the form is filled in onActivityCreated.
        return inflater.inflate(R.layout.fragment_custom_screen_form, container, false);
    }

    /**
     * Replaces a "Phone Number" label with "Mobile Number".
     */
    public final String replacePhoneLabel(String label) {
        // Only two exact strings change: "Phone Number: " becomes "Mobile Number: ", and "Phone
        // Number" becomes "Mobile Number". Any other value, including null or "phone number", is
        // returned unchanged.
        if (label != null) {
            if (label.equals("Phone Number: ")) {
                label = "Mobile Number: ";
            } else if (label.equals("Phone Number")) {
                return "Mobile Number";
            }
        }
        return label;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 5 closes the host activity only when finishOnBack is set; any other result
        // that is not OK, except from the attachment pickers, triggers a back press.
        if (resultCode == 5 && finishOnBack) {
            // Finishing ends the whole host activity, not just this fragment.
            getActivity().finish();
        } else
        // gallery result
        if (resultCode == Activity.RESULT_OK){
            // Picasso shows the picked URI cropped to the target, while the full-size bitmap is
            // decoded separately for upload; if decoding fails, the error is logged and the
            // previous bitmap is kept.
            if (requestCode == 6) {
            this.currentAttachment.target.setImageBitmap( null );
            Picasso imageInstance = Picasso.with(getContext());
            RequestCreator builder = imageInstance.load(data.getData());
            builder.noFade();
            builder.centerCrop();
            builder.fit();
            builder.into(this.currentAttachment.target, null);
            try {
                Uri uri = data.getData();
                this.currentAttachment.bitmap = MediaStore.Images.Media.getBitmap( getActivity().getContentResolver(), uri );
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 7) {
            // The URI is rebuilt from photoFile with the same authority used in openCamera, which
            // is why photoFile must be unchanged since the capture started.
            Uri imageUri = FileProvider.getUriForFile( this.getContext(),
                    this.getContext().getApplicationContext().getPackageName() + ".provider",
                    photoFile );
            try {
                // The captured bitmap is re-inserted through bitmapToUri so Picasso can load it by
                // URI, and the same bitmap is kept for upload.
                Bitmap thumbnail = AppUtils.getBitmapFromUri( this.getContext(), imageUri );
                this.currentAttachment.target.setImageBitmap( null );
                Picasso instance = Picasso.with( this.getContext() );
                RequestCreator builder = instance.load( bitmapToUri( this.getContext(), thumbnail ) );
                builder.noFade();
                builder.centerCrop();
                builder.fit();
                builder.into( this.currentAttachment.target, null );
                this.currentAttachment.bitmap = thumbnail;
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 8) {
            this.currentAttachment.target.setImageBitmap( null );
            // For video results the content URI itself is kept, and a MICRO_KIND thumbnail built
            // from its file path fills the target.
            this.currentAttachment.uri = data.getData();
            Bitmap imageBitmap = ThumbnailUtils.createVideoThumbnail(AppUtils.getFilePathFromUri(this.getContext(), this.currentAttachment.uri),
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            Picasso imageLoaderInstance2 = Picasso.with( this.getContext() );
            RequestCreator imageRequestBuilder = imageLoaderInstance2.load( bitmapToUri( this.getContext(), imageBitmap ) );
            imageRequestBuilder.noFade();
            imageRequestBuilder.centerCrop();
            imageRequestBuilder.fit();
            imageRequestBuilder.into( this.currentAttachment.target, null );
        } else if (requestCode == 9) {
            // Same as request 8, except that the URI is stored before the old bitmap is cleared.
            this.currentAttachment.uri = data.getData();
            this.currentAttachment.target.setImageBitmap( null ); // Clear old bitmap

            Bitmap imageBitmap2 = ThumbnailUtils.createVideoThumbnail(AppUtils.getFilePathFromUri(this.getContext(), this.currentAttachment.uri),
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            Picasso imageLoaderInstance2 = Picasso.with( this.getContext() );
            RequestCreator imageRequestBuilder = imageLoaderInstance2.load( bitmapToUri( this.getContext(), imageBitmap2 ) );
            imageRequestBuilder.noFade();
            imageRequestBuilder.centerCrop();
            imageRequestBuilder.fit();
            imageRequestBuilder.into( this.currentAttachment.target, null );
        }
    } else if (requestCode < 6 || requestCode > 9) {
    getActivity().onBackPressed();
    }
}

    /**
     * Converts a Bitmap to a Uri, used to display the bitmap on screen.
     *
     * @param inContext context used to reach the content resolver
     * @param inImage bitmap to store
     *
     * @return Uri of the stored image
    */
    public final android.net.Uri bitmapToUri( Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress( Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage adds a new entry to the device's shared media store on every call, titled
        // "Title", and the returned content path is parsed into the Uri that is returned.
        String path = MediaStore.Images.Media.insertImage( inContext.getContentResolver(), inImage, "Title", null);
        return android.net.Uri.parse(path);
    }

    /**
     * Performs a blocking HTTP GET, so it must run off the main thread; Android rejects network
     * calls on the main thread. On success it caches profile fields, settings, location, customer
     * id and vehicles.
     */
    public static void loadCustomerProfile( CustomScreenFormFragment fragment) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(  ApiUrlBuilder.getCustomerProfileDetailsUrl(fragment.getContext()));
            connection = (HttpURLConnection)url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type","application/json");
            connection.setRequestProperty("Accept","application/json");
            // The authorization value is "scheme credentials" taken from screenOverride; for
            // example, scheme Bearer and credentials abc give "Bearer abc". If either key is
            // missing, the value stays empty.
            String screenOverride = CustomScreenActivity.screenOverride;
            String authorization = "";
            try {
                JSONObject jsonObject = new JSONObject(screenOverride);
                authorization = jsonObject.getString("scheme") + " " + jsonObject.getString("credentials");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization); // Set the customers authorization token to this request
            }
            // Only status 200 is processed; any other status skips all caching, and the connection
            // is still closed in finally.
            int code = connection.getResponseCode();
            if (code == 200) { // Success
                StringBuilder builder = null;
                InputStream stream = connection.getInputStream();
                if (stream != null) {
                    // Reads the body line by line and rejoins the lines with the platform line
                    // separator; the added separators do not change the parsed JSON.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line).append(System.lineSeparator());
                        }
                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject(builder.toString());
                    // getString throws when a key is missing, which skips the rest of this block,
                    // including settings, contact preference, location, device registration,
                    // customer id and vehicles.
                    UserPrefs.saveString(fragment.getContext(), "firstName", jsonObject.getString("firstName"));
                    UserPrefs.saveString(fragment.getContext(), "lastName", jsonObject.getString("lastName"));
                    UserPrefs.saveString(fragment.getContext(), "code_phone", jsonObject.getString("phoneCountryCode"));
                    UserPrefs.saveString(fragment.getContext(), "phone", jsonObject.getString("phone"));
                    UserPrefs.saveString(fragment.getContext(), "email", jsonObject.getString("email"));

                    try {
                        // Reuses the stored setting or creates a new one, forces allDay to false,
                        // and fills it from screenOverride rather than from the profile response;
                        // parse errors are ignored.
                        ScheduleEntry entry = fragment.customerRepository.loadSetting();
                        if (entry == null) {
                            entry = new ScheduleEntry();
                        }
                        entry.allDay = false;
                        JSONObject systemFields = new JSONObject(CustomScreenActivity.screenOverride);

                        SettingDao.parseSetting(systemFields, entry);
                        fragment.customerRepository.save(entry, fragment.getContext());
                    } catch (JSONException ignored) {
                    }

                    // Locally cache a few new prefs.
                    int contactPreferenceId = 0; // (Nothing)
                    // "By Phone" maps to 1, "By Email" to 2 and "By App" to 3; any other text
                    // stores 0.
                    if (jsonObject.getString("contactPreference").equals("By Phone")) {
                        contactPreferenceId = 1;
                    } else if (jsonObject.getString("contactPreference").equals("By Email")) {
                        contactPreferenceId = 2;
                    } else if (jsonObject.getString("contactPreference").equals("By App")) {
                        contactPreferenceId = 3;
                    }
                    UserPrefs.setInt(fragment.getContext(), "contactPreference", contactPreferenceId);
                    LocationHelper.getSelectedLocationIndex(fragment.getContext());
                    // Save location
                    LocationHelper.savePreferredLocation(fragment.getContext(), jsonObject.getInt("locationId"));
                    // Register the device
                    String success = CustomerApi.registerDevice(fragment.getContext());
                    if (success.equals("success") || success.equals("true")) {
                        System.out.println(success);
                    }
                    // The numeric id is stored as text, so 42 becomes "42".
                    String customerId = jsonObject.getInt("id")+"";
                    UserPrefs.saveString(fragment.getContext(), "customerId", customerId);

                    try {
                        // Cache vehicles
                        JSONArray jsonArray = jsonObject.getJSONArray("customerVehicles");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Vehicle vehicle = fragment.parseVehicle(jsonArray.getJSONObject(i));
                            // When the image download returns a local path, that path replaces the
                            // remote image URL before the vehicle is saved.
                            String localFilePath = AppUtils.downloadVehicleImage(fragment.getContext(), vehicle);
                            if (localFilePath != null) {
                                vehicle.photoLocation = localFilePath;
                            }
                            fragment.saveVehicle(vehicle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void handleButtonAction(CustomScreenFormFragment fragment, String method,
                                          String endpoint, boolean isMultipart, String str) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject updateObj;
            int code = -1;
            // Button labels are matched exactly and case-sensitively; for example, "Resend Code"
            // maps to 0, and any label not listed stays -1 and falls through to Send.
            switch (str) {
                case "Create an Account":
                    code = 3;
                    break;
                case "Change Number":
                    code = 1;
                    break;
                case "Resend Code":
                    code = 0;
                    break;
                case "Enter as Guest":
                    code = 2;
                    break;
            }

            switch (code) {
                case 0: {// Resend Code
                    // Resend Code posts only the hidden fields, with no typed values.
                    updateObj = jsonObj;
                    for (HiddenFieldEntry hiddenField : (List<HiddenFieldEntry>) fragment.extraParams) {
                        updateObj.put(hiddenField.fieldName, hiddenField.fieldValue);
                    }
                    new FormRequestTask(fragment, fragment).execute(new String[]{updateObj.toString(), method, endpoint, Boolean.toString(isMultipart)});
                    return;
                }
                case 1: // Change Number
                    // After the welcome flow, Change Number opens the profile screen with the
                    // navigation bar hidden; otherwise it clears the form and reloads it, treating
                    // endpoint as the form URL.
                    if (WelcomeActivity.welcomeShown) {
                        Intent intent = new Intent(fragment.getContext(), ProfileActivity.class);
                        intent.putExtra("HIDE_NAVIGATION_BAR",true);
                        fragment.startActivityForResult(intent, 1);
                    } else {
                        fragment.formBody.removeAllViews();
                        fragment.formBody.requestLayout();
                        // The element list is emptied before the reload so stale elements are not
                        // collected if Send is pressed before the new ones arrive.
                        fragment.elements = new ArrayList();
                        new FormLoadTask(fragment, null).execute(new String[]{endpoint});
                    }
                    return;
                case 2: // Enter as Guest
                    updateObj = jsonObj;
                    // Enter as Guest posts only the bundle identifier.
                    updateObj.put("bundleIdentifier", fragment.getString(R.string.bundle_id));
                    new FormRequestTask(fragment, fragment).execute(new String[]{updateObj.toString(), method, endpoint, Boolean.toString(isMultipart)});
                    return;
                case 3: // Create an Account
                    // Setting welcomeShown makes a later Change Number open the profile screen
                    // instead of reloading the form.
                    WelcomeActivity.welcomeShown = true;
                    Intent intent2 = new Intent(fragment.getContext(), ProfileActivity.class);
                    fragment.startActivityForResult(intent2, 1);
                    return;
                default: // Send
                    updateObj = jsonObj;
                    // Hidden fields go in first, and JSONObject.put replaces an existing key, so
                    // an element with the same key overrides the hidden value.
                    for (HiddenFieldEntry hiddenField : (List<HiddenFieldEntry>) fragment.extraParams) {
                        updateObj.put(hiddenField.fieldName, hiddenField.fieldValue);
                    }
                    for (FormElement el : (List<FormElement>)fragment.elements) {
                        // Buttons contribute nothing. A checkbox picker sends el.value under
                        // el.name, and text-like fields are found again through their label tag.
                        if (!el.type.equals("button")) {
                            if (el.type.equals("checkbox-with-wheel-picker")) {
                                updateObj.put(el.name, el.value);
                            } else if (fragment.formBody.findViewWithTag(el.label) instanceof TextEditCompoundView) {
                                TextEditCompoundView view = (TextEditCompoundView)fragment.formBody.findViewWithTag(el.label);
                                // Validation stops at the first required empty field in element
                                // order: it shows the error, focuses the field and returns without
                                // sending anything.
                                if (el.required && ((view.getText() == null || view.getText().isEmpty()))) {
                                    String errorMessage = el.label + " is required!";
                                    if (view.editText != null) {
                                        view.editText.setError(errorMessage);
                                    }
                                    view.requestFocus();
                                    return;
                                } else {
                                    // The key is el.name when present, otherwise the label; for
                                    // example, a field labelled Email with no name is sent as
                                    // "Email".
                                    if (el.name == null) {
                                        updateObj.put(el.label, view.getText());
                                    } else {
                                        updateObj.put(el.name, view.getText());
                                    }
                                }
                            } else {
                                // Attachment elements contribute the URL of a response whose path
                                // equals the element label, under the element's own key as a text
                                // field does.
                                for (ImageRequest request : (List<ImageRequest>)fragment.responses) {
                                    if (el.label.equals( request.path )) {
                                        updateObj.put(el.name == null ? el.label : el.name, request.url);
                                    }
                                }
                            }
                        }
                    }
                    // The four slots are body, method, endpoint and multipart flag, with the flag
                    // converted to "true" or "false".
                    new FormRequestTask(fragment, fragment).execute(new String[]{updateObj.toString(), method, endpoint, Boolean.toString(isMultipart)});
                    return;
            }
        } catch (JSONException e) {
            // A JSON error is only logged, so no request is sent for that click.
            e.printStackTrace();
        }
    }
}
