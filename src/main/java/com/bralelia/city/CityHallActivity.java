/*
 * Shows a city hall screen whose tabs and contents come from two JSON requests made in sequence.
 * load_tabname fetches the tab descriptors. Tabname stores each tab's title and type in parallel
 * lists, labels up to six buttons, then fetches the contents. asyncCouncil maps every title to its
 * array and opens the first labelled button. A tab typed "Staff Listing" fills a two-column grid
 * through getcity_councilview, and a tab typed "Departments & Administration" fills a list through
 * asyncDeparments; the field type records which one is showing. Entries lead to detail dialogs
 * with mail and call actions, and tapped icons tint for one second through the shared Handler.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.CALL_DIALOG;
import com.bralelia.city.util.CouncilInfo;
import com.bralelia.city.util.DepartmentsInfo;
import com.bralelia.city.util.GridAdapter;
import com.bralelia.city.util.GridBean;
import com.bralelia.city.util.Service_Info1;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance listens both for list row taps and for clicks on all six tab buttons, and onClick
 * tells the buttons apart by view id.
 */
public class CityHallActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holds department rows; it is shown for list-type tabs and set to GONE whenever a staff tab
     * fills the grid.
     */
    private ListView lv;

    /**
     * Starts at staff_counsil (0) and is switched to depart_admin (1) by each tab dispatch before
     * content is filled; onItemClick reads it to know which row class the list holds.
     */
    private int type = 0;
    private int staff_counsil = 0, depart_admin = 1;

    private LayoutInflater inflater;

    /**
     * Being static, this refers to the grid of whichever instance last ran onCreate, not only this
     * activity's grid.
     */
    public static GridView gd;
    /**
     * Cleared and refilled with the current list rows each time a list tab is built successfully.
     */
    private List<Object> infoList;
    /**
     * Rebuilt from item on every staff tab, so it never holds entries from an earlier tab.
     */
    public GridAdapter adapt;
    public GridBean bean;
    private Activity context;
    ProgressBar mTitleProgressBar, progressfirstimage;
    /**
     * Theme key handed to Theme_seter, which returns drawable resource ids for the title bar and
     * row button strips.
     */
    private String prefName = "5";
    /**
     * cityhall keeps the tab descriptor array from the first response; Tabname assigns it.
     */
    JSONArray services_array, city_council_array, departments_array, cityhall;
    LinearLayout hidelout, citycouncil_lout, gridLayout;
    ImageView Phone_main, email_main, pic_main;
    TextView Name_main, Title_main;
    Button City_Council, Department, Service, hide1, hide2, hide3;
    Handler handler;
    /**
     * TabName_List, TabType_List and Tab_JSONArray are read by the same index: a button's label is
     * looked up in TabName_List, and that index picks its type and its array.
     */
    ArrayList<String> TabName_List;
    ArrayList<String> TabType_List;
    ArrayList<JSONArray> Tab_JSONArray;
    RelativeLayout relative_main;
    RelativeLayout titlebar_layout_id;
    Theme_seter_Utility Theme_seter;

    /**
     * Shared by the call icons of list rows; the top-row and dialog call icons build their own
     * instance instead.
     */
    CALL_DIALOG calldialog;
    // Global Variable
    String GF_View_Id = "";
    /**
     * The GF_View_ fields hold the first staff entry when the top-row flag is on; the top-row
     * icons and picture read them. GF_View_Title starts as null while the others start as "".
     */
    String GF_View_CityID = "";
    String GF_View_Name = "";
    String GF_View_Title;
    String GF_View_Email = "";
    String GF_About = "";
    String GF_View_Pic = "";
    String GF_View_Phone = "";

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates. For example,
     * 245 dp at density 2.0 is 490 px, and at density 1.5 it is 367.5, which becomes 367.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                metrics);
        return (int) px;
    }
    /**
     * Grid entries for the staff tab being built; getcity_councilview replaces it with a new list
     * and AddObject appends to it.
     */
    ArrayList<Object> item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // context must be set before the AQuery below is built with it; the list adapters and
        // dialogs also use it.
        context = this;
        // aq is declared further down the class; as a field it can be assigned here regardless of
        // where it is declared.
        aq = new AQuery(context);
        setContentView(R.layout.calendar_act);

        Theme_seter = new Theme_seter_Utility();
        // The font is applied once to the layout tree here; rows and dialogs built later load and
        // apply it again themselves.
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup) findViewById(R.id.city_hall);
        Theme_seter.setFont(root, mFont);

        titlebar_layout_id=(RelativeLayout)findViewById(R.id.titlebar_layout_id);
        // The returned value is used directly as a drawable resource id for the title bar
        // background.
        int topbar_code = Theme_seter.set_front_layer(prefName);
        titlebar_layout_id.setBackgroundResource(topbar_code);
        calldialog = new CALL_DIALOG();

        inflater = LayoutInflater.from(this);
        hidelout = (LinearLayout) findViewById(R.id.hide_lout);
        citycouncil_lout = (LinearLayout) findViewById(R.id.citycouncil_lout);
        hide1 = (Button) findViewById(R.id.hidebtn1);
        hide2 = (Button) findViewById(R.id.hidebtn2);
        hide3 = (Button) findViewById(R.id.hidebtn3);
        gridLayout = (LinearLayout) findViewById(R.id.gridLayout);
        relative_main = (RelativeLayout) findViewById(R.id.image_relative_main);

        City_Council = (Button) findViewById(R.id.citycouncilBtn);
        Department = (Button) findViewById(R.id.departmentsBtn);
        Service = (Button) findViewById(R.id.serviceBtn);
        Name_main = (TextView) findViewById(R.id.name_tv_main);
        Title_main = (TextView) findViewById(R.id.title_tv_main);

        Phone_main = (ImageView) findViewById(R.id.phone_main);
        email_main = (ImageView) findViewById(R.id.email_msg_main);
        pic_main = (ImageView) findViewById(R.id.council_image_main);

        handler = new Handler();

        // Created here so that the list builders can clear it without a null check.
        infoList = new ArrayList<Object>();
        TextView headerTitle = (TextView) findViewById(R.id.titlebar_textView);
        headerTitle.setText(" CITY HALL");


        final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
        progressfirstimage = (ProgressBar) findViewById(R.id.progressfirstimage);
        titlebar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tint is never cleared because the activity finishes straight away.
                titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
                finish();
            }
        });
        // All six tab buttons share this activity's onClick, which dispatches on the button's view
        // id.
        findViewById(R.id.citycouncilBtn).setOnClickListener(this);
        findViewById(R.id.departmentsBtn).setOnClickListener(this);
        findViewById(R.id.serviceBtn).setOnClickListener(this);

        findViewById(R.id.hidebtn1).setOnClickListener(this);
        findViewById(R.id.hidebtn2).setOnClickListener(this);
        findViewById(R.id.hidebtn3).setOnClickListener(this);
        gd = (GridView) findViewById(R.id.grid);

        lv = (ListView) findViewById(R.id.lview1);
        lv.setOnItemClickListener(this);
        // Starts the request chain (Tabname, then asyncCouncil). It must run after the buttons,
        // list and progress bar are found, because the callbacks use those fields.
        load_tabname();


        email_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Grey semi-transparent tint as press feedback; the posted Runnable clears it with
                // alpha 0 after 1000 ms.
                email_main.setColorFilter(Color.argb(150, 155, 155, 155));
                Runnable r = new Runnable() {
                    public void run() {

                        email_main.setColorFilter(Color.argb(0, 155, 155, 155));

                    }
                };
                handler.postDelayed(r, 1000);
                // Uses GF_View_Email, which stays "" until a staff tab has filled the top row.
                ApplicationConstants.sendEmail(CityHallActivity.this, GF_View_Email, "City APP", "Message");

            }
        });


        Phone_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Phone_main.setColorFilter(Color.argb(150, 155, 155, 155));
                Runnable r = new Runnable() {
                    public void run() {

                        Phone_main.setColorFilter(Color.argb(0, 155, 155, 155));

                    }
                };
                handler.postDelayed(r, 1000);
                // A fresh CALL_DIALOG is built here; the field calldialog is not used for this
                // action.
                CALL_DIALOG calldialog = new CALL_DIALOG();
                calldialog.show_calldialog(CityHallActivity.this, GF_View_Phone);

            }
        });

        pic_main.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The stored picture name has no URL prefix, so the prefix is added here before
                // the dialog loads it.
                SHOWDIALOG(aq, ApplicationConstants.IMG_URL_SUFFIX + GF_View_Pic, GF_View_Id, GF_About, GF_View_Name, GF_View_Title, GF_View_Email, GF_View_Phone);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isTaskRoot();
    }

    /**
     * Builds the staff grid from one tab's array. A null array, left by a title with no matching
     * array, throws at length() and is caught below, so the grid keeps its earlier content. Any
     * failure part-way also stops before the grid is replaced.
     */
    private void getcity_councilview(JSONArray city_council_array) {


        // A new list on every call keeps entries from piling up when a staff tab is tapped more
        // than once.
        item = new ArrayList<Object>();

        try {

            for (int i = 0; i < city_council_array.length(); i++) {
                JSONObject obj = city_council_array.getJSONObject(i);
                // A field the entry lacks reads as "", so the entry is still shown.
                System.err.println("asyncCouncil: " + obj.optString("id")
                        + "----  " + obj.optString("title"));
                // The flag is read per entry, so with it on only index 0 goes to the top row and
                // every other entry goes to the grid.
                if (ApplicationConstants.showSingleColTopRowCityHall == true) {
                    // The first entry is shown separately above the grid
                    if (i == 0) {

                        // These raw values are kept without the image prefix; the top-row image
                        // load and the picture dialog add it later.
                        GF_View_Id = obj.optString("id");
                        GF_View_CityID = obj.optString("city_id");
                        GF_View_Name = obj.optString("name");
                        GF_View_Title = obj.optString("title");
                        GF_View_Email = obj.optString("email");
                        GF_About = obj.optString("about");
                        GF_View_Pic = obj.optString("pic");
                        GF_View_Phone = obj.optString("phone");


                    } else {
                        // Grid entries store the picture with the prefix already applied, unlike
                        // the top-row entry.
                        AddObject(obj.optString("id"), obj.optString("city_id"),
                                obj.optString("name"),
                                obj.optString("title"),
                                obj.optString("email"),
                                obj.optString("about"),
                                ApplicationConstants.IMG_URL_SUFFIX + obj.optString("pic"),
                                obj.optString("phone"));
                    }
                } else {

                    AddObject(obj.optString("id"), obj.optString("city_id"),
                            obj.optString("name"),
                            obj.optString("title"),
                            obj.optString("email"),
                            obj.optString("about"),
                            ApplicationConstants.IMG_URL_SUFFIX + obj.optString("pic"),
                            obj.optString("phone"));

                }
            }

            // Hides the list again here in case a list tab was shown before this grid.
            lv.setVisibility(View.GONE);
            // The adapter wraps item as built so far; the grid is sized before the adapter is
            // attached.
            adapt = new GridAdapter(item, CityHallActivity.this, aq);

            // One grid row holds two entries, so the row count is half the grid's entry count
            // rounded up. The grid holds every entry but the one shown in the top row when that
            // flag is set. For example, 6 entries are 3 rows and 7 round up to 4 rows; an empty
            // grid gets the height 0.
            int size = item.size();
            ViewGroup.LayoutParams layoutParams = gd.getLayoutParams();
            if (size % 2 != 0) {
                size = ++size / 2;
            } else {
                size = size / 2;
            }


            // Each row is given 245 dp, converted to pixels for the current screen. For example, 4
            // rows are 980 dp, which is 1960 px at density 2.0.
            layoutParams.height = convertDpToPixels(size * 245, CityHallActivity.this);
            gd.setLayoutParams(layoutParams);

            gd.setAdapter(adapt);



            if (ApplicationConstants.showSingleColTopRowCityHall == true) {

                // Name_main gets the title and Title_main gets the name, the same crossing
                // AddObject makes for grid entries.
                Name_main.setText(GF_View_Title);
                Title_main.setText(GF_View_Name);
                relative_main.setVisibility(View.VISIBLE);
                Name_main.setVisibility(View.VISIBLE);
                Title_main.setVisibility(View.VISIBLE);

                // Loads the top-row picture with memory and file caching, showing
                // progressfirstimage while it loads and fading it in.
                aq.id(pic_main).progress(progressfirstimage).image(ApplicationConstants.IMG_URL_SUFFIX + GF_View_Pic, true, true, 0, 0, null, AQuery.FADE_IN);

            }

        } catch (Exception e) {
            // Failures are only printed; views changed before the failure keep their new state.
            e.printStackTrace();
        }
    }


    /**
     * Builds list rows from an array of services. A null array does nothing. A missing key makes
     * getString throw, which is caught, so the list and infoList keep their previous content.
     */
    public void asyncServices(JSONArray json) {
        System.err.println("Json: " + json);
        if (json != null) {
            List<Service_Info1> facilities = new ArrayList<Service_Info1>();
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    // Logs each entry's email before the entry is parsed into a row.
                    Log.d("email is>>>>>>>>>", "" + obj.getString("email"));
                    System.err.println("asyncServices: " + obj.getString("id") + "----  " + obj.getString("title"));

                    facilities.add(new Service_Info1(obj.getString("id"),
                            obj.getString("city_id"), obj.getString("title"),
                            obj.getString("email"), obj.getString("description"),
                            obj.getString("contact")
                    ));
                }

                // infoList and the adapter are replaced only once every entry has parsed.
                infoList.clear();
                infoList.addAll(facilities);

                // Passing 0 as the layout works only because getView is overridden and inflates
                // its own row layout.
                lv.setAdapter(new ArrayAdapter<Service_Info1>(context, 0, facilities) {
                    @Override
                    public View getView(int position, View view, ViewGroup parent) {
                        // A new row is inflated on every call; the recycled view argument is
                        // ignored, so every row gets fresh listeners bound to the entry at this
                        // position.
                        View view1 = inflater.inflate(R.layout.news_row1, null);

                        Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
                        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
                        ViewGroup root = (ViewGroup) view1.findViewById(R.id.department_view);
                        Theme_seter.setFont(root, mFont);

                        // Declared final so the click handlers below capture this row's entry.
                        final Service_Info1 info = getItem(position);
                        TextView title = (TextView) view1
                                .findViewById(R.id.newsTitleTV);
                        title.setText(info.title);

                        TextView emailTextView = (TextView) view1
                                .findViewById(R.id.newsDescriptionTV);
                        emailTextView.setText(info.email);

                        LinearLayout msg_call_layout = (LinearLayout) view1.findViewById(R.id.msg_call_layout);
                        // The theme key picks the background drawable for the row's mail and call
                        // strip.
                        int msg_call_layout_code = Theme_seter.set_msg_call_layout(prefName);
                        msg_call_layout.setBackgroundResource(msg_call_layout_code);
                        final ImageView msgview = (ImageView) view1.findViewById(R.id.msgview);
                        msgview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                msgview.setColorFilter(Color.argb(150, 155, 155, 155));
                                Runnable r = new Runnable() {
                                    public void run() {

                                        msgview.setColorFilter(Color.argb(0, 155, 155, 155));

                                    }
                                };
                                handler.postDelayed(r, 1000);
                                // The mail dialog receives the row's own address and title, not
                                // the top-row fields.
                                Email_Dialog customizeDialog = new Email_Dialog(CityHallActivity.this, info.email, info.title);
                                customizeDialog.show();

                            }
                        });

                        ImageView phoneview = (ImageView) view1.findViewById(R.id.phoneview);
                        phoneview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                phoneview.setColorFilter(Color.argb(150, 155, 155, 155));
                                Runnable r = new Runnable() {
                                    public void run() {

                                        phoneview.setColorFilter(Color.argb(0, 155, 155, 155));

                                    }
                                };
                                handler.postDelayed(r, 1000);

                                // The shared calldialog dials the row's contact value.
                                calldialog.show_calldialog(CityHallActivity.this.context, info.contact);

                            }
                        });


                        return view1;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds list rows from an array of departments; a null array does nothing. A failure on any
     * entry is caught below before the adapter is set, so the list keeps what it showed before.
     */
    public void asyncDeparments(JSONArray json) {

        System.err.println("Json: " + json);
        if (json != null) {
            List<DepartmentsInfo> departmentinfo = new ArrayList<DepartmentsInfo>();
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    System.err.println("asyncDeparments: " + obj.getString("id") + "----  " + obj.getString("title"));
                    String about;
                    // Entries may carry "about" or "description"; the second is read only when the
                    // first is missing. If both are missing, that second getString throws and the
                    // whole build stops.
                    try {
                        about = obj.getString("about");
                    } catch (Exception e) {
                        about = obj.getString("description");
                    }
                    // Constructor order is id, city_id, title, about, contact, email; onItemClick
                    // later reads these back to fill the detail dialog.
                    departmentinfo.add(new DepartmentsInfo(obj.getString("id"), obj.getString("city_id"), obj.getString("title"),
                            about, obj.getString("contact"), obj.getString("email")));

                }

                // Replaced only after every entry has parsed, so a half-built list never reaches
                // infoList.
                infoList.clear();
                infoList.addAll(departmentinfo);

                lv.setAdapter(new ArrayAdapter<DepartmentsInfo>(context, 0, departmentinfo) {
                    @Override
                    public View getView(int position, View view, ViewGroup parent) {
                        // Inflated fresh on every call, as in the services list, with the font and
                        // theme applied to each row.
                        View view1 = inflater.inflate(R.layout.news_row1, null);

                        Theme_seter_Utility Theme_seter = new Theme_seter_Utility();
                        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
                        ViewGroup root = (ViewGroup) view1.findViewById(R.id.department_view);
                        Theme_seter.setFont(root, mFont);

                        // Final so that the mail and call handlers act on this row's department.
                        final DepartmentsInfo info = getItem(position);

                        TextView title = (TextView) view1.findViewById(R.id.newsTitleTV);
                        title.setText(info.title);

                        LinearLayout msg_call_layout = (LinearLayout) view1.findViewById(R.id.msg_call_layout);
                        int msg_call_layout_code = Theme_seter.set_msg_call_layout(prefName);
                        msg_call_layout.setBackgroundResource(msg_call_layout_code);

                        TextView emailTextView = (TextView) view1.findViewById(R.id.newsDescriptionTV);
                        emailTextView.setText(info.email);

                        final ImageView msgview = (ImageView) view1.findViewById(R.id.msgview);
                        msgview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                msgview.setColorFilter(Color.argb(150, 155, 155, 155));
                                Runnable r = new Runnable() {
                                    public void run() {

                                        msgview.setColorFilter(Color.argb(0, 155, 155, 155));

                                    }
                                };
                                handler.postDelayed(r, 1000);
                                // The mail dialog is addressed to the department's email and
                                // titled with its title.
                                Email_Dialog customizeDialog = new Email_Dialog(CityHallActivity.this, info.email, info.title);
                                customizeDialog.show();

                            }
                        });

                        ImageView phoneview = (ImageView) view1.findViewById(R.id.phoneview);
                        phoneview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                phoneview.setColorFilter(Color.argb(150, 155, 155, 155));
                                Runnable r = new Runnable() {
                                    public void run() {

                                        phoneview.setColorFilter(Color.argb(0, 155, 155, 155));

                                    }
                                };
                                handler.postDelayed(r, 1000);

                                // Dials the department's contact field through the shared
                                // calldialog.
                                calldialog.show_calldialog(CityHallActivity.this.context, info.contact);

                            }
                        });


                        return view1;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created in onCreate and shared by both requests, the top-row image and the picture dialog.
     */
    private AQuery aq;

    /**
     * Appends one grid entry to item, so item must already have been created by
     * getcity_councilview.
     */
    private void AddObject(String id, String Cityid, String name, String title, String Email, String About, String pic, String Phone) {
        GridBean bean = new GridBean();
        bean.setId(id);
        bean.setCityId(Cityid);
        // The name argument goes to setTitle and the title argument goes to setName; the top row
        // shows the two crossed in the same way.
        bean.setTitle(name);
        bean.setName(title);
        bean.setEmail(Email);
        bean.setAbout(About);
        bean.setPic(pic);
        bean.setPhone(Phone);
        item.add(bean);
    }

    /**
     * Only list rows reach here, and the list holds DepartmentsInfo only after a department tab.
     * In the staff branch the row is read but nothing is opened.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

        if (type == staff_counsil) {
            CouncilInfo info = (CouncilInfo) adapter.getItemAtPosition(position);
        } else if (type == depart_admin) {
            DepartmentsInfo info = (DepartmentsInfo) adapter.getItemAtPosition(position);
            // Passes id, cityId, title, about, contact, email in the order this overload of
            // SHOWDIALOG declares them.
            SHOWDIALOG(info.id, info.cityId, info.title, info.about, info.contact, info.email);
        }

    }

    /**
     * Shows a department detail dialog with its title, email and description, plus a button that
     * opens the mail dialog.
     */
    private void SHOWDIALOG(String id, String cityid, String title, String about, String contact, String email) {

        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView; Android throws if they are
        // requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_detail);
        // A transparent window background lets the dialog layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);
        // Uses the Theme_seter built in onCreate, so this dialog cannot open before onCreate has
        // run.
        Theme_seter.setFont(root, mFont);

        TextView heading_textView = (TextView) dialog.findViewById(R.id.heading_textView);
        TextView emailTextView = (TextView) dialog.findViewById(R.id.emailTextView);
        ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);
        TextView mid_textView = (TextView) dialog.findViewById(R.id.mid_textView);

        heading_textView.setText(title);
        emailTextView.setText(email);

        mid_textView.setText(about);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_msg);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /**
         * Email
         */
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email and title parameters are captured here as effectively final values.
                Email_Dialog customizeDialog = new Email_Dialog(CityHallActivity.this, email, title);
                customizeDialog.show();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {

        // Every branch does the same thing: take the button's label, find its index in
        // TabName_List, read the type at that index, and fill the grid or the list from
        // Tab_JSONArray at that index. indexOf returns the first match, so two tabs with the same
        // title both open the first one.
        if (v.getId() == R.id.citycouncilBtn) {

            try {

                Button b = (Button) v;
                String buttonText = b.getText().toString();
                Log.d("Lable>>>", ">>>" + buttonText);

                // Labels not among the loaded titles, such as a button's layout text before
                // Tabname runs, do nothing.
                if (TabName_List.contains(buttonText)) {

                    // Types other than the two matched below leave the screen unchanged.
                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        // Before asyncCouncil has answered, Tab_JSONArray is still null, so this
                        // throws and the catch below swallows it.
                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Opaque press color; the Runnable restores the button drawable after 1000 ms, and
            // taps within that second each post their own restore.
            City_Council.setBackgroundColor(Color.argb(255, 11, 24, 39));
            Runnable r = new Runnable() {
                public void run() {

                    City_Council.setBackgroundResource(R.drawable.color_button);

                }
            };
            handler.postDelayed(r, 1000);

        } else if (v.getId() == R.id.departmentsBtn) {

            // This button carries the second title from the tab feed.
            try {

                Button b = (Button) v;
                String buttonText = b.getText().toString();
                Log.d("Lable>>>", ">>>" + buttonText);

                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Department.setBackgroundColor(Color.argb(255, 11, 24, 39));
            Runnable r = new Runnable() {
                public void run() {

                    Department.setBackgroundResource(R.drawable.color_button);

                }
            };
            handler.postDelayed(r, 1000);

        } else if (v.getId() == R.id.serviceBtn) {

            // This button carries the third title from the tab feed.
            try {

                Button b = (Button) v;
                String buttonText = b.getText().toString();
                Log.d("Lable>>>", ">>>" + buttonText);

                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Service.setBackgroundColor(Color.argb(255, 11, 24, 39));
            Runnable r = new Runnable() {
                public void run() {

                    Service.setBackgroundResource(R.drawable.color_button);

                }
            };
            handler.postDelayed(r, 1000);

        } else if (v.getId() == R.id.hidebtn1) {

            // hide1 carries the fourth title and becomes visible only when the feed has at least
            // four.
            try {

                Button b = (Button) v;
                String buttonText = b.getText().toString();
                Log.d("Lable>>>", ">>>" + buttonText);

                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //hide1
            hide1.setBackgroundColor(Color.argb(255, 11, 24, 39));
            Runnable r = new Runnable() {
                public void run() {

                    hide1.setBackgroundResource(R.drawable.color_button);

                }
            };
            handler.postDelayed(r, 1000);

        } else if (v.getId() == R.id.hidebtn2) {
            // hide2 carries the fifth title and becomes visible only with at least five.
            try {
                Button b = (Button) v;
                String buttonText = b.getText().toString();
                Log.d("Lable>>>", ">>>" + buttonText);

                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //hide2
            hide2.setBackgroundColor(Color.argb(255, 11, 24, 39));
            Runnable r = new Runnable() {
                public void run() {

                    hide2.setBackgroundResource(R.drawable.color_button);

                }
            };
            handler.postDelayed(r, 1000);

        } else if (v.getId() == R.id.hidebtn3) {
            // hide3 carries the sixth title and becomes visible only with at least six.
            try {
                Button b = (Button) v;
                String buttonText = b.getText().toString();
                Log.d("Lable>>>", ">>>" + buttonText);

                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //hide3
            hide3.setBackgroundColor(Color.argb(255, 11, 24, 39));
            Runnable r = new Runnable() {
                public void run() {

                    hide3.setBackgroundResource(R.drawable.color_button);

                }
            };
            handler.postDelayed(r, 1000);


        }

    }

    /**
     * Requests the tab descriptors; the id is appended as a fixed string.
     */
    private void load_tabname() {
        String url = ApplicationConstants.WEB_URL_SUFFIX + "webservices/city_home_new.php?id=" + "46";
        Log.d("city_home.php url>>>>>>>>>>>>>>>>>>>", "--------------------->" + url);

        // AQuery finds the callback by its name string, so renaming Tabname breaks this link
        // without a compile error. The callback must stay public with the parameters (String,
        // JSONObject, AjaxStatus), and the title progress bar shows while the request runs.
        aq.progress(mTitleProgressBar).ajax(url, JSONObject.class, 10000L, this, "Tabname");

    }

    /**
     * Runs with the tab feed's response. A null response throws at getJSONArray and is caught,
     * which leaves both lists empty and every button unlabelled; the content request below is
     * still made.
     */
    public void Tabname(String url, JSONObject json, AjaxStatus status) {
        System.err.println("Json: " + json);

        // Both lists are recreated before parsing so that later lookups find empty lists, never
        // null.
        TabName_List = new ArrayList<String>();
        TabType_List = new ArrayList<String>();
        try {
            cityhall = json.getJSONArray("cityhall");
            Log.d("for cityhall------------>", "" + cityhall);
            // A missing "title" or "type" stops the loop at that entry; entries already added are
            // kept.
            for (int i = 0; i < cityhall.length(); i++) {
                JSONObject jo = cityhall.getJSONObject(i);
                TabName_List.add(jo.getString("title"));
                TabType_List.add(jo.getString("type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Label and show up to six tab buttons
        try {
            // Titles are assigned to buttons by position, so titles after the sixth get no button.
            // Buttons past the title count keep their layout text and visibility.
            for (int i = 0; i < TabName_List.size(); i++) {
                if (i == 0) {
                    City_Council.setText(TabName_List.get(0));
                    City_Council.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    Department.setText(TabName_List.get(1));
                    Department.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    Service.setText(TabName_List.get(2));
                    Service.setVisibility(View.VISIBLE);
                }
                if (i == 3) {
                    hide1.setText(TabName_List.get(3));
                    hide1.setVisibility(View.VISIBLE);
                }
                if (i == 4) {
                    hide2.setText(TabName_List.get(4));
                    hide2.setVisibility(View.VISIBLE);
                }
                if (i == 5) {
                    hide3.setText(TabName_List.get(5));
                    hide3.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The content request is made only when online; otherwise the user gets the network alert
        // and the screen stays empty.
        if (ApplicationConstants.isOnline(context)) {
            String url1 = ApplicationConstants.WEB_URL_SUFFIX + "webservices/city_hall_new.php?id=" + "46";
            // The content response goes to asyncCouncil, again linked by the method's name string.
            aq.progress(mTitleProgressBar).ajax(url1, JSONObject.class, 10000L, this, "asyncCouncil");

        } else {
            ApplicationConstants.showNetworkAlert(context);
        }

    }

    /**
     * Runs with the content response. It links each tab title to its array, then opens the first
     * labelled tab the same way a button tap would.
     */
    public void asyncCouncil(String url, JSONObject json, AjaxStatus status) {
        System.err.println("Json: " + json);

        // A new list per response; it is created even when the response is null, so button taps
        // then fail on index lookups that the catch blocks swallow.
        Tab_JSONArray = new ArrayList<JSONArray>();
        Log.d("Whole array -----------json>", "" + json);
        // A failed request says so, as an offline start does.
        if (json == null) {
            ApplicationConstants.showNetworkAlert(context);
            return;
        }
        try {
            // The response is keyed by the tab titles themselves, so a title must match a key
            // exactly for its tab to have content.
            for (int i = 0; i < TabName_List.size(); i++) {
                try {
                    // When a title has no array, null is added in its place, so each tab keeps
                    // its title's index in Tab_JSONArray.
                    JSONArray ja = json.optJSONArray(TabName_List.get(i));
                    Tab_JSONArray.add(ja);
                    Log.d("Tab_JSONArray------------>" + TabName_List.get(i), ">>>>" + ja);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Open the first tab button that has a label
        if (City_Council.getText().toString().equals("") == false) {

            // Buttons are checked in the order Tabname labels them, so once titles are loaded the
            // first title's tab opens, unless that title is an empty string.
            String buttonText = City_Council.getText().toString();
            Log.d("Lable>>>", ">>>" + buttonText);

            try {
                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Department.getText().toString().equals("") == false) {
            String buttonText = Department.getText().toString();
            Log.d("Lable>>>", ">>>" + buttonText);

            try {
                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Service.getText().toString().equals("") == false) {

            String buttonText = Service.getText().toString();
            Log.d("Lable>>>", ">>>" + buttonText);

            try {
                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hide1.getText().toString().equals("") == false) {
            String buttonText = hide1.getText().toString();
            Log.d("Lable>>>", ">>>" + buttonText);

            try {
                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hide2.getText().toString().equals("") == false) {
            String buttonText = hide2.getText().toString();
            Log.d("Lable>>>", ">>>" + buttonText);

            try {
                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (hide3.getText().toString().equals("") == false) {
            String buttonText = hide3.getText().toString();
            Log.d("Lable>>>", ">>>" + buttonText);

            try {
                if (TabName_List.contains(buttonText)) {

                    String check = TabType_List.get(TabName_List.indexOf(buttonText));

                    if (check.equalsIgnoreCase("Staff Listing")) {
                        type = staff_counsil;
                        lv.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);

                        getcity_councilview(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    } else if (check.equalsIgnoreCase("Departments & Administration")) {
                        type = depart_admin;
                        lv.setVisibility(View.VISIBLE);
                        gridLayout.setVisibility(View.GONE);

                        asyncDeparments(Tab_JSONArray.get(TabName_List.indexOf(buttonText)));

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /*
                Dialog
                */
    private void SHOWDIALOG(AQuery aq, String pics, String id, String about,
                            String name, String title, String email,
                            String phone) {
        // Staff detail dialog, an overload taking the image loader and the full picture URL; the
        // top-row picture opens it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both features are requested before setContentView below, as Android requires.
        dialog.requestWindowFeature(Window.FEATURE_PROGRESS);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        // Inflated from the activity's inflater and passed to setContentView, so the findViewById
        // calls below search this view.
        View convertView = inflater.inflate(R.layout.city_council_dialog, null);
        dialog.setContentView(convertView);
        Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.detail_dialog);

        // Replaces the Theme_seter field with a new instance, which later uses of the field then
        // share.
        Theme_seter = new Theme_seter_Utility();
        Theme_seter.setFont(root, mFont);
        ImageView image = (ImageView) dialog
                .findViewById(R.id.council_image);

        ProgressBar pbar = (ProgressBar) dialog.findViewById(R.id.progress);

        TextView name_tv = (TextView) dialog.findViewById(R.id.name_tv);

        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);

        ImageView email_msg = (ImageView) dialog
                .findViewById(R.id.email_msg);
        ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);

        TextView content = (TextView) dialog.findViewById(R.id.content);
        ImageView phoneno = (ImageView) dialog.findViewById(R.id.phone);

        content.setText(about);
        title_tv.setText(title);
        name_tv.setText(name);
        // The email is stored on the icon as its tag.
        email_msg.setTag(email);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Same loader call as the top row but with a target width of 100, so AQuery scales the
        // picture down for the dialog.
        aq.id(image).progress(pbar).image(pics, true, true, 100, 0,
                null, AQuery.FADE_IN);
        email_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Press tint, cleared after 1000 ms through the activity's handler.
                email_msg.setColorFilter(Color.argb(150, 155, 155, 155));

                Runnable r = new Runnable() {
                    public void run() {

                        email_msg.setColorFilter(Color.argb(0, 155, 155, 155));

                    }
                };
                handler.postDelayed(r, 1000);

                ApplicationConstants.sendEmail(CityHallActivity.this, GF_View_Email, "City APP", "Message");

            }
        });
        phoneno.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Same one-second tint as the email icon; the dial action uses a fresh
                // CALL_DIALOG.
                phoneno.setColorFilter(Color.argb(150, 155, 155, 155));

                Runnable r = new Runnable() {
                    public void run() {

                        phoneno.setColorFilter(Color.argb(0, 155, 155, 155));

                    }
                };
                handler.postDelayed(r, 1000);
                CALL_DIALOG calldialog = new CALL_DIALOG();
                calldialog.show_calldialog(CityHallActivity.this, GF_View_Phone);

            }
        });
        // The dialog is shown only after every view and listener is set up.
        dialog.show();
    }

}
