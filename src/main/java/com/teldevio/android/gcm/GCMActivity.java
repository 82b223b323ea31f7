/*
 * Screen that lists stored messages newest first and lets the user delete them one at a time by
 * swiping, or all at once with the floating button. dbHelper and adapter are package-visible so
 * that SwipeDeleteCallback and ClearAllClickListener, which are handed this activity, can reach
 * them. The list is refilled from the database in onResume, so messages that the listener service
 * saves while the screen is away appear when it returns.
 */
package com.teldevio.android.gcm;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;

import co.cloudman.android.app.R;

public class GCMActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    DatabaseHelper dbHelper;
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcm);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Shows the up arrow, whose click arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dbHelper = new DatabaseHelper(this);

        // RecyclerView creation
        recyclerView = (RecyclerView) findViewById(R.id.rc_listview);
        // The list's own size does not depend on how many messages the adapter holds.
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Create the adapter
        adapter = new MessageAdapter(this);

        // Attach the adapter
        recyclerView.setAdapter(adapter);

        // No drag; swiping left or right deletes a message
        SwipeDeleteCallback callback = new SwipeDeleteCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        // Ties swipe gestures on rows to SwipeDeleteCallback, which deletes both the list row and
        // the database row.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.btn_ClearAllNotification);
        fab.setOnClickListener(new ClearAllClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        int itemId = item.getItemId();
        // Up only closes this screen.
        if (itemId == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the first load happens;
        // loadMessages only refills the list, and the notify call is what redraws it.
        adapter.loadMessages(dbHelper);
        adapter.notifyDataSetChanged();
    }

}
