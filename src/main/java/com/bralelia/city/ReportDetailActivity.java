/*
 * Runs the issue form. onCreate reads the Bundle extra, fills the labels, and wires the picture,
 * video and submit buttons. The picture source is chosen in the dialog from onCreateDialog. The
 * picture and the recorded video path come back through onActivityResult and stay in fields until
 * submit checks the form, adds the media as streams to the AQuery parameters, and posts them.
 * asyncSubmit closes the screen on a JSON reply and otherwise keeps the form filled for another
 * try.
 */
package com.bralelia.city;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bralelia.city.util.ApplicationConstants;
import com.bralelia.city.util.Theme_seter_Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form that files a new issue of the type chosen in ReportIssueActivity (extra "report_info"):
 * comments, contact details, the notify choice, a picture and a video, posted to the server.
 */
public class ReportDetailActivity extends Activity {
	/**
	 * Request codes that tell the three results apart in onActivityResult.
	 */
	static final int PICK_CAMERA = 1, PICK_GALLERY = 2, RECORD_VIDEO = 3;
	private AQuery aq;
	Theme_seter_Utility Theme_seter;
	RelativeLayout titlebar_layout_id, myissues_bar;
	ProgressBar mTitleProgressBar;
	/**
	 * The "report_info" extra must be present: every label and the submitted ids are read from it.
	 */
	Bundle info;
	EditText comments, name, phone, email;
	CheckBox notify;
	ImageView tempImg;
	TextView noImgTV;
	/**
	 * cameraUri is created before the camera starts and kept, because with EXTRA_OUTPUT the
	 * camera's result intent cannot be relied on for the picture's uri.
	 */
	Uri picUri, cameraUri;
	/**
	 * Path string from Video_Rcording's "result" extra, parsed as a Uri on submit.
	 */
	String videoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_issue_detail_1);
		aq = new AQuery(this);
		info = getIntent().getBundleExtra("report_info");
		Theme_seter = new Theme_seter_Utility();
		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/baskvl.ttf");
		Theme_seter.setFont((ViewGroup) findViewById(R.id.report_issue_mdetail), mFont);
		// The same background resource is used for both bars.
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		titlebar_layout_id.setBackgroundResource(topbar_code);
		myissues_bar = (RelativeLayout) findViewById(R.id.myissue_bar);
		myissues_bar.setBackgroundResource(topbar_code);
		mTitleProgressBar = (ProgressBar) findViewById(R.id.progress);
		((TextView) findViewById(R.id.titlebar_textView)).setText(" REPORT AN ISSUE ");
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		myissues_bar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ReportDetailActivity.this, Submitted_Issues.class));
			}
		});

		// comment1 is the hint of the comments box, comment2 and comment3 label the notify choice
		// and the contact details.
		((TextView) findViewById(R.id.issue_type)).setText(info.getString("type"));
		comments = (EditText) findViewById(R.id.reportCommentsEt);
		comments.setHint(info.getString("comment1"));
		((TextView) findViewById(R.id.AdditionaltextView1)).setText(info.getString("comment2"));
		((TextView) findViewById(R.id.reportContactEt)).setText(info.getString("comment3"));
		notify = (CheckBox) findViewById(R.id.notify);
		name = (EditText) findViewById(R.id.User_Name);
		phone = (EditText) findViewById(R.id.User_Phonenumber);
		email = (EditText) findViewById(R.id.contact_email);
		tempImg = (ImageView) findViewById(R.id.tempImg);
		noImgTV = (TextView) findViewById(R.id.noImgTV);

		findViewById(R.id.addPic).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first call builds the dialog through onCreateDialog; the Activity then keeps
				// it, so later taps reuse that dialog.
				showDialog(0);
			}
		});
		findViewById(R.id.videorecordBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The recording comes back in onActivityResult under RECORD_VIDEO.
				startActivityForResult(new Intent(ReportDetailActivity.this, Video_Rcording.class), RECORD_VIDEO);
			}
		});
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** Picture source: item 0 of optionsArray is the camera, item 1 the gallery. */
	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose option").setItems(R.array.optionsArray,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The camera writes the picture to a new media store entry.
							cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new ContentValues());
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
							startActivityForResult(intent, PICK_CAMERA);
						} else {
							startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY);
						}
					}
				});
		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or recording leaves the earlier picture and video unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == RECORD_VIDEO) {
			videoPath = data.getStringExtra("result");
			return;
		}
		// The camera answer uses the uri saved before launch, while the gallery answer carries the
		// picked item's uri in data.
		picUri = requestCode == PICK_CAMERA ? cameraUri : data.getData();
		tempImg.setImageURI(picUri);
		tempImg.setVisibility(View.VISIBLE);
		noImgTV.setVisibility(View.GONE);
	}

	private void submit() {
		String commentsText = comments.getText().toString().trim();
		String emailText = email.getText().toString().trim();
		// Comments are required after trimming. An email is required only when notify is checked,
		// so an unchecked form may go without any contact details.
		if (commentsText.equals("")) {
			Toast.makeText(this, "Please enter comments", Toast.LENGTH_SHORT).show();
			return;
		}
		if (notify.isChecked() && emailText.equals("")) {
			Toast.makeText(this, "Please enter email address", Toast.LENGTH_SHORT).show();
			return;
		}
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("city_id", info.getString("city_id"));
		params.put("type_id", info.getString("id"));
		params.put("device_imei", manager.getDeviceId());
		params.put("comments", commentsText);
		params.put("name", name.getText().toString());
		params.put("phone", phone.getText().toString());
		params.put("email", emailText);
		// The checkbox is sent as "1" or "0".
		params.put("notify", notify.isChecked() ? "1" : "0");
		// If a stream fails to open, the catch below posts the issue without that media. Both
		// opens share one try, so a failed picture also drops the video.
		try {
			// A File or InputStream value makes AQuery send a multipart request.
			if (picUri != null) {
				params.put("picture", getContentResolver().openInputStream(picUri));
			}
			if (videoPath != null) {
				params.put("video", getContentResolver().openInputStream(Uri.parse(videoPath)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in the other screens, AQuery calls asyncSubmit by name and shows the title bar
		// progress while posting.
		aq.progress(mTitleProgressBar).ajax(ApplicationConstants.WEB_URL_SUFFIX
				+ "webservices/report_issue_submit.php", params, JSONObject.class, this, "asyncSubmit");
	}

	/* AQuery calls this by name; any JSON answer means the issue was filed. */
	public void asyncSubmit(String url, JSONObject json, AjaxStatus status) {
		// json is null when the request fails or the reply does not parse as JSON.
		if (json != null) {
			Toast.makeText(this, "Your issue has been submitted", Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(this, "Could not send your issue, please try again", Toast.LENGTH_LONG).show();
		}
	}
}
