/*
 * Shows a device's event history one day at a time in a RecyclerView, with pull-to-refresh,
 * previous and next day actions, and a date picker. The fragment binds to the background service
 * on resume and unbinds on pause; the connection supplies the device and triggers the first load.
 * date holds the midnight that ends the shown day, and loadEvents fetches the 24 hours before it
 * on a worker thread whose results or errors are posted back to the UI thread.
 */
package com.teldevio.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.BeroService;

import java.text.DateFormat;
import java.util.Calendar;

public class EventListFragment extends Fragment {

    private RecyclerView list;
    private LinearLayoutManager layoutManager;
    RegisterEventAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set by the service connection and cleared when the service disconnects; while it is null,
     * loadEvents does nothing.
     */
    Bero device;
    private ServiceConnection connection = new EventServiceConnection(this);
    /**
     * The midnight that ends the shown day, so the day shown is the one before it. It is kept
     * across recreation through the saved instance state.
     */
    Calendar date;

    final void loadEvents() {
        if (device != null) {
            // Both ends are clones, so the worker keeps its own copies and a later change to date
            // cannot shift a load already running.
            Calendar to = (Calendar) date.clone();

            Calendar from = (Calendar) date.clone();
            // Calendar.add rolls across month and year boundaries. Example: if date is midnight
            // starting Jan 1, then from is midnight starting Dec 31 of the year before, to stays
            // at Jan 1, and the header shows Dec 31.
            from.add(Calendar.DAY_OF_YEAR, -1);

            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

            // getView is dereferenced here, so loadEvents needs the view that onCreateView
            // created.
            TextView dateText = (TextView) getView().findViewById(R.id.txt_event_current_date);
            dateText.setText(dateFormat.format(from.getTime()));

            // The spinner is switched on before the thread starts; EventsLoadedPoster or
            // ErrorSnackbarPoster switches it off again.
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            // Do asynchronicznego pobrania historii zdarzeń potrzebny jest wątek.
            new Thread(new EventLoadTask(this, from, to)).start();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Provides the calendar, previous, next and refresh actions handled in
        // onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.menu_alarms_events, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * Rejestr zdarzeń wyświetlany jest jako RecyclerView z LinearLayoutManager, gdzie wiersze
         * renderowane są przez obiekty RegisterEventRowHolder.
         */

        View vi = inflater.inflate(R.layout.fragment_event_list, container, false);
        ((DeviceActivity)getActivity()).setupToolbar((Toolbar)vi.findViewById(R.id.toolbar)).setTitle(R.string.devmenu_events);

        list = (RecyclerView)vi.findViewById(R.id.rv_eventlist);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip re-measuring itself.
        list.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        adapter = new RegisterEventAdapter(this);
        list.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) vi.findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(new EventRefreshListener(this));
        setHasOptionsMenu(true);
        // Starts at midnight today and then moves one day forward, so date marks the end of today
        // and the first load shows today. Example: at 15:30 on the 10th this gives the midnight
        // that starts the 11th.
        date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.add(Calendar.DAY_OF_YEAR, 1);
        // A saved value replaces the computed default, so recreation keeps the day that was
        // chosen.
        if (savedInstanceState != null) {
            date.setTimeInMillis(savedInstanceState.getLong("date"));
        }
        return vi;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_ae_calendar:
                // The dialog gets no set-date callback. Its OK button is replaced below with a
                // listener that reads the picker directly. It opens on the shown day, the day
                // before date.
                Calendar shown = (Calendar) date.clone();
                shown.add(Calendar.DAY_OF_YEAR, -1);
                DatePickerDialog datePicker = new DatePickerDialog(
                        getActivity(), null,
                        shown.get(Calendar.YEAR),
                        shown.get(Calendar.MONTH),
                        shown.get(Calendar.DAY_OF_MONTH));
                datePicker.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        getString(android.R.string.ok),
                        new DatePickedListener(this, datePicker));
                datePicker.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        getString(android.R.string.cancel),
                        new CancelDateListener(this));
                // Back or a tap outside closes the picker without calling either button listener,
                // leaving date unchanged.
                datePicker.setCancelable(true);
                datePicker.setCanceledOnTouchOutside(true);
                datePicker.show();
                break;

            case R.id.action_ae_prev:
                // Moves back one day and reloads; on the 1st of a month the rollover gives the
                // last day of the month before.
                date.add(Calendar.DAY_OF_MONTH,-1);
                loadEvents();
                break;
            case R.id.action_ae_next:
                date.add(Calendar.DAY_OF_MONTH,1);
                loadEvents();
                break;
            case R.id.action_ae_refresh:
                loadEvents();
                break;
        }
        // Handled actions still fall through to the superclass, so the result returned is whatever
        // it returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Na szczęście usunięcie połączenia nie zamyka wątków lecących w tle jako zadania
        // asynchroniczne.
        getActivity().unbindService(connection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on every resume pairs with the unbind in onPause. BIND_AUTO_CREATE starts the
        // service if needed, and the connection's callback then loads the events.
        Intent i = new Intent(getActivity(), BeroService.class);
        getActivity().bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the millisecond value is saved; onCreateView restores it into a calendar in the
        // default time zone.
        outState.putLong("date", date.getTimeInMillis());
    }
}
