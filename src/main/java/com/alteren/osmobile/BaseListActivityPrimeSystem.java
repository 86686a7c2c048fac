/*
 * onCreate sets the layout and the click listener. Each onResume calls refreshList, which copies
 * getListElements into elements. applyFilter then narrows elements into shownElements and gives a
 * copy to a new adapter. Clicks map row positions back to shownElements, which keeps the same
 * order as the adapter's copy. The search text lives in searchQuery, so it survives refreshes
 * until the search is closed.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen showing a list of T in the ListView with id android:id/list of layoutID(). The list is
 * read from getListElements each time the screen resumes, a tap calls onClick with the item, and
 * showToolBarSearch opens a field in the toolbar that filters the items by their toString.
 */
public abstract class BaseListActivityPrimeSystem<T, A extends ListAdapter> extends BaseActivityAlteRen
        implements AdapterView.OnItemClickListener {

    /**
     * Set by the subclass once it has prepared its toolbar; the search field is put in it.
     */
    protected Toolbar toolbar;
    protected ListView listView;
    protected A adapter;

    /**
     * Every item from the last getListElements call. shownElements holds the subset matching the
     * query, in the same order.
     */
    private final List<T> elements = new ArrayList<>();
    private final List<T> shownElements = new ArrayList<>();
    private EditText editTextSearch;
    /**
     * Kept across refreshList calls, so resuming with a search open still shows the filtered list.
     */
    private String searchQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutID());
        // The layout must contain a ListView with android:id/list. Otherwise findViewById returns
        // null and the next line fails.
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that finished in onCreate (for example sent to login) does not load the list.
        if (!isFinishing()) {
            refreshList();
        }
    }

    /**
     * Reads the items again and shows those matching the current search.
     */
    protected void refreshList() {
        elements.clear();
        List<T> listElements = getListElements();
        if (listElements != null) {
            elements.addAll(listElements);
        }
        applyFilter();
    }

    private void applyFilter() {
        shownElements.clear();
        // Both sides are lowercased in the default locale and the query is trimmed. For example,
        // the query " MAIN " matches an item whose toString is "Main Street".
        String query = searchQuery.trim().toLowerCase(Locale.getDefault());
        for (T element : elements) {
            if (query.isEmpty() || String.valueOf(element).toLowerCase(Locale.getDefault()).contains(query)) {
                shownElements.add(element);
            }
        }
        // A new adapter is built on every filter change, from a copy, so later changes to
        // shownElements do not reach the adapter.
        adapter = newAdapter(new ArrayList<>(shownElements));
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < shownElements.size()) {
            onClick(shownElements.get(position));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        createMenu(menu);
        // Returning true shows the menu even when createMenu adds nothing.
        return true;
    }

    /**
     * Opens the search field in the toolbar, or closes it and shows every item again when it is
     * already open.
     */
    protected void showToolBarSearch() {
        // Screens that never set toolbar get no search.
        if (toolbar == null) {
            return;
        }
        if (editTextSearch != null) {
            closeToolBarSearch();
            return;
        }
        editTextSearch = new EditText(this);
        editTextSearch.setHint(R.string.search);
        editTextSearch.setSingleLine(true);
        editTextSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke filters the list again and rebuilds the adapter.
                searchQuery = s.toString();
                applyFilter();
            }
        });
        toolbar.addView(editTextSearch, new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title is hidden so the field can take the toolbar's width.
        setTitleShown(false);
        editTextSearch.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void closeToolBarSearch() {
        hideKeyBoard(editTextSearch);
        toolbar.removeView(editTextSearch);
        editTextSearch = null;
        // Clearing the query before applyFilter is what brings every item back.
        searchQuery = "";
        setTitleShown(true);
        applyFilter();
    }

    private void setTitleShown(boolean shown) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(shown);
        }
    }

    /**
     * Back closes an open search before it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (editTextSearch != null) {
            closeToolBarSearch();
        } else {
            super.onBackPressed();
        }
    }

    protected abstract int layoutID();

    /**
     * Inflates the screen's options menu; the default has none.
     */
    protected void createMenu(Menu menu) {
    }

    public abstract void onClick(T item);

    public abstract A newAdapter(List<T> items);

    public abstract List<T> getListElements();
}
