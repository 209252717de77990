/*
 * Loads a custom screen's JSON, either fetching it from a URL or taking text already supplied, and
 * turns it into the fragment's list of form elements. onPreExecute shows the loading overlay,
 * doInBackground gets the text, and onPostExecute parses it, sets the title and header, records
 * whether a profile is needed and finally asks the fragment to build its fields. A null or empty
 * response instead sets result code 6 on the activity and navigates back. Parsing writes shared
 * fragment state: elements, extraParams, profileRequired and the static checkboxValue.
 */
package app.customform.actions;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.HttpFetcher;
import app.data.UserPrefs;
import app.model.FormElement;
import app.model.Invoice;
import app.model.KeyValue;

public class FormLoadTask extends AsyncTask {
    public final CustomScreenFormFragment fragment;
    /**
     * Looked up in onPreExecute and hidden in onPostExecute only when a non-empty response
     * arrives.
     */
    public RelativeLayout loadingLayout;

    public FormLoadTask(CustomScreenFormFragment fragment, OpenLinkListener openLinkListener) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Callers must pass a String[] to execute or this cast fails; one element is a URL to
        // fetch, while two or more mean the second element already is the response body.
        String[] arr = (String[]) params;
        String response;
        if (arr.length == 1) {
            response = HttpFetcher.fetchUrl(arr[0], fragment.getActivity(), true);
        } else {
            response = arr[1];
        }
        return response;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        loadingLayout = (RelativeLayout)fragment.getActivity().findViewById(R.id.CustomFormFragmentLoadingLayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object o) {
        String str = (String)o;
        super.onPostExecute(str);
        // Null and empty responses skip all parsing and take the final else branch.
        if (str != null && !str.isEmpty()) {

            loadingLayout.setVisibility(View.GONE);

            // parse the form elements; any JSON error drops the whole list
            ArrayList<FormElement> elements = null;
            if (str.length() > 0) {
                elements = new ArrayList<>();
                // extraParams is reset on every load, so hidden fields from an earlier screen do
                // not carry over.
                fragment.extraParams = new ArrayList<>();
                try {
                    // Any text containing my-account-detais or my-account-payment, the confirmed
                    // variant included, skips this branch and is read as one object below.
                    if (!str.contains("my-account-detais") && !str.contains("my-account-payment")
                            && !str.contains("my-account-payment-confirmed")) {
                        // Any response whose top-level object has an "accounts" key is read as an
                        // account list.
                        if (new JSONObject(str).has("accounts")) {
                            JSONObject accountsJson = new JSONObject(str);
                            // An account list becomes one element of type account named firstName,
                            // a space, then lastName; a missing name reads as an empty string.
                            FormElement element = new FormElement();
                            element.type = "account";
                            element.name = accountsJson.optString("firstName") + " " + accountsJson.optString("lastName");
                            ArrayList<Invoice> accounts = new ArrayList<>();
                            JSONArray accountArray = new JSONObject(str).getJSONArray("accounts");
                            for (int i = 0; i < accountArray.length(); i++) {
                                Invoice invoice = Invoice.fromJson(accountArray.getJSONObject(i));
                                invoice.name = element.name;
                                accounts.add(invoice);
                            }
                            element.accounts = accounts;
                            elements.add(element);
                        } else {
                            // Without an accounts key the top level must hold a screenElements
                            // array, or the JSONException below empties the whole list.
                            JSONArray screenElements = new JSONObject(str).getJSONArray("screenElements");
                            for (int i = 0; i < screenElements.length(); i++) {
                                JSONObject item = screenElements.getJSONObject(i);
                                FormElement element = new FormElement();
                                element.type = item.optString("elementType");
                                // Hidden fields become extraParams entries and never FormElements.
                                if (element.type.equals("hidden-text-field")) {
                                    // HiddenFieldEntry keeps its third argument, the item's name,
                                    // as fieldName and the fourth as fieldValue.
                                    fragment.extraParams.add(new HiddenFieldEntry(fragment, item.optString("elementType"),
                                            item.optString("name"), item.optString("value")));
                                    continue;
                                }
                                String value = null;
                                // getString throws when value is absent, leaving value null so
                                // element.value keeps whatever FormElement starts with.
                                try {
                                    value = item.getString("value");
                                } catch (Exception e) {
                                }
                                if (value != null) {
                                    element.value = value;
                                }
                                if (element.type.equals("checkbox-with-wheel-picker")) {
                                    // Every key read with get here is required; one missing key
                                    // throws JSONException and drops the whole list.
                                    element.label = item.getString("fieldLabel");
                                    element.name = item.getString("name");
                                    element.required = item.getBoolean("isRequired");
                                    // The value also goes into a static field on the fragment
                                    // class, so the last picker parsed wins.
                                    CustomScreenFormFragment.checkboxValue = element.value = item.getString("value");
                                    // Each wheel entry becomes a KeyValue of label and value in
                                    // array order; ChoiceSpinnerListener indexes this list by
                                    // spinner position.
                                    JSONArray wheelValues = new JSONObject(item.toString()).getJSONArray("wheelValues");
                                    ArrayList<KeyValue> choices = new ArrayList<>();
                                    for (int j = 0; j < wheelValues.length(); j++) {
                                        JSONObject wheelValue = wheelValues.getJSONObject(j);
                                        choices.add(new KeyValue(wheelValue.getString("label"), wheelValue.getString("value")));
                                    }
                                    element.options = choices;
                                } else if (element.type.equals("button")) {
                                    // label is required, while background and alignment are
                                    // optional, alignment defaulting to right.
                                    element.label = item.getString("label");
                                    try {
                                        element.background = item.getBoolean("background");
                                    } catch (Exception e) {
                                    }
                                    try {
                                        element.alignment = item.getString("alignment");
                                    } catch (Exception e) {
                                        element.alignment = "right";
                                    }
                                    // a single action object is wrapped into an array
                                    Object actionValue = item.opt("action");
                                    try {
                                        JSONArray actions = actionValue instanceof JSONArray ? (JSONArray) actionValue
                                                : new JSONArray().put(actionValue);
                                        // Each action overwrites uri and command, so the last one
                                        // wins; any failure inside is swallowed and keeps what was
                                        // set so far.
                                        for (int j = 0; j < actions.length(); j++) {
                                            JSONObject action = actions.getJSONObject(j);
                                            element.uri = action.getString("uri");
                                            element.command = action.getString("command");
                                            action.optBoolean("includeProfile");
                                        }
                                    } catch (Exception e) {
                                    }
                                } else if (element.type.equals("image")) {
                                    try {
                                        // A missing uri leaves the image element with a null uri
                                        // instead of failing the list.
                                        element.uri = item.getString("uri");
                                    } catch (Exception e) {
                                        element.uri = null;
                                    }
                                } else if (element.type.equals("paragraph")) {
                                    // A paragraph must have a value, but its label is optional and
                                    // passes through replacePhoneLabel when present.
                                    element.value = item.getString("value");
                                    String label = null;
                                    try {
                                        label = fragment.replacePhoneLabel(item.getString("fieldLabel"));
                                    } catch (Exception e) {
                                    }
                                    element.label = label;
                                } else {
                                    // Every other type gets an optional label, processed the same
                                    // way, and a required flag defaulting to false.
                                    String label = null;
                                    try {
                                        label = fragment.replacePhoneLabel(item.getString("fieldLabel"));
                                    } catch (Exception e) {
                                    }
                                    element.label = label;
                                    element.required = item.optBoolean("isRequired", false);
                                }
                                // This runs after the type-specific branch, so a textbox already
                                // carries the label and required flag set above.
                                if (element.type.equals("textbox")) {
                                    // A textbox without inputType gets no subType.
                                    element.subType = item.optString("inputType", null);
                                    try {
                                        element.name = item.getString("name");
                                    } catch (JSONException e) {
                                    }
                                }
                                elements.add(element);
                            }
                        }
                    } else {
                        JSONObject object = new JSONObject(str);
                        FormElement element = new FormElement();
                        element.type = object.getString("elementType");
                        // Account detail and payment screens carry a name and one account object,
                        // stored as a one-invoice list.
                        if (!str.contains("my-account-payment-confirmed")) {
                            element.name = object.getString("name");
                            ArrayList<Invoice> accounts = new ArrayList<>();
                            accounts.add(Invoice.fromJson(object.getJSONObject("account")));
                            element.accounts = accounts;
                        } else {
                            // A confirmed payment puts the message in label and the title in name;
                            // messageType is optional.
                            element.label = object.getString("message");
                            element.name = object.getString("title");
                            try {
                                element.subType = object.getString("messageType");
                            } catch (Exception e) {
                            }
                        }
                        elements.add(element);
                    }
                } catch (JSONException e) {
                    // Any JSON error sets elements to null, so the fragment receives null rather
                    // than a partial list.
                    e.printStackTrace();
                    elements = null;
                }
            }
            fragment.elements = elements;

            if (str.length() > 0) {
                if (fragment.isActive) {
                    try {
                        // A body that is not a JSON object only prints the stack trace here,
                        // leaving title and header color unchanged.
                        if (new JSONObject(str).has("accounts")) {
                            fragment.titleView.setText("My Accounts");
                        } else if (str.contains("Sign In")) {
                            fragment.titleView.setText("Restore Profile");
                        } else {
                            fragment.titleView.setText(new JSONObject(str).optString("title"));
                        }
                        fragment.headerLayout.setBackgroundColor(Color.parseColor("#646060"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String screenType = fragment.screenId;
                // The customer-documents screen clears the header even after a title was set
                // above.
                if (screenType != null && screenType.equals("customer-documents")) {
                    fragment.clearHeader();
                }
            } else {
                fragment.clearHeader();
            }

            if (str.length() > 0) {
                try {
                    // The key is IncludeProfile with a capital I; a missing key gives false, while
                    // a parse error keeps the previous profileRequired value.
                    fragment.profileRequired = new JSONObject(str).optBoolean("IncludeProfile");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The dialog does not block, so buildFormFields below runs while it is still shown.
            if (fragment.profileRequired && !UserPrefs.hasFirstName(fragment.getActivity())) {
                // the form needs a profile and none is stored, prompt to enter one
                AlertDialog.Builder builder =  new AlertDialog.Builder(fragment.getActivity());
                builder
                        .setMessage("This form requires a profile. Wouldyou like to enter your profile now?")
                        .setTitle("Profile Required");
                builder.setPositiveButton("Create Profile", new ProfileDialogListener(fragment));
                builder.setNegativeButton("Cancel", new BackDialogListener(fragment));
                builder.create().show();
            }
            fragment.buildFormFields();
        } else {
            // The result code is set before going back so it is in place if back navigation
            // finishes the activity.
            fragment.getActivity().setResult(6);
            fragment.getActivity().onBackPressed();
        }
    }
}
