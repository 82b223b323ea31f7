/*
 * Shows alarm events for one day in a swipe-refreshable list. selectedDate holds the midnight that
 * ends the shown day. loadEvents derives the window from it, labels the day, starts the spinner
 * and runs an AlarmLoadTask on a new thread, whose runnables fill the adapter or the snackbar back
 * on the UI thread. Loads are triggered by the service connection once bero is set, by a swipe, by
 * the previous, next and refresh menu items, and by the date dialog. The fragment binds
 * BeroService in onResume, unbinds it in onPause, and saves selectedDate across recreation.
 */
package com.teldevio.android;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fragment pokazujący wydarzenia z przedziału z podanego dnia do dnia poprzedniego
 */
public class AlarmListFragment extends Fragment {
    /**
     * Midnight ending the shown day; the loaded window is the calendar day before it. It is set in
     * onCreateView, so loadEvents must not run earlier.
     */
    Calendar selectedDate;
    private RecyclerView eventList;
    private LinearLayoutManager layoutManager;
    SwipeRefreshLayout refreshLayout;
	AlarmListAdapter adapter;
    /**
     * Last no-data or error message shown; each new load dismisses it.
     */
    Snackbar snackbar;
    /**
     * Set by AlarmServiceConnection on bind and cleared on disconnect; AlarmLoadTask reads it off
     * the UI thread. A load while it is null throws inside the task and takes its error path.
     */
    Bero bero;

    /**
     * One instance is created per fragment and reused for every bind and unbind pair.
     */
    private ServiceConnection serviceConnection = new AlarmServiceConnection(this);

    /**
     * Both bounds are clones, so later day changes cannot move the calendars the worker uses. E.g.
     * selectedDate 11 March 00:00 gives from 10 March 00:00 and to 11 March 00:00, and the label
     * reads 10 March.
     */
    final void loadEvents() {
        Calendar dateTo = (Calendar) selectedDate.clone();
        Calendar dateFrom = (Calendar) selectedDate.clone();

        dateFrom.add(Calendar.DAY_OF_YEAR, -1);

        DateFormat format = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);

        // Needs the fragment's view: getView() is null before onCreateView and after the view is
        // destroyed.
        TextView textView = (TextView) getView().findViewById(R.id.txt_event_current_date);

        textView.setText(format.format(dateFrom.getTime()));

        // Stays on until AlarmsLoadedRunnable or AlarmsErrorRunnable turns it off.
        refreshLayout.setRefreshing(true);

        if (snackbar != null) {
            snackbar.dismiss();
        }

        // The fetch runs off the UI thread; each call starts its own thread.
        new Thread(new AlarmLoadTask(this, dateFrom, dateTo)).start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The calendar, previous, next and refresh items inflated here are handled in
        // onOptionsItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.menu_alarms_events, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // false leaves attaching to the fragment manager, which adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_event_list, parent, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        ((DeviceActivity) getActivity()).setupToolbar(toolbar).setTitle(R.string.devmenu_alarms);

        // Ustawienia listy zdarzeń
        eventList = (RecyclerView) view.findViewById(R.id.rv_eventlist);
        eventList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        eventList.setLayoutManager(layoutManager);
		adapter = new AlarmListAdapter(this);
        eventList.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.contentView);
        // Pull-to-refresh reloads the current window without moving the day.
        refreshLayout.setOnRefreshListener(new AlarmRefreshListener(this));

        // Without this, onCreateOptionsMenu is not called and the day navigation items never
        // appear.
        setHasOptionsMenu(true);

        // - BEGIN - Initial date for calendar
        selectedDate = Calendar.getInstance();
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        // Today's midnight plus one day, so the first load shows today. E.g. at 15:20 on 11 March,
        // selectedDate becomes 12 March 00:00.
        selectedDate.add(Calendar.DAY_OF_YEAR, 1);

        // After recreation, the saved millis replace the default, keeping the day the user had
        // moved to.
        if (savedInstanceState != null) {
            long millis = savedInstanceState.getLong("date");

            selectedDate.setTimeInMillis(millis);
        }
        // - END - Initial date for calendar

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_ae_calendar: {
                // The dialog starts at the shown day, the day before selectedDate; months are
                // zero-based in both Calendar and DatePicker. The listener is null because the OK
                // button set below reads the picker.
                Calendar shown = (Calendar) selectedDate.clone();
                shown.add(Calendar.DAY_OF_YEAR, -1);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), null, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));

                dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new AlarmDatePickedListener(this, dialog));
                dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new AlarmDateCancelListener(this));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            }
            case R.id.action_ae_prev:
                // Shifting selectedDate shifts the whole window. E.g. 12 March 00:00 becomes 11
                // March 00:00, and 10 March is shown.
                selectedDate.add(Calendar.DAY_OF_MONTH, -1);
                loadEvents();
                break;
            case R.id.action_ae_next:
                selectedDate.add(Calendar.DAY_OF_MONTH, 1);
                loadEvents();
                break;
            case R.id.action_ae_refresh:
                loadEvents();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the bind in onResume. Unbinding does not call onServiceDisconnected, so bero
        // keeps its last value.
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent serviceIntent = new Intent(getActivity(), BeroService.class);

        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then sets bero and
        // starts the first load.
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreateView under the same "date" key.
        outState.putLong("date", selectedDate.getTimeInMillis());
    }
}
