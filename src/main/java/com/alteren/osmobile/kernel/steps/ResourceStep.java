/*
 * Builds a list-selection step whose options are read from a stored resource, looked up by a key
 * in the step's settings. The constructor turns the script into Settings. getItens then fetches
 * the resource through the repository, records it as the application model's current resource, and
 * parses its string data into options. The resource field is filled only by that lookup or by
 * setResource, so isEditableMode reflects a resource only after one of them has run.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.ResourceListUniqueSelectionActivity;
import com.alteren.osmobile.ui.screens.ResourceMultipleSelectionActivity;
import com.alteren.osmobile.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

public class ResourceStep extends ListStep {

    /**
     * This is the only settings type code getStepView handles; any other type makes it throw.
     */
    private static final int LIST = 0;

    private Settings settings;
    private Resource resource = getResource();

    public ResourceStep(int id, HashMap<String, Integer> routes, String script) {
        super(id, Constants.RESOURCE, routes);
        this.settings = (Settings) DataSerializer.getInstance().toObject(script, Settings.class);
    }

    public Settings getSettings(){
        return this.settings;
    }

    @Override
    public String getTitle() {
        return getSettings().getTitle();
    }

    @Override
    public String getVariable() {
        return getSettings().getVariable();
    }

    @Override
    public boolean isGenerateTransition() {
        return getSettings().isGenerateTransition();
    }

    @Override
    public boolean isMultiple() {
        return getSettings().isMultipleSelection();
    }

    @Override
    public boolean isRequired() {
        return getSettings().isRequired();
    }

    @Override
    public boolean isClearOldValue() {
        return getSettings().isClearOldValue();
    }

    @Override
    public Resource getResource() {
        return this.resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    /**
     * For type 0 the multiple-selection flag picks the screen, so type 0 with multipleSelection
     * false opens the unique-selection list. A type such as 1 falls out of the switch and raises
     * IllegalArgumentException naming the code.
     */
    @Override
    public Class<? extends Activity> getStepView() {
        switch (getSettings().getType()) {
            case ResourceStep.LIST:
                if(getSettings().isMultipleSelection()){
                    return ResourceMultipleSelectionActivity.class;
                }else{
                    return ResourceListUniqueSelectionActivity.class;
                }
        }
        throw new IllegalArgumentException("O tipo na etapa de Resource nao era esperado - Codigo do TIPO "
                + getSettings().getType());
    }

    @Override
    public boolean isResourceActivity(){
        return true;
    }

    /**
     * Each call repeats the repository query and replaces the resource field, so the application
     * model holds the last resource found. A missing resource throws before the model is touched.
     */
    private String retrieveData() throws ResourceNotFoundException {
        resource = RepositoryFactory.getInstance().createResourceRepository()
                .findResourceByServerCode(settings.getResourceKey());
        if (resource == null) {
            throw new ResourceNotFoundException();
        }
        getApplicationModel().setActualResource(resource);
        return resource.getStringData();
    }

    /**
     * A missing resource and empty data both produce an empty list. The missing case is logged by
     * printing the stack trace and not passed on, so callers cannot tell the two apart. Non-empty
     * data is handed to ResourceUtil for parsing.
     */
    @Override
    public List<String> getItens() {
        List<String> itens = new ArrayList<>();
        try {
            String data = retrieveData();
            if (data.isEmpty()) {
                return itens;
            } else {
                return ResourceUtil.getListOptions(data);
            }
        } catch (ResourceNotFoundException error) {
            error.printStackTrace();
        }
        return itens;
    }

    /**
     * Returns false until a resource has been found or set, and also when the resource is not
     * editable.
     */
    public boolean isEditableMode(){
        return resource != null && resource.isEditable();
    }

    @Override
    public String getScript() {
        return getSettings().getScript();
    }

    public static class ResourceNotFoundException extends Exception {
    }

    @Setter
    @Getter
    public static class Settings {
        private String title;
        private String variable;
        private boolean clearOldValue;
        private boolean required;
        private int type;
        private boolean multipleSelection;
        private String resourceKey;
        private int pageLength;
        private String informationDetail;
        private List<String> itens;
        private String script;

        @Setter(AccessLevel.NONE)
        private boolean generateTransition = true;
    }
}
