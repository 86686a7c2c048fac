/*
 * A step screen that shows a waiting view for a milestone step and executes the step as soon as
 * the screen is created. onCreate inflates the view, hands the titles and a back handler to a
 * Compose helper, then calls executeMilestone. Any failure along the way is recorded and the user
 * is sent to the main menu.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;

import com.alteren.osmobile.compose.screens.ComposeHelperKt;
import com.alteren.osmobile.databinding.WaitingViewComposeBinding;
import com.alteren.osmobile.kernel.steps.MilestoneStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import kotlin.Unit;

/**
 * Milestone step: shows a waiting screen and completes the step at once, so the flow passes
 * through it and only records the milestone (its variable and, when configured, a transition).
 */
public class MilestoneActivity extends BaseStepActivity<MilestoneStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            WaitingViewComposeBinding binding = WaitingViewComposeBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            ComposeHelperKt.setComposeMilestoneScreen(binding.composeView,
                    getStepTitle(),
                    getTitleOnToolbar(),
                    () -> {
                        // Back from the Compose screen asks before leaving for the main menu; the
                        // lambda returns Unit.INSTANCE because the helper expects a Kotlin
                        // function returning Unit.
                        askToBackToMainMenu();
                        return Unit.INSTANCE;
                    });

            // Runs after the content is set, so the waiting view is already in place while the
            // step proceeds.
            executeMilestone();
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            goToMainMenu();
        }
    }

    /**
     * Nothing is typed here, so the variable keeps the value it already has (empty when unset);
     * a step set to take its value from its title replaces it inside the step.
     */
    private void executeMilestone() {
        MilestoneStep milestoneStep = getBasicStep();
        String currentValue = getTask().getVariableValue(milestoneStep.getVariable());
        milestoneStep.executeCurrentStep(currentValue != null ? currentValue : "", this);
    }

    /**
     * The screen only passes through, so queued operations wait for the next step's screen.
     */
    @Override
    public boolean shouldExecuteScheduleOperation() {
        return false;
    }

    @Override
    protected void putStepTitle() {
    }

    @Override
    protected void putTitleOnToolbar() {
    }

    /**
     * Empty, since the Compose screen draws its own toolbar from the title passed to it.
     */
    @Override
    protected void configureActionBar() {
    }
}
