/*
 * Settings menu reached after the password screen: it shows the server URL from the stored
 * authentication record and a two-entry list whose clicks are routed by item id. Clearing data
 * asks for confirmation, then runs a task that empties the tables and resets the sync last-update
 * preference before restarting MainMenuActivity with exit extras. Exporting runs a task that
 * copies the primebuilder database into the app's external documents folder. That task turns the
 * copy into a FileProvider content URI, passes it through the task result bundle and offers it to
 * an email app.
 */
package com.alteren.osmobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.alteren.osmobile.flow.main_menu.MainMenuActivity;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.util.ConfigPreferences;
import com.alteren.osmobile.util.PersistenceUtil;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingMenuActivity extends BaseActivityAlteRen implements AdapterView.OnItemClickListener {

    /**
     * Menu ids given to each MenuItem in createMenuItems and matched in onItemClick; they must
     * stay distinct, and an id with no matching case does nothing.
     */
    public static final int CLEAR_DATA = 1;
    public static final int EXPORT_DATA = 2;

    private ListView listViewMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_menu_layout_activity);

        TextView textView = (TextView) findViewById(R.id.edit_text_url);
        textView.setText(getAuthentication().getUrl());

        listViewMenu = (ListView) findViewById(R.id.list_view_setting_menu);
        fillListView();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        Utils.prepareActionBar(toolbar, this, getResources().getString(R.string.config_title));
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean onOptionsItemSelected = false;
        if (item.getItemId() == android.R.id.home) {
            onOptionsItemSelected = true;
            finish();
        }
        return onOptionsItemSelected;
    }

    private Authentication getAuthentication() {
        return RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
    }

    private void fillListView() {
        List<MenuItem> menuItems = createMenuItems();
        SettingMenuAdapter adapter = new SettingMenuAdapter(this, menuItems);
        listViewMenu.setAdapter(adapter);
        listViewMenu.setOnItemClickListener(this);
    }

    private List<MenuItem> createMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(createMenuItem(CLEAR_DATA, R.drawable.ic_delete_black_48dp, R.string.config_clean_base_exit));
        menuItems.add(createMenuItem(EXPORT_DATA, R.drawable.ic_file_download_black_48dp, R.string.export_data));
        return menuItems;
    }

    private MenuItem createMenuItem(int id, int imageId, int description) {
        return new MenuItem(id, imageId, getString(description));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int whichItemWasClicked, long id) {
        // The adapter's item at the clicked position is a MenuItem built in createMenuItems, so
        // its id, not the row position, selects the action.
        MenuItem menuItem = (MenuItem) parent.getItemAtPosition(whichItemWasClicked);
        int idMenu = menuItem.getId();
        switch (idMenu) {
            case EXPORT_DATA: {
                exportDataBase();
                break;
            }
            case CLEAR_DATA: {
                showMessageDoYouWantClearDataAndStopServices();
                break;
            }
        }
    }

    private void showMessageDoYouWantClearDataAndStopServices() {
        DialogBuilder.createDialogDecision(this, R.string.exit_app_title, R.string.are_you_sure_clear_data,
                new DialogBuilder.ButtonCallback() {

                    @Override
                    protected void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        cleanDataBaseAndGoOut();
                    }
                });
    }

    /**
     * limpa os dados do banco, logo após finaliza o app
     */
    private void cleanDataBaseAndGoOut() {
        executeTask(new PrimeSimpleTask() {
            @Override
            public PrimeTaskResult executeTask() {
                // Tables are cleared before the stored sync last-update value is set to null, and
                // the exit to MainMenuActivity is started only from processAfterTask.
                PersistenceUtil.clearTables();
                ConfigPreferences.saveConfig(SettingMenuActivity.this, "METADATA_SYNC_LAST_UPDATE", null);
                return new PrimeTaskResult();
            }

            @Override
            public void processAfterTask(PrimeTaskResult primeTaskResult) {
                stopServicesAndExitApp();
            }

            @Override
            public void processAfterFailTask(PrimeAndroidAppException e) {

            }
        });
    }

    private void stopServicesAndExitApp() {
        Bundle bundle = new Bundle();
        // Extras tell MainMenuActivity to force server authentication and go to exit.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainMenuActivity in the task forward and
        // finishes the activities above it, and finish() also closes this screen.
        bundle.putString("PARAM_MESSAGE_LOGOUT", "");
        bundle.putBoolean("PARAM_FORCE_SERVER_AUTHENTICATION", true);
        bundle.putBoolean("PARAM_GOTO_EXIT", true);
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void exportDataBase() {
        executeTask(new ExportDatabaseSimpleTask());
    }

    /**
     * Copia o banco primebuilder para a pasta de documentos do app e o compartilha
     * por e-mail através do FileProvider.
     */
    private class ExportDatabaseSimpleTask implements PrimeSimpleTask {

        /**
         * Bundle key under which createPrimeTaskResult stores the content URI as a string and
         * processAfterTask reads it back.
         */
        private static final String DATABASE_EXPORTED_PATH = "DATABASE_EXPORTED_PATH";
        /**
         * Single recipient placed in EXTRA_EMAIL of the share intent.
         */
        private static final String EMAIL_SUPPORT = "support@vendor.example";

        @Override
        public PrimeTaskResult executeTask() throws PrimeAndroidAppException {
            // getDatabasePath only resolves the file location; the target folder under
            // getExternalFilesDir is app-specific and is created when absent.
            File file = getDatabasePath("primebuilder");
            File directory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The copy name appends the current epoch milliseconds to the database file name, so
            // an export at 1000 ms becomes primebuilder_1000 and successive exports land in
            // separate files.
            Date date = new Date();
            String nameDataBase = file.getName() + "_" + date.getTime();
            File newFile = new File(directory, nameDataBase);
            // Any IOException from creating or copying is rethrown as PrimeAndroidAppException
            // carrying the export-failure message, which processAfterFailTask shows as a toast.
            try {
                if (!newFile.exists() || !newFile.isFile()) {
                    newFile.createNewFile();
                }
                copyFile(file, newFile);
            } catch (IOException e) {
                e.printStackTrace();
                throw new PrimeAndroidAppException(R.string.fail_to_export_data);
            }
            return createPrimeTaskResult(newFile);
        }

        @Override
        public void processAfterTask(PrimeTaskResult primeTaskResult) {
            // The URI string saved by createPrimeTaskResult is parsed back and the email chooser
            // is started. The success toast is then shown and this activity finishes.
            Uri uri = Uri.parse(primeTaskResult.getBundle().getString(DATABASE_EXPORTED_PATH));
            sendDatabaseByMail(uri);

            showMessageToastLong(R.string.export_well_succeed);
            finish();
        }

        private PrimeTaskResult createPrimeTaskResult(File file) {
            Bundle bundle = new Bundle();

            // FileProvider.getUriForFile needs a provider registered under the package name plus
            // '.provider' whose paths cover the documents folder, or it throws
            // IllegalArgumentException. The URI is kept as a string because it travels in the
            // Bundle under a String key.
            Uri uri = FileProvider.getUriForFile(SettingMenuActivity.this, getApplicationContext().getPackageName() + ".provider", file);
            bundle.putString(DATABASE_EXPORTED_PATH, String.valueOf(uri));

            PrimeTaskResult primeTaskResult = new PrimeTaskResult();
            primeTaskResult.setBundle(bundle);
            return primeTaskResult;
        }

        private void sendDatabaseByMail(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.android_export_database));
            // EXTRA_EMAIL must be a String array even for one address.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{EMAIL_SUPPORT});
            Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository()
                    .retrieveAuthentication();
            // The body is the database_information text followed by the stored authentication's
            // toString output.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.database_information) + authentication.toString());

            // The MIME type is looked up from the content resolver for the provider URI, and the
            // grant flags let the receiving app open the file through that URI.
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.select_email_application)));
        }

        @Override
        public void processAfterFailTask(PrimeAndroidAppException e) {
            SettingMenuActivity.this.showMessageToastLong(e.getMessageFromResource());
        }

        void copyFile(File src, File target) throws IOException {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(src);
                outputStream = new FileOutputStream(target);
                // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                // loop. The finally block closes both streams even when a read or write fails.
                byte[] message = new byte[1024];
                int len;
                while ((len = inputStream.read(message)) > 0) {
                    outputStream.write(message, 0, len);
                }
            } finally {
                closeStreaming(inputStream, outputStream);
            }
        }

        /**
         * Closes input before output; a stream left null because opening failed is skipped, and
         * close errors are only printed.
         */
        private void closeStreaming(InputStream inputStream, OutputStream outputStream) {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
