/*
 * Builds a toolbar and a DrawView in code and uses the toolbar as the action bar with a back
 * arrow. The menu has Clear, added in code, plus the items from menu_ok. The result is set to
 * RESULT_CANCELED first, so every way out except OK returns it.
 */
package com.alteren.osmobile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Signature pad. OK saves the drawing through DrawView (to os_last_assinatura.jpg in the app's
 * external documents folder) and returns RESULT_OK; leaving any other way returns RESULT_CANCELED
 * and writes nothing.
 */
public class CanvasActivity extends BaseActivityAlteRen {

    /**
     * The Clear item's id. onOptionsItemSelected matches on id, so it must differ from action_ok
     * and android.R.id.home.
     */
    private static final int CLEAR_ACTION = 1;

    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the back key or any other finish returns RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.ColorPrimary));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        drawView = new DrawView(this);
        // A height of 0 with weight 1 gives the DrawView all the space below the toolbar.
        root.addView(drawView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);

        // Must come before getSupportActionBar, which otherwise returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        getSupportActionBar().setTitle(R.string.signature_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, CLEAR_ACTION, Menu.NONE, R.string.signature_clear)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_ok) {
            saveSignatureAndFinish();
            return true;
        } else if (itemId == CLEAR_ACTION) {
            // Clear only empties the drawing and leaves the screen open.
            drawView.clear();
            return true;
        } else if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSignatureAndFinish() {
        // save runs before RESULT_OK is set, so the caller gets OK only after save has returned.
        drawView.save();
        setResult(RESULT_OK);
        finish();
    }
}
