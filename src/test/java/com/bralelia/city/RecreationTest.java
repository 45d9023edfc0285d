/*
 * Drives the recreation screens under Robolectric on a 360dp by 1000dp display. Each test enters
 * through open() from the home screen, then clicks category buttons, rows and dialogs and checks
 * the texts, started intents, toasts and map markers that result. Every helper that reads rows
 * first calls layout(), which idles the main looper and forces a measure and layout of the window
 * at the display size, because ListView children exist only after layout. standAt() seeds the
 * shadow LocationManager before a Find Nearest click. The class-level content handler factory
 * makes image URLs load as raw streams for the whole JVM.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bralelia.city.touchgallery.GalleryWidget.GalleryViewPager;
import com.bralelia.city.util.ApplicationConstants;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * These qualifiers fix the DisplayMetrics that layout() reads, so they decide how many rows are
 * laid out and the pixel width that the event header picture is expected to take.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class RecreationTest extends CityAppCase {

	/** On Android URLConnection.getContent() gives an image's stream (EventListTask reads it so); the JDK gives an AWT image source. */
	@BeforeClass
	public static void imagesAsStreams() {
		// The JVM accepts setContentHandlerFactory only once and throws an Error on any later
		// call, so the catch lets a second test class in the same run keep the factory that is
		// already installed.
		try {
			// Returning null for non-image MIME types leaves those to URLConnection's default
			// handlers, so only image responses are replaced by the connection's input stream.
			URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier test class
		}
	}

	@Test
	public void opensFirstCategoryWithDataAndSwitchesLists() throws Exception {
		RecreationList rec = open();
		// The title is compared with its leading and trailing space, so the padding is part of the
		// expected text.
		assertEquals(" RECREATION ", text(rec, R.id.titlebar_textView));
		for (int id : new int[] { R.id.recreationFacilitiesBtn, R.id.recreationParkBtn, R.id.recreationEventsBtn,
				R.id.findNearest })
			assertEquals(View.VISIBLE, rec.findViewById(id).getVisibility());
		// Trails has no button of its own here; the trail appears among the parks, as
		// findNearestSortsTrailsByTheirDistance shows.
		assertEquals(View.GONE, rec.findViewById(R.id.recreationTrailsBtn).getVisibility());
		assertEquals("Needles Aquatic Center|Senior Center|El Garces Community Room|", titles(rec));

		// Each category button replaces the list's rows, and clicking Facilities at the end must
		// bring back the same three rows in the same order.
		rec.findViewById(R.id.recreationParkBtn).performClick();
		assertEquals("Jack Smith Park|Santa Fe Park|Colorado River Trail|", titles(rec));
		rec.findViewById(R.id.recreationEventsBtn).performClick();
		assertEquals("Summer Concert Series|River Cleanup Day|", titles(rec));
		// Find Nearest is hidden while events are listed.
		assertEquals(View.GONE, rec.findViewById(R.id.findNearest).getVisibility());
		rec.findViewById(R.id.recreationFacilitiesBtn).performClick();
		assertEquals("Needles Aquatic Center|Senior Center|El Garces Community Room|", titles(rec));
	}

	@Test
	public void rowShowsPicturesDirectionsAndMap() throws Exception {
		RecreationList rec = open();
		View pool = row(rec, 0);
		assertEquals("601 Bailey Avenue, Needles, CA 92363", text(pool, R.id.recreationAddressTV));
		// The flipper gets one ImageView per picture, and each loads asynchronously, so the test
		// polls for both drawables before it checks that flipping has started.
		ViewFlipper photo = (ViewFlipper) pool.findViewById(R.id.photo);
		waitFor("the two pictures", () -> ((ImageView) photo.getChildAt(0)).getDrawable() != null
				&& ((ImageView) photo.getChildAt(1)).getDrawable() != null);
		// Moving the paused main looper's clock ahead three seconds runs any callbacks posted for
		// that span before isFlipping is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(photo.isFlipping());

		pool.findViewById(R.id.RdirectionBtn).performClick();
		Intent directions = shadowOf(rec).getNextStartedActivity();
		// The row's directions URL uses the f=d form with the row's latitude and longitude as
		// daddr, and the intent names the maps activity class explicitly.
		assertEquals("http://maps.google.com/maps?f=d&daddr=34.83,-114.6", directions.getDataString());
		assertEquals("com.google.android.maps.MapsActivity", directions.getComponent().getClassName());
		// The second row's directions button only shows a toast, and the null from
		// getNextStartedActivity proves that no intent was queued.
		row(rec, 1).findViewById(R.id.RdirectionBtn).performClick();
		assertEquals("Directions not Available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(rec).getNextStartedActivity());

		pool.findViewById(R.id.RmapsBtn).performClick();
		// follow() returns the Single_Map that the click started; its map fragment must hold
		// exactly one marker, at the same coordinates that the directions URL used, compared as
		// doubles to within 1e-9.
		Single_Map map = follow(rec, Single_Map.class);
		List<Marker> markers = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map))
				.getMap().getMarkers();
		assertEquals(1, markers.size());
		assertEquals("Needles Aquatic Center", markers.get(0).getTitle());
		assertEquals(34.83, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(-114.6, markers.get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void findNearestSortsFacilitiesByDistance() throws Exception {
		RecreationList rec = open();
		// With GPS enabled and this last known fix, Find Nearest reorders the facilities by their
		// distance from the point, which puts the community room first.
		standAt(rec, 34.8481, -114.6141); // by Santa Fe Park downtown
		rec.findViewById(R.id.findNearest).performClick();
		assertEquals("El Garces Community Room|Needles Aquatic Center|Senior Center|", titles(rec));
	}

	@Test
	public void findNearestSortsTrailsByTheirDistance() throws Exception {
		RecreationList rec = open();
		standAt(rec, 34.8481, -114.6141);
		// Switching to the parks first makes Find Nearest sort that list, which holds both the
		// parks and the trail.
		rec.findViewById(R.id.recreationParkBtn).performClick();
		rec.findViewById(R.id.findNearest).performClick();
		// the trail is 1.4 miles away, between the two parks; it was put first at distance 0
		assertEquals("Santa Fe Park|Colorado River Trail|Jack Smith Park|", titles(rec));
	}

	@Test
	public void detailDialogCallsMapsWebsiteAndBrowsesPictures() throws Exception {
		RecreationList rec = open();
		// openDetail clicks the row and returns the newest dialog, which shows the row's title,
		// address and description.
		Dialog detail = openDetail(rec, 0);
		assertEquals("Needles Aquatic Center", text(detail, R.id.title_tv));
		assertEquals("601 Bailey Avenue, Needles, CA 92363", text(detail, R.id.address));
		assertEquals("Heated outdoor pool with lap lanes and swim lessons.", text(detail, R.id.content));

		detail.findViewById(R.id.RWebsiteBtn).performClick();
		assertEquals("http://www.townapp.example/pool", shadowOf(rec).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.RdirectionBtn).performClick();
		// Unlike the row button's f=d URL, the detail dialog builds its directions URL with an
		// empty saddr before daddr.
		assertEquals("http://maps.google.com/maps?saddr=&daddr=34.83,-114.6",
				shadowOf(rec).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.RmapBtn).performClick();
		Intent map = shadowOf(rec).getNextStartedActivity();
		assertEquals(Single_Map.class.getName(), map.getComponent().getClassName());
		// The map button starts Single_Map with the place's title in the "title" extra.
		assertEquals("Needles Aquatic Center", map.getStringExtra("title"));

		detail.findViewById(R.id.recreation_phone).performClick();
		// The phone field opens a second dialog, and its call button starts an intent whose data
		// is a tel: URI of the same number.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("555-0140", text(call, R.id.TextView01));
		call.findViewById(R.id.Buttoncall).performClick();
		assertEquals("tel:555-0140", shadowOf(rec).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.recreation_image).performClick();
		Dialog pictures = ShadowDialog.getLatestDialog();
		ImageView full = (ImageView) pictures.findViewById(R.id.fullimage);
		waitFor("the first picture", () -> full.getDrawable() != null);
		// The first drawable is kept so that the later wait can tell the second picture from it by
		// identity, since full is never empty again once the first has loaded.
		Object first = full.getDrawable();
		// Left on the first picture and right on the last picture each show a toast. The count
		// staying at 1 after the first right press and reaching 2 after the second shows that only
		// the boundary presses toast.
		pictures.findViewById(R.id.arrow_left).performClick();
		assertEquals("No more images", ShadowToast.getTextOfLatestToast());
		pictures.findViewById(R.id.arrow_right).performClick();
		waitFor("the second picture", () -> full.getDrawable() != null && full.getDrawable() != first);
		assertEquals(1, ShadowToast.shownToastCount());
		pictures.findViewById(R.id.arrow_right).performClick();
		assertEquals(2, ShadowToast.shownToastCount());

		rec.findViewById(R.id.recreationParkBtn).performClick();
		// Row 2 of the parks list is the trail, whose dialog hides the website button.
		Dialog trail = openDetail(rec, 2);
		assertEquals("Colorado River Trail", text(trail, R.id.title_tv));
		assertEquals(View.GONE, trail.findViewById(R.id.RWebsiteBtn).getVisibility());
	}

	@Test
	public void eventOpensCoverFlowAndPictureOpensPager() throws Exception {
		RecreationList rec = open();
		rec.findViewById(R.id.recreationEventsBtn).performClick();
		ImageView header = (ImageView) row(rec, 0).findViewById(R.id.event_image);
		waitFor("the header picture", () -> header.getDrawable() != null);
		// Once loaded, the event header's layout width is set to the full display width in pixels,
		// which the w360dp qualifier fixes.
		assertEquals(rec.getResources().getDisplayMetrics().widthPixels, header.getLayoutParams().width);

		// The cover flow opens inside the same activity, which shows the event's title and
		// description and hides the finder bar.
		CoverFlow cover = openEvent(rec, 0);
		assertEquals("Summer Concert Series", text(rec, R.id.event_title));
		assertEquals("Free concerts at Santa Fe Park every Friday evening in June.", text(rec, R.id.event_description));
		assertEquals(View.GONE, rec.findViewById(R.id.recreation_finder).getVisibility());
		View next = null; // the picture right of the middle one
		// The loop keeps the last child, in child order, whose left edge lies past the cover
		// flow's centre. The pager check below shows that the tap lands on album index 1.
		for (int i = 0; i < cover.getChildCount(); i++)
			if (cover.getChildAt(i).getLeft() > cover.getWidth() / 2)
				next = cover.getChildAt(i);
		float x = next.getLeft() + 10, y = next.getTop() + 10;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart, 10 px inside the child's corner, make a
		// tap rather than a drag.
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		GalleryUrlActivity gallery = follow(rec, GalleryUrlActivity.class);
		GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.viewer);
		// The pager gets all three URLs of the album and opens at the tapped index 1; the URL list
		// travels in the Image_bitmap extra as IMG_URL_SUFFIX plus a file name.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(ApplicationConstants.IMG_URL_SUFFIX + "concert2.png",
				((List<?>) gallery.getIntent().getSerializableExtra("Image_bitmap")).get(1));

		// an album of one picture also shows in the cover flow
		rec.findViewById(R.id.recreationEventsBtn).performClick();
		// Reopening the events list and tapping the second event, whose album holds a single
		// picture, must still give the cover flow at least one child.
		assertTrue(openEvent(rec, 1).getChildCount() > 0);
		assertEquals("River Cleanup Day", text(rec, R.id.event_title));
	}

	@Test
	public void fullSizeViewShowsTheGalleryOfItsPictures() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(ApplicationConstants.IMG_URL_SUFFIX + "concert1.png",
				ApplicationConstants.IMG_URL_SUFFIX + "concert2.png"));
		// The position extra 1 selects the second of the two URLs, which the Gallery reports as
		// its selected position.
		Event_fullsizeview view = launch(Event_fullsizeview.class, new Intent(RuntimeEnvironment.getApplication(),
				Event_fullsizeview.class).putExtra("Image_bitmap", urls).putExtra("position", 1));
		Gallery gallery = (Gallery) view.findViewById(R.id.gallery1);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		// The selected view exists only after a layout pass, so layout() runs before the wait
		// reads it.
		layout(view);
		waitFor("the picture", () -> ((ImageView) gallery.getSelectedView()).getDrawable() != null);
	}

	// --- helpers ---

	private static RecreationList open() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		home.findViewById(R.id.recreation).performClick();
		RecreationList rec = follow(home, RecreationList.class);
		// The lists load asynchronously, so open() waits until at least one titled row is laid
		// out.
		waitFor("the recreation lists", () -> titles(rec).length() > 0);
		// Resetting ShadowToast here means each test's toast count and latest toast start from the
		// recreation screen.
		ShadowToast.reset();
		return rec;
	}

	private static void standAt(Activity a, double lat, double lon) {
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lon);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Only the last known GPS fix is set and no update is delivered, so a Find Nearest click
		// that follows reads this stored position.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	private static Dialog openDetail(RecreationList rec, int position) {
		ListView list = (ListView) rec.findViewById(R.id.lview1);
		// The click passes the laid-out row view, its position and the adapter's id for that
		// position, as a real tap on the list would.
		list.performItemClick(row(rec, position), position, list.getItemIdAtPosition(position));
		return ShadowDialog.getLatestDialog();
	}

	private static CoverFlow openEvent(RecreationList rec, int position) throws Exception {
		ListView list = (ListView) rec.findViewById(R.id.lview1);
		list.performItemClick(row(rec, position), position, list.getItemIdAtPosition(position));
		CoverFlow cover = (CoverFlow) rec.findViewById(R.id.cd_cover);
		// layout() runs inside the poll because the cover flow creates its children only during
		// layout, after the looper has delivered the event's data.
		waitFor("the cover flow", () -> {
			layout(rec);
			return cover.getVisibility() == View.VISIBLE && cover.getChildCount() > 0;
		});
		return cover;
	}

	private static void layout(Activity a) {
		// Idling first lets posted adapter changes land before the measure, so the pass sees the
		// current rows.
		shadowOf(Looper.getMainLooper()).idle();
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		View decor = a.getWindow().getDecorView();
		// EXACTLY specs at the display's pixel size make the window as large as the screen, so the
		// list creates a child for each row that fits.
		decor.measure(MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.EXACTLY));
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
	}

	private static View row(Activity a, int position) {
		layout(a);
		// getChildAt indexes the laid-out children, which match adapter positions only while the
		// list is scrolled to the top.
		return ((ListView) a.findViewById(R.id.lview1)).getChildAt(position);
	}

	/** The titles of the list's rows, each followed by "|". */
	private static String titles(Activity a) {
		layout(a);
		ListView list = (ListView) a.findViewById(R.id.lview1);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.recreationTitleTV);
			// Event rows have no recreationTitleTV, so the lookup falls back to the view with id
			// title. Two event rows give, for example, "Summer Concert Series|River Cleanup Day|".
			out.append(((TextView) (title != null ? title : list.getChildAt(i).findViewById(R.id.title))).getText())
					.append('|');
		}
		return out.toString();
	}

	private static String text(Object where, int id) {
		// where must be an Activity, a Dialog or a View; any other type fails the cast to View.
		View v = where instanceof Activity ? ((Activity) where).findViewById(id)
				: where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((View) where).findViewById(id);
		return ((TextView) v).getText().toString();
	}
}
