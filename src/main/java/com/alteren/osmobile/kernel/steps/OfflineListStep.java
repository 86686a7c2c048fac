/*
 * Builds a list-selection step whose options come from its own settings rather than from a stored
 * resource. The constructor turns the script string into the nested Settings object, and nearly
 * every override then reads its answer from that object, so settings must be non-null before any
 * of them is called. The multiple-selection flag decides both what isMultiple returns and which
 * selection screen is opened.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.ListMultipleSelectionActivity;
import com.alteren.osmobile.ui.screens.ListUniqueSelectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class OfflineListStep extends ListStep {

    private Settings settings;

    /**
     * The script argument holds the serialized settings, not the step's own script; the value
     * getScript returns is a field inside those settings.
     */
    public OfflineListStep(int id, HashMap<String, Integer> routes, String script) {
        super(id, Constants.OFFLINE_LIST, routes);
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

    /**
     * With multipleSelection true the multiple-selection screen is used, otherwise the
     * unique-selection one; no other setting affects the choice.
     */
    @Override
    public Class<? extends Activity> getStepView() {
        if (getSettings().isMultipleSelection()) {
            return ListMultipleSelectionActivity.class;
        } else {
            return ListUniqueSelectionActivity.class;
        }
    }

    @Override
    public boolean isResourceActivity() {
        return false;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Options come straight from the settings list with no repository lookup, unlike ResourceStep.
     */
    @Override
    public List<String> getItens() {
        return getSettings().getItens();
    }

    @Override
    public String getScript() {
        return getSettings().getScript();
    }

    @Override
    public boolean isMenuList(){
        return this.getSettings().isMenu();
    }

    private ArrayList<String> toList(String[] itens) {
        ArrayList<String> list = new ArrayList<>();
        for (String iten : itens) {
            list.add(iten);
        }
        return list;
    }

    public static class Settings {
        @Getter
        @Setter
        private String title;

        @Getter
        @Setter
        private String variable;

        @Getter
        @Setter
        private boolean clearOldValue;

        @Getter
        @Setter
        private boolean required;

        @Getter
        @Setter
        private boolean multipleSelection;

        @Getter
        @Setter
        private ArrayList<String> itens;

        @Getter
        @Setter
        private String script;

        /**
         * Has an explicit setIsMenu because Lombok would name a setter for this boolean field
         * setMenu; the getter Lombok generates is isMenu, which isMenuList reads.
         */
        @Getter
        private boolean isMenu;

        /**
         * Defaults to true and has no setter, so isGenerateTransition answers true unless the
         * deserializer writes the field directly.
         */
        @Getter
        private boolean generateTransition = true;

        public void setIsMenu(boolean isMenu) {
            this.isMenu = isMenu;
        }
    }
}
