/*
 * Drives the City Hall screen from the home screen's tile and checks its two tabs against the rows
 * held in Data: staff in a top panel plus a grid, departments in a list, and the dialogs each row
 * opens. openCityHall waits until the grid has an adapter and then lays the window out, because
 * grid and list views make no child rows before a layout pass, and layOut must run again after
 * switching tabs for the same reason. Taps record started intents and dialogs, so mailTo and shown
 * read the most recent one and must follow the tap that produced it.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralelia.city.server.Data;
import com.bralelia.city.util.ApplicationConstants;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CityHallTest extends CityAppCase {

	/** Home's City Hall tile, then City Hall with its first tab open and laid out. */
	private CityHallActivity openCityHall() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		home.findViewById(R.id.city_hall).performClick();
		CityHallActivity hall = follow(home, CityHallActivity.class);
		// The tab's data arrives after launch, so reading the grid before its adapter is set would
		// find no cells.
		waitFor("the first tab", () -> ((GridView) hall.findViewById(R.id.grid)).getAdapter() != null);
		layOut(hall);
		return hall;
	}

	private static void layOut(CityHallActivity hall) throws Exception {
		// Runs the tasks posted to the main looper first, so views those tasks change are measured
		// in their final state.
		shadowOf(hall.getMainLooper()).idle();
		View decor = hall.getWindow().getDecorView();
		// A fixed 480 by 800 pixel window: the grid and list then create as many child views as
		// fit, which the tests count with getChildCount.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/**
	 * Fails when the latest dialog was already dismissed, so a closed dialog is not taken for the
	 * one a tap should have opened.
	 */
	private static Dialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	/** The address of the mail intent the screen started (through the chooser). */
	private static String mailTo(CityHallActivity hall) {
		// getNextStartedActivity takes the intent off the queue, so each call reads the intent of
		// one later mail tap; the address is on the intent wrapped inside the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(hall).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString();
	}

	@Test
	public void tabsAreLabelledFromCityHomeAndTheFirstOpensItself() throws Exception {
		CityHallActivity hall = openCityHall();
		assertEquals(" CITY HALL", text(hall, R.id.titlebar_textView));
		assertEquals("City Council", text(hall, R.id.citycouncilBtn));
		assertEquals("Departments", text(hall, R.id.departmentsBtn));
		assertEquals(View.VISIBLE, hall.findViewById(R.id.departmentsBtn).getVisibility());
		assertEquals(View.GONE, hall.findViewById(R.id.serviceBtn).getVisibility());
		assertEquals(View.VISIBLE, hall.findViewById(R.id.gridLayout).getVisibility());
		assertEquals(View.GONE, hall.findViewById(R.id.lview1).getVisibility());
		// Two cells while the first staff member sits in the top panel; with
		// showSingleColTopRowCityHall off, the later test expects that member in the grid as well.
		assertEquals(2, ((GridView) hall.findViewById(R.id.grid)).getAdapter().getCount());
	}

	@Test
	public void staffListingShowsTopPanelGridAndStaffDialog() throws Exception {
		CityHallActivity hall = openCityHall();
		// the top panel shows the first staff member (title above name, as the code binds them)
		assertEquals(View.VISIBLE, hall.findViewById(R.id.image_relative_main).getVisibility());
		assertEquals("Mayor", text(hall, R.id.name_tv_main));
		assertEquals("Edward T. Paget", text(hall, R.id.title_tv_main));
		hall.findViewById(R.id.council_image_main).performClick();
		Dialog mayor = shown();
		assertEquals("Mayor of Needles since 2010, born and raised on the river.", text(mayor, R.id.content));
		assertEquals("Edward T. Paget", text(mayor, R.id.name_tv));
		// The dialog stays open while its mail and phone buttons are tapped; only close_dialog
		// dismisses it, as the assertFalse below checks.
		mayor.findViewById(R.id.email_msg).performClick();
		assertEquals("mailto:mayor@needles.example", mailTo(hall));
		mayor.findViewById(R.id.phone).performClick();
		// The phone button opens a second dialog, the call dialog, which shown() now returns in
		// place of the staff dialog.
		assertEquals("555-0101", text(shown(), R.id.TextView01));
		mayor.findViewById(R.id.close_dialog).performClick();
		assertFalse(mayor.isShowing());

		GridView grid = (GridView) hall.findViewById(R.id.grid);
		// Both remaining staff members fit side by side in one row of the 480 pixel layout.
		assertEquals(2, grid.getChildCount());
		View kidd = grid.getChildAt(0), gudmundson = grid.getChildAt(1);
		assertEquals("Vice Mayor\nLinda Kidd\n", textOf(kidd));
		assertEquals("Council Member\nShawn Gudmundson\n", textOf(gudmundson));
		assertEquals(View.VISIBLE, kidd.findViewById(R.id.phone).getVisibility());
		// The test expects this member's phone button hidden while the mail button stays visible,
		// so each cell's buttons depend on that member's own row.
		assertEquals(View.GONE, gudmundson.findViewById(R.id.phone).getVisibility());
		assertEquals(View.VISIBLE, gudmundson.findViewById(R.id.email_msg).getVisibility());

		gudmundson.findViewById(R.id.council_imagegrid).performClick();
		Dialog staff = shown();
		assertEquals("Runs the downtown business group.", text(staff, R.id.content));
		assertEquals("Shawn Gudmundson", text(staff, R.id.name_tv));
		assertEquals("Council Member", text(staff, R.id.title_tv));
		staff.findViewById(R.id.email_msg).performClick();
		assertEquals("mailto:sgudmundson@needles.example", mailTo(hall));
		// A cell's image opens its staff dialog, and that dialog's phone button opens the call
		// dialog, so shown() is read twice in a row for two different dialogs.
		kidd.findViewById(R.id.council_imagegrid).performClick();
		shown().findViewById(R.id.phone).performClick();
		assertEquals("555-0102", text(shown(), R.id.TextView01));
		assertNothingRepeats();
	}

	@Test
	public void withoutTheTopRowTheGridIsTallEnoughForEveryStaffMember() throws Exception {
		// A static flag shared by every test in the run; the finally block restores it so later
		// tests get the top panel again.
		ApplicationConstants.showSingleColTopRowCityHall = false;
		try {
			GridView grid = (GridView) openCityHall().findViewById(R.id.grid);
			// With the flag off, all three members go in the grid: two fill the first row and the
			// third needs a second row, which shows only if the grid is measured tall enough.
			assertEquals(3, grid.getChildCount()); // two rows: the third member is not cut off
		} finally {
			ApplicationConstants.showSingleColTopRowCityHall = true;
		}
	}

	/** Opens the Departments tab and lays out its list. */
	private ListView departments(CityHallActivity hall) throws Exception {
		hall.findViewById(R.id.departmentsBtn).performClick();
		// Switching tabs hides the grid and shows the list, and the list has no rows until it is
		// laid out again.
		layOut(hall);
		return (ListView) hall.findViewById(R.id.lview1);
	}

	@Test
	public void departmentsListRowsIconsAndDetail() throws Exception {
		CityHallActivity hall = openCityHall();
		ListView list = departments(hall);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, hall.findViewById(R.id.gridLayout).getVisibility());
		View clerk = list.getChildAt(0);
		assertEquals("City Clerk\nclerk@needles.example\n", textOf(clerk));
		assertEquals("Public Works\npublicworks@needles.example\n", textOf(list.getChildAt(1)));

		// msgview opens an Email_Dialog titled with the department's name and phoneview opens the
		// call dialog with its number; each is dismissed so the next shown() sees the next dialog.
		clerk.findViewById(R.id.msgview).performClick();
		assertTrue(shown() instanceof Email_Dialog);
		assertEquals("City Clerk", text(shown(), R.id.title));
		shown().dismiss();
		clerk.findViewById(R.id.phoneview).performClick();
		assertEquals("555-0110", text(shown(), R.id.TextView01));
		shown().dismiss();

		// Clicks the second row as the list's item listener sees it, at position 1; the detail
		// dialog's own mail button then opens another Email_Dialog for the same department.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Dialog detail = shown();
		assertEquals("Public Works", text(detail, R.id.heading_textView));
		assertEquals("publicworks@needles.example", text(detail, R.id.emailTextView));
		assertEquals("Streets, water, sewer and city buildings.", text(detail, R.id.mid_textView));
		detail.findViewById(R.id.btn_msg).performClick();
		assertTrue(shown() instanceof Email_Dialog);
		assertEquals("Public Works", text(shown(), R.id.title));
		assertNothingRepeats();
	}

	/** The Email_Dialog of the first department's row, with the sender's address typed in. */
	private Dialog emailClerk(String sender) throws Exception {
		// Opens a new City Hall screen from home on every call, so each test using this helper
		// works on its own dialog.
		ListView list = departments(openCityHall());
		list.getChildAt(0).findViewById(R.id.msgview).performClick();
		Dialog mail = shown();
		((EditText) mail.findViewById(R.id.senderemail)).setText(sender);
		((EditText) mail.findViewById(R.id.subject)).setText("Council agenda");
		((EditText) mail.findViewById(R.id.message)).setText("Please send me the next agenda.");
		return mail;
	}

	@Test
	public void emailDialogSendsTheMessageToTheStandIn() throws Exception {
		Dialog mail = emailClerk("resident@example.com");
		mail.findViewById(R.id.OkButton).performClick();
		waitFor("the e-mail to be sent", () -> !mail.isShowing());
		// The stored e-mail is looked up by the first department's address, so exactly one match
		// also shows the message went to that department.
		List<JSONObject> sent = Data.select("emails", "recipient_email", "clerk@needles.example");
		assertEquals(1, sent.size());
		assertEquals("resident@example.com", sent.get(0).getString("sender_email"));
		assertEquals("Council agenda", sent.get(0).getString("subject"));
		assertEquals("Please send me the next agenda.", sent.get(0).getString("message"));
	}

	@Test
	public void emailDialogTellsOfAFailedSendAndStaysOpen() throws Exception {
		// Changed before the screen opens, so the department row and the dialog built from it
		// carry the empty address from the start.
		Data.table("departments").getJSONObject(0).put("email", ""); // the clerk has no address yet
		Dialog mail = emailClerk("resident@example.com");
		mail.findViewById(R.id.OkButton).performClick();
		// The toast is polled because the send reports back after the click has returned.
		waitFor("the failure to be shown",
				() -> "Could not send your email, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(mail.isShowing());
		assertEquals(0, Data.table("emails").length());
	}

	@Test
	public void emailDialogRefusesAnEmptyOrMalformedSender() throws Exception {
		Dialog mail = emailClerk("");
		mail.findViewById(R.id.OkButton).performClick();
		// The refusal toast is read straight after the click with no waiting, so the sender check
		// runs before any background work.
		assertEquals("Please enter email address", ShadowToast.getTextOfLatestToast());
		((EditText) mail.findViewById(R.id.senderemail)).setText("resident@example");
		mail.findViewById(R.id.OkButton).performClick();
		assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
		// Gives any send started in the background time to post its result, so the checks that the
		// dialog is still open and nothing was stored are not made too early.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(mail.isShowing());
		assertEquals(0, Data.table("emails").length());
		mail.findViewById(R.id.cancel).performClick();
		assertFalse(mail.isShowing());
		assertNothingRepeats();
	}

	@Test
	public void callDialogDialsOrCancelsAndStaffMailStartsTheMailIntent() throws Exception {
		CityHallActivity hall = openCityHall();
		hall.findViewById(R.id.phone_main).performClick();
		Dialog call = shown();
		assertEquals("555-0101", text(call, R.id.TextView01));
		// Buttoncall dismisses the dialog and starts an ACTION_CALL intent carrying the tel:
		// number, while Buttoncancle below only dismisses it.
		call.findViewById(R.id.Buttoncall).performClick();
		assertFalse(call.isShowing());
		Intent dial = shadowOf(hall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:555-0101", dial.getData().toString());

		View kidd = ((GridView) hall.findViewById(R.id.grid)).getChildAt(0);
		kidd.findViewById(R.id.phone).performClick();
		call = shown();
		call.findViewById(R.id.Buttoncancle).performClick();
		assertFalse(call.isShowing());
		// Null means the cancel tap started no intent at all, not even the call.
		assertEquals(null, shadowOf(hall).getNextStartedActivity());

		kidd.findViewById(R.id.email_msg).performClick();
		assertEquals("mailto:lkidd@needles.example", mailTo(hall));
		// The top panel has its own mail button, separate from the grid cells' ones, and it mails
		// the first staff member.
		hall.findViewById(R.id.email_msg_main).performClick();
		assertEquals("mailto:mayor@needles.example", mailTo(hall));
		assertNothingRepeats();
	}
}
