/*
 * Carries out the script VM's host requests on Android by passing each one to an application
 * singleton. Task variables, routes and service calls go through ApplicationModel's current task.
 * Reminders, dialogs and toasts are queued as operations on OperationManager. Device and user data
 * come from the stored authentication record, and email is sent on a background thread. A single
 * instance comes from createAndroidNativeInteractions; it captures the ApplicationModel when it is
 * built, while retrieveCurrentModelName and retrieveCurrentStep look the model up again on each
 * call.
 */
package com.alteren.osmobile.oldmobilescript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.communication.DataTransferManager;
import com.alteren.osmobile.communication.RestWebServiceSendEmail;
import com.alteren.osmobile.communication.ServiceCallBackInterface;
import com.alteren.osmobile.communication.basics.HttpConnectionException;
import com.alteren.osmobile.communication.requests.ServiceRequest;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TransitionRepository;
import com.alteren.osmobile.scheduleoperation.OperationManager;
import com.alteren.osmobile.scheduleoperation.OperationShowDialog;
import com.alteren.osmobile.scheduleoperation.OperationShowToast;
import com.alteren.osmobile.scheduleoperation.OperationSmartReminder;
import com.alteren.osmobile.service.ServiceManager;

public class OldNativeInteractions implements NativeInteractions {
	
	private static final long serialVersionUID = 5286944957784351724L;
	/**
	 * Shared instance, created by the first createAndroidNativeInteractions call.
	 */
	private static OldNativeInteractions instance;
	/**
	 * Built on first access by getTransitionRepository and reused after that.
	 */
	private TransitionRepository transitionRepository;

	/**
	 * Captured once in the constructor; getVarValue, setVarValue, goToRoute and serviceCall all
	 * work on this instance.
	 */
	private  ApplicationModel osApplicationModel;
	
	private OldNativeInteractions(){
		osApplicationModel = ApplicationModel.getOsApplicationInstance();
	}
	
	public TransitionRepository getTransitionRepository()
	{
		if (transitionRepository == null)
		{
			transitionRepository = RepositoryFactory.getInstance().createTransitionRepository();
		}
		return transitionRepository;
	}
	
	/**
	 * Every MobileVM built by MobileScriptUtil.getCurrentMobileScript receives this same object.
	 */
	public static OldNativeInteractions createAndroidNativeInteractions(){
		if(instance == null){
			instance = new OldNativeInteractions();
		}
		
		return instance;
	}

	@Override
	public void forceSynchronize() {
		ServiceManager.getInstance().runAutomaticSynchronizationService();
	}

	@Override
	public String retrieveCurrentModelName() {
		ApplicationModel osApplication = ApplicationModel.getOsApplicationInstance();
		Task task = osApplication.getTask();
		String nomeTarefa = task.getWorkflowName();

		return nomeTarefa;
	}

	@Override
	public String retrieveCurrentStep() {
		ApplicationModel osApplication = ApplicationModel.getOsApplicationInstance();
		BasicStep passoAtual = osApplication.getActualStep();
		
		return passoAtual.getTitle();
	}

	/**
	 * A missing variable yields "" instead of null, so the script always receives a string.
	 */
	@Override
	public String getVarValue(String name) {
		String value = osApplicationModel.getTask().getVariableValue(name);
		
		return value == null ? "" : value;
	}

	@Override
	public void setVarValue(String name, String value) {
		osApplicationModel.getTask().setVariable(name, value);
	}

	@Override
	public void goToRoute(String route) {
		osApplicationModel.setTypedValue(route);
	}

	/**
	 * The email is sent on a new thread so the caller returns at once. An HttpConnectionException
	 * is only printed and never reaches the script.
	 */
	@Override
	public void sendEmail(final String destiny, final String subject, final String text) {
		Runnable runnableSendEmail = new Runnable() {

			@Override
			public void run() {
				try {
					RestWebServiceSendEmail.getInstance().sendEmail(subject, text, destiny);
				} catch (HttpConnectionException e) {
					e.printStackTrace();
				}
			}
		};

		new Thread(runnableSendEmail).start();
	}
	
	/**
	 * Keeps only the message from a response; route and isError are dropped, and callBackErrorPath
	 * does nothing.
	 */
	private static class ServiceCallBackInterfaceImpl implements ServiceCallBackInterface{
		
		private String serviceReturn = null;

		@Override
		public void callBackServiceResponse(String message, String route,
				boolean isError) {
			serviceReturn = message;
		}

		public String getServiceReturn() {
			return serviceReturn;
		}

		@Override
		public void callBackErrorPath(BasicStep basicStep) {
		}		
	}

	/**
	 * Runs synchronously: the processed request's message is passed through the callback and then
	 * returned, whether the request is valid or not. If an exception is thrown before the callback
	 * runs, the method returns null.
	 */
	@Override
	public String serviceCall(String serviceIdValue, String jsonArgsValueValue) {
		ServiceCallBackInterfaceImpl serviceCallBack = new ServiceCallBackInterfaceImpl();
		
		try {
			ServiceRequest request = DataTransferManager.getInstance().serviceActionJustProcess(osApplicationModel.getTask().getTaskNumber(), serviceIdValue, jsonArgsValueValue, 
					osApplicationModel.getTask().getVariableMap());
			serviceCallBack.callBackServiceResponse(request.getMessage(), request.getRoute(), !request.isValid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return serviceCallBack.getServiceReturn();
	}

	/**
	 * Only the message reaches the queued OperationSmartReminder; the duration is not passed on.
	 */
	@Override
	public void showSmartReminder(String message, int duration) {
		OperationSmartReminder operationSmartReminder = 
				new OperationSmartReminder(message);
		OperationManager.getInstance().addOperation( operationSmartReminder );
	}

	/**
	 * The dialog is added to OperationManager's queue instead of being shown from here.
	 */
	@Override
	public void showDialog(String title, String message) {
		final OperationShowDialog dialog = new OperationShowDialog(title, message);
		OperationManager.getInstance().addOperation( dialog );
	}

	@Override
	public void showToast(String message) {
		final OperationShowToast toast = new OperationShowToast(message);
		OperationManager.getInstance().addOperation( toast );
	}

	@Override
	public String retrieveImei() {
		String imei = RepositoryFactory.getInstance().createAuthenticationRepository()
				.retrieveAuthentication().getImei();
		return imei;
	}

	/**
	 * The phone id is the subscriber id of the stored authentication record.
	 */
	@Override
	public long retrievePhoneId() {
		return 	RepositoryFactory.getInstance().createAuthenticationRepository()
				.retrieveAuthentication().getSubscriberId();
	}

	@Override
	public Long retrieveUserId() {
		return 	RepositoryFactory.getInstance().createAuthenticationRepository()
				.retrieveAuthentication().getId();
	}

	/**
	 * Returns the versionName of this app's own package, or "" if the package lookup throws
	 * NameNotFoundException.
	 */
	@Override
	public String retrieveVersion() {
		Context context = ApplicationContext.getAppContext();
		String version = "";
		try {
			PackageInfo pinfo = context.getPackageManager().
					getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void startGpsCapture(){
		/* IGNORED */
	}

	@Override
	public int getTransitionsCount(String attributeName) {
		return 0;// IGNORE METHOD
	}

	@Override
	public TransitionData getTransition(String attributeName, int index) {
		return null; // IGNORE METHOD
	}

	@Override
	public TransitionHeader getHeader() {
		return null; // IGNORE METHOD
	}
	
}
