/*
 * Builds its views in code and, when connected, sends two requests at once: one for the current
 * status and one for the reason list. pendingRequests counts the replies still awaited, and the
 * progress bar and save button follow that count. Every reply handler returns early once the
 * screen is finishing, so late replies touch no views. Replies are parsed leniently by readBoolean
 * and readReasons, which accept several JSON shapes or plain text.
 */
package com.alteren.osmobile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.communication.RestWebServiceAvailability;
import com.alteren.osmobile.communication.basics.ConnectionUtil;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lets the user tell the server whether they are available for work (Availability/IsAvailable,
 * GetReasons, SetAvailability). Becoming unavailable takes a reason from the server's list and an
 * optional justification.
 */
public class AvailabilityActivity extends BaseActivityAlteRen {

    /**
     * Tried in this order, and the first key holding a non-null value wins. For example,
     * {"Name":"x","Description":"y"} gives y.
     */
    private static final String[] REASON_KEYS = {"Description", "description", "Reason", "reason", "Name", "name"};

    private TextView textViewStatus;
    private SwitchCompat switchAvailable;
    private View reasonLayout;
    private Spinner spinnerReasons;
    private EditText editTextJustification;
    private Button buttonSave;
    private ProgressBar progressBar;

    private final List<String> reasons = new ArrayList<>();
    private ArrayAdapter<String> reasonsAdapter;
    /**
     * Requests sent and not yet answered. The save button stays disabled until this returns to
     * zero.
     */
    private int pendingRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no layout for this screen in the resources, so its views are built here.
        setContentView(createContentView());
        // The toolbar is found by the id createContentView gave it, so setContentView must run
        // first.
        Utils.prepareActionBar((Toolbar) findViewById(R.id.m_tool_bar), this, getString(R.string.availability_management));

        // The listener is set before the first showReasonsIfUnavailable call. Because the switch
        // starts checked, the reasons start hidden.
        switchAvailable.setOnCheckedChangeListener((button, checked) -> showReasonsIfUnavailable());
        buttonSave.setOnClickListener(view -> onClickSave());
        showReasonsIfUnavailable();

        // With no connection nothing is loaded: the status text stays empty and the switch stays
        // on.
        if (!ConnectionUtil.isDeviceConnected(getApplicationContext())) {
            showMessageToastLong(R.string.internet_connection_not_found);
            return;
        }
        loadAvailability();
        loadReasons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View createContentView() {
        // 16 dp converted to pixels. For example, density 2.0 gives 32 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.m_tool_bar);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textViewStatus = new TextView(this);
        content.addView(textViewStatus);

        switchAvailable = new SwitchCompat(this);
        switchAvailable.setText(R.string.availability_available);
        switchAvailable.setChecked(true);
        content.addView(switchAvailable);

        LinearLayout reasonContent = new LinearLayout(this);
        reasonContent.setOrientation(LinearLayout.VERTICAL);
        reasonLayout = reasonContent;
        TextView reasonLabel = new TextView(this);
        reasonLabel.setText(R.string.availability_reason);
        reasonContent.addView(reasonLabel);
        spinnerReasons = new Spinner(this);
        // The adapter wraps the reasons list itself, so loadReasons refills that list in place and
        // notifies the adapter instead of replacing the list.
        reasonsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reasons);
        reasonsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReasons.setAdapter(reasonsAdapter);
        reasonContent.addView(spinnerReasons);
        editTextJustification = new EditText(this);
        editTextJustification.setHint(R.string.availability_justification);
        reasonContent.addView(editTextJustification, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(reasonContent);

        buttonSave = new Button(this);
        buttonSave.setText(R.string.availability_save);
        content.addView(buttonSave);

        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);

