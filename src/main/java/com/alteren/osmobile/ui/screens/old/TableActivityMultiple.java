/*
 * Table screen that lets several cards be selected at once and sends all their transition data to
 * the step. selectedCards holds the selection in tap order, and the button is shown while that
 * list is not empty.
 */
package com.alteren.osmobile.ui.screens.old;

import android.view.View;

import com.alteren.osmobile.kernel.steps.old.TableStep;

import java.util.ArrayList;
import java.util.List;

public class TableActivityMultiple extends TableActivity {

    private List<TableStep.CardData> selectedCards = new ArrayList<>();


    @Override
    public void onDataSelected(View view, int position) {

        TableStep.CardData cardData = tableListAdapter.getItem(position);

        cardData.toggleSelection();

        // List membership, not toggleSelection's result, decides whether the card is added or
        // removed.
        if (selectedCards.contains(cardData)) {

            // Remover
            selectedCards.remove(cardData);

        } else {
            // Adicionar
            selectedCards.add(cardData);

        }

        tableListAdapter.notifyItemChanged(position);

        // Mostra a FAB enquanto houver cartões selecionados

        if (selectedCards.isEmpty()) {
            fab.setVisibility(View.INVISIBLE);

        } else {
            fab.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void proceedStep() {

        // Each card's data is followed by a newline: cards "x" and "y" give "x\ny\n".
        StringBuilder builder = new StringBuilder();

        for (TableStep.CardData card : selectedCards) {
            builder.append(card.getTransitionData());
            builder.append("\n");
        }

        String transitionData = builder.toString();

        ((TableStep) getBasicStep()).executeCurrentStep(transitionData, this);
    }

    @Override
    protected void uncheckSelectedCards() {

        // Clears every card's flag and then the list, replacing the base class's single-position
        // clearing.
        for (TableStep.CardData cardData : selectedCards) {
            cardData.setSelected(false);
        }
        selectedCards.clear();
    }
}
