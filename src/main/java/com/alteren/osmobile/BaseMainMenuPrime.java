/*
 * Base screen for the main menu. onCreate inflates the subclass's layout and wires the bottom
 * navigation and toolbar; the other methods swap the fragment in the content frame and keep the
 * toolbar, avatar and menu title in step. The int field mode is shared state: it decides the
 * toolbar icon, the all-tasks icon and which task list is built. setMode, saveTypeView,
 * getTypeView and the chat and home handlers all write it. Every fragment swap goes through
 * changeFragment. The chat path loads settings from the local table, or from the server if absent,
 * in a task before opening the contacts screen.
 */
package com.alteren.osmobile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.alteren.chat.communication.RetrofitInitializer;
import com.alteren.chat.model.FirebaseSettingsResponse;
import com.alteren.chat.persistence.AppDatabase;
import com.alteren.chat.persistence.FirebaseSettingsResponseDao;
import com.alteren.chat.repository.FirebaseSettingsRepository;
import com.alteren.chat.ui.FragmentContacts;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.communication.basics.ConnectionUtil;
import com.alteren.osmobile.maps.MapFragment;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.FragmentAllTask;
import com.alteren.osmobile.ui.screens.FragmentWorflowsExpandable;
import com.alteren.osmobile.util.ConfigPreferences;
import com.alteren.osmobile.util.MapUtils;
import com.alteren.osmobile.util.ParameterNameFacade;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;
import com.alteren.osmobile.viewModel.TaskViewModel;

import java.util.Objects;

public abstract class BaseMainMenuPrime extends BaseActivityAlteRen implements NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {
    /**
     * Values held in mode. Of these, only MODE_EXPANDED_LIST and MODE_ALL_TASKS are written under
     * TYPE_VIEW here, to remember the task-list style.
     */
    protected static final int MODE_EXPANDED_LIST = 1;
    protected static final int MODE_ALL_TASKS = 2;
    public static final int MODE_CHAT = 3;
    protected static final int MODE_DEFAULT = 4;
    protected static final int MODE_MAP = 5;
    protected static final int MODE_OFFLINE_TASK = 6;
    /**
     * Longest bottom-menu title shown in full. For example, a 12-character name ABCDEFGHIJKL
     * becomes ABCDEFGHIJ followed by two dots.
     */
    public static final int MAX_SIZE_TITLE_MENU = 10;
    protected BottomNavigationView bottomNavigationView;
    protected Toolbar toolbar;
    protected int mode;

    public final static String TYPE_VIEW = "TypeView";
    public static final int REQUEST_CODE_UPDATE = 10;
    public MotionLayout motionLayout;

    private TextView initialName;
    private TextView textViewTitle;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(layoutId());

        initialName = findViewById(R.id.initial_name);
        textViewTitle = findViewById(R.id.title_toolbar);
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        motionLayout = findViewById(R.id.motion_layout_chat);
        bottomNavigationView.setOnItemSelectedListener(this);
        bottomNavigationView.setOnItemReselectedListener(this);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Throws if no action bar was set. The up button is enabled but its icon is cleared, so it
        // stays hidden until updateToolbar shows the arrow in chat mode.
        ActionBar actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(null);

        // The action bar title is left empty and the name is shown in textViewTitle instead.
        getSupportActionBar().setTitle("");

