/*
 * Loads server search results page by page into a RecyclerView. The InstanceInfoRequest from the
 * intent is reused for every page, with its page index set to the number of tasks already shown
 * before each call. Two flags guard requestNextPage: one for a call in flight and one set once a
 * page comes back short. Together they let the endless-scroll listener fire freely without
 * duplicate or useless requests. Results arrive through a listener field the activity holds and
 * are appended with a range insert, and a tapped task opens InstanceSummaryList with its history.
 */
package com.alteren.osmobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.util.EndlessRecyclerViewScrollListener;
import com.alteren.osmobile.util.ParameterNameFacade;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tasks found on the server by OSSearch (v2/servicerequest/GetServiceRequest/), a page at a time
 * as the list is scrolled. A tap opens the task's history.
 */
public class TaskSearchList extends BaseActivityAlteRen {

    /**
     * Minutes without seconds, in the device's default locale; used for the opened and closed
     * dates of each row.
     */
    private static final String FORMAT_DATE = "dd/MM/yyyy HH:mm";

    /**
     * Read once from the intent and changed before every page; if it is null the screen has
     * already finished in onCreate.
     */
    private RestWebServiceCustomer.InstanceInfoRequest request;
    /**
     * The adapter holds this same list object, so appending here and notifying the adapter is
     * enough to show new rows.
     */
    private final List<RestWebServiceCustomer.InstanceInfoResponse> tasks = new ArrayList<>();
    private TaskSearchAdapter adapter;
    private View volleyLoading;
    /**
     * Set once a page comes back null or shorter than PageCount; from then on scrolling requests
     * nothing.
     */
    private boolean lastPageReached = false;
    /**
     * True from sending a request until its success or error arrives, so another scroll event
     * cannot send the same page twice.
     */
    private boolean requesting = false;
    /**
     * RestWebServiceCustomer holds its listener only weakly, so the screen keeps it here.
     */
    private final HttpResponseListener<List<RestWebServiceCustomer.InstanceInfoResponse>> searchListener =
            new HttpResponseListener<List<RestWebServiceCustomer.InstanceInfoResponse>>() {
                @Override
                public void success(List<RestWebServiceCustomer.InstanceInfoResponse> response) {
                    // A reply that lands after the screen began finishing is ignored, so no views
                    // or toasts are touched on a closing screen.
                    if (!isFinishing()) {
                        onPageLoaded(response);
                    }
                }

                @Override
                public void error(String error) {
                    if (!isFinishing()) {
                        onPageFailed();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = setContentViewBelowToolbar(R.layout.task_list_layout);
        Utils.prepareActionBar(toolbar, this, getString(R.string.task_search_results) + " - " + ParameterNameFacade.getParameterName(this));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            request = extras.getParcelable(RestWebServiceCustomer.InstanceInfoRequest.class.getSimpleName());
        }
        // Without a request there is nothing to search, so the screen closes and the return skips
        // wiring the list.
        if (request == null) {
            finish();
            return;
        }

        volleyLoading = findViewById(R.id.volley_loading);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TaskSearchAdapter(tasks, this::openTaskHistory);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page number is not used; the next page is always derived from
                // tasks.size().
                requestNextPage();
            }
        });

        // requestNextPage sets the same value from the still-empty list, so the first request
        // skips nothing.
        request.setPageIndex(0);
        requestNextPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Skip is sent as the number of tasks already shown, so each request asks for the next
     * PageCount of them.
     */
    private void requestNextPage() {
        if (requesting || lastPageReached) {
            return;
        }
        requesting = true;
        // For example, with PageCount 20 and 40 tasks shown the index becomes 40, so the server
        // skips 40 and returns tasks 41 to 60.
        request.setPageIndex(tasks.size());
        volleyLoading.setVisibility(View.VISIBLE);
        RestWebServiceCustomer.getInstance().searchInstances(request, searchListener);
    }

    private void onPageLoaded(List<RestWebServiceCustomer.InstanceInfoResponse> page) {
        requesting = false;
        volleyLoading.setVisibility(View.GONE);
        // A short page marks the end. With PageCount 20, a reply of 7 stops further loading. A
        // full reply of 20 allows one more request, which may come back empty and then stop.
        if (page == null || page.size() < request.getPageCount()) {
            lastPageReached = true;
        }
        // Inserting only the new range keeps the rows already on screen and the scroll position
        // where they are.
        if (page != null && !page.isEmpty()) {
            int start = tasks.size();
            tasks.addAll(page);
            adapter.notifyItemRangeInserted(start, page.size());
        }
        // The toast appears only when the search found nothing at all, not when a later page comes
        // back empty.
        if (tasks.isEmpty()) {
            showMessageToastLong(R.string.not_found_task_information);
        }
    }

    private void onPageFailed() {
        // Clearing the flag lets the next scroll retry the same page, because lastPageReached
        // stays false and the index is still tasks.size().
        requesting = false;
        volleyLoading.setVisibility(View.GONE);
        showMessageToastLong(R.string.fail_to_connect_try_again);
    }

    /**
     * InstanceSummaryList reads the request and, with no explicit title, the text stored under
     * InstanceInfoResponse's name.
     */
    private void openTaskHistory(RestWebServiceCustomer.InstanceInfoResponse task) {
        // The history is fetched by the task's id.
        RestWebServiceCustomer.InstanceSummaryRequest summaryRequest = new RestWebServiceCustomer.InstanceSummaryRequest(task.getId());
        Bundle bundle = new Bundle();
        bundle.putParcelable(RestWebServiceCustomer.InstanceSummaryRequest.class.getSimpleName(), summaryRequest);
        // The code or observation text travels as a plain string, for the next screen's title.
        bundle.putString(RestWebServiceCustomer.InstanceInfoResponse.class.getSimpleName(), task.returnCodeOrObservation());
        goToNextScreen(InstanceSummaryList.class, bundle);
    }

    interface OnTaskClick {
        void onClick(RestWebServiceCustomer.InstanceInfoResponse task);
    }

    static class TaskSearchAdapter extends RecyclerView.Adapter<TaskSearchAdapter.ViewHolder> {
        private final List<RestWebServiceCustomer.InstanceInfoResponse> items;
        private final OnTaskClick onTaskClick;

        TaskSearchAdapter(List<RestWebServiceCustomer.InstanceInfoResponse> items, OnTaskClick onTaskClick) {
            this.items = items;
            this.onTaskClick = onTaskClick;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView textViewTaskCode;
            private final TextView textViewName;
            private final TextView textViewNameClient;
            private final TextView textViewOpenAt;
            private final TextView textViewClosedAt;

            ViewHolder(View view) {
                super(view);
                textViewTaskCode = view.findViewById(R.id.text_view_task_code);
                textViewName = view.findViewById(R.id.text_view_name);
                textViewNameClient = view.findViewById(R.id.text_view_name_client);
                textViewOpenAt = view.findViewById(R.id.text_view_open_at);
                textViewClosedAt = view.findViewById(R.id.text_view_closed_at);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_search_info, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // Taps during a removal or relayout report NO_POSITION and are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onTaskClick.onClick(items.get(position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RestWebServiceCustomer.InstanceInfoResponse task = items.get(position);
            // The code line is always set; the other lines are hidden when their text is missing
            // or blank.
            holder.textViewTaskCode.setText(task.returnCodeOrObservation());
            // A missing workflow or customer passes null, which hides that line.
            setTextOrHide(holder.textViewName, task.getWorkFlow() != null ? task.getWorkFlow().getDescription() : null);
            setTextOrHide(holder.textViewNameClient, task.getCustomer() != null ? task.getCustomer().getCustomerName() : null);
            // Each date line comes from a string resource with the formatted date as its argument,
            // and a null date hides the line; for example a null finishedAt leaves no closed line.
            Date scheduled = task.getScheduledDate();
            setTextOrHide(holder.textViewOpenAt, scheduled == null ? null
                    : holder.itemView.getContext().getString(R.string.task_search_opened_at, format(scheduled)));
            Date finished = task.getFinishedAt();
            setTextOrHide(holder.textViewClosedAt, finished == null ? null
                    : holder.itemView.getContext().getString(R.string.task_search_closed_at, format(finished)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private static String format(Date date) {
            // Only non-null dates reach here, because onBindViewHolder checks for null before
            // formatting.
            return new SimpleDateFormat(FORMAT_DATE, Locale.getDefault()).format(date);
        }

        private static void setTextOrHide(TextView textView, String text) {
            // Text that is only whitespace counts as missing, and each branch sets visibility, so
            // a recycled row never keeps a line's state from its previous task.
            if (text == null || text.trim().isEmpty()) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
