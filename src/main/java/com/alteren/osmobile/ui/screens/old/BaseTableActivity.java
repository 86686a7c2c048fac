/*
 * Shows a table step's cards in a list under a header row, lets the user select one card, and
 * passes that card's transition data to the step when the floating button is pressed. onCreate
 * builds the list, hides the cards and names the missing resource when the step reports one, and
 * gives TableListAdapter the listener from getOnDataSelected. Taps reach onDataSelected, which
 * keeps selectedPosition and the button's visibility in step with the cards' selection flags.
 * Adapter positions count the header as 0, so the adapter and this activity both subtract one to
 * reach a card.
 */
package com.alteren.osmobile.ui.screens.old;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.old.TableStep;
import com.alteren.osmobile.ui.screens.BaseStepActivity;
import com.alteren.osmobile.ui.screens.HeaderAdapter;
import com.alteren.osmobile.ui.screens.OnDataSelected;
import com.alteren.osmobile.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTableActivity<T extends TableStep> extends BaseStepActivity<T> implements OnDataSelected {

    /**
     * Prefix cut from the step title to get the missing resource's name; substring skips its 9
     * characters.
     */
    private static final String RESOURCE = "RESOURCE:";
    /**
     * Adapter position of the one selected card, or -1 when none is selected; the header sits at
     * position 0, so cards start at 1.
     */
    int selectedPosition = -1;
    TableListAdapter tableListAdapter = null;
    T tableStep = null;

    View fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.table);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        fab = findViewById(R.id.fab);
        // The floating button is the way forward; toggleFab shows it when a card becomes selected,
        // so proceedStep expects a selection to exist.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedStep();


            }
        });

        tableStep = getBasicStep();

        List<TableStep.CardData> cards = tableStep.getCards();

        // When the resource is missing the list is emptied, so only the header shows, and the
        // error text names the resource: a title "RESOURCE:clients" yields "clients".
        if (tableStep.isResourceNotFound()) {

            cards = new ArrayList<>();

            String resName = tableStep.getTitle().substring(RESOURCE.length());

            TextView textView = (TextView) findViewById(R.id.text_view_resource_error);
            textView.setVisibility(View.VISIBLE);
            textView.setText("Recurso não encontrado: " + resName);

        }

        // The listener comes from the getOnDataSelected hook; a subclass returning null makes rows
        // ignore taps, because the adapter's click listener returns early on a null listener.
        tableListAdapter = new TableListAdapter(
                this,
                cards,
                tableStep.getTitle(),
                getOnDataSelected()
        );


        recyclerView.setAdapter(tableListAdapter);

    }

    @Override
    protected void onDestroy() {

        // Clears the selection when the screen goes away, so the step's cards are not left marked
        // selected.
        super.onDestroy();

        // remove the card selection when the screen is destroyed
        uncheckSelectedCards();

    }

    protected void uncheckSelectedCards() {
        // Position 0 is the header row, so only positive positions name a card; getItem subtracts
        // one to reach the list index.
        if (selectedPosition > 0) {
            tableListAdapter.getItem(selectedPosition).setSelected(false);
        }
    }

    protected void proceedStep() {

        // Hands the chosen card's transition data to the step to run it; a card must be selected
        // first.
        String transitionData = tableListAdapter.getItem(selectedPosition).getTransitionData();

        ((TableStep) getBasicStep()).executeCurrentStep(transitionData, this);
    }

    @Override
    public void onDataSelected(View view, int position) {

        // Unique selection
        if ((selectedPosition != -1) && (selectedPosition != position)) {
            // Tapping a different card first unselects the previous one and redraws its row, so at
            // most one card stays selected.
            tableListAdapter.getItem(selectedPosition).toggleSelection();
            tableListAdapter.notifyItemChanged(selectedPosition);
        }

        selectedPosition = position;

        TableStep.CardData cardData = tableListAdapter.getItem(position);

        boolean selected = cardData.toggleSelection();


        tableListAdapter.notifyItemChanged(position);

        // Mostra ou esconde a FAB
        toggleFab(cardData.isSelected());

        // Example: card 2 is selected and card 3 is tapped; card 2 toggles off, selectedPosition
        // becomes 3, card 3 toggles on and the button stays shown. Tapping 3 again clears no other
        // card, card 3 toggles off, the button hides and selectedPosition returns to -1.
        if (!selected) {
            selectedPosition = -1;
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    protected void toggleFab(boolean selected) {
        if (selected) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Listener handed to the adapter; this activity by default, and subclasses may override it.
     */
    protected OnDataSelected getOnDataSelected() {
        return this;
    }

    /**
     * Left empty so no step title is put; the title appears in the table's header row instead.
     */
    @Override
    protected void putStepTitle() {

    }

    /**
     * View holder class
     */
    static class ViewHolderItem extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewGroup content;
        public View checkBox;

        /**
         * Looks up the row's text, its content container and the check mark once, so binding only
         * sets their state.
         */
        public ViewHolderItem(View v) {
            super(v);

            textView = (TextView) v.findViewById(R.id.text_view_table_item);

            content = (ViewGroup) v.findViewById(R.id.content);
            checkBox = (View) v.findViewById(R.id.check_box_selected);

        }

    }

    /**
     * Adapter class
     */
    static class TableListAdapter extends HeaderAdapter<TableStep.CardData> {

        /**
         * Text returned by getHeaderTitle; the second constructor leaves it null.
         */
        String title;

        public TableListAdapter(Context context, List<TableStep.CardData> values, String title, OnDataSelected onDataSelected) {
            super(context, onDataSelected, values);

            this.title = title;

        }

        public TableListAdapter(Context context, OnDataSelected onDataSelected, List<TableStep.CardData> values) {
            super(context, onDataSelected, values);
        }


        /**
         * Builds only the card rows; the header row's layout comes from layoutHeader.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.table_item, parent, false);


            return new BaseTableActivity.ViewHolderItem(v);
        }

        @Override
        public void onBindViewHolderItem(RecyclerView.ViewHolder holder, final int position) {
            ViewHolderItem itemViewHolder = (ViewHolderItem) holder;

            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            int realPosition = position - 1;

            // Adapter position 1 is list index 0, because position 0 is the header.
            TableStep.CardData cardData = items.get(realPosition);


            // The card's items are rendered as HTML through TextUtil.
            Spanned spannedText = TextUtil.getHtmlData(cardData.getItensAsString());
            itemViewHolder.textView.setText(spannedText);

            if (cardData.isSelected()) {

                final float scale = context.getResources().getDisplayMetrics().density;
                // Converts 24 dp to pixels with rounding: at density 2.0, 24*2+0.5 = 48.5 and the
                // cast gives 48; at 1.5 it gives 36. Selected cards get this padding on every side
                // and a visible check mark, while unselected cards get no padding and the mark is
                // GONE.
                int pixels = (int) (24 * scale + 0.5f);
                itemViewHolder.content.setPadding(pixels, pixels, pixels, pixels);

                itemViewHolder.checkBox.setVisibility(View.VISIBLE);

            } else {

                itemViewHolder.content.setPadding(0, 0, 0, 0);

                itemViewHolder.checkBox.setVisibility(View.GONE);

            }


            // The listener is set again on every bind and reports the adapter position, header
            // included, which is what onDataSelected and getItem expect.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A null listener, as ResumeActivity supplies, makes the rows ignore taps.
                    if (TableListAdapter.this.onDataSelected == null) {
                        return;
                    }

                    TableListAdapter.this.onDataSelected.onDataSelected(v, position);
                }

            });

        }

        @Override
        public int layoutHeader() {
            return R.layout.table_header;
        }

        @Override
        public String getHeaderTitle() {
            return title;
        }


        // Dataset size plus the header row
        @Override
        public int getItemCount() {

            return items.size() + 1;
        }

        @Override
        public TableStep.CardData getItem(int position) {

            // Same header offset as binding: position 1 is list index 0, and position 0, the
            // header, has no card.
            int realPosition = position - 1;

            return items.get(realPosition);
        }
    }

}
