/*
 * Shows the dining places of one subcategory as a searchable list, with a map view the user can
 * switch to. Entries come either from a JSON string passed in the launching intent or from a web
 * service fetched with AQuery. Both routes end in asyncDining, which parses the entries into
 * DiningInfo objects, binds the list adapter and places map markers. Typing in the search box
 * filters the parsed entries by title and rebuilds both the list and the map from the matches.
 * Each row shows a distance from the last known GPS or network fix and has buttons for directions,
 * a call dialog and the website. asyncDining must run before the search code has anything to work
 * on, since it assigns events, lv and the location manager that the rows read.
 */
package com.bralelia.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.DiningInfo;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's marker click and drag listener; setUpMap registers it on the map once the map
 * has been obtained.
 */
public class DiningCateActivity extends FragmentActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {

    /**
     * Null until setUpMapIfNeeded gets the map from the fragment; the search filter sets it back
     * to null to force a fresh setup for the filtered entries.
     */
    private GoogleMap mMap;

    private Button MapBtn;
    private TextView mTopText;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Every entry parsed by the latest asyncDining call; stays null if no array ever arrived,
     * which the search filter checks for.
     */
    private List<DiningInfo> events;
    private EditText searchAuto;
    /**
     * Reused across keystrokes: it is cleared and refilled each time, and the adapter built from
     * the matches is backed by this same list.
     */
    private List<DiningInfo> sortedEvents;
    private ListView lv;
    private String subcate;
    /**
     * Holds a copy of the entries currently listed, refreshed after each parse and after each
     * filter pass.
     */
    private List<Object> infoList;
    private AQuery aq;
    /**
     * Scratch coordinates for the entry being parsed; they are overwritten on each loop iteration
     * before the DiningInfo is built.
     */
    private double lat;
    private double lon;
    private TextView distance;
    LocationManager lm;
    /**
     * Key passed to the theme utility to choose the title bar background and the row button
     * images.
     */
    private String prefName="5";
    RelativeLayout titlebar_layout_id;
    LinearLayout mapLayout;
    View mycurrent_view;
    ProgressBar mTitleProgressBar;

