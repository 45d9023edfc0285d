/*
 * Exercises the Report an Issue flow against the server-side tables read through Data: the menu of
 * issue types with its change badge, the report form with a picture or video attached, the phone's
 * submitted issues, and an issue's message thread with replies. The static helpers menu(), form()
 * and myIssues() chain the screens by clicking and then following the started activity, and each
 * waits until its list has loaded. list() lays the window out at 480 by 1600 pixels so that rows
 * exist before they are read. The assertions read back what was stored: mine() selects this
 * device's issues, so a count of 2 before and 3 after a submit measures exactly one report sent.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidquery.util.AQUtility;
import com.bralelia.city.server.Data;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class ReportIssueTest extends CityAppCase {

	@Test
	public void menuListsTheSortedTypesAndTheChangeBadge() throws Exception {
		ReportIssueActivity menu = menu();
		TextView badge = (TextView) menu.findViewById(R.id.button1);
		waitFor("the change badge", () -> badge.getVisibility() == View.VISIBLE);
		// The badge shows the number of the phone's issues with a change, here 1.
		assertEquals("1", badge.getText().toString());
		// textOf joins every text with a newline, and the four types come back in alphabetical
		// order.
		assertEquals("Graffiti\nPothole\nStreet Light\nWater Leak\n", textOf(list(menu)));
	}

	@Test
	public void formSendsTheReportWithItsPicture() throws Exception {
		ReportDetailActivity form = form();
		assertEquals("Pothole", ((TextView) form.findViewById(R.id.issue_type)).getText().toString());
		EditText comments = (EditText) form.findViewById(R.id.reportCommentsEt);
		assertEquals("Where is the pothole, and how big?", comments.getHint().toString());
		// With the comments empty, submitting only shows a toast and sends nothing.
		form.findViewById(R.id.submitBtn).performClick();
		assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.addPic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
		IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Registering the URI with the shadow ContentResolver makes opening it return the bytes of
		// the project's badge.png.
		Uri picture = Uri.parse("content://com.android.providers.media.documents/document/image%3A5");
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/badge.png"));
		shadowOf(form.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
		// A RESULT_OK carrying the URI as data shows the preview and hides the no-image text. It
		// only attaches the picture, so mine() still returns just the two seeded issues.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(View.VISIBLE, form.findViewById(R.id.tempImg).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.noImgTV).getVisibility());
		assertEquals(2, mine().size()); // nothing was sent

		comments.setText("Deep hole by the school gate");
		((EditText) form.findViewById(R.id.User_Name)).setText("Ana Ruiz");
		((EditText) form.findViewById(R.id.User_Phonenumber)).setText("555-0199");
		((EditText) form.findViewById(R.id.contact_email)).setText("ana@example.com");
		// Clicking notify makes the stored issue carry notify "1".
		form.findViewById(R.id.notify).performClick();
		form.findViewById(R.id.submitBtn).performClick();
		waitFor("the form to close", form::isFinishing);
		assertEquals("Your issue has been submitted", ShadowToast.getTextOfLatestToast());
		JSONObject issue = mine().get(2);
		// Data.pick keeps only the named keys, and the exact string comparison depends on it
		// emitting them in this order. The stored type has the "Report an Issue: " prefix, and the
		// picture is recorded as "picture, N bytes" with N = png.length.
		assertEquals("{\"city_id\":\"46\",\"bug_type\":\"Report an Issue: Pothole\",\"message\":\"Deep hole by the school gate\","
				+ "\"name\":\"Ana Ruiz\",\"phone\":\"555-0199\",\"sender_email\":\"ana@example.com\",\"notify\":\"1\","
				+ "\"is_active\":\"Pending\",\"picture\":\"picture, " + png.length + " bytes\"}",
				Data.pick(issue, "city_id", "bug_type", "message", "name", "phone", "sender_email", "notify",
						"is_active", "picture").toString());
	}

	@Test
	public void takePictureSendsWhatTheCameraWrote() throws Exception {
		ReportDetailActivity form = form();
		form.findViewById(R.id.addPic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Picture
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is told where to write through EXTRA_OUTPUT, and its result below carries no
		// data. The form must therefore read the picture from the URI it passed.
		Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/badge.png"));
		shadowOf(form.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.tempImg).getVisibility());

		((EditText) form.findViewById(R.id.reportCommentsEt)).setText("Deep hole by the school gate");
		form.findViewById(R.id.submitBtn).performClick();
		// Without a name, phone, email or notify, the send still goes through; the wait ends when
		// a third issue exists for this device.
		waitFor("the report", () -> mine().size() == 3);
		assertEquals("picture, " + png.length + " bytes", mine().get(2).getString("picture"));
	}

	@Test
	public void myIssuesShowStatusAndRepliesAndClearTheChangeBadge() throws Exception {
		ReportIssueActivity menu = menu();
		Submitted_Issues issues = myIssues(menu);
		// Each issue row shows the type, the description, the ticket id and the status, and only
		// issue 101 also shows the count "1" of its unseen changes.
		assertEquals("Pothole\nDeep pothole on Broadway near the library.\nticket id : 101\nPROCESSING\n1\n"
				+ "Street Light\nStreet light out on Front Street.\nticket id : 102\nSENT\n", textOf(list(issues)));
		// The status background is checked by the drawable resource it was made from, processing1
		// for PROCESSING and submitted1 for SENT.
		assertEquals(R.drawable.processing1, status(issues, 0));
		assertEquals(R.drawable.submitted1, status(issues, 1));

		// back on the menu, the change count is read again and is now 0
		ListAdapter types = list(menu).getAdapter();
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(menu);
		instrumentation.callActivityOnResume(menu);
		waitFor("the menu to reload", () -> list(menu).getAdapter() != types);
		// After My Issues has been viewed, the reloaded count is 0 and the badge becomes INVISIBLE
		// rather than GONE.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.button1).getVisibility());
	}

	@Test
	public void conversationShowsBothSidesAndTheReplySent() throws Exception {
		Submitted_Issues issues = myIssues(menu());
		list(issues).getChildAt(0).findViewById(R.id.framlout_reportanissue).performClick();
		Mesage_conversation talk = follow(issues, Mesage_conversation.class);
		// Opening the thread hides the row's count and resets the issue's chat_count to "0" on the
		// server side.
		assertEquals(View.INVISIBLE, list(issues).getChildAt(0).findViewById(R.id.button2).getVisibility());
		waitFor("the messages", () -> list(talk).getChildCount() == 2);
		assertEquals("user\nThe pothole is getting deeper every day.\n"
				+ "city admin\nThank you, a crew will fill it this week.\n", textOf(list(talk)));
		// The user's messages use the lay_back_new background, while the admin's use lay_back.
		assertEquals(View.VISIBLE, list(talk).getChildAt(0).findViewById(R.id.lay_back_new).getVisibility());
		assertEquals(View.VISIBLE, list(talk).getChildAt(1).findViewById(R.id.lay_back).getVisibility());
		assertEquals("0", Data.select("issues", "id", "101").get(0).getString("chat_count"));

		talk.findViewById(R.id.reply).performClick();
		Message_Dialog reply = follow(talk, Message_Dialog.class);
		reply.findViewById(R.id.send).performClick();
		// Sending an empty message only shows a toast, and the dialog stays open.
		assertEquals("Please write message", ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.message)).setText("It is two feet wide now.");
		reply.findViewById(R.id.send).performClick();
		waitFor("the reply to be sent", reply::isFinishing);
		assertEquals("Your message sent successfully", ShadowToast.getTextOfLatestToast());

		// back in the conversation once AQuery's 10 s cache of the thread has run out
		for (File cached : AQUtility.getCacheDir(talk).listFiles())
			cached.setLastModified(cached.lastModified() - 11000);
		// The pause and resume make the conversation reload the thread; aging the cache files by
		// 11000 ms lets it fetch again instead of reusing the cached answer.
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(talk);
		instrumentation.callActivityOnResume(talk);
		waitFor("the reply in the thread", () -> list(talk).getChildCount() == 3);
		// The reply comes last, as the third row, under the user's side.
		assertEquals("user\nIt is two feet wide now.\n", textOf(list(talk).getChildAt(2)));
	}

	@Test
	public void replyReachesTheServerAsTyped() throws Exception {
		Submitted_Issues issues = myIssues(menu());
		list(issues).getChildAt(0).findViewById(R.id.framlout_reportanissue).performClick();
		Mesage_conversation talk = follow(issues, Mesage_conversation.class);
		talk.findViewById(R.id.reply).performClick();
		Message_Dialog reply = follow(talk, Message_Dialog.class);
		((EditText) reply.findViewById(R.id.message)).setText("Slats 3 & 4 + the arm = #2");
		// Data.table returns the live array, so the string put into it changes what the server
		// answers until it is removed again.
		JSONArray messages = Data.table("messages");
		messages.put("not a message"); // send_message.php answers an error
		reply.findViewById(R.id.send).performClick();
		waitFor("the failure", () -> ShadowToast.shownToastCount() == 1);
		assertEquals("Could not send your message, please try again", ShadowToast.getTextOfLatestToast());
		// A failed send shows one toast and leaves the dialog open, so the same text can be sent
		// again.
		assertFalse(reply.isFinishing());
		messages.remove(messages.length() - 1); // the server answers again
		reply.findViewById(R.id.send).performClick();
		waitFor("the reply to be sent", reply::isFinishing);
		// The text with &, + and # must reach the server unchanged. The select returns the user's
		// messages on issue 101 in order, so index 1 is the new reply after the seeded one.
		assertEquals("Slats 3 & 4 + the arm = #2", Data.select("messages", "sender", "user", "issue_id", "101").get(1)
				.getString("message"));
	}

	@Test
	public void videoRecorderPlaysAndReturnsTheWholeContentAddress() throws Exception {
		ReportDetailActivity form = form();
		form.findViewById(R.id.videorecordBtn).performClick();
		Video_Rcording recorder = follow(form, Video_Rcording.class);
		recorder.findViewById(R.id.done).performClick();
		// Done with nothing recorded only shows a toast.
		assertEquals("No Video", ShadowToast.getTextOfLatestToast());

		recorder.findViewById(R.id.recording).performClick();
		IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
		Uri video = Uri.parse("content://media/external/video/media/7");
		// The capture result gives the recording's content URI as its data.
		shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(video));

		recorder.findViewById(R.id.playback).performClick();
		ShadowVideoView player = shadowOf((VideoView) recorder.findViewById(R.id.videoview));
		// Playback hands the VideoView the whole URI string and starts it; after 100 ms on the
		// looper, both time labels read 0:00.
		assertEquals(video.toString(), player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("0:00", ((TextView) recorder.findViewById(R.id.textView1)).getText().toString());
		assertEquals("0:00", ((TextView) recorder.findViewById(R.id.textView2)).getText().toString());

		recorder.findViewById(R.id.done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent result = shadowOf(recorder).getResultIntent();
		// Done returns RESULT_OK with the full content URI string under "result", not a shortened
		// path.
		assertEquals(video.toString(), result.getStringExtra("result"));
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(recorder);
		assertNothingRepeats(); // the playback timer stopped with the screen

		// the form sends the video read from that address
		shadowOf(form.getContentResolver()).registerInputStreamSupplier(video, () -> new ByteArrayInputStream(new byte[1234]));
		// The form receives the recorder's result as if its startActivityForResult had returned.
		// The 1234-byte stream registered at that URI is what the submit sends, and it is stored
		// as "video, 1234 bytes".
		shadowOf(form).receiveResult(new Intent(form, Video_Rcording.class), Activity.RESULT_OK, result);
		((EditText) form.findViewById(R.id.reportCommentsEt)).setText("Video of the hole");
		form.findViewById(R.id.submitBtn).performClick();
		waitFor("the report", () -> mine().size() == 3);
		assertEquals("video, 1234 bytes", mine().get(2).getString("video"));
	}

	/** Home screen, Report an Issue tile, the issue types loaded. */
	static ReportIssueActivity menu() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		home.findViewById(R.id.framlout_reportanissue).performClick();
		ReportIssueActivity menu = follow(home, ReportIssueActivity.class);
		// The menu counts as loaded once exactly four type rows are laid out.
		waitFor("the issue types", () -> list(menu).getChildCount() == 4);
		return menu;
	}

	/** The report form of the type Pothole. */
	static ReportDetailActivity form() throws Exception {
		ReportIssueActivity menu = menu();
		ListView types = list(menu);
		// Row 1 of the sorted types is Pothole, and 1 is also passed as the row id.
		types.performItemClick(types.getChildAt(1), 1, 1);
		return follow(menu, ReportDetailActivity.class);
	}

	static Submitted_Issues myIssues(ReportIssueActivity menu) throws Exception {
		menu.findViewById(R.id.myissue_bar).performClick();
		Submitted_Issues issues = follow(menu, Submitted_Issues.class);
		// The thread tests index row 0 of this list as issue 101, so the helper waits for both
		// issues.
		waitFor("my issues", () -> list(issues).getChildCount() == 2);
		return issues;
	}

	/** The screen's list, laid out as on a phone. */
	static ListView list(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		// A fixed 480 by 1600 pixel layout is used here instead of the display metrics.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 1600);
		return (ListView) screen.findViewById(R.id.lview1);
	}

	static int status(Activity issues, int row) {
		// The row's status is read as the resource id that the shadow of its background drawable
		// records.
		return shadowOf(list(issues).getChildAt(row).findViewById(R.id.second_lout).getBackground()).getCreatedFromResId();
	}

	/** This phone's issues on the stand-in. */
	static List<JSONObject> mine() throws Exception {
		// Selects the issues whose device_imei equals the IMEI that the base class supplies.
		return Data.select("issues", "device_imei", IMEI);
	}
}
