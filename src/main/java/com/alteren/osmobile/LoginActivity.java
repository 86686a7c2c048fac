/*
 * Runs the login screen. It pre-fills the form from the stored authentication, then validates the
 * input and checks it in a task. A matching stored user and password logs in locally; otherwise
 * DataTransferManager.loginAction is asked. The task's status picks one of the outcome handlers.
 * Success, or a confirmed change of user after the local tables are cleared, saves the
 * authentication, restarts services and opens the main menu. currentAuthentication is shared
 * across these steps: the form fills it, the task may replace it, and the success path saves it.
 */
package com.alteren.osmobile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.AuthenticationRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.service.ServiceManager;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.ui.screens.MainMenuBottomNavigation;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.LogoutController;
import com.alteren.osmobile.util.ManifestUtil;
import com.alteren.osmobile.util.PersistenceUtil;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;
import com.alteren.osmobile.util.taskcontrol.PrimeSimpleTask;
import com.alteren.osmobile.util.taskcontrol.PrimeTaskResult;

/**
 * Tela de login.
 */
public class LoginActivity extends BaseActivityAlteRen {

	// Fields from the layout
	private EditText 	editTextCompany;
	/**
	 * Each field maps to one login input; the company and URL fields can be hidden when a previous
	 * login is restored.
	 */
	private EditText 	editTextUser;
	private EditText 	editTextPassword;
	private EditText 	editTextURL;

	private ImageView 	imageViewCompany;
	private ImageView 	imageViewURL;

	/**
	 * The row holding the URL input; a long press on the toolbar title makes it visible.
	 */
	private LinearLayout rowUrl;

	// Values from the fields
	private Authentication currentAuthentication = new Authentication();
	
	/**
	 * A no-op override, so this screen does nothing of its own when no stored user is found.
	 */
	@Override
	protected void goToLoginIfNoUserFound() {
		// Do nothing.
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps run in order: fields are found, pre-filled from storage, then the button is
		// wired.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_complete);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		editTextCompany	= (EditText) findViewById(R.id.edit_text_empresa);
		editTextUser = (EditText) findViewById(R.id.edit_text_usuario);
		editTextPassword = (EditText) findViewById(R.id.edit_text_senha);
		editTextURL = (EditText) findViewById(R.id.edit_text_url);

		imageViewCompany = (ImageView) findViewById(R.id.ic_empresa);
		imageViewURL = (ImageView) findViewById(R.id.ic_url);

		rowUrl = (LinearLayout) findViewById(R.id.row_url);

		((TextView) findViewById(R.id.title_toolbar)).setOnLongClickListener(v -> {
			showUrlServer();
			// Returning false leaves the long press unconsumed.
			return false;
		});
		
		// Runs after every findViewById above, because it writes into those fields.
		fillFieldsWithPreviousLoggedUser();
		
		// Set action when 'enter' button is pressed.
		findViewById(R.id.fab).setOnClickListener(this::onClickEnter);
	}

	/**
	 * Both the row and the input are made visible, undoing the INVISIBLE state set by
	 * fillFieldsWithUserLoggedToday.
	 */
	private void showUrlServer() {
		rowUrl.setVisibility(View.VISIBLE);
		editTextURL.setVisibility(View.VISIBLE);
	}

	/**
	 * If there's some authentication persisted, fills the respective fields, so
	 * the user won't need to insert the data again. The persisted data is
	 * always the previous one.
	 */
	private void fillFieldsWithPreviousLoggedUser() {
		// Asks the repository once; with no stored record the form stays empty and every field
		// stays visible.
		Authentication authentication = getAuthenticationRepository().retrieveAuthentication();
		if (authentication != null) fillFieldsWithUserLoggedToday(authentication);
	}

	private void fillFieldsWithUserLoggedToday(Authentication authentication) {
		fillUserAndCompany(authentication);
		// The password is always blanked, so even a known user must type it again.
		editTextPassword.setText("");
		editTextURL.setText(authentication.getUrl());

		// Hide company and access address fields.
		findViewById(R.id.text_input_company).setVisibility(View.INVISIBLE);
		editTextURL.setVisibility(View.INVISIBLE);
		editTextCompany.setVisibility(View.INVISIBLE);
		imageViewCompany.setVisibility(View.INVISIBLE);
		imageViewURL.setVisibility(View.INVISIBLE);
	}

