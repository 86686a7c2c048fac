/*
 * Shows a multi-page form, deserialized from the step settings into a FormGroup of Form grids, one
 * grid at a time, and keeps the answers in the task's variable map. The back and next buttons and
 * the drawer list all change currentOrderGrid. Each one saves the current grid's answers to the
 * persisted task and rebuilds the card rows through createGridView. A per-task status in shared
 * preferences decides whether cells flagged to drop old values are blanked before the form first
 * appears. Value changes re-run the current grid's rules, and confirming validates all grids
 * before the collected values go to the step.
 */
package com.alteren.osmobile.ui.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.steps.FormStep;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.ui.grid.GridAdapter;
import com.alteren.osmobile.ui.grid.component.Cell;
import com.alteren.osmobile.ui.grid.component.CellButton;
import com.alteren.osmobile.ui.grid.component.CellValuable;
import com.alteren.osmobile.ui.grid.component.CellValueChangeListener;
import com.alteren.osmobile.ui.grid.component.FieldsNotFilledException;
import com.alteren.osmobile.ui.grid.component.Form;
import com.alteren.osmobile.ui.grid.component.FormGroup;
import com.alteren.osmobile.ui.grid.component.GridRule;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormActivity extends BaseStepActivity<FormStep> implements AdapterView.OnItemClickListener, CellValueChangeListener {

	/**
	 * Status values are stored in shared preferences under getStringKeyGrid(). A missing entry
	 * reads as STARTED, so a task/step with no stored status is treated as freshly started.
	 */
	public static final int STATUS_GRID_STARTED = 0;
	public static final int STATUS_GRID_IN_PROGRESS = 1;

	/**
	 * Zero-based index of the displayed grid. Saving, rule evaluation, required-field checks and
	 * the button state all read it, so it must change before the grid view is rebuilt.
	 */
	private Integer currentOrderGrid = 0;
	private DrawerLayout drawerLayout;
	private LinearLayout linearGridPaginator;
	private View navigationButtonsViewLayout;
	private View layoutDrawer;
	private GridAdapter gridAdapter;
	private FormStep formStep;
	private Form currentForm;
	private TextView textViewTitle;
	private TextView textViewCurrentGrid;
	private ScrollView scrollView;
	private FormGroup formGroup;
	private View buttonBack;
	private View buttonNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.grid_layout_complete);
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
			navigationButtonsViewLayout = findViewById(R.id.navigation_button_layout);

			formStep = getBasicStep();
			layoutDrawer = findViewById(R.id.layout_drawer);
			findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickConfirm();
				}
			});

			scrollView = (ScrollView) findViewById(R.id.gridscroll);
			findViewById(R.id.table_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					layoutDrawer.setVisibility(View.GONE);
				}
			});
			findViewById(R.id.layout_top).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					layoutDrawer.setVisibility(View.GONE);
				}
			});

			buttonBack = findViewById(R.id.button_back);
			buttonBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickBackGrid();
				}
			});
			buttonNext = findViewById(R.id.button_next);
			buttonNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickNextGrid();
				}
			});

			// The grid group is needed before anything else, because the title, paginator and
			// drawer adapter are all built from it.
			this.formGroup = generateGridGroup();

			currentForm = formGroup.getGridByOrder(currentOrderGrid);

			// Blanking must come before setGridInProgress. Once IN_PROGRESS is stored, a later
			// start for the same key skips the cleaning and keeps the user's answers.
			checkIfNecessaryCleanFieldsGridView();

			setGridInProgress();

			textViewTitle = (TextView) findViewById(R.id.text_view_title);
			// Rows are built after cleaning, so cells receive the blanked values from the task
			// map.
			createGridView(currentForm);

			ListView listDrawer = (ListView) findViewById(R.id.list_drawer);
			listDrawer.setOnItemClickListener(this);

			TextView textViewSummary = (TextView) findViewById(R.id.text_view_summary);
			textViewSummary.setText(formStep.getWorkflowRuntime().getWorkflowName());

			final List<Form> gridAsList = formGroup.getGridAsList();

			linearGridPaginator = (LinearLayout) findViewById(R.id.linear_layout_paginator);
			textViewCurrentGrid = (TextView) findViewById(R.id.text_view_current_grid);
			updateTextViewAndButtonsCurrentGrid();

			TextView textViewGridSize = (TextView) findViewById(R.id.text_view_grid_size);
			textViewGridSize.setText(String.valueOf(gridAsList.size()));

			// The drawer adapter wraps the same Form objects. notifyDataSetChanged before opening
			// refreshes whatever the rows show from them.
			gridAdapter = new GridAdapter(this, gridAsList);
			listDrawer.setAdapter(gridAdapter);

			findViewById(R.id.button_drawer).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
						gridAdapter.notifyDataSetChanged();
						drawerLayout.openDrawer(Gravity.RIGHT);
					} else {
						drawerLayout.closeDrawer(Gravity.RIGHT);
					}
				}
			});

		} catch (Exception e) {
			// Any failure during setup, such as an unreadable grids string, is reported and the
			// user is sent back to the main menu instead of seeing a partial screen.
			FirebaseCrashlyticsUtils.saveException(e);
			goToMainMenu();
		}

	}

	private String getStringKeyGrid() {
		Task task = getTask();
		// Combines the task number and current step number into the preferences key, so each task
		// step has its own grid status entry.
		return String.valueOf(task.getTaskNumber() + task.getActualStepNumber());
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Saves before switching, because createGridView discards the current grid's views.
		saveCurrentGridAnswers();
		Form form = (Form) gridAdapter.getItem(i);
		// The selected grid becomes current, so later saves, rules and button states target it.
		currentOrderGrid = formGroup.getOrderByGrid(form);

		createGridView(form);

		textViewTitle.setText(form.getTitle());

		updateTextViewAndButtonsCurrentGrid();

		drawerLayout.closeDrawer(Gravity.RIGHT);
	}

	@Override
	public void onValueChange(CellValuable cell) {
		// Dependent cells are updated for every valuable cell. Only a CellButton also triggers the
		// external app.
		validateRules(cell);

		if (isCellButton(cell)) {
			executeCellButtonAction(cell);
		}
	}

	private boolean isCellButton(CellValuable cell) {
		try {
			// Compares exact runtime type names, so a subclass of CellButton is not treated as a
			// button. Any error yields false.
			String typeName = cell.getClass().getTypeName();
			return CellButton.class.getTypeName().equals(typeName);
		} catch (Throwable t) {
			return false;
		}
	}

	private void executeCellButtonAction(CellValuable cell) {
		// The target comes from the task variable callExternalApp. A missing key or an empty value
		// only shows a toast.
		if (getTask().getVariableMap().containsKey("callExternalApp")) {
			String appName = getTask().getVariableValue("callExternalApp");
			if (appName != null && appName.length() > 0) {
				openExternallApp(appName);
			} else {
				Toast.makeText(ApplicationContext.getAppContext(),
						"Não reconheceu o nome do APP:" + appName,
						Toast.LENGTH_SHORT)
				.show();
			}

		} else {
			Toast.makeText(ApplicationContext.getAppContext(),
					"Não tem a variável definida: callExternalApp",
					Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void openExternallApp(String appName) {

		String parameterExternalApp = getTask().getVariableValue("parameterExternalApp");
		String typeExternalApp = getTask().getVariableValue("typeExternalApp");

		// The MIME type falls back to text/json when typeExternalApp is not set.
		String expectedTypeData = (typeExternalApp != null) ? typeExternalApp : "text/json";
		// Intent(String) makes appName the action, but setAction then replaces it with
		// ACTION_SEND. The intent is therefore resolved by action and type, and appName is used
		// only in the failure toast.
		Intent intent = new Intent(appName);
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, parameterExternalApp);
		intent.setType(expectedTypeData);
		try {
			// When no activity can handle the intent, startActivity throws, and the toast reports
			// it instead of crashing the form.
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(ApplicationContext.getAppContext(),
					"Não foi possível abrir o aplicativo " + appName + ". Verifique se foi instalado corretamente,",
					Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void backButtonEvent() {
		// Back first closes the drawer overlay if it is showing. Otherwise it persists the current
		// grid's answers.
		if (isMenuDrawerVisible()) {
			layoutDrawer.setVisibility(View.GONE);
		} else {
			saveCurrentGridAnswers();
		}
	}

	@Override
	protected String getStepTitle() {
		return formGroup.getGridByOrder(currentOrderGrid).getTitle();
	}

	protected FormGroup generateGridGroup() {
		// The step settings carry the whole form as a serialized string, which is turned into a
		// FormGroup here.
		String grids = formStep.getSettings().getGrids();
		return (FormGroup) DataSerializer.getInstance().toObject(grids, FormGroup.class);
	}

	private void createGridView(Form form) {

		LinearLayout linearTableLayout = (LinearLayout) findViewById(R.id.linear_table_layout);
		// Old rows are removed first so that only the new grid's cards remain.
		linearTableLayout.removeAllViews();

		final Map<Integer, List<Cell>> mapCell = form.getMapCell();
		// Rows render in ascending line number whatever the map's order. Lines with no cells get
		// no card.
		final List<Integer> lines = createSortedLine(mapCell.keySet());
		// Each cell receives the task variables so it can show the value already stored for its
		// variable.
		HashMap<String, String> values = getTask().getVariableMap();

		for (Integer line : lines) {
			boolean isLineEmpty = mapCell.get(line).isEmpty();
			if(!isLineEmpty){
				View gridRowCardView = createGridRowCardView(line, mapCell, values);
				linearTableLayout.addView(gridRowCardView);
			}
		}

		List<CellValuable> valuablesCells = form.getValuablesCells();
		// Rules run once for every valuable cell after the build, so dependent cells start in the
		// state that matches the stored values.
		for (CellValuable valuablesCell : valuablesCells) {
			validateRules(valuablesCell);
		}

		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	private View createGridRowCardView(Integer line, Map<Integer, List<Cell>> mapCell, Map<String, String> values) {
		final List<Cell> cells = mapCell.get(line);
		CardView cardView = (CardView) LayoutInflater.from(this).inflate(R.layout.card_view_table_row, null);
		LinearLayout linearLayoutHeader = (LinearLayout) cardView.findViewById(R.id.linear_layout_header_card_view);
		for (int index = 0; index < cells.size(); index++) {
			Cell cell = cells.get(index);
			// Registering the activity routes every cell change to onValueChange.
			cell.setCellValueChangeListener(this);
			linearLayoutHeader.addView(cell.createView(this, values));
		}

		return cardView;
	}

	protected HashMap<String, String> retrieveFormValues() {
		// The LinkedHashMap keeps the order of retrieveVariableNames. A variable with no stored
		// value is sent as an empty string.
		HashMap<String, String> collectedValuesFromForm = new LinkedHashMap<String, String>();

		final HashMap<String, String> variables = getTask().getVariableMap();

		for (String varName : formGroup.retrieveVariableNames()) {
			String value = variables.get(varName);
			value = (value == null) ? "" : value;
			collectedValuesFromForm.put(varName, value);
		}
		return collectedValuesFromForm;
	}

	private List<Integer> createSortedLine(Set<Integer> key) {
		List<Integer> lines = new ArrayList<Integer>(key);
		Collections.sort(lines);
		return lines;
	}

	private void onClickBackGrid() {
		saveCurrentGridAnswers();
		showPreviousGrid();
	}

	private void showPreviousGrid() {
		// The index moves first and is restored if it falls below zero. For example, at grid 0 it
		// goes to -1 and back to 0, and the view is not rebuilt.
		currentOrderGrid --;
		final int previousGrid = currentOrderGrid;

		if(previousGrid >= 0){
			Form form = formGroup.getGridByOrder(currentOrderGrid);
			textViewTitle.setText(TextUtil.putInterpolationString(form.getTitle()));
			createGridView(form);
		}else{
			currentOrderGrid++;
		}
		updateTextViewAndButtonsCurrentGrid();
		// Runs the pattern check over every grid, but its result is not used here.
		validateEditTextPattern();
	}

	private void onClickNextGrid() {
		// Only a FieldsNotFilledException blocks moving forward. Answers are saved only after the
		// check passes.
		if(isValidCurrentGridAnswers()){
			saveCurrentGridAnswers();
			showNextGrid();
		}
	}

	private boolean isValidCurrentGridAnswers() {
		try{
			validateCurrentGrid();
			validateEditTextPattern();
		}catch(FieldsNotFilledException e) {
			showErrorRequiredField();
			return false;
		}
		return true;
	}

	private void showNextGrid() {
		int maxGrids = formGroup.getMaxGrids();
		// This mirrors showPreviousGrid. With 3 grids at index 2 the index becomes 3, which is not
		// below maxGrids, so it is reset to 2.
		currentOrderGrid ++;
		final int nextGrid = currentOrderGrid;

		if(nextGrid < maxGrids){
			Form form = formGroup.getGridByOrder(currentOrderGrid);
			textViewTitle.setText(TextUtil.putInterpolationString(form.getTitle()));
			createGridView(form);
		}else{
			currentOrderGrid--;
		}
		updateTextViewAndButtonsCurrentGrid();
	}

	private void onClickConfirm() {
		if(isValidationOk()){
			showDialogToConfirm();
		}
	}

	/**
	 * Both the current grid and the other grids are checked for required fields, and either one
	 * throws and shows the alert. A false pattern result blocks the confirm dialog without that
	 * alert.
	 */
	private boolean isValidationOk() {
		try{
			validateCurrentGrid();
			validateRequiredFieldNextGrid();
			return validateEditTextPattern();
		}catch(FieldsNotFilledException e){
			showErrorRequiredField();
			return false;
		}
	}

	/**
	 * Walks grids in order and lines in ascending order, and stops at the first line holding an
	 * invalid value.
	 */
	private boolean validateEditTextPattern() {
		boolean isValidPattern = true;
		int maxGrids = formGroup.getMaxGrids();
		for(int indexGrid = 0; indexGrid < maxGrids; indexGrid++){
			if(isValidPattern){
				Form form = formGroup.getGridByOrder(indexGrid);
				Map<Integer, List<Cell>> mapCell = form.getMapCell();
				final List<Integer> lines = createSortedLine(mapCell.keySet());
				for (Integer line : lines) {
					isValidPattern = isLineOk(mapCell, line);
					if(!isValidPattern){
						break;
					}
				}
			}else{
				break;
			}
		}
		return isValidPattern;
	}

	/**
	 * Every cell in the line is checked without stopping early. Cells that are not CellValuable
	 * are ignored.
	 */
	private boolean isLineOk(Map<Integer, List<Cell>> mapCell, Integer line) {
		boolean isLineValid = true;
		List<Cell> cells = mapCell.get(line);
		for (Cell cell : cells) {
			if(cell instanceof CellValuable){
				CellValuable cellValuable =  (CellValuable) cell;
				if(!cellValuable.isAValidValue()){
					isLineValid = false;
				}
			}
		}
		return isLineValid;
	}

	private void showErrorRequiredField() {
		DialogBuilder.createDialogAlert(this, R.string.task_required_field_in_other_grids, R.string.task_required_field, null);
	}

	private void validateCurrentGrid() {
		// A non-empty list of failed labels means the current grid fails.
		if(!formGroup.getGridByOrder(currentOrderGrid).performValidationsAndGetLabelsFailedOnValidation().isEmpty()){
			throw new FieldsNotFilledException();
		}
	}

	/**
	 * Every grid except the current one is checked, and the loop stops at the first invalid grid.
	 * Each check uses the task's stored values, not the visible cells.
	 */
	private void validateRequiredFieldNextGrid() {
		int maxGrids = formGroup.getMaxGrids();

		int indexCurrentGrid = currentOrderGrid;
		int indexNextGrid = 0;
		boolean isValid = true;
		// The current grid is skipped because isValidationOk has already checked it through
		// validateCurrentGrid.
		while(indexNextGrid < maxGrids && isValid){
			if(indexNextGrid != indexCurrentGrid){
				Form grid = formGroup.getGridByOrder(indexNextGrid);
				isValid = grid.performValidationsRequiredField(retrieveFormValues());
			}
			indexNextGrid ++;
		}
		if(!isValid){
			throw new FieldsNotFilledException();
		}
	}

	private void showDialogToConfirm() {
		final String message = getString(R.string.finish_confirm);

		// A null group title becomes an empty dialog title.
		String title = (formGroup.getTitle() == null) ? "" : formGroup.getTitle();
		DialogBuilder.createDialogDecision(this, title, message, new DialogBuilder.ButtonCallback() {

			@Override
			protected void onPositive(DialogInterface dialog) {
				dialog.dismiss();
				// Saving comes first so that retrieveFormValues in proceedWorkflow includes the
				// current grid. Removing the status key makes the next start of this task step
				// count as STARTED again.
				saveCurrentGridAnswers();
				cleanGridPreferences();
				proceedWorkflow();
			}

			@Override
			protected void onNegative(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	protected void proceedWorkflow() {
		// The step receives a value for every form variable, including empty strings for
		// unanswered ones.
		formStep.setUpdateVars(retrieveFormValues());
		formStep.executeCurrentStep(this);
	}

	private void saveCurrentGridAnswers() {
		Form gridByOrder = formGroup.getGridByOrder(currentOrderGrid);
		// The current grid's values overwrite same-named task variables, and the whole task is
		// then persisted.
		HashMap<String, String> answers = gridByOrder.generateVarValues();

		Task task = getTask();

		task.getVariableMap().putAll(answers);
		RepositoryFactory.getInstance().createTaskRepository().save(task);
	}

	private void updateTextViewAndButtonsCurrentGrid() {
		final int indexCurrentGrid = currentOrderGrid;
		final int totalGrids = formGroup.getGrids().size();
		textViewCurrentGrid.setText(String.valueOf(indexCurrentGrid + 1));

		// Both buttons are reset before one of them is hidden at an edge. With 2 grids, index 0
		// hides back and index 1 hides next. A single grid hides the whole bar and the paginator.
		showAllButtons();

		if (totalGrids == 1) {
			navigationButtonsViewLayout.setVisibility(View.GONE);
			linearGridPaginator.setVisibility(View.GONE);
		} else {
			navigationButtonsViewLayout.setVisibility(View.VISIBLE);
			if(currentOrderGrid == 0){
				buttonBack.setEnabled(false);
				buttonBack.setVisibility(View.INVISIBLE);
			}else if(currentOrderGrid == totalGrids - 1){
				buttonNext.setEnabled(false);
				buttonNext.setVisibility(View.INVISIBLE);
			}
		}

	}

	private void showAllButtons() {
		buttonBack.setEnabled(true);
		buttonNext.setEnabled(true);

		buttonBack.setVisibility(View.VISIBLE);
		buttonNext.setVisibility(View.VISIBLE);
	}

	private void checkIfNecessaryCleanFieldsGridView() {
		if (isOnGridStatusStarted()) {
			cleanValueCellIfNecessary();
		}
	}

	private void cleanValueCellIfNecessary() {
		for (int indexGrid = 0; indexGrid < formGroup.getGrids().size(); indexGrid++) {
			Form form = formGroup.getGridByOrder(indexGrid);

			Map<Integer, List<Cell>> mapCell = form.getMapCell();

			final List<Integer> lines = createSortedLine(mapCell.keySet());
			for (Integer line : lines) {
				List<Cell> cells = mapCell.get(line);
				cleanOldValue(cells);
			}
		}
	}

	private void cleanOldValue(List<Cell> cells) {
		for (Cell cell : cells) {

			if(cell instanceof CellValuable){
				CellValuable cellValuable =  (CellValuable) cell;
				// Only flagged cells are blanked, and only when their variable already exists in
				// the task map. The change is in memory on the task.
				if(cellValuable.isCleanOldValue()){
					final String varName = cellValuable.getVarName();
					if(getTask().getVariableMap().containsKey(varName)){
						getTask().getVariableMap().put(varName, "");
					}
				}
			}
		}
	}

	private boolean isOnGridStatusStarted() {
		return getStatusGrid() == STATUS_GRID_STARTED;
	}

	private int getStatusGrid() {
		SharedPreferences sp = getGridPreferences();
		return sp.getInt(getStringKeyGrid(), STATUS_GRID_STARTED);
	}

	private SharedPreferences getGridPreferences() {
		// All grid statuses share one private preferences file named after the package.
		return getSharedPreferences(getPackageName(), MODE_PRIVATE);
	}

	protected void cleanGridPreferences() {
		// commit writes synchronously, so the status is gone before the workflow continues.
		getGridPreferences().edit().remove(getStringKeyGrid()).commit();
	}

	private void setGridInProgress() {
		storeGridStatus(STATUS_GRID_IN_PROGRESS);
	}

	private void storeGridStatus(int status) {
		SharedPreferences sp = getGridPreferences();
		SharedPreferences.Editor e = sp.edit();
		e.putInt(getStringKeyGrid(), status);
		e.commit();
	}

	private boolean isMenuDrawerVisible() {
		return layoutDrawer.getVisibility() == View.VISIBLE;
	}

	private void validateRules(CellValuable valuablesCell) {
		// Only the current grid's rules are checked, and only those whose target is the changed
		// cell's variable.
		List<GridRule> rules = formGroup.getGridByOrder(currentOrderGrid).getRules();
		for (GridRule gridRule : rules) {
			String varNameTarget = gridRule.getVarNameTarget();
			String varName = valuablesCell.getVarName();
			String value = valuablesCell.getValue();

			if(varNameTarget.equals(varName)){
				int action = gridRule.getAction();
				List<String> varDependencies = gridRule.getVarDependencies();
				// When the rule's condition holds, dependents get false; otherwise they get true.
				// For example, with type 2, expected "S" and action 2, the value "S" calls
				// actionDisable(false) and "N" calls actionDisable(true).
				if(hasToApplyRule(gridRule, value)){
					changeCellStatus(action, varDependencies, false);
				}else{
					changeCellStatus(action, varDependencies, true);
				}
			}
		}
	}

	private boolean hasToApplyRule(GridRule gridRule, String currentValue) {
		String valueExpected = gridRule.getValueExpected();
		int validationType = gridRule.getValidationType();
		switch (validationType) {
			// value must be empty
			case 1:
				return hasToApplyValueNotEmpty(currentValue);

			// value equals the expected one
			case 2:
				return hasToApplyByExpectedValueRule(valueExpected, currentValue);

			// value differs from the expected one
			case 3:
				return !hasToApplyByExpectedValueRule(valueExpected, currentValue);

			// An unknown validation type never applies, so dependents receive true.
			default:
				return false;
		}
	}

	private boolean hasToApplyValueNotEmpty(String currentValue) {
		return currentValue == null || currentValue.trim().length() == 0;
	}

	private boolean hasToApplyByExpectedValueRule(String valueExpected, String currentValue) {
		// Both null gives true. A null expected value with a non-null value throws
		// NullPointerException, which is caught as false. A null value against a non-null expected
		// value is false.
		if (valueExpected == null && currentValue == null){
			return true;
		}else{
			try{
				return valueExpected.equals(currentValue);
			}catch(NullPointerException e){
				return false;
			}
		}
	}

	private void changeCellStatus(int action, List<String> varDependencies, boolean hasToApply) {
		// Only cells of the current grid named in the dependencies are affected. An unknown action
		// code leaves them unchanged.
		List<Cell> cells = formGroup.getGridByOrder(currentOrderGrid).getCellByNames(varDependencies);
		for (Cell cell : cells) {
			switch(action){
				// enable
				case 1:
					cell.actionEnabled(hasToApply);
					break;

				// disable
				case 2:
					cell.actionDisable(hasToApply);
					break;

				// disappear
				case 3:
					cell.actionActionDisappear(hasToApply);
					break;
			}
		}
	}
}
