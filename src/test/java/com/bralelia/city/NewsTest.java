/*
 * Opens the news screen from the home screen's tile and checks its three feed sections, the detail
 * dialog each row opens, the public poll and the notifications list, all against rows in Data.
 * openNews waits for the section titles and then lays the window out at the display size set by
 * the Config qualifier, because the horizontal lists and the poll list build rows only in a layout
 * pass. Section heights are compared in pixels converted from dp, so the expected values follow
 * the qualifier's density. Where a test changes Data, it does so before opening the screen that
 * reads it.
 */
package com.bralelia.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.bralelia.city.server.Data;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news screen from the home screen's News tile: feeds, detail dialog, public poll, notifications. */
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the poll's four choices fit below the collapsed feeds
public class NewsTest extends CityAppCase {

	@Test
	public void sectionsFillTheirListsAndOpenByTheirArrows() throws Exception {
		NewsActivity news = openNews(launch(FirstActivity.class));
		assertEquals("News Releases", text(news.findViewById(R.id.rss_title)));
		assertEquals("Facebook", text(news.findViewById(R.id.facebook_title)));
		assertEquals("Twitter", text(news.findViewById(R.id.twitter_title)));
		// listview3 holds the news releases, listview1 the Facebook posts and listview2 the
		// tweets, as the row texts checked here show.
		HorizontalListView releases = (HorizontalListView) news.findViewById(R.id.listview3);
		assertEquals(3, releases.getChildCount());
		assertEquals("Main Street repaving\nMarch 05,2014\nMain Street between Broadway and Front Street is repaved from March 10.",
				textOf(releases.getChildAt(0)).trim());
		assertEquals(2, ((HorizontalListView) news.findViewById(R.id.listview1)).getChildCount());
		HorizontalListView tweets = (HorizontalListView) news.findViewById(R.id.listview2);
		assertEquals("only the newest tweet", 1, tweets.getChildCount());
		assertEquals("March 05,2014\nWater main work on Front Street today, expect delays.", textOf(tweets.getChildAt(0)).trim());

		// with a poll every feed starts collapsed
		assertEquals(dp(news, 80), news.findViewById(R.id.news_ui).getLayoutParams().height);
		// 80 dp is the collapsed height; expanding a section sets it to 250 dp and shows its up
		// arrow.
		news.findViewById(R.id.newsExpandButton).performClick();
		assertEquals(dp(news, 250), news.findViewById(R.id.news_ui).getLayoutParams().height);
		assertEquals(View.VISIBLE, news.findViewById(R.id.newsExpandButtonUp).getVisibility());
		news.findViewById(R.id.facebookExpandButton).performClick();
		// Expanding the Facebook section collapses the news one again, so only one section is open
		// at a time in this sequence.
		assertEquals(dp(news, 80), news.findViewById(R.id.news_ui).getLayoutParams().height);
		assertEquals(dp(news, 250), news.findViewById(R.id.facebook_ui).getLayoutParams().height);
		news.findViewById(R.id.facebookExpandButtonUp).performClick();
		assertEquals(dp(news, 80), news.findViewById(R.id.facebook_ui).getLayoutParams().height);
		assertEquals(View.VISIBLE, news.findViewById(R.id.facebookExpandButton).getVisibility());
	}