	private void fillUserAndCompany(Authentication authentication) {
		String company, user;
		
		// Either the default pair or the secondary pair is shown, depending on isAuthDefault.
		if (authentication.isAuthDefault()) {
			company = String.valueOf(authentication.getCompany());
			user = authentication.getUserLogin();
		} else {
			company = String.valueOf(authentication.getCompanySecondary());
			user = authentication.getUserSecondary();
		}
		
		editTextCompany.setText(company);
		editTextUser.setText(user);
	}

	/**
	 * Contains the actions for when the button 'enter' is pressed.
	 */
	public void onClickEnter(View view) {
		// The order matters: validation throws before the shared authentication object is touched,
		// so a rejected form never reaches executeLogin.
		try {
			throwExceptionIfFieldsNotFilledCompletely();
			fillAuthenticationObject();
			executeLogin();
		} catch (FieldNotFilledException e) {
			// A single error path flags all four fields through the helper, not only the empty
			// one.
			putErrorMessengerObligatoryField(editTextUser, editTextPassword, editTextCompany, editTextURL);
		} catch (FieldNotFilledAccordinglyException e){
			editTextCompany.setError(getString(R.string.numbers_only));
		}
	}

	private void throwExceptionIfFieldsNotFilledCompletely() throws FieldNotFilledException, FieldNotFilledAccordinglyException {
		// The fill check runs first, so a form that fails both checks reports only the
		// missing-field error.
		if (isFieldsFilled(editTextUser, editTextPassword, editTextCompany, editTextURL)) throw new FieldNotFilledException();
		if (!isCompanyFieldFilledAccordingly()) throw new FieldNotFilledAccordinglyException();
	}

