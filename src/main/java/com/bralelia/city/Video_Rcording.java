/*
 * Lets the user record a video with the system camera app, play it back, and hand its Uri to the
 * calling activity. The captured content Uri is saved as a string under "VIDEO_URI" in
 * preferences, and playback reads it back from there. Done returns the Uri held in uriVideo as the
 * "result" extra.
 */
package com.bralelia.city;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bralelia.city.PreferenceConnector;
import com.bralelia.city.util.Theme_seter_Utility;

public class Video_Rcording extends Activity {
	/**
	 * The request code that onActivityResult checks for a capture result.
	 */
	static final int REQUEST_VIDEO_CAPTURED = 1;
	Theme_seter_Utility Theme_seter;
	Button done_btn;
	String filePath;
	RelativeLayout titlebar_layout_id;
	/**
	 * Set from a capture result or from playback, cleared on a cancelled capture; Done reads it.
	 */
	Uri uriVideo = null;
	VideoView videoviewPlay;
	SeekBar seekBar;
	private final Handler mHandler = new Handler();
	TextView totalTime, currentTime;
	com.bralelia.city.util.Utilities utils;
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Runs on the main thread through mHandler and reposts itself every 100 ms, also after
			// playback ends, until onDestroy removes it.
			long totalDuration = videoviewPlay.getDuration();
			long currentDuration = videoviewPlay.getCurrentPosition();
			// totalTime receives the total length and currentTime the current position.
			totalTime.setText("" + utils.milliSecondsToTimer(totalDuration));
			currentTime.setText("" + utils.milliSecondsToTimer(currentDuration));
			utils.getProgressPercentage(currentDuration, totalDuration);
			// Running this thread after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videorecording);
		// The helper class from the util package, not the activity of the same name in this
		// package.
		utils = new com.bralelia.city.util.Utilities();
		Theme_seter = new Theme_seter_Utility();
		titlebar_layout_id = (RelativeLayout) findViewById(R.id.titlebar_layout_id);
		int topbar_code = Theme_seter.set_front_layer("5");
		titlebar_layout_id.setBackgroundResource(topbar_code);
		TextView title = (TextView) findViewById(R.id.titlebar_textView);
		title.setText(" REPORT AN ISSUE ");
		final ImageView titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				titlebar_back.setColorFilter(Color.argb(150, 155, 155, 155));
				finish();
			}
		});
		// Shows the playback position in milliseconds, not a volume.
		seekBar = (SeekBar) findViewById(R.id.volbar);
		totalTime = (TextView) findViewById(R.id.textView1);
		currentTime = (TextView) findViewById(R.id.textView2);
		done_btn = (Button) findViewById(R.id.done);
		Button buttonRecording = (Button) findViewById(R.id.recording);
		Button buttonPlayback = (Button) findViewById(R.id.playback);
		videoviewPlay = (VideoView) findViewById(R.id.videoview);
		buttonRecording.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// No output location is given, so the camera app chooses where to store the video
				// and returns its content Uri in the result data.
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				startActivityForResult(intent, REQUEST_VIDEO_CAPTURED);
			}
		});
		done_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no recording, uriVideo is null, toString throws, and the catch shows the
				// toast instead of returning.
				try {
					Intent returnIntent = new Intent();
					returnIntent.setType("video/*");
					// The caller reads the Uri string under the key "result".
					returnIntent.putExtra("result", uriVideo.toString());
					setResult(RESULT_OK, returnIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Video_Rcording.this, "No Video", Toast.LENGTH_LONG).show();
				}
			}
		});
		buttonPlayback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				try {
					// Reads the last saved recording, so playback works even after the activity
					// was recreated; if reading or parsing fails the catch shows the toast.
					uriVideo = Uri.parse(PreferenceConnector.readString(getApplicationContext(), "VIDEO_URI", null));
					if (uriVideo == null) {
						Toast.makeText(Video_Rcording.this, "No Video", Toast.LENGTH_LONG).show();
					} else {
						mHandler.postDelayed(mUpdateTimeTask, 100);
						videoviewPlay.setVideoURI(uriVideo);
						videoviewPlay.start();
					}
				} catch (Exception e) {
					Toast.makeText(Video_Rcording.this, "No Video", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
		videoviewPlay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// The maximum is the duration in milliseconds, in the same unit as the positions
				// set in onEverySecond.
				seekBar.setMax(videoviewPlay.getDuration());
				seekBar.postDelayed(onEverySecond, 1000);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timing task from reposting itself after the activity is gone.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}
	/**
	 * Moves the seek bar to the current position once per second and stops reposting once the
	 * video is no longer playing.
	 */
	private Runnable onEverySecond = new Runnable() {
		public void run() {
			if (seekBar != null) {
				seekBar.setProgress(videoviewPlay.getCurrentPosition());
			}
			if (videoviewPlay.isPlaying()) {
				seekBar.postDelayed(onEverySecond, 1000);
			}
		}
	}; 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_VIDEO_CAPTURED) {
				   // The returned content Uri is kept, and stored whole below, so playback later
				   // parses the same content address back into a Uri.
				   uriVideo = data.getData();
				Log.d("path>>>>>>>>>", "" + uriVideo.getPath());
				filePath = uriVideo.toString();
				// The full Uri string is stored, so a later launch can play the same recording.
				PreferenceConnector.writeString(getApplicationContext(), "VIDEO_URI", "" + filePath);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// Only the field is cleared; the saved preference still holds the previous recording
			// for playback.
			uriVideo = null;
		}
	}
}