        setApplicationNameTitle();
    }

    abstract public int layoutId();

    private void updateMenuTitle() {
        String title = ParameterNameFacade.getParameterName(ApplicationContext.getAppContext());
        if (title.length() > MAX_SIZE_TITLE_MENU) {
            title = title.substring(0, MAX_SIZE_TITLE_MENU).concat("..");
        }

        // The workflow item's title is the shortened parameter name computed above.
        MenuItem element = bottomNavigationView.getMenu().findItem(R.id.workflow);
        element.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int idItem = item.getItemId();
        // onClickHome may reset mode to MODE_DEFAULT, so updateToolbar runs after it to drop the
        // back arrow.
        if (idItem == android.R.id.home) {
            onClickHome();
            updateToolbar();
        } else if (idItem == R.id.action_entry_client) {
            // The map actions find the fragment by the tag MapFragment, which is the simple class
            // name updateFragment uses. requireNonNull throws if the map is not currently added.
            MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            Objects.requireNonNull(mapFragment).createNewCustomer();
        } else if (idItem == R.id.action_create_os) {
            MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            Objects.requireNonNull(mapFragment).createTaskOffline();
        } else if (idItem == R.id.action_cancel_marker) {
            MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            Objects.requireNonNull(mapFragment).cancelMarker();
        } else if (idItem == R.id.action_execute_os) {
            MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            Objects.requireNonNull(mapFragment).executeOS();
        } else if (idItem == R.id.action_route) {
            MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
            Objects.requireNonNull(mapFragment).executeRoute();
        } else if (idItem == R.id.action_all_tasks) {
            // createTaskFragment flips mode before updateIconAllTask reads it, so the icon matches
            // the list just opened.
            changeFragment(createTaskFragment());
            updateIconAllTask(item);
        } else if (idItem == R.id.action_sync) {
            onClickSync();
        }

        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * View overload so the sync action can be bound as a click handler.
     */
    public void onClickSync(View v) {
        onClickSync();
    }

    @CallSuper
    public void changeFragment(Fragment fragment) {
        // The new fragment is put in place first, then the task view model and menu title are
        // refreshed, and only then is the toolbar icon set from mode.
        updateFragment(fragment);
        updateScreen();
        updateToolbar();
    }

    public void updateScreen() {
        ViewModelProvider o = new ViewModelProvider(this);
        // The provider is scoped to this activity, so every call returns the same TaskViewModel
        // instance.
        TaskViewModel taskViewModel = o.get(TaskViewModel.class);
        taskViewModel.updateAll();
        updateMenuTitle();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showAvatar(String name) {
        // Throws on a null name; only the first character is shown, upper-cased, and an empty
        // name shows none.
        initialName.setText(name.substring(0, Math.min(1, name.length())).toUpperCase());
        initialName.setVisibility(View.VISIBLE);
        textViewTitle.setText(name);
    }

    public void hideAvatar() {
        // Puts the application title back, since showAvatar replaced it with the user's name.
        setApplicationNameTitle();
        initialName.setVisibility(View.GONE);
    }

    private void setApplicationNameTitle() {
        String name = ParameterNameFacade.getApplicationTitle(ApplicationContext.getAppContext());
        textViewTitle.setText(name);
    }

    protected void updateFragment(Fragment fragment) {
        // The tag is the fragment's simple class name, which is how the map actions find
        // MapFragment. The back stack entry lets onClickHome pop back out. commitAllowingStateLoss
        // does not throw after state is saved, but the change can be lost if state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    protected void updateToolbar() {
        // Only chat mode shows the back arrow; every other mode clears it.
        if (MODE_CHAT == mode) {
            toolbar.setNavigationIcon(R.drawable.arrow_left);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    protected void updateIconAllTask(MenuItem item) {
        if (item != null) {
            // Modes other than the two list modes leave the icon as it is.
            switch (mode) {
                case MODE_EXPANDED_LIST:
                    item.setIcon(R.drawable.ic_view_list_white_24dp);
                    break;
                case MODE_ALL_TASKS:
                    item.setIcon(R.drawable.ic_view_module_white_24dp);
                    break;
            }
        }
    }

    protected Fragment createTaskFragment() {
        Fragment fragment;
        // Toggles the task-list style: from the expanded list it goes to all tasks, and from any
        // other mode to the expanded list. saveTypeView both sets mode and persists the choice.
        if (mode == MODE_EXPANDED_LIST) {
            saveTypeView(MODE_ALL_TASKS);
            fragment = FragmentAllTask.newInstance();
        } else {
            saveTypeView(MODE_EXPANDED_LIST);
            fragment = FragmentWorflowsExpandable.newInstance();
        }
        return fragment;
    }


    protected Fragment getFragmentTaskMode() {
        Fragment fragment;
        // getTypeView also overwrites mode with the stored value, defaulting to the expanded list
        // when none is saved.
        if (getTypeView() == MODE_EXPANDED_LIST) {
            fragment = FragmentWorflowsExpandable.newInstance();
        } else {
            fragment = FragmentAllTask.newInstance();
        }
        return fragment;
    }

    protected void onClickSync() {
        // A manual sync is refused with a message while automatic synchronization is active.
        if (DataTransferManager.getInstance().isAutomaticSynchronizationActive()) {
            Toast.makeText(this, R.string.main_al_no_sync_1, Toast.LENGTH_LONG).show();
        } else {
            startSync();
        }
    }

    protected void onClickMap() {
        // If the maps check fails, nothing is shown here.
        if (MapUtils.checkIfMapsIsOk(this)) {
            changeFragment(new MapFragment());
        }
    }

    protected void onClickChat() {
        executeTask(new PrimeSimpleTask() {
            @Override
            public PrimeTaskResult executeTask() throws PrimeAndroidAppException {
                try {
                    FirebaseSettingsResponseDao dao = AppDatabase.Companion.getDatabase(ApplicationContext.getAppContext()).firebaseSettingsDao();
                    FirebaseSettingsRepository repository = new FirebaseSettingsRepository(dao);
                    FirebaseSettingsResponse settingsResponse = repository.getFirebaseSettings();
                    if (settingsResponse == null) {
                        // Not on the phone yet: the company's chat settings (the workspace's
                        // parameters), kept for the next time.
                        String company = String.valueOf(RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication().getCompany());
                        // This is a blocking Retrofit call. Only a non-null body is cached, so a
                        // later chat open asks the server again.
                        settingsResponse = RetrofitInitializer.INSTANCE.getPBService().getFirebaseConfiguration(company).execute().body();
                        if (settingsResponse != null) {
                            repository.insert(settingsResponse);
                        }
                    }
                    // Only an explicit false blocks chat; a null useChat is let through. The
                    // thrown exception is wrapped again by the catch below.
                    if (Boolean.FALSE.equals(settingsResponse.getUseChat())) {
                        throw new PrimeAndroidAppException(new RuntimeException());
                    }
                    Bundle data = new Bundle();
                    // The settings reach FragmentContacts through its arguments under this key.
                    data.putParcelable("FirebaseSettingsResponse", settingsResponse);
                    return new PrimeTaskResult(null, data);
                } catch (Exception e) {
                    // Every failure, including the network call and database access, ends up in
                    // processAfterFailTask.
                    throw new PrimeAndroidAppException(e);
                }
            }

            @Override
            public void processAfterTask(PrimeTaskResult taskResult) {
                // The chat motion transition runs to its end before the contacts fragment replaces
                // the content.
                motionLayout.transitionToEnd();
                FragmentContacts fragmentContacts = new FragmentContacts();
                fragmentContacts.setArguments(taskResult.getBundle());
                changeFragment(fragmentContacts);
            }

            @Override
            public void processAfterFailTask(PrimeAndroidAppException taskException) {
                showMessageToastLong(R.string.prime_chat_are_not_installed_at_your_device);
                // Restores mode from the stored list style and moves the bottom selection back to
                // the workflow tab.
                mode = getTypeView();
                bottomNavigationView.setSelectedItemId(R.id.workflow);
            }
        });
    }

    private void startSync() {
        // Sync is only started with a connection; otherwise a message is shown and nothing else
        // happens.
        boolean hasConnection = ConnectionUtil.isDeviceConnected(getApplicationContext());
        if (hasConnection) {
            goToNextScreen(SyncActivity2.class);
        } else {
            Toast.makeText(this, R.string.internet_connection_not_found, Toast.LENGTH_LONG).show();
        }
    }

    private void onClickHome() {
        int selecId = bottomNavigationView.getSelectedItemId();
        // Only acts when the chat tab is selected. It pops the chat fragment off the back stack
        // and shows the all-tasks action again.
        if (selecId == R.id.chat) {
            mode = MODE_DEFAULT;
            getSupportFragmentManager().popBackStack();
            MenuItem itemAll = toolbar.getMenu().findItem(R.id.action_all_tasks);
            itemAll.setVisible(true);
        }
    }

    protected void saveTypeView(int typeView) {
        mode = typeView;
        // Stored so getTypeView can restore the same list style later.
        ConfigPreferences.saveConfig(ApplicationContext.getAppContext(), TYPE_VIEW, typeView);
    }

    protected int getTypeView() {
        // Falls back to MODE_EXPANDED_LIST when nothing has been saved yet, and updates mode as a
        // side effect.
        mode = ConfigPreferences.getConfig(ApplicationContext.getAppContext(), TYPE_VIEW, MODE_EXPANDED_LIST);
        return mode;
    }
}