        return root;
    }

    private void showReasonsIfUnavailable() {
        reasonLayout.setVisibility(switchAvailable.isChecked() ? View.GONE : View.VISIBLE);
    }

    private void loadAvailability() {
        startRequest();
        RestWebServiceAvailability.isAvailable(new HttpResponseListener<String>() {
            @Override
            public void success(String response) {
                if (isFinishing()) return;
                finishRequest();
                // An unreadable reply gives null, which leaves the switch and status text
                // unchanged.
                Boolean available = readBoolean(response);
                if (available != null) {
                    showAvailability(available);
                }
            }

            @Override
            public void error(String error) {
                if (isFinishing()) return;
                finishRequest();
                showMessageToastLong(R.string.fail_to_connect_try_again);
            }
        });
    }

    private void loadReasons() {
        startRequest();
        RestWebServiceAvailability.getReasons(new HttpResponseListener<String>() {
            @Override
            public void success(String response) {
                if (isFinishing()) return;
                finishRequest();
                // The list is cleared first so that a second load does not add duplicate reasons.
                reasons.clear();
                reasons.addAll(readReasons(response));
                reasonsAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(String error) {
                if (isFinishing()) return;
                finishRequest();
                showMessageToastLong(R.string.fail_to_connect_try_again);
            }
        });
    }

    /**
     * Reason and justification are sent empty when the user becomes available.
     */
    private void onClickSave() {
        if (!ConnectionUtil.isDeviceConnected(getApplicationContext())) {
            showMessageToastLong(R.string.internet_connection_not_found);
            return;
        }
        Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
        if (authentication == null) {
            return;
        }
        // Captured as final for the callback, so the status shown on success is the one that was
        // sent, even if the switch is moved meanwhile.
        final boolean available = switchAvailable.isChecked();
        String reason = "";
        String justification = "";
        if (!available) {
            Object selected = spinnerReasons.getSelectedItem();
            // When no reasons were loaded, nothing is selected and an empty reason is sent.
            reason = selected != null ? selected.toString() : "";
            justification = editTextJustification.getText().toString().trim();
        }
        RestWebServiceAvailability.ChangeAvailabilityData data = new RestWebServiceAvailability.ChangeAvailabilityData(
                authentication.getUserLogin(), available, reason, justification);

        hideKeyBoard();
        startRequest();
        RestWebServiceAvailability.changeAvailability(data, new HttpResponseListener<String>() {
            @Override
            public void success(String response) {
                if (isFinishing()) return;
                finishRequest();
                // Only an explicit false counts as a refusal, and then the server's current state
                // is loaded again. A true reply or an unreadable one is shown as success.
                if (Boolean.FALSE.equals(readBoolean(response))) {
                    showMessageToastLong(R.string.availability_not_updated);
                    loadAvailability();
                } else {
                    showMessageToastShort(R.string.availability_updated);
                    editTextJustification.setText("");
                    showAvailability(available);
                }
            }

            @Override
            public void error(String error) {
                if (isFinishing()) return;
                finishRequest();
                showMessageToastLong(R.string.fail_to_connect_try_again);
            }
        });
    }

    private void showAvailability(boolean available) {
        textViewStatus.setText(available ? R.string.availability_you_are_available : R.string.availability_you_are_unavailable);
        switchAvailable.setChecked(available);
    }

    private void startRequest() {
        pendingRequests++;
        progressBar.setVisibility(View.VISIBLE);
        buttonSave.setEnabled(false);
    }

    private void finishRequest() {
        // Math.max stops the count from going below zero.
        pendingRequests = Math.max(0, pendingRequests - 1);
        if (pendingRequests == 0) {
            progressBar.setVisibility(View.GONE);
            buttonSave.setEnabled(true);
        }
    }

    /**
     * The reply's JSON value, or the reply itself when it is not JSON.
     */
    private static Object readJson(String response) {
        if (response == null) {
            return null;
        }
        try {
            // A RuntimeException from the parse makes the raw text the value. This way a reply
            // such as plain true still reaches toBoolean.
            return DataSerializer.getInstance().toObject(response, Object.class);
        } catch (RuntimeException e) {
            return response;
        }
    }

    /**
     * Accepts a JSON boolean, the text true/false (quoted or not), or an object holding one
     * boolean; anything else gives null.
     */
    static Boolean readBoolean(String response) {
        Object value = readJson(response);
        // For an object, the first value in the map's iteration order that reads as a boolean
        // wins. For example, {"ok":true} gives true.
        if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                Boolean result = toBoolean(item);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }
        return toBoolean(value);
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Quotes are removed and case is ignored, so "\"False\"" gives FALSE. Any other text
            // gives null.
            String text = ((String) value).trim().replace("\"", "");
            if ("true".equalsIgnoreCase(text)) return Boolean.TRUE;
            if ("false".equalsIgnoreCase(text)) return Boolean.FALSE;
        }
        return null;
    }

    /**
     * The reasons come as a JSON list, directly or inside an object; each item is a text or an
     * object whose description is taken.
     */
    static List<String> readReasons(String response) {
        List<String> result = new ArrayList<>();
        Object value = readJson(response);
        // For an object, the first entry whose value is a list replaces it. An object with no list
        // stays a map and yields an empty result.
        if (value instanceof Map) {
            for (Object item : ((Map<?, ?>) value).values()) {
                if (item instanceof List) {
                    value = item;
                    break;
                }
            }
        }
        if (!(value instanceof List)) {
            return result;
        }
        // Objects are read through REASON_KEYS and other items through toString, and blank results
        // are dropped. For example, ["A", {"description":"B"}, " "] gives [A, B].
        for (Object item : (List<?>) value) {
            String reason = null;
            if (item instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) item;
                for (String key : REASON_KEYS) {
                    if (map.get(key) != null) {
                        reason = map.get(key).toString();
                        break;
                    }
                }
            } else if (item != null) {
                reason = item.toString();
            }
            if (reason != null && !reason.trim().isEmpty()) {
                result.add(reason);
            }
        }
        return result;
    }
}
