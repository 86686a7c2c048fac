/*
 * Reads one InstanceSummaryResponse from the intent and fills the instance_summary_detail fields
 * with it. It looks the response up under its class's simple name and closes at once when none was
 * passed. The toolbar title is the stage description, or a generic details title when there is
 * none. The status integer is decoded into named flags and dates are formatted day-first with
 * seconds. The variables map becomes bold-name and value pairs added to a container in code.
 */
package com.alteren.osmobile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.communication.RestWebServiceCustomer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One transition of a task's history, opened from InstanceSummaryList: who executed it, the task
 * status, the stage, when it was enabled and executed, and the values typed in it.
 */
public class InstanceSummaryDetail extends BaseActivityAlteRen {

    private static final String FORMAT_DATE = "dd/MM/yyyy HH:mm:ss";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = setContentViewBelowToolbar(R.layout.instance_summary_detail);

        RestWebServiceCustomer.InstanceSummaryResponse data = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key is the class's simple name, so the sending screen must store the parcel
            // under that same name.
            data = extras.getParcelable(RestWebServiceCustomer.InstanceSummaryResponse.class.getSimpleName());
        }
        // With no data there is nothing to show, and the return keeps the rest of onCreate from
        // reading a null response.
        if (data == null) {
            finish();
            return;
        }

        RestWebServiceCustomer.Stage stage = data.getStage();
        String stageDescription = stage != null && stage.getDescription() != null ? stage.getDescription() : "";
        // A missing or empty stage description falls back to the generic details title.
        Utils.prepareActionBar(toolbar, this, stageDescription.isEmpty() ? getString(R.string.details) : stageDescription);

        RestWebServiceCustomer.User user = data.getUser();
        ((TextView) findViewById(R.id.text_view_user_name_value)).setText(user != null ? user.getName() : "");
        ((TextView) findViewById(R.id.text_view_status_value)).setText(describeStatus(data.getServiceRequestStatus()));
        ((TextView) findViewById(R.id.text_view_stage_value)).setText(stageDescription);
        ((TextView) findViewById(R.id.text_view_enable_at_value)).setText(format(data.getEnableAt()));
        ((TextView) findViewById(R.id.text_view_executed_at_value)).setText(format(data.getExecutedAt()));

        showVariables(data.getVariables());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One name/value pair per variable, in the order the server sent them; with none the "no
     * information" text stays.
     */
    private void showVariables(LinkedHashMap<String, String> variables) {
        LinearLayout variableLayout = findViewById(R.id.variable_info_layout);
        View noInfo = findViewById(R.id.text_view_no_info_variable);
        // Emptied first, so filling it again replaces the earlier rows rather than adding to them.
        variableLayout.removeAllViews();
        if (variables == null || variables.isEmpty()) {
            noInfo.setVisibility(View.VISIBLE);
            return;
        }
        noInfo.setVisibility(View.GONE);
        for (Map.Entry<String, String> entry : variables.entrySet()) {
            TextView name = new TextView(this);
            // Keeps the view's current typeface and only adds bold, so names stand out from their
            // values.
            name.setTypeface(name.getTypeface(), Typeface.BOLD);
            name.setText(entry.getKey());
            variableLayout.addView(name);

            TextView value = new TextView(this);
            // A null value shows as an empty line, keeping every name directly above its own
            // value.
            value.setText(entry.getValue() != null ? entry.getValue() : "");
            variableLayout.addView(value);
        }
    }

    private String format(Date date) {
        // A missing date leaves the field blank instead of throwing in the formatter.
        return date == null ? "" : new SimpleDateFormat(FORMAT_DATE, Locale.getDefault()).format(date);
    }

    /**
     * The task status is a set of flags (those of InstanceInfoRequest); each one set is named, e.g.
     * 2 | 16 gives "Finished, Synchronized".
     */
    private String describeStatus(int status) {
        List<String> names = new ArrayList<>();
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.ACTIVATE, R.string.task_status_active);
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.FINISHED, R.string.task_status_finished);
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.CANCELED, R.string.task_status_canceled);
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.READED, R.string.task_status_read);
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.SYNCHRONIZED, R.string.task_status_synchronized);
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.EXPIRED, R.string.task_status_expired);
        addIfSet(names, status, RestWebServiceCustomer.InstanceInfoRequest.PAUSED, R.string.task_status_paused);
        // Names appear in the order of the calls above. When no known flag is set the raw number
        // is shown, for example a status of 0 shows "0".
        return names.isEmpty() ? String.valueOf(status) : TextUtils.join(", ", names);
    }

    private void addIfSet(List<String> names, int status, int flag, int name) {
        // Any overlapping bit counts, so a flag with several bits is named if just one of them is
        // set.
        if ((status & flag) != 0) {
            names.add(getString(name));
        }
    }
}
