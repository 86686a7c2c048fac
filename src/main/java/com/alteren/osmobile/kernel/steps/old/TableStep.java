/*
 * A selectable-table step built from OldStepData. When the data carries options, they are parsed
 * into CardData rows at construction. Otherwise the activity-options string is kept as a service
 * name, which marks the step as an online resource and routes it to OnlineResourceLoaderActivity.
 * Each CardData holds ColumnLine name/value pairs plus a cached HTML string that is used both for
 * display and for equality. The multiple flag chooses between the single-selection and
 * multiple-selection table screens.
 */
package com.alteren.osmobile.kernel.steps.old;

import android.app.Activity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alteren.osmobile.bridge.OldStepData;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.ui.screens.old.OnlineResourceLoaderActivity;
import com.alteren.osmobile.ui.screens.old.TableActivity;
import com.alteren.osmobile.ui.screens.old.TableActivityMultiple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableStep extends BasicStep {

    /**
     * Raw option strings as received. Subclasses such as ResumeStep read them through
     * getOptions().
     */
    private String[] options;
    protected String title;
    protected String varName;
    protected boolean multiple;
    /**
     * Starts empty. It is replaced by transformOptionToCards in the constructor, or by setUpCards.
     */
    protected List<CardData> cards = new ArrayList<>();

    /**
     * Set by the constructor only when no options were supplied. Any non-null value makes
     * isOnlineResource() true.
     */
    private String serviceName;
    private boolean resourceNotFound = false;

    public boolean
    isResourceNotFound() {
        return resourceNotFound;
    }

    public void setResourceNotFound(boolean resourceNotFound) {
        this.resourceNotFound = resourceNotFound;
    }


    /**
     * Any non-null name, even an empty one, counts as online here. isDataSourceOnline additionally
     * requires the name to be non-empty.
     */
    @JsonIgnore
    public boolean isOnlineResource(){
        return serviceName != null;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * options and serviceName are exclusive here: a step with a non-empty options array never gets
     * a service name. transformOptionToCards is called before multiple is assigned, and subclasses
     * may override it.
     */
    public TableStep(OldStepData oldStepData) {
        this(oldStepData.getId(), oldStepData.getType(), oldStepData.getSuccessors());
        options = oldStepData.getOptions();
        title = oldStepData.getName();
        varName = oldStepData.getVarName();
        // A null or empty options array falls through to the online branch.
        if(options!= null && options.length > 0){
            cards = transformOptionToCards(options);
        }else{
            serviceName = oldStepData.getActivityOptions();
        }
        multiple = oldStepData.isMultiple();
    }

    public TableStep(int id, int type, HashMap<String, Integer> successors) {
        super(id, type, successors);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getVariable() {
        return varName;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    @Override
    public Class<? extends Activity> getStepView() {

        // An online resource goes to the loader first. Otherwise the single-selection or
        // multiple-selection table screen is chosen by the multiple flag.
        if(isOnlineResource()){
            return OnlineResourceLoaderActivity.class;
        }else {
            return getTableStepView();
        }
    }

    public Class<? extends Activity> getTableStepView(){
        return isMultiple() ?
                TableActivityMultiple.class :
                TableActivity.class;
    }

    @JsonIgnore
    public boolean isDataSourceOnline(){
        return serviceName != null && !serviceName.isEmpty();
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public List<CardData> getCards() {
        return cards;
    }

    /**
     * Replaces the cards without changing the stored options field.
     */
    @JsonIgnore
    public void setUpCards(String[] options){
        cards = transformOptionToCards(options);
    }


    /**
     * With one element, that string becomes a single card as is. Otherwise element 1 is a
     * tab-separated header, and elements from index 2 up to but not including the last are
     * tab-separated rows. Element 0 and the last element never become cards. Example: with five
     * elements, the header comes from [1] and cards from [2] and [3]; with exactly two elements,
     * no cards are produced. A null array throws on the length check.
     */
    public List<CardData> transformOptionToCards(String[] options) {
        List<CardData> itensTable = new ArrayList<>();
        if(options.length == 0){
            return itensTable;
        }
        if(options.length == 1) { //Deveria ser número simples
            CardData itenTable = new CardData();
            // This card gets no ColumnLine items. Its text lives only in itensAsString, so
            // getTransitionData returns an empty string for it.
            itenTable.setItensAsString(options[0]);
            itensTable.add(itenTable);
            return itensTable;
        }

        String[] props = options[1].split("\t");
        for(int i = 2; i < options.length - 1; i++){
            CardData card = createCardDataByLine(props, options[i].split("\t"));
            itensTable.add(card);
        }

        return itensTable;
    }

    /**
     * Pairs each column with the header entry at the same index. Extra header entries are ignored,
     * but a row with more columns than the header throws ArrayIndexOutOfBoundsException. The HTML
     * string is built once, after all items are added.
     */
    private CardData createCardDataByLine(String[] header, String[] columns) {
        CardData itenTable = new CardData();
        for(int i = 0; i < columns.length; i++){
            String propName = header[i];
            String value = columns[i];
            ColumnLine colItem = new ColumnLine(propName, value);
            itenTable.getItens().add(colItem);
        }
        itenTable.buildHTMLString();
        return itenTable;

    }


    @Override
    public String getScript() {
        return null;
    }

    @Override
    public boolean isGenerateTransition() {
        return true;
    }

    /**
     * One header name (column) paired with the value (line) from a row.
     */
    public static class ColumnLine {
        private String column;
        private String line;

        public ColumnLine(String column, String line) {
            this.line = line;
            this.column = column;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }

        /**
         * Example: column "Name" and line "A" give <h5>Name</h5>  A<br>.
         */
        public String getStringHtml(){
            return "<h5>" + column + "</h5>  " + line + "<br>";
        }
    }

    /**
     * One selectable row. itensAsString drives both display and equals/hashCode, so it must be set
     * through buildHTMLString or setItensAsString before the card is compared or hashed. It is not
     * refreshed automatically when the items change.
     */
    public static class CardData{

        private boolean selected = false;

        private String itensAsString;
        private List<ColumnLine> itens = new ArrayList<>();

        public List<ColumnLine> getItens() {
            return itens;
        }

        public void setItens(List<ColumnLine> itens) {
            this.itens = itens;
        }

        public void setItensAsString(String itensAsString) {
            this.itensAsString = itensAsString;
        }

        /**
         * Caches getStringHTML(). Call it again after editing the items.
         */
        public void buildHTMLString(){
            itensAsString = getStringHTML();
        }

        public String getItensAsString() {
            return itensAsString;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean toggleSelection(){
            this.selected = !selected;
            return selected;
        }


        /**
         * Joins only the values, each followed by a space, so values A and B give "A B ".
         */
        public String getTransitionData(){
            StringBuilder sb = new StringBuilder();
            for(ColumnLine line : itens){
                sb.append(line.getLine());
                sb.append(" ");
            }
            return sb.toString();
        }


        /**
         * Appends each item's HTML followed by an extra <br>.
         */
        public String getStringHTML(){
            StringBuilder sb = new StringBuilder();
            for(ColumnLine line : itens){
                sb.append(line.getStringHtml());
                sb.append("<br>");
            }
            return sb.toString();
        }

        /**
         * Two cards with the same cached string are equal regardless of their items or selection
         * state.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CardData cardData = (CardData) o;
            return itensAsString.equals(cardData.itensAsString);
        }

        @Override
        public int hashCode() {
            return itensAsString.hashCode();
        }
    }





}
