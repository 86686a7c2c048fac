/*
 * Binds each transition in the caller's list to an instance_item row. The main line is the stage
 * description, and an optional second line holds the user and the time. The icon is chosen by
 * transition type, and the start padding grows with the transition's inner level. A tap resolves
 * the row's current adapter position at click time and hands that item to OnItemClick.
 */
package com.alteren.osmobile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.communication.RestWebServiceCustomer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of a task's history: one per transition, showing the stage, who executed it and when.
 * Transitions of inner workflows are indented by their level.
 */
public class InstanceSummaryAdapter extends RecyclerView.Adapter<InstanceSummaryAdapter.ViewHolder> {

    /**
     * Day-first with seconds, formatted with the device's default locale.
     */
    private static final String FORMAT_DATE = "dd/MM/yyyy HH:mm:ss";
    /**
     * Indent per inner level in dp, turned into pixels with the screen density when a row is
     * bound.
     */
    private static final int INDENT_PER_LEVEL_DP = 16;

    /**
     * The caller's list itself, so clearing and refilling it followed by notifyDataSetChanged
     * updates the rows.
     */
    private final List<RestWebServiceCustomer.InstanceSummaryResponse> items;
    private final OnItemClick onItemClick;

    public interface OnItemClick {
        void onClick(RestWebServiceCustomer.InstanceSummaryResponse data);
    }

    public InstanceSummaryAdapter(List<RestWebServiceCustomer.InstanceSummaryResponse> items, OnItemClick onItemClick) {
        this.items = items;
        this.onItemClick = onItemClick;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final View cardContent;
        private final ImageView imageViewStatus;
        private final TextView textViewDescriptionMain;
        private final TextView textViewDescriptionAdditional;

        ViewHolder(View view) {
            super(view);
            cardContent = view.findViewById(R.id.card_content);
            imageViewStatus = view.findViewById(R.id.image_view_instance_status);
            textViewDescriptionMain = view.findViewById(R.id.text_view_instance_description_main);
            textViewDescriptionAdditional = view.findViewById(R.id.text_view_instance_description_additional);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instance_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per created view and reads the position on each tap, so a
        // recycled row reports the item it shows now.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION appears while the row is being removed or the list relaid out, so such
            // taps are dropped, as are all taps when no listener was given.
            if (position != RecyclerView.NO_POSITION && onItemClick != null) {
                onItemClick.onClick(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RestWebServiceCustomer.InstanceSummaryResponse item = items.get(position);

        RestWebServiceCustomer.Stage stage = item.getStage();
        // An item without a stage gets an empty main line instead of keeping the previous row's
        // text.
        holder.textViewDescriptionMain.setText(stage != null ? stage.getDescription() : "");

        String additional = createAdditionalDescription(item);
        holder.textViewDescriptionAdditional.setText(additional);
        // The line is hidden when both parts are missing, so the row leaves no empty gap.
        holder.textViewDescriptionAdditional.setVisibility(additional.isEmpty() ? View.GONE : View.VISIBLE);

        holder.imageViewStatus.setImageResource(getImageByType(item));

        // The row's padding is the same on every side, so the start padding is rebuilt from the
        // end one: a recycled row does not keep the previous row's indent.
        int indent = Math.round(item.getInnerStatusLevel() * INDENT_PER_LEVEL_DP
                * holder.itemView.getResources().getDisplayMetrics().density);
        // For example, level 2 at density 2.0 gives 2 × 16 × 2 = 64 px, so with an end padding of
        // 12 px the start padding becomes 76 px; level 0 makes start equal to end.
        holder.cardContent.setPaddingRelative(holder.cardContent.getPaddingEnd() + indent,
                holder.cardContent.getPaddingTop(), holder.cardContent.getPaddingEnd(),
                holder.cardContent.getPaddingBottom());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * User name and execution time on one line, e.g. "Maria - 05/03/2024 14:20:00"; either part is
     * left out when missing.
     */
    private String createAdditionalDescription(RestWebServiceCustomer.InstanceSummaryResponse item) {
        StringBuilder builder = new StringBuilder();
        RestWebServiceCustomer.User user = item.getUser();
        // A user without a name adds nothing, which also keeps the separator out.
        if (user != null && user.getName() != null) {
            builder.append(user.getName());
        }
        Date executedAt = item.getExecutedAt();
        if (executedAt != null) {
            // The separator is added only after a name, so a row with only a time shows the date
            // alone.
            if (builder.length() > 0) {
                builder.append(" - ");
            }
            builder.append(new SimpleDateFormat(FORMAT_DATE, Locale.getDefault()).format(executedAt));
        }
        return builder.toString();
    }

    /**
     * getTypeTransition needs a stage, so a transition without one shows the default icon.
     */
    private int getImageByType(RestWebServiceCustomer.InstanceSummaryResponse item) {
        // A stage whose description is null is treated the same as a missing stage.
        if (item.getStage() == null || item.getStage().getDescription() == null) {
            return R.drawable.instance_icon;
        }
        // Only control and photo steps get their own icons; every other transition type falls to
        // the default.
        switch (item.getTypeTransition()) {
            case RestWebServiceCustomer.InstanceSummaryResponse.CONTROL_STEP:
                return R.drawable.ic_check_finish;
            case RestWebServiceCustomer.InstanceSummaryResponse.PHOTO_STEP:
                return R.drawable.ic_photo_placeholder_ddd_240dp;
            default:
                return R.drawable.instance_icon;
        }
    }
}
