/*
 * Main screen with bottom navigation. Each tab selection sets the inherited mode number and either
 * swaps in a fragment or opens another screen. The back key reads mode to decide whether to pop a
 * fragment, close map options or exit with a double press. On creation it shows the task fragment
 * the first time, refreshes all tasks through the TaskViewModel and reads intent extras. An exit
 * request forwards the extras to ExitApp. Otherwise, a login flag or missing parameters start a
 * sync, and a finished-order flag starts automatic synchronization.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alteren.osmobile.BaseMainMenuPrime;
import com.alteren.osmobile.ExitApp;
import com.alteren.osmobile.OfflineModelList;
import com.alteren.osmobile.R;
import com.alteren.osmobile.maps.MapFragment;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.service.ServiceManager;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.viewModel.TaskViewModel;

import java.util.Objects;

public class MainMenuBottomNavigation extends BaseMainMenuPrime {
    public static final int REQUEST_CODE_UPDATE = 10;
    /**
     * Intent extra keys read in onCreate: the login flag forces a sync, and the finished flag
     * starts automatic synchronization.
     */
    public static final String EXTRAS_LOGIN = "LOGIN";
    public static final String OS_FINISHED_PARAM = "OS_FINISHED";
    /**
     * True during the two seconds after a first back press; a second press in that window passes
     * the key on.
     */
    private boolean backWasPressedTwice;

    @Override
    public int layoutId() {
        return R.layout.activity_main_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            updateFragment(getFragmentTaskMode());
        }

        TaskViewModel tasksViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
        // Runs on every creation, including recreation after a configuration change.
        tasksViewModel.updateAll();

        // The exit path has already started ExitApp and finished this activity, so no sync is
        // started.
        if (!shouldExitApplication()) {
            synchronizeIfHasNotSynchronizeYet();
            startSyncIfNecessary();
        }

    }

    private boolean shouldExitApplication() {
        final Bundle extras = getIntent().getExtras();
        boolean shouldExit = false;

        if (extras != null) {
            shouldExit = extras.getBoolean("PARAM_GOTO_EXIT", false);
            if (shouldExit) {
                this.gotoExit(extras);
            }
        }

        return shouldExit;
    }

    private void sendClearSignalToBroadcastReceiverClearNotification() {
        Intent intent = new Intent("notification_cancelled");
        // Setting the package limits delivery of the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void startSyncIfNecessary() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final boolean osFinished = extras.getBoolean(OS_FINISHED_PARAM, false);
            if (osFinished) {
                ServiceManager.getInstance().runAutomaticSynchronizationService();
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Mode 6 is set when the offline tab opened another screen. On returning, mode is reset
        // and the workflow tab is selected again.
        if (mode == 6) {
            mode = getTypeView();
            bottomNavigationView.setSelectedItemId(R.id.workflow);
        }
        updateScreen();
        sendClearSignalToBroadcastReceiverClearNotification();
        updateIconAllTask(toolbar.getMenu().findItem(R.id.action_all_tasks));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        updateIconAllTask(toolbar.getMenu().findItem(R.id.action_all_tasks));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateScreen();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        hideAvatar();
        try {
            // The all-tasks action is hidden for every tab and shown again only for the workflow
            // tab. A failure to find the item is reported instead of crashing the selection.
            toolbar.getMenu().findItem(R.id.action_all_tasks).setVisible(false);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
        final int id = item.getItemId();

        if (id == R.id.workflow) {
            try {
                toolbar.getMenu().findItem(R.id.action_all_tasks).setVisible(true);
            } catch (Exception e) {
                FirebaseCrashlyticsUtils.saveException(e);
            }
            mode = 1;
            motionLayout.transitionToStart();
            changeFragment(getFragmentTaskMode());

        } else if (id == R.id.offline_task) {
            mode = 6;
            motionLayout.transitionToStart();
            goToNextScreen(OfflineModelList.class);
        } else if (id == R.id.chat) {
            mode = 4;
            onClickChat();

        } else if (id == R.id.map) {
            mode = 5;
            motionLayout.transitionToStart();
            onClickMap();
        } else if (id == R.id.menu) {
            mode = 4;
            motionLayout.transitionToStart();
            changeFragment(new FragmentMenu());

        }
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        Log.d("MENU", item.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                switch (mode) {
                    // Mode 3 steps back to mode 4 and pops the fragment back stack instead of
                    // leaving the screen.
                    case 3:
                        mode = 4;
                        updateToolbar();
                        getSupportFragmentManager().popBackStack();
                        break;
                    case 5:
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MapFragment");
                        // A back press that closes changed map options is consumed. Otherwise it
                        // counts toward closing the app. With no map fragment, requireNonNull
                        // throws, and the catch below reports it.
                        if (!((MapFragment) Objects.requireNonNull(fragment)).dismissMapOptionsReturnIfHasChange())
                            returnValue = closeApp(keyCode, event);
                        break;
                    default:
                        returnValue = closeApp(keyCode, event);
                        break;
                }
            }catch (Exception e){
                // After a reported failure, returnValue is still true, so the back key is consumed
                // and the screen stays open.
                FirebaseCrashlyticsUtils.saveException(e);
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    private void synchronizeIfHasNotSynchronizeYet() {
        Bundle extras = getIntent().getExtras();
        boolean hasParameter = RepositoryFactory.getInstance().createParameterRepository().hasParameter();

        boolean goToLogin = false, paramIsEmpty = !hasParameter;
        if (extras != null) {
            goToLogin = extras.getBoolean(EXTRAS_LOGIN, false);
        }

        // A sync runs when a login was requested or no parameters are stored yet, such as on first
        // use.
        if (goToLogin || paramIsEmpty) {
            onClickSync();
        }
    }

    private void gotoExit(final Bundle extras) {
        Intent intent = new Intent(this, ExitApp.class);
        intent.putExtras(extras);
        this.startActivity(intent);
        // Finishing removes this screen, so back from the exit screen does not return here.
        this.finish();
    }

    // the first back press only warns; a second one within two seconds closes
    private boolean closeApp(int keyCode, KeyEvent event) {

        boolean returnValue;
        if (backWasPressedTwice) {
            // Second press inside the window: the key goes to default handling.
            returnValue = super.onKeyDown(keyCode, event);
        } else {
            postClickDelayed();
            returnValue = true;
        }

        return returnValue;

    }

    private void postClickDelayed() {
        backWasPressedTwice = true;
        Toast.makeText(this, getString(R.string.click_again_to_close), Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms. Presses at 0 s and 1.5 s pass the key on, while presses
        // at 0 s and 2.5 s only show the warning twice.
        new Handler().postDelayed(() -> backWasPressedTwice = false, 2000);
    }
}