	@Test
	public void onlyNewsArrivedHidesTheOtherSectionsAndOpensTheNews() throws Exception {
		// JSONArray.remove shifts later entries down, so removing index 0 until the length is 0
		// empties the table.
		for (String table : new String[] {"facebook_posts", "tweets", "polls"}) {
			JSONArray rows = Data.table(table);
			while (rows.length() > 0)
				rows.remove(0);
		}
		NewsActivity news = openNews(launch(FirstActivity.class));
		assertEquals(View.GONE, news.findViewById(R.id.facebook_ui).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.twitter_ui).getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.survey_ui).getVisibility());
		// With only the news feed left, its section opens at 250 dp without a tap.
		assertEquals(dp(news, 250), news.findViewById(R.id.news_ui).getLayoutParams().height);
		assertEquals(View.VISIBLE, news.findViewById(R.id.newsExpandButtonUp).getVisibility());
	}

	@Test
	public void rowsOpenTheDetailAndViewPostFollowsTheArrows() throws Exception {
		NewsActivity news = openNews(launch(FirstActivity.class));
		Dialog release = detail(news, R.id.listview3, 0);
		assertEquals("Main Street between Broadway and Front Street is repaved from March 10.",
				text(release.findViewById(R.id.content)).trim());
		// The dialog writes the date with a space after the comma, unlike the row's text.
		assertEquals("March 05, 2014", text(release.findViewById(R.id.dialog_date)));
		release.findViewById(R.id.close_dialog).performClick();

		Dialog post = detail(news, R.id.listview1, 1);
		assertEquals("The new playground at Santa Fe Park is open.", text(post.findViewById(R.id.content)));
		assertEquals("March 04, 2014", text(post.findViewById(R.id.dialog_date)));
		TextView viewPost = (TextView) post.findViewById(R.id.FB_Twitter_post);
		assertEquals("click to view Facebook post", text(viewPost));
		// The link opens the post currently shown, through an ACTION_VIEW intent.
		viewPost.performClick();
		Intent opened = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.facebook.com/needles/posts/12", opened.getDataString());

		// The left arrow moves the dialog to the neighbouring post, and the same link then opens
		// that post, so the link follows the arrows rather than the row first tapped.
		post.findViewById(R.id.arrow_left).performClick();
		assertEquals("Come to the river park cleanup this Saturday at 9 am.", text(post.findViewById(R.id.content)));
		viewPost.performClick();
		assertEquals("the post shown", "http://www.facebook.com/needles/posts/11",
				shadowOf(news).getNextStartedActivity().getDataString());
	}

	@Test
	public void detailArrowsShowTheTextWithoutMarkup() throws Exception {
		Dialog release = detail(openNews(launch(FirstActivity.class)), R.id.listview3, 0);
		release.findViewById(R.id.arrow_right).performClick();
		assertEquals("The library now stays open until 8 pm on weekdays.", text(release.findViewById(R.id.content)).trim());
		release.findViewById(R.id.arrow_left).performClick();
		assertEquals("Main Street between Broadway and Front Street is repaved from March 10.",
				text(release.findViewById(R.id.content)).trim());
	}

	@Test
	public void voteGoesToTheStandInAndShowsAsMadeOnTheNextLoad() throws Exception {
		NewsActivity news = openNews(launch(FirstActivity.class));
		assertEquals("What should the city fund first next year?", text(news.findViewById(R.id.survey_question)));
		ListView choices = (ListView) news.findViewById(R.id.survey_list);
		assertEquals(Arrays.asList("More parks and trails", "Longer library hours", "Repaving Broadway",
				"www.townapp.example/budget"), column(choices, R.id.survey_choice));
		// The first tap only reveals the confirm icon, and the row must be laid out again before
		// that icon is found visible; the vote is sent on the confirm tap.
		choices.getChildAt(0).findViewById(R.id.survey_check_icon).performClick();
		layOut(news);
		View confirm = choices.getChildAt(0).findViewById(R.id.survey_confirm_icon);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		confirm.performClick();
		// The vote is stored with this device's push registration id, which the lookup below
		// matches.
		String device = GCMRegistrar.getRegistrationId(news);
		waitFor("the vote at the stand-in", () -> !Data.select("poll_votes", "question_id", "7", "ans", "1",
				"device_token", device).isEmpty());
		// The first choice's count is 5 after the vote and is shown below as 50% of the poll.
		assertEquals("5", Data.select("polls", "id", "7").get(0).getString("vote1"));
		layOut(news);
		assertEquals(Arrays.asList("50%", "20%", "10%", "20%"), column(choices, R.id.survey_percentage));
		// Once a vote is made, tapping another choice only shows a toast.
		choices.getChildAt(1).findViewById(R.id.survey_check_icon).performClick();
		assertEquals("You've already voted.", ShadowToast.getTextOfLatestToast());

		// Clearing every cached file makes the next news load ask again, so the shares and the
		// vote's mark must come from Data rather than from the cache.
		AQUtility.cleanCache(AQUtility.getCacheDir(news), 0, 0); // the app keeps answers 10 s in its file cache
		ShadowToast.reset();
		NewsActivity again = openNews(launch(FirstActivity.class));
		choices = (ListView) again.findViewById(R.id.survey_list);
		assertEquals(Arrays.asList("50%", "20%", "10%", "20%"), column(choices, R.id.survey_percentage));
		// The reloaded poll marks the first choice as voted and still refuses a second vote.
		assertEquals(View.VISIBLE, choices.getChildAt(0).findViewById(R.id.survey_check_filled_icon).getVisibility());
		choices.getChildAt(2).findViewById(R.id.survey_check_icon).performClick();
		assertEquals("You've already voted.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedAnswerMarksItsChoiceWhenAnOptionSlotIsEmpty() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		// Blanking option2 drops that choice from the list, so the third option moves up to the
		// second row; the saved answer 3 must still mark it, as the column read below shows.
		Data.select("polls", "id", "7").get(0).put("option2", "");
		Data.add("poll_votes", new JSONObject().put("question_id", "7").put("ans", "3")
				.put("device_token", GCMRegistrar.getRegistrationId(home)));
		NewsActivity news = openNews(home);
		ListView choices = (ListView) news.findViewById(R.id.survey_list);
		assertEquals(Arrays.asList("More parks and trails", "Repaving Broadway", "www.townapp.example/budget"),
				column(choices, R.id.survey_choice));
		assertEquals(Arrays.asList("", "Repaving Broadway", ""), column(choices, R.id.survey_check_filled_icon));
	}

	@Test
	public void notificationsNewestFirstAndSeenOnesLeaveTheBadges() throws Exception {
		FirstActivity home = launch(FirstActivity.class);
		assertEquals("3", badge(home));
		NewsActivity news = openNews(home);
		assertEquals("3", badge(news));
		news.findViewById(R.id.notification_bar).performClick();
		Notification_Issues notes = follow(news, Notification_Issues.class);
		assertNothingRepeats();
		ListView list = (ListView) notes.findViewById(R.id.lview1);
		// Waits for all three notifications, whose rows appear newest first.
		waitFor("the notifications", () -> list.getAdapter().getCount() == 3);
		layOut(notes);
		assertEquals("Wednesday\n March 05\nThe public pool opens for the season on Saturday.\n", textOf(list.getChildAt(0)));
		assertEquals("Monday\n March 03\nStreet sweeping on Main Street this Thursday.\n", textOf(list.getChildAt(2)));

		// A fourth notification after the first three were seen; relaunching home counts only the
		// new one.
		Data.add("notifications", new JSONObject().put("id", "4").put("city_id", "46")
				.put("date", "2014-03-06 10:00:00").put("message", "Farmers market moves to Saturday."));
		home = launch(FirstActivity.class);
		assertEquals("only the new one", "1", badge(home));
		assertEquals("1", badge(openNews(home)));
	}

	/** Clicks the home screen's News tile and waits for the news screen's answer. */
	private static NewsActivity openNews(FirstActivity home) throws Exception {
		home.findViewById(R.id.framlout).performClick();
		NewsActivity news = follow(home, NewsActivity.class);
		waitFor("the news", () -> text(news.findViewById(R.id.rss_title)).length() > 0);
		layOut(news);
		return news;
	}

	/** Taps the row of the section's list and returns the detail dialog it opens. */
	private static Dialog detail(NewsActivity news, int list, int position) {
		HorizontalListView rows = (HorizontalListView) news.findViewById(list);
		// The position is also passed as the item id.
		rows.performItemClick(rows.getChildAt(position), position, position);
		return ShadowDialog.getLatestDialog();
	}

	private static String badge(Activity screen) throws Exception {
		TextView badge = (TextView) screen.findViewById(R.id.button1);
		// The badge shows only once its count has loaded.
		waitFor("the notification badge", () -> badge.getVisibility() == View.VISIBLE);
		return text(badge);
	}

	/** Lays the screen out at the display's size, so lists build their rows. */
	private static void layOut(Activity screen) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// Uses the display metrics set by the qualifier, so the rows are built as on that phone
		// screen.
		int w = screen.getResources().getDisplayMetrics().widthPixels, h = screen.getResources().getDisplayMetrics().heightPixels;
		root.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
	}

	/** For each row of the list: the text of the row's view with this id, "" when hidden (a choice's text when an icon shows). */
	private static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			// A hidden view gives "", and a visible view that is not a TextView, such as the
			// filled check icon, is reported by its row's choice text, e.g. "Repaving Broadway"
			// for the marked row.
			out.add(view.getVisibility() != View.VISIBLE ? ""
					: text(view instanceof TextView ? view : list.getChildAt(i).findViewById(R.id.survey_choice)));
		}
		// A list not yet laid out has no children; this makes the helper fail then instead of
		// returning an empty column.
		assertFalse(out.isEmpty());
		return out;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int dp(Activity screen, int dp) {
		// applyDimension multiplies by the display density, e.g. 80 dp gives 160 pixels at a
		// density of 2.0, and the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, screen.getResources().getDisplayMetrics());
	}
}
