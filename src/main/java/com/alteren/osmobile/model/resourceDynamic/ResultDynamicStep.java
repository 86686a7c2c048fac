/*
 * Holds the outcome of a dynamic step as two lists of cards, the selected ones and the edited
 * ones; either constructor fills both, and the setters replace them.
 */
package com.alteren.osmobile.model.resourceDynamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResultDynamicStep {

    private List<ResourceDataCard> selectedItens = new ArrayList<>();
    private List<ResourceDataCard> editedItens = new ArrayList<>();

    /**
     * Edited cards arrive keyed by Integer; only the map's values are kept, copied into a new list
     * in the map's iteration order, while the selected list is kept by reference.
     */
    public ResultDynamicStep(List<ResourceDataCard> selectedItens, HashMap<Integer, ResourceDataCard> editedItens) {

        this.editedItens = new ArrayList<>();
        List<ResourceDataCard> resourceDataCards = new ArrayList<>();
        resourceDataCards.addAll(editedItens.values());
        this.editedItens = resourceDataCards;

        this.selectedItens = selectedItens;
    }

    /**
     * Both lists are kept by reference, so later changes by the caller show up here; the empty
     * list made first is replaced at once.
     */
    public ResultDynamicStep(List<ResourceDataCard> selectedItens, List<ResourceDataCard> editedItens) {

        this.editedItens = new ArrayList<>();
        this.selectedItens = selectedItens;
        this.editedItens = editedItens;
    }

    public List<ResourceDataCard> getSelectedItens() {
        return selectedItens;
    }

    public void setSelectedItens(List<ResourceDataCard> selectedItens) {
        this.selectedItens = selectedItens;
    }

    public List<ResourceDataCard> getEditedItens() {
        return editedItens;
    }

    public void setEditedItens(List<ResourceDataCard> editedItens) {
        this.editedItens = editedItens;
    }
}
