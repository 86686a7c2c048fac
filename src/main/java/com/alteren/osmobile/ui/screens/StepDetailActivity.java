/*
 * Screen that lists the current task's observation as label and value pairs and, from its fab,
 * runs the task through execOs. The observation text is read from the task variable
 * os_observation_var and parsed with a regular expression into ObservationLabel rows for the list.
 * Any exception during setup is reported to Crashlytics and sends the user to the main menu.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.screens.adapters.ObservationArrayAdapter;
import com.alteren.osmobile.ui.vo.ObservationLabel;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Show the step details.
 */
public class StepDetailActivity extends BaseStepActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.task_detail_complet);

            List<ObservationLabel> observationTitle = getObservationTitle();
            ListView listView = findViewById(R.id.task_detail_list);
            listView.setAdapter(new ObservationArrayAdapter(R.layout.task_detail_view, observationTitle, this));

            findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    execOs(StepDetailActivity.this, getTask(), false);
                }
            });
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    @Override
    protected boolean isFlowBox() {
        // Like QuestionViewMaterialDesign, this answers false and leaves putStepTitle empty.
        return false;
    }

    @Override
    protected void putStepTitle() {
        return;
    }

    private String getObservation() {
        return getTask().getVariableValue("os_observation_var");
    }

    private List<ObservationLabel> getObservationTitle() {
        return getObservatonList(getObservation());
    }

    /**
     * Parses entries shaped as "label: [value]" followed by a blank CRLF line. Because ^ matches
     * only at the start of the input, find succeeds at most once per call, and the remainder is
     * handled by recursion. For example, "A: [1]\r\n\r\nB: [2]\r\n\r\n" yields ("A:", "1") and
     * then ("B:", "2"). A trailing entry without the final \r\n\r\n is not returned. A null
     * observation makes matcher throw, which is caught in onCreate.
     */
    private List<ObservationLabel> getObservatonList(String obsValue) {
        List<ObservationLabel> observationLabels = new ArrayList<>();

        // DOTALL lets .*? span line breaks, so a bracketed value can contain newlines.
        Pattern pattern = Pattern.compile("^(.*?:)[\\s]\\[(.*?)\\]\r\n\r\n", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(obsValue);

        while (matcher.find()) {
            observationLabels.add(new ObservationLabel(matcher.group(1), matcher.group(2)));

            // Recursion stops when the match ends exactly at the end of the text.
            if (matcher.end() < obsValue.length()) {
                observationLabels.addAll(getObservatonList(obsValue.substring(matcher.end())));
            }
        }

        return observationLabels;
    }
}
