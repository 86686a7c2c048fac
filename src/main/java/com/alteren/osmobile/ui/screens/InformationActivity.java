/*
 * Shows the step's interpolated text as HTML in a WebView, and when the confirm button is tapped,
 * passes that same text to the step to continue the workflow.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.InformationStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

public class InformationActivity extends BaseStepActivity<InformationStep> {

	private InformationStep informationStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.info_activity);
			informationStep = getBasicStep();
			WebView view = (WebView) findViewById(R.id.text_view_info);
			String interpolatedText = TextUtil.putInterpolationString(informationStep.retrieveText(this));
			// The text is loaded with no base URL as UTF-8 HTML.
			view.loadDataWithBaseURL(null, interpolatedText, "text/html", "utf-8", null);
			
			findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The step receives the interpolated text that was displayed, not the raw
					// text.
					informationStep.executeCurrentStep(interpolatedText, InformationActivity.this);
				}
			});
			
		} catch (Exception e) {
			// A setup failure is reported and the user returns to the main menu.
			FirebaseCrashlyticsUtils.saveException(e);
			goToMainMenu();
		}

	}
}