    /**
     * Last known fixes read while binding rows; they persist between rows, so a provider that
     * stops reporting leaves its previous fix in use.
     */
    Location net_loc=null,gps_loc=null,myNewLocation=null;
    /**
     * Set in asyncDining; if isProviderEnabled throws, the flag keeps its previous value, which is
     * false at start.
     */
    boolean gps_enabled=false,network_enabled=false;
    private LatLngBounds.Builder bounds;
    /**
     * Markers added by the latest addMarkersToMap call; each call replaces this with a new list.
     */
    private List<Marker> mMarker;
    /**
     * The entries that the global layout listener in setUpMap frames the camera around.
     */
    List<DiningInfo> mydata;
    CALL_DIALOG calldialog;
    MyLocation myloc;
    Theme_seter_Utility Theme_seter;
    private ListView list;
    /**
     * Created on the main thread in onCreate, so the delayed button resets posted to it run on the
     * UI thread.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context=this;
        aq=new AQuery(context);
        setContentView(R.layout.dining);

        handler=new Handler();
       calldialog=new CALL_DIALOG();
       Theme_seter=new Theme_seter_Utility();
        // The font is loaded from assets and applied by the theme utility to the views under the
        // root layout.
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.dining);
        Theme_seter.setFont(root, mFont);

        // myloc is kept for its distance method, which row binding uses to fill the distance
        // field.
        myloc=new MyLocation();
        // The callback ignores the location it receives; row distances come from
        // getLastKnownLocation instead.
        LocationResult locationResult = new LocationResult(){
            @Override
            public void gotLocation(Location location){
            }
        };
        MyLocation myLocation = new MyLocation();
        myLocation.getLocation(context, locationResult);


        titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
        mapLayout=(LinearLayout)findViewById(R.id.mapview);
        list=(ListView)findViewById(R.id.lview1);

        // The theme utility maps prefName to a drawable resource id for the title bar background.
        int topbar_code=Theme_seter.set_front_layer(prefName);
        titlebar_layout_id.setBackgroundResource(topbar_code);


         /*PROGRESS BAR*/
        mTitleProgressBar = (ProgressBar)findViewById(R.id.progress);
        infoList=new ArrayList<Object>();
        inflater = LayoutInflater.from(this);
        findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);

        // With the extra absent, yelp is 0 and the web service path is taken.
        int yelp=getIntent().getIntExtra("yelp",0);
        subcate = getIntent().getStringExtra("name");


        Log.d("is yelp-------->","dd"+yelp);
        // Yelp path: the entries arrive as a JSON array string in the intent, so no request is
        // made and the progress bar is hidden directly.
        if(yelp==1)
        {
            Log.d("ok-in-------->","ddhhh");
            String yelp_json=getIntent().getStringExtra("YelpJson");

            try {
                JSONArray array1=new JSONArray(yelp_json);
                Log.d("json...",""+array1);
                // asyncDining takes an AjaxStatus to match the AQuery callback signature; a fresh
                // one is passed because no request happened.
                AjaxStatus status1 = new AjaxStatus();
                asyncDining("",array1, status1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mTitleProgressBar.setVisibility(ProgressBar.INVISIBLE);
        }
        else {

            if (ApplicationConstants.isOnline(context))
            {
                String places_url = ApplicationConstants.WEB_URL_SUFFIX
                        + "webservices/dining_subcat.php?id="
                        + getIntent().getStringExtra("id");

                // AQuery shows the progress bar, requests the array with a 10000 ms timeout, then
                // calls the method named "asyncDining" on this activity by reflection with the
                // url, the parsed array (null on failure) and the status, so renaming that method
                // or changing its parameters breaks the callback.
                aq.progress(mTitleProgressBar).ajax(places_url, JSONArray.class, 10000,this, "asyncDining");
            }
        else
            {
                // Offline: no request is made, so asyncDining never runs and the list stays empty.
                ApplicationConstants.showNetworkAlert(context);
            }
        }


        MapBtn=(Button)findViewById(R.id.mapbtn);
        MapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Map and list share the screen area and only one is visible at a time; the button
                // text names the view that the next click switches to.
                if(mapLayout.getVisibility()==View.GONE)
                {
                    Log.d("ok----------","Visible");
                    list.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.VISIBLE);
                    MapBtn.setText("List");
                }
                else
                {
                    mapLayout.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);
                    MapBtn.setText("Map");
                }
            }
        });


        searchAuto = (EditText) findViewById(R.id.searchAuto);



        sortedEvents = new ArrayList<DiningInfo>();

        searchAuto.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                String tname = null;
                // Example for the loop below: the query "pi" (length 2) matches "Pizza Hut"
                // through a case-insensitive contains, while a title shorter than the query, such
                // as "P", is skipped before any comparison.
                int textlength = searchAuto.getText().length();//search word length
                sortedEvents.clear();
                // events (and lv) are only assigned once asyncDining has parsed a non-null array;
                // typing before that point has nothing to filter.
                if (events == null)
                    return;
                for (int i = 0; i < events.size(); i++)
                {
                    if (textlength <= events.get(i).title.length())
                    {
                        String searchText=searchAuto.getText().toString().toLowerCase();// user enter string

                        tname = events.get(i).title.toLowerCase().toString(); // server side string

                        if (tname.contains(searchText))
                        {
                            sortedEvents.add(events.get(i));

                        }
                    }
                }
                infoList.clear();
                infoList.addAll(sortedEvents);

                // When nothing matches, the map is left alone and keeps its earlier markers while
                // the list empties.
                if(sortedEvents.size()!=0)
                {
                    // The old markers are cleared, and clearing mMap lets setUpMapIfNeeded run
                    // again for the filtered results.
                    if(mMap!=null) mMap.clear();
                    mMap=null;
                    setUpMapIfNeeded(sortedEvents);
                }

                // Rows built here use the fixed color_button drawable and skip the custom font,
                // unlike the rows built in asyncDining.
                lv.setAdapter(new ArrayAdapter<DiningInfo>(context,0, sortedEvents) {

                    @Override
                    public View getView(int pos, View convertView,ViewGroup parent) {

                        // convertView is not reused, so each call inflates a new row;
                        // mycurrent_view and distance end up pointing at the most recently bound
                        // row.
                        final View view =inflater.inflate(R.layout.s_d_a_row, null);
                        mycurrent_view=view;
                        final DiningInfo event = getItem(pos);

                        ((TextView) view.findViewById(R.id.recreationTitleTV)).setText(event.title);
                        ((TextView) view.findViewById(R.id.recreationAddressTV)).setText(event.address);

                        final Button RdirectionBtn= (Button) view.findViewById(R.id.RdirectionBtn);

                        Button RcallBtn= (Button) view.findViewById(R.id.RcallBtn);

                        Button RWebsiteBtn= (Button) view.findViewById(R.id.RWebsiteBtn);

						 /* Distance find starts*/

                        distance = (TextView) view.findViewById(R.id.distancetv);
                        RdirectionBtn.setBackgroundResource(R.drawable.color_button);
                        RcallBtn.setBackgroundResource(R.drawable.color_button);
                        RWebsiteBtn.setBackgroundResource(R.drawable.color_button);

                        // The GPS fix is preferred; the network fix is used only when no GPS fix
                        // has been read.
                        if(gps_enabled)
                            gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if(network_enabled)
                            net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);



                        if(gps_loc!=null){
                            myNewLocation=gps_loc;
                        }else if(net_loc!=null){
                            myNewLocation=net_loc;
                        }

                        // The toast appears once for each row bound while no fix exists.
                        if(myNewLocation==null)
                            Toast.makeText(context, "Your Current location is unavailable ", Toast.LENGTH_SHORT).show();
                        else
                        {
                            final double current_lat=myNewLocation.getLatitude();
                            final double current_lon=myNewLocation.getLongitude();

                            // Either point at exactly 0,0 counts as an unknown position; for
                            // example, an entry parsed from an empty latitude gets 0,0 and shows
                            // "unknown".
                            if((event.getLatitude() == 0.0 && event.getLongitude() == 0.0) || (current_lat == 0.0 && current_lon == 0.0))
                            {
                                distance.setText("unknown");
                            }
                            else
                            {
                                // The value from distance(..., "M") is shown unrounded, with an "
                                // ml" suffix.
                                double miles=myloc.distance(current_lat, current_lon,event.getLatitude(), event.getLongitude(), "M");
                                distance.setText(miles+" ml");

                            }
                        }
						/* Distance find end*/

                        RdirectionBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                // saddr is empty and daddr is "lat,lon"; the explicit component
                                // sends the intent to the Maps app's activity, and startActivity
                                // throws ActivityNotFoundException if that activity is not
                                // present.
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr="+event.getLatitude()+","+event.getLongitude()));
                                intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
                                startActivity(intent);
                            }
                        });

                        RcallBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                // The button is tinted on click and reset to its drawable one
                                // second later by a runnable posted to handler.
                                RcallBtn.setBackgroundColor(Color.argb(105,8,9,105));
                                calldialog.show_calldialog(context, event.contact);
                                Runnable r = new Runnable(){
                                    public void run()
                                    {
                                        RcallBtn.setBackgroundResource(R.drawable.color_button);
                                    }
                                };
                                handler.postDelayed(r, 1000);
                            }
                        });

                        RWebsiteBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                if (!(event.website_url.startsWith("http://") || event.website_url.startsWith("https://"))) {
                                    event.website_url = "http://" + event.website_url;
                                }

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));
                                startActivity(browserIntent);
                            }
                        });

                        // recycle(view) points AQuery at this row; the image loads into the avatar
                        // with memory and file caching, a target width of 100, no fallback image
                        // and a fade-in, and the row's progress bar shows meanwhile.
                        aq.recycle(view).id(R.id.avatar).progress(R.id.progress).image(event.pic,
                                true, true, 100, 0, null, AQuery.FADE_IN);

                        return view;
                    }
                });
            }
        });


        TextView titlebar_textView = (TextView) findViewById(R.id.titlebar_textView);
        titlebar_textView.setText(subcate);
        ImageView titlebar_back=(ImageView)findViewById(R.id.titlebar_back);
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
                // The icon is tinted as click feedback just before the activity closes.
                finish();

            }

        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs setUpMap only on the first successful map lookup; getMap returns null while the map is
     * unavailable, which leaves mMap null so that a later call can retry.
     */
    private void setUpMapIfNeeded(List<DiningInfo> data) {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap(data);
            }
        }
    }

    /**
     * Configures the UI controls, adds markers and listeners, then waits for the map view's next
     * layout to frame the camera; mydata must be set before that listener runs.
     */
    private void setUpMap(List<DiningInfo> data)
    {
        mMap.getUiSettings().setZoomControlsEnabled(true);

        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

         addMarkersToMap(data);
        mydata=data;


        // Set a custom info window adapter
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());

        // Set a listener for marker click.
        mMap.setOnMarkerClickListener(this);

        // Set a listener for marker drag.
        mMap.setOnMarkerDragListener(this);

        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {

                    // Entries at exactly 0,0 are treated as having no position and are left out of
                    // the bounds, matching the filter in addMarkersToMap. If every entry is left
                    // out, build() has no points, and the camera keeps its position.
                    LatLngBounds.Builder bld = new LatLngBounds.Builder();
                    boolean included = false;
                    for (DiningInfo cn : mydata) {
                        if(cn.getLatitude() != 0 && cn.getLongitude() != 0){
                            LatLng latlong = new LatLng(cn.getLatitude(),cn.getLongitude());
                            bld.include(latlong);
                            included = true;
                        }
                    }
                    if (included) {
                        LatLngBounds bounds = bld.build();
                        // The camera fits the bounds into a 400 by 400 px area with 70 px of
                        // padding.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400, 400, 70));
                    }


                    // The listener removes itself after its first run, so the camera is framed
                    // once per setUpMap call; the removal method was renamed in API 16, hence the
                    // version check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    private void addMarkersToMap(List<DiningInfo> data) {

        this.mMarker = new ArrayList<Marker>();

        for (DiningInfo cn : data) {
            // An entry is skipped if either coordinate is exactly 0, so (12.5, 0) gets no marker;
            // the title and address become the marker's title and snippet, which
            // CustomInfoWindowAdapter renders.
            if(cn.getLatitude() != 0 && cn.getLongitude() != 0){
                mMarker.add(mMap.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(cn.getLatitude(), cn.getLongitude()))
                        .title(cn.title)
                        .snippet(cn.address)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))));

            }
        }
    }

    /**
     * Guards map calls made before the map is obtained and tells the user through a toast.
     */
    private boolean checkReady() {
        if (mMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Removes everything added to the map; while mMap is null it only shows the toast.
     */
    public void onClearMap(View view) {
        if (!checkReady()) {
            return;
        }
        mMap.clear();
    }

    /**
     * Builds info windows from two layouts that are inflated once and reused for every marker.
     * Since getInfoWindow always returns a view, the Maps API uses it for the whole window and
     * does not consult getInfoContents.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;

        private final View mContents;

        CustomInfoWindowAdapter() {
            mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
            mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mWindow);
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, mContents);
            return mContents;
        }

        /**
         * Writes the marker's title in red and its snippet in magenta into the given view; a null
         * title or snippet clears the field, which matters because the same view is reused across
         * markers.
         */
        private void render(Marker marker, View view) {


            String title = marker.getTitle();
            TextView titleUi = ((TextView) view.findViewById(R.id.title));
            if (title != null) {
                // Spannable string allows us to edit the formatting of the text.
                SpannableString titleText = new SpannableString(title);
                titleText.setSpan(new ForegroundColorSpan(Color.RED), 0, titleText.length(), 0);
                titleUi.setText(titleText);
            } else {
                titleUi.setText("");
            }

            // Set the text of the snippet
            String snippet = marker.getSnippet();
            TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
            if (snippet != null) {
                SpannableString snippetText = new SpannableString(snippet);
                snippetText.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, snippetText.length(), 0);
                snippetUi.setText(snippetText);
            } else {
                snippetUi.setText("");
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default click handling, which opens the info
        // window and centers the camera on the marker.
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // The drag callbacks write progress text into mTopText.
        mTopText.setText("onMarkerDragStart");
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        mTopText.setText("onMarkerDragEnd");
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        mTopText.setText("onMarkerDrag.  Current Position: " + marker.getPosition());
    }
    /**
     * Both the AQuery callback and the Yelp path end here: it reads provider state, parses the
     * array into events, binds a themed list adapter and sets up the map. A null json, as after a
     * failed request, leaves events unchanged and binds no adapter.
     */
    public  void asyncDining(String url, JSONArray json, AjaxStatus status) {

        // lv is assigned here, which is why the search filter has a list to fill only after this
        // call.
        lv = (ListView)findViewById(R.id.lview1);

        //location code
        lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);


        // As in onCreate, the received location is discarded.
        MyLocation myLocation = new MyLocation();
        LocationResult locationResult = new LocationResult() {
            public void gotLocation(final Location location) {


            }

        };

        myLocation.getLocation(context, locationResult);
        //exceptions will be thrown if provider is not permitted.
        try{
            gps_enabled=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception ex){}

        try{
            network_enabled=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }catch(Exception ex){}

        if ( json != null) {
            // A new list replaces events on each call, so the search filter always works on the
            // latest parse.
            events = new ArrayList<DiningInfo>();

            try {

                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);

                    Log.d("address----------->", ""+context);
                    // A missing key throws here; a JSONException ends the loop and no adapter is
                    // set. An empty or non-numeric coordinate counts as no position (0,0).
                    try {
                        lat = Double.parseDouble(obj.getString("latitude"));
                        lon = Double.parseDouble(obj.getString("longitude"));
                    } catch (NumberFormatException e) {
                        lat = 0;
                        lon = 0;
                    }
                    Log.d("lat, long", lat+"l"+lon);
                    Log.d("address----------->", ""+obj.getString("address"));
                    // The pic path is prefixed with the image base URL; the other text fields are
                    // stored as the strings read from the JSON.
                    events.add(new DiningInfo(obj.getString("id"), obj.getString("dining_id"), obj.getString("title"), obj.getString("address"), obj.getString("phone"), obj.getString("website"), lat, lon, ApplicationConstants.IMG_URL_SUFFIX + obj.getString("pic"), obj.getString("about")));
                }

                infoList.clear();
                infoList.addAll(events);

                lv.setAdapter(new ArrayAdapter<DiningInfo>(context,0,events) {

                    @Override
                    public View getView(int pos, View convertView,ViewGroup parent) {

                        final View view = inflater.inflate(R.layout.s_d_a_row, null);


                        // The font is loaded from assets again for every row bound.
                        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
                        ViewGroup root = (ViewGroup) view.findViewById(R.id.s_d_a_layout);
                        Theme_seter.setFont(root, mFont);
                        mycurrent_view=view;
                        final DiningInfo event = getItem(pos);

                        ((TextView) view.findViewById(R.id.recreationTitleTV)).setText(event.title);
                        ((TextView) view.findViewById(R.id.recreationAddressTV)).setText(event.address);

                        final Button RdirectionBtn= (Button) view.findViewById(R.id.RdirectionBtn);

                        Button RcallBtn= (Button) view.findViewById(R.id.RcallBtn);

                        Button RWebsiteBtn= (Button) view.findViewById(R.id.RWebsiteBtn);

						 /* Distance find starts*/

                        distance = (TextView) view.findViewById(R.id.distancetv);

                        // The button background comes from the theme for prefName, while the click
                        // handlers below reset to color_button after their tint.
                        int button_code=Theme_seter.set_buttonimages(prefName);

                        RdirectionBtn.setBackgroundResource(button_code);
                        RcallBtn.setBackgroundResource(button_code);
                        RWebsiteBtn.setBackgroundResource(button_code);
                        if(gps_enabled)
                            gps_loc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if(network_enabled)
                            net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);


                        if(gps_loc!=null){
                            myNewLocation=gps_loc;
                        }else if(net_loc!=null){
                            myNewLocation=net_loc;
                        }
                        if(myNewLocation==null)
                            Toast.makeText(context, "Your Current location is unavailable ", Toast.LENGTH_SHORT).show();
                        else
                        {
                            final double current_lat=myNewLocation.getLatitude();
                            final double current_lon=myNewLocation.getLongitude();

                            if((event.getLatitude() == 0.0 && event.getLongitude() == 0.0) || (current_lat == 0.0 && current_lon == 0.0))
                            {
                                distance.setText("unknown");
                            }
                            else
                            {
                                double miles=myloc.distance(current_lat,current_lon,event.getLatitude(),event.getLongitude(),"M" );

                                distance.setText(miles+" ml");
                            }

                        }
						/* Distance find end*/

                        RdirectionBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                RdirectionBtn.setBackgroundColor(Color.argb(105,8,9,105));
                                Runnable r = new Runnable(){
                                    public void run()
                                    {

                                        RdirectionBtn.setBackgroundResource(R.drawable.color_button);
                                        // Runs once: the button background is reset a second
                                        // after the click.
                                    }
                                };
                                handler.postDelayed(r, 1000);

                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr="+event.getLatitude()+","+event.getLongitude()));
                                intent.setComponent(new ComponentName("com.google.android.apps.maps","com.google.android.maps.MapsActivity"));
                                startActivity(intent);
                            }
                        });

                        RcallBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                RcallBtn.setBackgroundColor(Color.argb(105,8,9,105));
                                calldialog.show_calldialog(context, event.contact);
                                Runnable r = new Runnable(){
                                    public void run()
                                    {
                                        RcallBtn.setBackgroundResource(R.drawable.color_button);
                                    }
                                };
                                handler.postDelayed(r, 1000);
                            }
                        });

                        RWebsiteBtn.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                RWebsiteBtn.setBackgroundColor(Color.argb(105,8,9,105));
                                Runnable r = new Runnable(){
                                    public void run()
                                    {
                                        RWebsiteBtn.setBackgroundResource(R.drawable.color_button);
                                    }
                                };
                                handler.postDelayed(r, 1000);

                                // The same scheme prefix as in the filtered rows; the rewritten
                                // URL stays on the event.
                                if (!(event.website_url.startsWith("http://") || event.website_url.startsWith("https://"))) {
                                    event.website_url = "http://" + event.website_url;
                                }

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.website_url));
                                startActivity(browserIntent);
                            }
                        });

                        aq.recycle(view).id(R.id.avatar).progress(R.id.progress).image(event.pic,
                                true, true, 100, 0, null, AQuery.FADE_IN);

                        return view;
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even after a parse failure, so the map gets markers for any entries parsed before
        // it; an empty result skips map setup, and a map that is already set up is left as it is.
        if(events != null && events.size()!=0)
        {
            setUpMapIfNeeded(events);
        }
    }

}
