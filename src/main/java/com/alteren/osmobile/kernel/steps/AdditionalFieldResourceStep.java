/*
 * Builds a list-selection step whose options come from a customer additional field stored in the
 * task. The JSON passed to the constructor becomes a Settings object, and every step getter reads
 * from it. When items are requested, the field's value is read from the task. If the current
 * customer declares that field as a resource type, the value is first replaced by the string data
 * of the resource it names. ResourceUtil then turns the resulting text into options, and the
 * multipleSelection flag picks the single- or multi-choice screen.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.model.AdditionalField;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.ListMultipleSelectionActivity;
import com.alteren.osmobile.ui.screens.ListUniqueSelectionActivity;
import com.alteren.osmobile.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;

public class AdditionalFieldResourceStep extends ListStep {

    /**
     * Parsed once in the constructor and never reassigned, so every overridden getter below
     * depends on the deserialization yielding a non-null object.
     */
    private Settings settings;

    public AdditionalFieldResourceStep(int order, HashMap<String, Integer> process, String data) {
        super(order, Constants.LIST_ADDITIONAL_FIELD, process);
        settings = DataSerializer.getInstance().toObject(data, Settings.class);
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public String getTitle() {
        return settings.getTitle();
    }

    @Override
    public String getVariable() {
        return settings.getVariable();
    }

    @Override
    public boolean isGenerateTransition() {
        return settings.isGenerateTransition();
    }

    @Override
    public boolean isMultiple() {
        return settings.isMultipleSelection();
    }


    @Override
    public boolean isRequired() {
        return settings.isRequired();
    }

    @Override
    public boolean isClearOldValue() {
        return settings.isClearOldValue();
    }

    @Override
    public List<String> getItens() {
        // Items are rebuilt on each call, so they reflect the task variable and resource
        // repository as they are at that moment.
        return ResourceUtil.getListOptions(retrieveData());
    }

    @Override
    public Class<? extends Activity> getStepView() {
        // The same multipleSelection flag also drives isMultiple, so the screen and the step's
        // reported mode stay in agreement.
        if (settings.isMultipleSelection()) {
            return ListMultipleSelectionActivity.class;
        } else {
            return ListUniqueSelectionActivity.class;
        }
    }

    @Override
    public boolean isResourceActivity() {
        return false;
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }

    @Override
    public boolean isMenuList() {
        return settings.isMenu();
    }

    /**
     * The task variable named by additionalFieldName holds either the raw option text or a
     * resource server code. In the second case the repository lookup replaces it with the
     * resource's stored string data.
     */
    private String retrieveData() {
        String value = getTask().getVariableValue(settings.getAdditionalFieldName());
        if (checkSourceDataIsResource(settings.getAdditionalFieldName())) {
            value = RepositoryFactory
                    .getInstance()
                    .createResourceRepository()
                    .findResourceByServerCode(value)
                    .getStringData();
        }
        return value;
    }

    /**
     * Returns true only when a customer is found for the code in the task variable
     * "os_customer_code_var" and one of its additional fields has exactly the given name and type
     * DATA_TYPE_RECURSO. A missing customer or no matching field gives false.
     */
    private Boolean checkSourceDataIsResource(String value) {
        Customer customer = getCustomerByCode(getTask().getVariableValue("os_customer_code_var"));
        if (customer != null) {
            for (AdditionalField customerAdditionalField: customer.getAdditionalFields()) {
                if (customerAdditionalField.getName().contentEquals(value)) {
                    if (customerAdditionalField.getType() == AdditionalField.DATA_TYPE_RECURSO) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    private Customer getCustomerByCode(String code) {
        return RepositoryFactory
                .getInstance()
                .createCustomerRepository()
                .findCustomerByCode(code);
    }

    /**
     * Target type for the step's JSON data.
     */
    public static class Settings {

        private String title;
        private String variable;
        private String additionalFieldName;
        private int type;
        private String script;
        private boolean clearOldValue;
        private boolean multipleSelection;
        private boolean required;
        private boolean isMenu;
        /**
         * Starts as true, so a step generates a transition unless its data explicitly sets this to
         * false.
         */
        private boolean generateTransition = true;


        public String getTitle() {
            return title;
        }

        public String getVariable() {
            return variable;
        }

        public boolean isClearOldValue() {
            return clearOldValue;
        }

        public boolean isRequired() {
            return required;
        }

        public int getType() {
            return type;
        }

        public boolean isMultipleSelection() {
            return multipleSelection;
        }

        public String getAdditionalFieldName() {
            return additionalFieldName;
        }

        public String getScript() {
            return script;
        }

        public boolean isMenu() {
            return isMenu;
        }

        public void setIsMenu(boolean menu) {
            this.isMenu = menu;
        }

        public boolean isGenerateTransition() {
            return generateTransition;
        }
    }
}
