/*
 * Shows a list of workflow transitions fetched from RestWebServiceCustomer and can collect a
 * signature before returning to the caller. onCreate reads the title, the sign-required flag and
 * the request from the intent extras, shows the loading view and starts the request.
 * InstanceListener then fills the list, gives each entry a status and a per-task level, and
 * refreshes the adapter. The fab opens CanvasActivity. A successful result from it makes this
 * screen decode the signature file from external storage and show it, and the OK action then
 * returns that image as JPEG bytes with SIGN_RESULT_CODE.
 */
package com.alteren.osmobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.communication.RestWebServiceCustomer;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.ui.components.DialogBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class InstanceSummaryList extends BaseActivityAlteRen {

    /**
     * Result extra key under which checkWasSigned stores the signature as JPEG bytes.
     */
    public static final String SIGN = "SIGN";
    public static final String PARAM_TITLE = "screenTitle";
    public static final String SIGN_REQUIRED = "SIGN_REQUIRED";
    private ImageView imageViewSign;
    private View fab;
    private TextView textViewMessageNoData;
    private LinearLayout linearSign;
    private View noDataLayout;
    /**
     * Final and refilled in place by InstanceListener.success, because this same instance is
     * handed to the adapter in onCreate; the adapter is notified after each refill.
     */
    private final List<RestWebServiceCustomer.InstanceSummaryResponse> instanceSummaryList = new ArrayList<>();
    private InstanceSummaryAdapter instanceSummaryAdapter;
    private RecyclerView recyclerView;
    /**
     * Result code sent together with the signature; the home button instead finishes with code 11
     * and no data.
     */
    public static final int SIGN_RESULT_CODE = 333;
    /**
     * Non-null means a signature has been loaded. It is set from the decoded file in
     * getImageBitmap and cleared when the user chooses to sign again.
     */
    private Bitmap bitmapSign;
    /**
     * Read from the extras; it decides both whether the fab appears after data loads and whether
     * OK demands a signature.
     */
    private boolean isSignRequired = false;
    private View volleyLoading;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instance_summary_list);
        this.noDataLayout = findViewById(R.id.no_data_layout);
        this.textViewMessageNoData = findViewById(R.id.text_view_no_data);
        this.recyclerView = findViewById(R.id.recycler_view);

        this.fab = findViewById(R.id.fab);
        this.imageViewSign = findViewById(R.id.image_view_sign);
        this.linearSign = findViewById(R.id.linear_sign);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tapping a row opens InstanceSummaryDetail with that row's response parcelled under its
        // class simple name.
        this.instanceSummaryAdapter = new InstanceSummaryAdapter(this.instanceSummaryList, new InstanceSummaryAdapter.OnItemClick() {
            @Override
            public void onClick(final RestWebServiceCustomer.InstanceSummaryResponse data) {
                final Bundle bundle = new Bundle();
                bundle.putParcelable(RestWebServiceCustomer.InstanceSummaryResponse.class.getSimpleName(), data);
                goToNextScreen(InstanceSummaryDetail.class, bundle);
            }
        });
        this.recyclerView.setAdapter(this.instanceSummaryAdapter);
        this.volleyLoading = findViewById(R.id.volley_loading);
        // The launching intent must carry extras, since the title, the flag and the request are
        // all read from them with no null check.
        final Bundle bundle = this.getIntent().getExtras();
        // The fallback title from getWorkFlowTitle is computed even when PARAM_TITLE is present.
        final String title = bundle.getString(PARAM_TITLE, this.getWorkFlowTitle());
        if (bundle.containsKey(SIGN_REQUIRED)) {
            this.isSignRequired = bundle.getBoolean(SIGN_REQUIRED, false);
        }
        final RestWebServiceCustomer.InstanceSummaryRequest instanceSummaryRequest = bundle.getParcelable(RestWebServiceCustomer.InstanceSummaryRequest.class.getSimpleName());

        final Toolbar toolbar = findViewById(R.id.m_tool_bar);
        Utils.prepareActionBar(toolbar, this, title);

        // The loading view stays visible until InstanceListener hides it, in either success or
        // error.
        this.volleyLoading.setVisibility(View.VISIBLE);
        RestWebServiceCustomer.getInstance().getInstanceDetail(instanceSummaryRequest, new InstanceListener());
        this.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignView();
            }
        });
        // Tapping a signature that is already shown asks for confirmation before discarding it.
        this.imageViewSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogChangeSign();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_ok, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns the string stored under the InstanceInfoResponse simple name, or null when that key
     * is absent.
     */
    private String getWorkFlowTitle() {
        final Bundle bundle = this.getIntent().getExtras();
        final String instanceInfoResponse = RestWebServiceCustomer.InstanceInfoResponse.class.getSimpleName();
        return bundle.getString(instanceInfoResponse);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_ok) {
            this.actionFinish();
            return true;
        } else if (itemId == android.R.id.home) {
            // Home reports result code 11 with no intent, which keeps it distinct from
            // SIGN_RESULT_CODE.
            this.setResult(11);
            this.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only showSignView starts an activity for a result here, so any RESULT_OK is taken as a
        // finished signature. The fab is then hidden because a signature now exists.
        if (resultCode == RESULT_OK) {
            this.treatSucessResult();
            this.showOrHideFabSignature(false);
        }
    }

    /**
     * The result comes back in onActivityResult, which loads the image that getImageBitmap
     * decodes.
     */
    private void showSignView() {
        this.startActivityForResult(new Intent(this, CanvasActivity.class), 0);
    }

    private void showDialogChangeSign() {
        final DialogBuilder.ButtonCallback buttonCallback = new DialogBuilder.ButtonCallback() {
            @Override
            protected void onPositive(final DialogInterface dialog) {
                dialog.dismiss();
                // The positive answer drops the stored signature, hides its preview and brings
                // back the fab before reopening the canvas.
                bitmapSign = null;
                linearSign.setVisibility(View.GONE);
                showOrHideFabSignature(true);
                showSignView();
            }

            @Override
            protected void onNegative(final DialogInterface dialog) {
                dialog.dismiss();
            }
        };

        DialogBuilder.createDialogDecision(InstanceSummaryList.this, R.string.warning, R.string.change_signature, R.string.yes, R.string.no, buttonCallback);
    }

    private void actionFinish() {
        if (this.isSignRequired) {
            this.checkWasSigned();
        } else {
            // Without the flag, OK finishes without setting a result, so the caller gets the
            // platform default, RESULT_CANCELED.
            this.finish();
        }
    }

    private void checkWasSigned() {
        // A null bitmap, whether never signed or cleared by the change dialog, blocks finishing
        // and shows a warning instead.
        if (this.bitmapSign != null) {
            final Intent intent = new Intent();
            intent.putExtra(SIGN, this.getSignatureData());
            this.setResult(SIGN_RESULT_CODE, intent);
            this.finish();
        } else {
            DialogBuilder.createDialogDecision(InstanceSummaryList.this, getString(R.string.warning), getString(R.string.sign_not_found));
        }
    }

    private void showOrHideFabSignature(final boolean aShowFab) {
        if (aShowFab) {
            this.fab.setVisibility(View.VISIBLE);
        } else {
            this.fab.setVisibility(View.GONE);
        }
    }

    private Bitmap getImageBitmap() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        options.inSampleSize = 1;
        final String path = Environment.getExternalStorageDirectory() + "/os_last_assinatura.jpg";
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded. In
        // that case bitmapSign becomes null, and OK will show the missing-signature warning.
        this.bitmapSign = BitmapFactory.decodeFile(path, options);
        return this.bitmapSign;
    }

    private void treatSucessResult() {
        try {
            // Any exception while reading or showing the image is only printed, and the preview
            // area then stays hidden.
            final Bitmap bitmap = this.getImageBitmap();
            this.imageViewSign.setImageBitmap(bitmap);
            this.bitmapSign = bitmap;
            this.linearSign.setVisibility(View.VISIBLE);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    private byte[] getSignatureData() {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality. The resulting bytes go into the SIGN extra.
        this.bitmapSign.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Receives the instance-detail response and updates the activity's views and list directly.
     */
    private class InstanceListener implements HttpResponseListener<List<RestWebServiceCustomer.InstanceSummaryResponse>> {
        @Override
        public void success(final List<RestWebServiceCustomer.InstanceSummaryResponse> instanceResponses) {
            volleyLoading.setVisibility(View.GONE);

            // An empty response keeps the previous list contents, shows the no-data message and
            // leaves the fab as it was.
            if (instanceResponses.isEmpty()) {
                showMessageToastLong(R.string.not_found_task_information);
                noDataLayout.setVisibility(View.VISIBLE);
                textViewMessageNoData.setText(R.string.not_found_task_information);
            } else {
                // This sort must come first, because categorizedTransitionByInnerWorkflow treats
                // the first entry of each task in this order as its begin and the last as its end,
                // and numbers levels by first appearance.
                Collections.sort(instanceResponses);
                final List<RestWebServiceCustomer.InstanceSummaryResponse> instanceSummaryResponses = this.preparingData(instanceResponses);

                noDataLayout.setVisibility(View.GONE);
                instanceSummaryList.clear();
                instanceSummaryList.addAll(instanceSummaryResponses);
                // Removes at most one null element.
                instanceSummaryList.remove(null);
                // preparingData emits groups in HashMap key order, so this sort restores the
                // responses' natural order. The status and level set during preparation stay on
                // each entry.
                Collections.sort(instanceSummaryList);
                instanceSummaryAdapter.notifyDataSetChanged();

                // The fab appears only after data has loaded, and only when a signature is
                // required.
                showOrHideFabSignature(isSignRequired);

            }
        }

        @Override
        public void error(final String aMessage) {
            showMessageToastLong(R.string.fail_to_connect_try_again);
            volleyLoading.setVisibility(View.GONE);
            // textViewMessageNoData is not updated here, so it shows whatever text it already
            // holds.
            noDataLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Flattens each task group into its end, then its begin, then the remaining middles. The
         * end gets status 3, the begin gets status 1, and every entry gets the group's level.
         * Example: taskIDs [7, 9, 7, 7] as items a, b, c, d. Group 7 has begin a, middles [c, d]
         * and end d, giving d(3), a(1), c(2). Group 9 has only b, giving b(1).
         */
        private List<RestWebServiceCustomer.InstanceSummaryResponse> preparingData(final List<RestWebServiceCustomer.InstanceSummaryResponse> instanceSummaryResponses) {
            final HashMap<Integer, InnerTransitionHolder> hashMap = this.categorizedTransitionByInnerWorkflow(instanceSummaryResponses);
            final Set<Integer> keys = hashMap.keySet();

            final List<RestWebServiceCustomer.InstanceSummaryResponse> aListResult = new ArrayList<>();
            for (final Integer key : keys) {
                final InnerTransitionHolder holder = hashMap.get(key);
                final List<RestWebServiceCustomer.InstanceSummaryResponse> transitionsMiddle = holder.transitionsMiddle;
                final int level = holder.level;
                final RestWebServiceCustomer.InstanceSummaryResponse end = holder.end;
                if (end != null) {
                    end.setInnerStatus(3);
                    end.setInnerStatusLevel(level);
                    // The end is also the last middle entry, and removing it here keeps it from
                    // being added twice.
                    transitionsMiddle.remove(end);

                    aListResult.add(end);
                }

                final RestWebServiceCustomer.InstanceSummaryResponse begin = holder.begin;
                // A task with a single entry gets only begin status 1 and no end.
                begin.setInnerStatus(1);
                begin.setInnerStatusLevel(level);

                for (final RestWebServiceCustomer.InstanceSummaryResponse instanceSummaryResponse : transitionsMiddle) {
                    instanceSummaryResponse.setInnerStatusLevel(level);
                }

                aListResult.add(begin);
                aListResult.addAll(transitionsMiddle);
            }

            return aListResult;
        }

        /**
         * Groups the sorted responses by task ID. The first entry of each task starts a new holder
         * as its begin, with the next level counted from 0 in order of first appearance. Every
         * later entry of that task gets status 2, joins the middles and replaces end, so end is
         * the last one seen.
         */
        private HashMap<Integer, InnerTransitionHolder> categorizedTransitionByInnerWorkflow(final List<RestWebServiceCustomer.InstanceSummaryResponse> instanceSummaryResponses) {
            final HashMap<Integer, InnerTransitionHolder> hashMap = new HashMap<>();

            int innerLevel = 0;
            for (final RestWebServiceCustomer.InstanceSummaryResponse instanceSummaryResponse : instanceSummaryResponses) {
                final int taskID = instanceSummaryResponse.getTaskID();
                InnerTransitionHolder holder = hashMap.get(taskID);
                if (holder == null) {
                    holder = new InnerTransitionHolder(instanceSummaryResponse);
                    holder.level = innerLevel;
                    instanceSummaryResponse.setInnerStatusLevel(innerLevel);
                    ++innerLevel;
                } else {
                    instanceSummaryResponse.setInnerStatus(2);
                    holder.transitionsMiddle.add(instanceSummaryResponse);
                    holder.end = instanceSummaryResponse;
                }
                // Putting an existing holder again changes nothing; only new holders need this
                // call.
                hashMap.put(taskID, holder);
            }

            return hashMap;
        }

    }

    /**
     * Holds one task's entries: its level, its first entry, its last repeated entry (null when the
     * task appears once), and every repeat including that last one.
     */
    private class InnerTransitionHolder {
        private int level;
        private final RestWebServiceCustomer.InstanceSummaryResponse begin;
        private RestWebServiceCustomer.InstanceSummaryResponse end;
        private final List<RestWebServiceCustomer.InstanceSummaryResponse> transitionsMiddle = new ArrayList<>();

        private InnerTransitionHolder(final RestWebServiceCustomer.InstanceSummaryResponse aBegin) {
            this.begin = aBegin;
        }
    }

}
