/*
 * Fetches a list of events from the server, plots them on a month calendar, and lists the shown
 * month's events below it. A tapped event opens a question screen. onCreateView reads the user's
 * country and email from preferences and, when online, posts them to the server. parseEventList
 * marks each returned event in the local database, reformats its dates and times, and packs all
 * fields into one "]"-joined string attached to a calendar Event for every day the event spans.
 * getCurrentDayEvents and the month-scroll listener read those Events back for one month, split
 * the strings, drop repeats by id and pass the items to showEvents, whose list onClick indexes.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.HaasEventRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.CustomCompactCalendarView;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.ItemClickListener;
import com.mitezo.machinist.model.HaasEventItem;
import com.mitezo.machinist.ui.activities.AddEventsQuestionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own row click listener: showEvents hands this fragment to the adapter, so taps on
 * list rows arrive in onClick below.
 */
public class HaasEventFragment extends Fragment implements ItemClickListener {

    String TAG = HaasEventFragment.class.getSimpleName();
    DatabaseHandler db;
    InternetConnectionDetector internetConnectionDetector;
    CompactCalendarView calendarViewHaas;
    public SimpleDateFormat simpledateformat;
    /**
     * Formats a month's first day as full month name and year, in the device locale, for the
     * header and the no-events text.
     */
    SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    TextView tvCurrentDate, tvNoEventsScheduled, tvUpcomingEventsTitle;
    List<Event> bookingsFromMap;
    String event;
    String[] fullEventString;
    /**
     * Scratch fields reused by both split loops and by onClick; each holds only the last event
     * handled, so a value is meaningful only right after the line that sets it.
     */
    String separatedEventId, separatedEventName, separatedEventDetails,
            separatedEventStartDate, separatedEventEndDate, separatedEventStartTime,
            separatedEventEndTime, separatedEventLocation, separatedEventLink = "";
    String separatedEventCountry, separatedEventState;

    String eventTime, eventDate;
    /**
     * Cleared on every month scroll and set again from the tapped row in onClick.
     */
    String selectedEvent;

    HaasEventItem haasEventItem;
    /**
     * The list the recycler shows and that onClick indexes by position; parseEventList,
     * getCurrentDayEvents and the month-scroll listener all clear and refill this same object.
     */
    List<HaasEventItem> eventList = new ArrayList<>();
    ArrayAdapter adapter;
    ProgressDialog progressDialog;
    RecyclerView rvHaasEvents;
    HaasEventRecyclerAdapter haasEventRecyclerAdapter;

    public static HaasEventFragment newInstance(String param1, String param2) {
        HaasEventFragment fragment = new HaasEventFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    SharedPreferences mysettings;
    /**
     * Name of the shared preferences file from which the user's country and email id are read in
     * onCreateView.
     */
    public static final String PREF_NAME = "Login";
    String user_email_id, country;

    /**
     * currentDayMillis is the moment the view was created and picks the month listed first;
     * eventDateMillis holds the midnight of the day an Event is currently being added for.
     */
    long currentDayMillis, eventDateMillis;
    String eventStartDate, eventEndDate, eventStartTime, eventEndTime, eventId, eventName, eventDetails,
            eventLocation, eventCountry, eventState, eventLink;
    /**
     * Display strings built in parseEventList, times as "hh:mm a" and dates as "MMM d, yyyy",
     * which are packed into each calendar event's data.
     */
    String startTimeInTwelveHourFormat, endTimeInTwelveHourFormat, startDateInUSFormat, endDateInUSFormat;

    CustomCompactCalendarView customCompactCalendarView;

    /**
     * Holds every day, as a "dd-MM-yyyy" string, of the multi-day event currently being added to
     * the calendar.
     */
    List<String> daysInBetween = new ArrayList<>();
    List<String> events = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_haas_event, container, false);

        FirebaseAnalytics.getInstance(getActivity())
                .setCurrentScreen(getActivity(), "Upcoming Events", "Upcoming Events");

        db = new DatabaseHandler(getActivity());
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        tvCurrentDate = (TextView) view.findViewById(R.id.tvCurrentDate);
        calendarViewHaas = (CompactCalendarView) view.findViewById(R.id.calendarViewHaas);
        tvNoEventsScheduled = (TextView) view.findViewById(R.id.tvNoEventsScheduled);
        tvUpcomingEventsTitle = (TextView) view.findViewById(R.id.tvUpcomingEventsTitle);