	private boolean isCompanyFieldFilledAccordingly(){
		// Integer.valueOf decides: "12" passes; "12a", "" or a value past Integer.MAX_VALUE throws
		// and returns false.
		String companyInput = editTextCompany.getText().toString();
		try {
			Integer.valueOf(companyInput);
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private void fillAuthenticationObject() {
		String userLogin = editTextUser.getText().toString();
		String userPassword = editTextPassword.getText().toString();
		// This parse can't fail here, because isCompanyFieldFilledAccordingly has already accepted
		// the same text.
		Integer company = Integer.valueOf(editTextCompany.getText().toString());
		String url = editTextURL.getText().toString();

		currentAuthentication.setUserLogin(userLogin);
		currentAuthentication.setUserPassword(userPassword);
		currentAuthentication.setCompany(company);
		currentAuthentication.setUrl(url);
	}

	private void onLoginSuccess() {
		proceedWithLoginSuccess();
	}

	private void onChangeUser() {
		showChangeUserMessage();
	}

	private void showChangeUserMessage() {
		// Only the positive button starts the change; dismissing the dialog leaves the user on
		// this screen with nothing cleared.
		DialogBuilder.createDialogDecision(this, R.string.want_change_user, R.string.change_user_message,
				new DialogBuilder.ButtonCallback() {
					@Override
					protected void onPositive(DialogInterface dialog) {
						dialog.dismiss();
						executeChangeUserTask();
					}
				});
	}

	private void executeChangeUserTask() {
		executeTask(new PrimeSimpleTask() {
			@Override
			public PrimeTaskResult executeTask() {
				// The local tables are cleared before the new user is saved, so no data from the
				// previous user stays behind it.
				PersistenceUtil.clearTables();
				return new PrimeTaskResult();
			}

			@Override
			public void processAfterTask(PrimeTaskResult taskResult) {
				proceedWithLoginSuccess();
			}

			@Override
			public void processAfterFailTask(PrimeAndroidAppException e) {
				showMessageToastShort(R.string.fail_to_change_user);
			}
		});
	}

	private void proceedWithLoginSuccess() {
		// The order holds: the authentication is saved before the last-login update, and services
		// restart before the main menu opens.
		FirebaseCrashlyticsUtils.logUser();
		saveCurrentAuthenticationAsLastUserLogged();
		LogoutController.configureToNotLogAgain(this);
		getAuthenticationRepository().setLastLoginIfLocallyAuthenticated(currentAuthentication);
		restartServicesAndGotoMainMenu(setBundleCallLogin());
	}

	private void saveCurrentAuthenticationAsLastUserLogged() {
		getAuthenticationRepository().save(currentAuthentication);
	}
	
	/**
	 * The "LOGIN" flag tells the main menu that it was opened from a login.
	 */
	private Bundle setBundleCallLogin() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("LOGIN", true);
		return bundle;
	}
	
	private void restartServicesAndGotoMainMenu(Bundle bundle) {
		restartService();
		goToNextScreen(MainMenuBottomNavigation.class, bundle);
		// finish() removes this screen, so Back from the main menu doesn't return to login.
		finish();
	}
	
	private void restartService(){
		ServiceManager.getInstance().restartServices();
		hideKeyBoard();
	}
	
	private void onLoginError() {
		showErrorOnDialogAlert(R.string.message_login_error);
	}

	private void onLoginUnauthorized() {
		showErrorOnDialogAlert(R.string.message_login_fail);
	}

	private void onLoginOutOfRange() {
		showErrorOnDialogAlert(R.string.message_out_of_range);
	}

	private void showErrorOnDialogAlert(int resString) {
		showErrorOnDialogAlert(getString(resString));
	}
	
	private void showErrorOnDialogAlert(String resString) {
		DialogBuilder.createDialogDecision(this, getString(R.string.error), resString);
	}

	private AuthenticationRepository getAuthenticationRepository() {
		// A repository is requested from the factory on every call rather than kept in a field.
		return RepositoryFactory.getInstance().createAuthenticationRepository();
	}
	
	private void executeLogin() {
		executeTask(new PrimeSimpleTask() {
			// Set by executeTask and read by processAfterTask; if no branch assigns it, no handler
			// runs.
			Authentication.AuthenticationStatus statusAuthentication;
			@Override
			public PrimeTaskResult executeTask() throws PrimeAndroidAppException {
				try {
					Authentication authentication = getAuthenticationRepository().retrieveAuthentication();
					// The app version is written onto the entered credentials before any server
					// login.
					currentAuthentication.setVersion(ManifestUtil.getAppVersion(LoginActivity.this));
					DataTransferManager controller = getDataTransferManager();
					if (authentication == null) // Never logged
						statusAuthentication = controller.loginAction(currentAuthentication);
					else {
						// The stored id and subscriber id are carried over so the record keeps its
						// identity when saved again.
						currentAuthentication.setId(authentication.getId());
						currentAuthentication.setSubscriberId(authentication.getSubscriberId());
						if (authentication.isUserAndCompanyEquals(currentAuthentication)) {
							if (authentication.isPasswordEquals(currentAuthentication)) {
								// On a full local match, the stored record replaces the typed one,
								// so that record is what proceedWithLoginSuccess saves.
								currentAuthentication = authentication;
								statusAuthentication = Authentication.AuthenticationStatus.SUCCESS;
							}
							else
								statusAuthentication = controller.loginAction(currentAuthentication);
						} else {
							// A different user or company has to pass the server; a SUCCESS there
							// becomes CHANGE_USER, which asks for confirmation before the tables
							// are cleared.
							statusAuthentication = controller.loginAction(currentAuthentication);
							if (statusAuthentication == Authentication.AuthenticationStatus.SUCCESS)
								statusAuthentication = Authentication.AuthenticationStatus.CHANGE_USER;
						}
					}
				} catch (Exception e) {
					// Any exception, from storage or the network, becomes a task failure handled
					// by processAfterFailTask.
					throw new PrimeAndroidAppException();
				}
				return new PrimeTaskResult();
			}

			@Override
			public void processAfterTask(PrimeTaskResult taskResult) {
				if (statusAuthentication == Authentication.AuthenticationStatus.SUCCESS)
					onLoginSuccess();
				else if (statusAuthentication == Authentication.AuthenticationStatus.UNAUTHORIZED)
					onLoginUnauthorized();
				else if (statusAuthentication == Authentication.AuthenticationStatus.ERROR)
					onLoginError();
				else if (statusAuthentication == Authentication.AuthenticationStatus.OUT_OF_RANGE)
					onLoginOutOfRange();
				else if (statusAuthentication == Authentication.AuthenticationStatus.CHANGE_USER)
					onChangeUser();
			}
			
			@Override
			public void processAfterFailTask(PrimeAndroidAppException e) {
				// A thrown failure shows the same dialog as an ERROR status.
				onLoginError();
			}
		});
	}

	private DataTransferManager getDataTransferManager() {
		return DataTransferManager.getInstance();
	}

	/**
	 * Private checked exceptions that carry the two validation outcomes from the check method to
	 * onClickEnter.
	 */
	private static class FieldNotFilledException extends Exception {
		private static final long serialVersionUID = -5640049759680468334L;
	}

	private static class FieldNotFilledAccordinglyException extends Exception {
		private static final long serialVersionUID = 7883118894663029035L;
	}
}