        // The calendar opens on the current month, so the header and the default no-events text
        // both use its first day.
        String defaultCalendarMonth = dateFormatForMonth.format(calendarViewHaas.getFirstDayOfCurrentMonth());
        tvCurrentDate.setText(defaultCalendarMonth);
        tvNoEventsScheduled.setText("No events scheduled in " + defaultCalendarMonth);

        rvHaasEvents = (RecyclerView) view.findViewById(R.id.rvHaasEvents);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);

        // Server dates arrive as "dd-MM-yyyy"; parsing with this format gives midnight of that day
        // in the default time zone, which becomes each calendar Event's timestamp and is also the
        // format getDaysBetweenDates returns.
        simpledateformat = new SimpleDateFormat("dd-MM-yyyy");
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys give empty strings, which are still sent to the server as request
        // parameters.
        country = mysettings.getString("user_country", "");
        user_email_id = mysettings.getString("user_email_id", "");

        Date currentDate = Calendar.getInstance().getTime();
        Log.e(TAG + " currentDate ", " is " + currentDate);
        currentDayMillis = currentDate.getTime();


        customCompactCalendarView = new CustomCompactCalendarView(getActivity());
        Log.e(TAG + " custom_minimum_date", " is " + customCompactCalendarView.setMinDate());

        // get events
        if (internetConnectionDetector.isConnectingToInternet()) {
            getEvents();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        calendarViewHaas.setUseThreeLetterAbbreviation(true);

        // Day clicks are only logged; the list below changes only when the user scrolls to another
        // month.
        calendarViewHaas.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                Log.e(TAG + " clickedDate", " is " + dateClicked);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                tvCurrentDate.setText(dateFormatForMonth.format(firstDayOfNewMonth));

                selectedEvent = null;
                // The month's events come from the calendar itself, so this finds anything only
                // after parseEventList has added them.
                bookingsFromMap = calendarViewHaas.getEventsForMonth(firstDayOfNewMonth.getTime());
                Log.e(TAG + " bookingsFromMap ", bookingsFromMap.toString());
                if (bookingsFromMap != null) {
                    eventList.clear();
                    // Ids already turned into list items in this pass; a multi-day event has one
                    // calendar Event per day, so without this check it would be listed once per
                    // day.
                    List<String> eventStringList = new ArrayList<>();
                    for (Event event1 : bookingsFromMap) {
                        event = (String) event1.getData();

                        // Parts follow the packing order in parseEventList: id, name, details,
                        // start date, end date, start time, end time, location, country, state,
                        // link; the state at index 9 is not read here. A "]" inside any field
                        // would shift every later part.
                        fullEventString = event.split("]");
                        separatedEventId = fullEventString[0];
                        separatedEventName = fullEventString[1];
                        separatedEventDetails = fullEventString[2];
                        separatedEventStartDate = fullEventString[3];
                        separatedEventEndDate = fullEventString[4];
                        separatedEventStartTime = fullEventString[5];
                        separatedEventEndTime = fullEventString[6];
                        separatedEventLocation = fullEventString[7];
                        separatedEventCountry = fullEventString[8];
                        // the link is the 11th part; split drops it when it is empty
                        if (fullEventString.length > 10) {
                            separatedEventLink = fullEventString[10];
                        } else {
                            separatedEventLink = "";
                        }

                        if (!eventStringList.contains(separatedEventId)) {
                            haasEventItem = new HaasEventItem();
                            haasEventItem.setEventId(separatedEventId);
                            haasEventItem.setEvent(separatedEventName);
                            haasEventItem.setEventDetails(separatedEventDetails);
                            eventDate = separatedEventStartDate + " - " + separatedEventEndDate;
                            haasEventItem.setEventDate(separatedEventStartDate + " - " + separatedEventEndDate);
                            haasEventItem.setEventStartDate(separatedEventStartDate);
                            haasEventItem.setEventEndDate(separatedEventEndDate);
                            eventTime = separatedEventStartTime + " - " + separatedEventEndTime;
                            haasEventItem.setEventTime(separatedEventStartTime + " - " + separatedEventEndTime);
                            haasEventItem.setEventStartTime(separatedEventStartTime);
                            haasEventItem.setEventEndTime(separatedEventEndTime);
                            haasEventItem.setEventLocation(separatedEventLocation);
                            haasEventItem.setEventCountry(separatedEventCountry);
                            haasEventItem.setEventLink(separatedEventLink);
                            eventList.add(haasEventItem);
                        }
                        eventStringList.add(separatedEventId);
                    }
                    Log.e(TAG + " setListener ", " event size is " + eventList.size());
                    // An empty month still goes through showEvents so the previous month's rows
                    // are replaced by an empty list.
                    if (eventList.size() == 0) {
                        String currentMonth = dateFormatForMonth.format(firstDayOfNewMonth);
                        tvNoEventsScheduled.setVisibility(View.VISIBLE);
                        tvUpcomingEventsTitle.setVisibility(View.GONE);
                        tvNoEventsScheduled.setText("No events scheduled in " + currentMonth);
                        showEvents(eventList);
                    } else {
                        tvNoEventsScheduled.setVisibility(View.GONE);
                        tvUpcomingEventsTitle.setVisibility(View.VISIBLE);
                        showEvents(eventList);
                    }
                }
            }
        });

        return view;
    }

    // alertMessage function
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // method to get events from API
    private void getEvents() {
        // Each exit path of the request dismisses this dialog: success, a Volley error, and a JSON
        // parse failure.
        progressDialog.show();
        // Volley delivers both listener callbacks on the main thread, so they can update the
        // calendar and views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/HaasEvent/GetHaasEventDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e(TAG + " getEvents ", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array returns before parsing, leaving the calendar and list
                    // untouched.
                    if (jsonArray.length() == 0) {
                        return;
                    } else {
                        parseEventList(jsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("event_country", country);
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    // parse events, update them in DB and add them to the calendar view
    private void parseEventList(JSONArray jsonArray) {
        // The list is rebuilt from the calendar afterwards by getCurrentDayEvents, so any earlier
        // items are dropped first.
        eventList.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws when a key is missing; the outer catch then skips this whole
                // event.
                eventId = object.getString("id");
                eventName = object.getString("event_name");
                eventDetails = object.getString("event_details");
                eventStartDate = object.getString("event_start_date");
                eventEndDate = object.getString("event_end_date");
                eventStartTime = object.getString("event_start_time");
                eventEndTime = object.getString("event_end_time");
                eventLocation = object.getString("event_location");
                eventCountry = object.getString("event_country");
                eventState = object.getString("event_state");
                eventLink = object.getString("link");

                // update events
                db.updateEvents(Integer.parseInt(eventId), "Yes");

                // convert time to 12 hour format
                SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm:ss");
                try {
                    Date date = sdfs.parse(eventStartTime);
                    SimpleDateFormat tFormatForm = new SimpleDateFormat("hh:mm a");
                    startTimeInTwelveHourFormat = tFormatForm.format(date);
                    Log.e(TAG + "Start time in 12 hours ", " is " + startTimeInTwelveHourFormat);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // convert time to 12 hour format
                SimpleDateFormat mdfs = new SimpleDateFormat("HH:mm:ss");
                try {
                    Date date = mdfs.parse(eventEndTime);
                    SimpleDateFormat tFormatForm = new SimpleDateFormat("hh:mm a");
                    endTimeInTwelveHourFormat = tFormatForm.format(date);
                    Log.e(TAG + "End time in 12 hours ", " is " + endTimeInTwelveHourFormat);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // convert date to US format
                SimpleDateFormat startDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date date = startDateFormat.parse(eventStartDate);
                    SimpleDateFormat tFormatForm = new SimpleDateFormat("MMM d, yyyy");
                    startDateInUSFormat = tFormatForm.format(date);
                    Log.e(TAG + "Start date in US ", " format " + startDateInUSFormat);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // convert date to US format
                SimpleDateFormat endDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    Date date = endDateFormat.parse(eventEndDate);
                    SimpleDateFormat tFormatForm = new SimpleDateFormat("MMM d, yyyy");
                    endDateInUSFormat = tFormatForm.format(date);
                    Log.e(TAG + "End date in US", " format " + endDateInUSFormat);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // all event fields joined with "]" as the calendar event data
                eventName = eventId + "]" + eventName + "]" + eventDetails + "]" + startDateInUSFormat
                        + "]" + endDateInUSFormat + "]" + startTimeInTwelveHourFormat + "]"
                        + endTimeInTwelveHourFormat + "]" + eventLocation + "]" + eventCountry + "]" + eventState
                        + "]" + eventLink;

                Log.e(TAG + " events ", " is " + events.toString());
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                // Skips the calendar step, so an event with a missing or bad field is never drawn.
                continue;
            }

            // convert event date to millis and add it to calendar view
            try {
                // Dates are parsed again from the raw "dd-MM-yyyy" strings, not from the US-format
                // ones built above.
                Date startDate = simpledateformat.parse(eventStartDate);
                Date endDate = simpledateformat.parse(eventEndDate);

                Log.e("startDate", " is " + startDate);
                Log.e("endDate", " is " + endDate);

                // Equal midnights mean a one-day event, drawn as a single blue Event. Longer
                // events get a red Event on each day from getDaysBetweenDates, all carrying the
                // same packed string.
                if (startDate.compareTo(endDate) == 0) {
                    try {
                        eventDateMillis = startDate.getTime();
                        Log.e(TAG + " SINGLE ", " DAY EVENT");
                        Log.e(TAG + " date ", " is " + startDate);
                        Log.e(TAG + " eventDateMillis ", " is " + eventDateMillis);
                        Event event = new Event(Color.BLUE, eventDateMillis, eventName);
                        calendarViewHaas.addEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    daysInBetween = getDaysBetweenDates(startDate, endDate);
                    Log.e(TAG + " daysInBetween ", " is " + daysInBetween.toString());
                    for (int j = 0; j < daysInBetween.size(); j++) {
                        try {
                            String eventDate = daysInBetween.get(j);
                            Log.e("eventDate", eventDate);
                            Date date = null;
                            date = simpledateformat.parse(eventDate);

                            eventDateMillis = date.getTime();
                            Log.e(TAG +" MULTIPLE " , " DAY EVENT");
                            Log.e(TAG + " eventDate ", " is " + eventDate);
                            Log.e(TAG + " eventDateMillis ", " is " + eventDateMillis);
                            Event event = new Event(Color.RED, eventDateMillis, eventName);
                            calendarViewHaas.addEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
        // Dismissed once more after the loop so the dialog closes even if every event failed,
        // before the first month is listed.
        progressDialog.dismiss();
        // get current month events
        getCurrentDayEvents();
    }

    // get events of the current month
    private void getCurrentDayEvents() {
        // Lists the month containing currentDayMillis from the calendar's events, keeping one item
        // per id, then toggles the no-events text and title.
        eventList.clear();
        Log.e(TAG + " currentDayMillis ", " is " + currentDayMillis);
        List<Event> currentEvent = calendarViewHaas.getEventsForMonth(currentDayMillis);
        Log.e(TAG + " currentDay ", " events is " + currentEvent.toString());
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < currentEvent.size(); i++) {
            Event event1 = currentEvent.get(i);
            event = (String) event1.getData();
            fullEventString = event.split("]");
            Log.e("event",event);

            separatedEventId = fullEventString[0];
            separatedEventName = fullEventString[1];
            separatedEventDetails = fullEventString[2];
            separatedEventStartDate = fullEventString[3];
            separatedEventEndDate = fullEventString[4];
            separatedEventStartTime = fullEventString[5];
            separatedEventEndTime = fullEventString[6];
            separatedEventLocation = fullEventString[7];
            separatedEventCountry = fullEventString[8];
            // the link is the 11th part; split drops it when it is empty
            if (fullEventString.length > 10) {
                separatedEventLink = fullEventString[10];
            } else {
                separatedEventLink = "";
            }

            // The first occurrence of an id wins; later days of the same multi-day event carry an
            // identical string, so nothing is lost.
            if (!idList.contains(separatedEventId)) {
                haasEventItem = new HaasEventItem();
                haasEventItem.setEventId(separatedEventId);
                haasEventItem.setEvent(separatedEventName);
                haasEventItem.setEventDetails(separatedEventDetails);
                eventDate = separatedEventStartDate + " - " + separatedEventEndDate;
                Log.e("eventDate",eventDate);
                haasEventItem.setEventDate(separatedEventStartDate + " - " + separatedEventEndDate);
                haasEventItem.setEventStartDate(separatedEventStartDate);
                haasEventItem.setEventEndDate(separatedEventEndDate);
                eventTime = separatedEventStartTime + " - " + separatedEventEndTime;
                haasEventItem.setEventTime(separatedEventStartTime + " - " + separatedEventEndTime);
                haasEventItem.setEventStartTime(separatedEventStartTime);
                haasEventItem.setEventEndTime(separatedEventEndTime);
                haasEventItem.setEventLocation(separatedEventLocation);
                haasEventItem.setEventCountry(separatedEventCountry);
                haasEventItem.setEventLink(separatedEventLink);

                eventList.add(haasEventItem);
            }
            idList.add(separatedEventId);
        }

        Log.e(TAG + " getCurrentDayEvents ", " event size is " + eventList.size());
        // When empty, showEvents is not called and the recycler keeps its current adapter, which
        // on first load means no adapter at all.
        if (eventList.size() == 0) {
            tvNoEventsScheduled.setVisibility(View.VISIBLE);
            tvUpcomingEventsTitle.setVisibility(View.GONE);
        } else {
            tvNoEventsScheduled.setVisibility(View.GONE);
            tvUpcomingEventsTitle.setVisibility(View.VISIBLE);
            showEvents(eventList);
        }
    }

    // show events
    private void showEvents(List<HaasEventItem> eventsList) {
        // Builds a fresh adapter over the given list on each call; passing this routes row taps to
        // onClick with positions into that list.
        haasEventRecyclerAdapter = new HaasEventRecyclerAdapter(getActivity(), eventsList, this);
        rvHaasEvents.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvHaasEvents.setLayoutManager(linearLayoutManager);
        rvHaasEvents.setAdapter(haasEventRecyclerAdapter);
    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes eventList, the same object the current adapter was built on, so the
        // tapped row and the item match.
        selectedEvent = eventList.get(position).getEvent();
        separatedEventId = eventList.get(position).getEventId();
        separatedEventDetails = eventList.get(position).getEventDetails();
        separatedEventStartDate = eventList.get(position).getEventStartDate();
        Log.e("separatedEventStartDate", separatedEventStartDate);
        separatedEventEndDate = eventList.get(position).getEventEndDate();
        Log.e("separatedEventEndDate", separatedEventEndDate);
        separatedEventStartTime = eventList.get(position).getEventStartTime();
        separatedEventEndTime = eventList.get(position).getEventEndTime();
        separatedEventLocation = eventList.get(position).getEventLocation();
        separatedEventCountry = eventList.get(position).getEventCountry();
        separatedEventLink = eventList.get(position).getEventLink();

        Intent intent = new Intent(getActivity(), AddEventsQuestionActivity.class);
        intent.putExtra("selectedEvent", selectedEvent);
        intent.putExtra("separatedEventId", separatedEventId);
        intent.putExtra("separatedEventDetails", separatedEventDetails);
        intent.putExtra("separatedEventStartDate", separatedEventStartDate);
        intent.putExtra("separatedEventEndDate", separatedEventEndDate);
        intent.putExtra("separatedEventStartTime", separatedEventStartTime);
        intent.putExtra("separatedEventEndTime", separatedEventEndTime);
        intent.putExtra("separatedEventLocation", separatedEventLocation);
        intent.putExtra("separatedEventCountry", separatedEventCountry);
        intent.putExtra("separatedEventLink", separatedEventLink);
        // The date and time ranges are rebuilt from the item's parts, in the same "start - end"
        // form used when the list was built.
        eventDate = separatedEventStartDate + " - " + separatedEventEndDate;
        intent.putExtra("eventDate", eventDate);
        eventTime = separatedEventStartTime + " - " + separatedEventEndTime;
        intent.putExtra("eventTime", eventTime);

        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog can still be showing if the fragment is destroyed mid-request; dismissing it
        // keeps its window from outliving the activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns each day from startdate through enddate as "dd-MM-yyyy" strings. The loop adds days
     * while the cursor is before the end; afterwards the cursor sits on the end date, which is
     * appended last. For a start on the 5th and an end on the 7th, the loop adds the 5th and 6th
     * and the final step adds the 7th. If startdate is not before enddate, the loop never runs and
     * only startdate comes back.
     */
    public List<String> getDaysBetweenDates(Date startdate, Date enddate) {
        List<Date> dates = new ArrayList<Date>();
        List<String> stringDates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startdate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(enddate);

        while (calendar.before(endCalendar)) {
            Date result = calendar.getTime();
            dates.add(result);
            // Adding a calendar day keeps the local time of day, so the cursor stays on midnight
            // even across a daylight-saving change.
            calendar.add(Calendar.DATE, 1);
            String eventDate = simpledateformat.format(result);
            Log.e(TAG + " getDaysBetweenDates ", " is " + eventDate);
            stringDates.add(eventDate);
        }
        Calendar endCalendar1 = Calendar.getInstance();
        endCalendar1.setTime(enddate);
        // The cursor equals the end date here because both dates are midnights a whole number of
        // days apart.
        Date result1 = calendar.getTime();
        dates.add(result1);
        stringDates.add(simpledateformat.format(result1));
        return stringDates;
    }

}
