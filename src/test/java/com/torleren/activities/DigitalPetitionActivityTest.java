/*
 * Robolectric tests that drive the petition screen for petition 116 against the seeded backend.
 * Each test signs a user in, builds the activity from the petition that the backend returns,
 * clicks through real views, and polls with await until the screen or the backend reaches the
 * expected state. The helpers find the screen currently shown, either at the top level or nested
 * in a page's container. They lay out that screen's list on a very tall surface so that every row
 * exists, then read the row texts. settle lets late responses land before a result is compared.
 * The tests cover signing, listing and sorting comments, posting, replying, liking and reporting,
 * refreshing updates, sharing, and the feed card.
 */
package com.torleren.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torleren.AppTest;
import com.torleren.R;
import com.torleren.core.model.digitalpetition.DigitalPetition;
import com.torleren.core.persistence.PetitionMinimizeProvider;
import com.torleren.fragment.FeedsFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentRepliesFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentsListFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionCommentsPostFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionSignFragment;
import com.torleren.fragment.digitalpetition.DigitalPetitionUpdatesFragment;
import com.torleren.viewholderhandler.ChoiceModulesTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torleren.fragment.FeedsFragmentTest.moduleIds;
import static com.torleren.fragment.FeedsFragmentTest.openFeed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DigitalPetitionActivityTest extends AppTest {

    /**
     * The two seeded comment texts. By default SAFETY is listed before STANDING, and the best sort
     * puts STANDING first.
     */
    private static final String STANDING = "Standing is part of our history.";
    private static final String SAFETY = "Safety first, but keep the atmosphere.";

    /** The petition module as the feed hands it to its card. */
    private static DigitalPetition petition(String token) throws Exception {
        // Read with the given user's token. The tests also poll this to see the backend's
        // signature count change.
        return new Gson().fromJson(call("GET", "/module/petition/116/", token, null), DigitalPetition.class);
    }

    private static DigitalPetitionActivity open(long userId, String token) throws Exception {
        startSignedIn(userId, token);
        // The petition is passed under its class name as the extra key, the same key the feed card
        // uses when it starts this screen.
        final DigitalPetitionActivity activity = Robolectric.buildActivity(DigitalPetitionActivity.class,
                new Intent().putExtra(DigitalPetition.class.getName(), petition(token))).setup().get();
        // The screen fetches its details after start, so callers only get it back once those
        // details have arrived.
        await(() -> activity.getDigitalPetitionInfo() != null);
        return activity;
    }

    /** Lets answers still on their way arrive, such as a page the list asked for twice. */
    private static void settle() throws InterruptedException {
        // The fixed sleep lets background requests finish. The idle then runs the callbacks they
        // posted to the main looper.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tab(DigitalPetitionActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idling runs the page switch that selecting the tab queued, so the tab's screen is
        // attached before anything looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The screen of the given type shown on one of the petition's pages, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(DigitalPetitionActivity activity, Class<T> type) {
        // Runs queued transactions first, so a screen that was just committed can be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // A top-level match needs a view, so pages whose views are gone are skipped.
            // isInstance is false for null, so null entries pass through to the next check.
            if (type.isInstance(page) && page.getView() != null) return (T) page;
            // The null and isAdded check guards the child manager lookup, which only makes sense
            // for an attached page.
            if (page != null && page.isAdded()) {
                page.getChildFragmentManager().executePendingTransactions();
                // Nested screens are swapped into R.id.container, so only the child currently
                // there is considered.
                Fragment child = page.getChildFragmentManager().findFragmentById(R.id.container);
                if (type.isInstance(child) && child.getView() != null) return (T) child;
            }
        }
        return null;
    }

    /** The list of the screen shown, laid out. */
    private static RecyclerView list(DigitalPetitionActivity activity, Class<? extends Fragment> type) {
        RecyclerView list = (RecyclerView) shown(activity, type).getView().findViewById(R.id.recycler);
        // measure(0, 0) passes unspecified size specs. Laying out 1080 by 100000 then makes every
        // row a child, so getChildCount covers the whole list rather than one screenful.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The texts of the view with that id in each row of the list, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Rows without a TextView of that id, such as a header row, add nothing, so the result
        // holds only matching rows in layout order.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without comment_text gives null and is skipped. Failing with the text makes a
            // missing row easy to see in the test output.
            TextView view = (TextView) list.getChildAt(i).findViewById(R.id.comment_text);
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> comments(DigitalPetitionActivity activity) {
        return texts(list(activity, DigitalPetitionCommentsListFragment.class), R.id.comment_text);
    }

    /** The comments tab of the seeded fan, once its first page has arrived. */
    private static DigitalPetitionActivity openComments() throws Exception {
        final DigitalPetitionActivity activity = open(1, "token-fan-1");
        tab(activity, 1);
        // Waits for the two seeded comments, then settles so that a duplicate first page can
        // arrive before tests compare the list.
        await(() -> comments(activity).size() == 2);
        settle();
        return activity;
    }

    /** Writes the text in the post screen and posts it. */
    private static void post(DigitalPetitionActivity activity, String text) {
        // The post screen must already be shown. The click sends whatever text is in the field.
        View post = shown(activity, DigitalPetitionCommentsPostFragment.class).getView();
        ((EditText) post.findViewById(R.id.comment)).setText(text);
        post.findViewById(R.id.post_button).performClick();
    }

    /** The sign form opened from the petition and filled in. */
    private static View signForm(DigitalPetitionActivity activity) {
        // Opens the form from the petition's main button and fills every field, so only the
        // server's rules decide the outcome.
        activity.findViewById(R.id.sign_button).performClick();
        View form = shown(activity, DigitalPetitionSignFragment.class).getView();
        ((EditText) form.findViewById(R.id.first_name)).setText("Sam");
        ((EditText) form.findViewById(R.id.last_name)).setText("Fan");
        ((EditText) form.findViewById(R.id.address)).setText("1 River Road");
        ((EditText) form.findViewById(R.id.city)).setText("Riverside");
        ((EditText) form.findViewById(R.id.postcode)).setText("RV1 1AA");
        ((EditText) form.findViewById(R.id.country)).setText("England");
        ((EditText) form.findViewById(R.id.comment)).setText("Keep it!");
        return form;
    }

    @Test
    public void petitionOpensAndIsSignedOnce() throws Exception {
        final DigitalPetitionActivity activity = open(1, "token-fan-1");
        // The regex cuts everything from the first non-digit, so a text starting with "41"
        // followed by words reduces to "41".
        assertEquals("41", ((TextView) activity.findViewById(R.id.petition_count)).getText().toString().replaceAll("\\D.*", ""));
        View form = signForm(activity);
        // The goal is 100 and 41 are signed, so 100 - 41 = 59 are still needed.
        assertEquals("59 more signatures needed to reach 100", ((TextView) form.findViewById(R.id.petition_count)).getText().toString());
        form.findViewById(R.id.sign_button).performClick();
        // Polls the backend until it reaches 42, which shows exactly one signature was added.
        await(() -> petition("token-fan-1").getSignatureNumber() == 42L);
        // Back on the petition, signed.
        await(() -> activity.findViewById(R.id.interaction_message).isShown());
        assertEquals("You signed this petition. Thank you!", ((TextView) activity.findViewById(R.id.interaction_message)).getText().toString());
    }

    @Test
    public void signingGoesOnWhenThePetitionIsClosedMeanwhile() throws Exception {
        startSignedIn(1, "token-fan-1");
        // The controller is kept so the activity can be torn down while the sign request is still
        // running.
        final org.robolectric.android.controller.ActivityController<DigitalPetitionActivity> controller = Robolectric.buildActivity(
                DigitalPetitionActivity.class, new Intent().putExtra(DigitalPetition.class.getName(), petition("token-fan-1"))).setup();
        await(() -> controller.get().getDigitalPetitionInfo() != null);
        signForm(controller.get()).findViewById(R.id.sign_button).performClick();
        // The activity is destroyed right after the tap. The signature must still reach the
        // backend, and settle then lets late callbacks run against the destroyed screen.
        controller.pause().stop().destroy();
        await(() -> petition("token-fan-1").getSignatureNumber() == 42L);
        settle();
    }

    @Test
    public void petitionSignedMeanwhileIsRefusedAsAlreadySigned() throws Exception {
        final DigitalPetitionActivity activity = open(1, "token-fan-1");
        View form = signForm(activity);
        // Signs through the backend directly, so the open form's own request meets a petition that
        // is already signed.
        call("POST", "/petitions/116/sign/", "token-fan-1", "{\"comment\":\"\"}");
        form.findViewById(R.id.sign_button).performClick();
        // Waits until the dialog shows the already-signed message. The count stays at 42, so the
        // second signature was refused.
        await(() -> activity.getString(R.string.digital_petition_sign_error_petition_signed).equals(dialogMessage()));
        assertEquals(Long.valueOf(42), petition("token-fan-1").getSignatureNumber());
    }

    @Test
    public void feedCardMinimizesAndOpensThePetition() throws Exception {
        final FeedsFragment feeds = openFeed();
        final RecyclerView feed = (RecyclerView) feeds.getView().findViewById(R.id.feeds_list);
        // Lays the feed out again on each poll, because the feed grows as pages arrive and new
        // cards only appear after layout.
        await(() -> {
            feed.measure(0, 0);
            feed.layout(0, 0, 1080, 100000);
            return moduleIds(feeds).contains(116L);
        });
        View card = ChoiceModulesTest.card(feeds, 116);
        card.findViewById(R.id.minimize).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.minimized_view).getVisibility());
        // The minimized petition's id is kept in the provider, so the value read back is 116.
        assertEquals(Long.valueOf(116), PetitionMinimizeProvider.getInstance(feeds.getActivity()).get());

        card.findViewById(R.id.petition_more_button).performClick();
        // The intent the card started is taken from the feed's activity, and must carry petition
        // 116 under the same key that open uses.
        Intent started = shadowOf(feeds.getActivity()).getNextStartedActivity();
        assertEquals(DigitalPetitionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Long.valueOf(116), ((DigitalPetition) started.getSerializableExtra(DigitalPetition.class.getName())).getId());
    }

    @Test
    public void commentsAreListedOnceInTheOrderAsked() throws Exception {
        final DigitalPetitionActivity activity = open(1, "token-fan-1");
        tab(activity, 1);
        // Waits for the default order, then settles and asserts again, so a page that arrives
        // twice would show up as duplicated rows.
        await(() -> comments(activity).equals(Arrays.asList(SAFETY, STANDING)));
        settle();
        assertEquals(Arrays.asList(SAFETY, STANDING), comments(activity));

        // The sort buttons are looked up through the list, which means they sit in one of its
        // rows.
        list(activity, DigitalPetitionCommentsListFragment.class).findViewById(R.id.comment_sort_best).performClick();
        await(() -> comments(activity).equals(Arrays.asList(STANDING, SAFETY)));
    }

    @Test
    public void commentIsPostedAndABlankOneIsNotSent() throws Exception {
        final DigitalPetitionActivity activity = openComments();
        list(activity, DigitalPetitionCommentsListFragment.class).findViewById(R.id.comment_post).performClick();
        // A whitespace-only comment is tried first. The backend's comment list, parsed as a JSON
        // array, must still hold 2.
        post(activity, "   ");
        settle();
        assertEquals(2, new Gson().fromJson(call("GET", "/petitions/116/comments/", "token-fan-1", null), List.class).size());

        post(activity, "Count me in.");
        // The post screen gives way to the list again. The new comment heads the latest order, and
        // the header then counts 3 comments.
        await(() -> shown(activity, DigitalPetitionCommentsListFragment.class) != null
                && comments(activity).equals(Arrays.asList("Count me in.", SAFETY, STANDING)));
        assertEquals("3 comments", ((TextView) list(activity, DigitalPetitionCommentsListFragment.class).findViewById(R.id.header_title)).getText().toString());
        // Loaded again, the new comment still heads the latest, by its date.
        list(activity, DigitalPetitionCommentsListFragment.class).findViewById(R.id.comment_sort_first).performClick();
        // The first sort puts the new comment last, and switching back to latest puts it first
        // again.
        await(() -> comments(activity).equals(Arrays.asList(STANDING, SAFETY, "Count me in.")));
        list(activity, DigitalPetitionCommentsListFragment.class).findViewById(R.id.comment_sort_latest).performClick();
        await(() -> comments(activity).equals(Arrays.asList("Count me in.", SAFETY, STANDING)));
    }

    @Test
    public void replyIsShownUnderItsCommentAndInItsThread() throws Exception {
        final DigitalPetitionActivity activity = openComments();
        // Replies from STANDING's row. The reply is then listed right after the comments it
        // follows in the main list.
        row(list(activity, DigitalPetitionCommentsListFragment.class), STANDING).findViewById(R.id.comment_reply).performClick();
        post(activity, "Me too.");
        await(() -> shown(activity, DigitalPetitionCommentsListFragment.class) != null
                && comments(activity).equals(Arrays.asList(SAFETY, STANDING, "Me too.")));

        // Tapping the reply opens its thread, which lists the parent first and then the reply.
        row(list(activity, DigitalPetitionCommentsListFragment.class), "Me too.").performClick();
        await(() -> shown(activity, DigitalPetitionCommentRepliesFragment.class) != null
                && texts(list(activity, DigitalPetitionCommentRepliesFragment.class), R.id.comment_text).equals(Arrays.asList(STANDING, "Me too.")));
        settle();
        // Settling before the like keeps a late reload from rebinding the row while its count is
        // being read.
        row(list(activity, DigitalPetitionCommentRepliesFragment.class), "Me too.").findViewById(R.id.like_container).performClick();
        await(() -> "1".equals(((TextView) row(list(activity, DigitalPetitionCommentRepliesFragment.class), "Me too.")
                .findViewById(R.id.like_count)).getText().toString()));
    }

    @Test
    public void likeDislikeAndTappingTheActiveThumbAgain() throws Exception {
        final DigitalPetitionActivity activity = openComments();
        row(list(activity, DigitalPetitionCommentsListFragment.class), SAFETY).findViewById(R.id.like_container).performClick();
        // A first like gives 1, and tapping like again takes it back to 0.
        await(() -> "1".equals(count(activity, R.id.like_count)));
        row(list(activity, DigitalPetitionCommentsListFragment.class), SAFETY).findViewById(R.id.like_container).performClick();
        await(() -> "0".equals(count(activity, R.id.like_count)));
        row(list(activity, DigitalPetitionCommentsListFragment.class), SAFETY).findViewById(R.id.dislike_container).performClick();
        // A dislike then shows 1 while the like count stays 0.
        await(() -> "1".equals(count(activity, R.id.dislike_count)) && "0".equals(count(activity, R.id.like_count)));
    }

    /**
     * Finds SAFETY's row again on every read, because the list can rebind its rows after each
     * answer.
     */
    private static String count(DigitalPetitionActivity activity, int id) {
        return ((TextView) row(list(activity, DigitalPetitionCommentsListFragment.class), SAFETY).findViewById(id)).getText().toString();
    }

    @Test
    public void reportedCommentIsHiddenFromTheReporter() throws Exception {
        final DigitalPetitionActivity activity = openComments();
        row(list(activity, DigitalPetitionCommentsListFragment.class), SAFETY).findViewById(R.id.comment_report).performClick();
        // Robolectric only records the started intent, so the report screen is built from that
        // recorded intent.
        final DigitalPetitionReportCommentActivity report = Robolectric.buildActivity(DigitalPetitionReportCommentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Chooses to hide the comment and confirms. The confirmation view becomes visible once the
        // backend has accepted the report.
        report.findViewById(R.id.hide_all_container).performClick();
        report.findViewById(R.id.confirm_button).performClick();
        await(() -> report.findViewById(R.id.confirmation_container).getVisibility() == View.VISIBLE);

        // After a reload only STANDING is left for the reporter, while another user's token still
        // gets both comments.
        list(activity, DigitalPetitionCommentsListFragment.class).findViewById(R.id.comment_sort_first).performClick();
        await(() -> comments(activity).equals(Arrays.asList(STANDING)));
        assertEquals(2, new Gson().fromJson(call("GET", "/petitions/116/comments/", "token-rival-3", null), List.class).size());
    }

    @Test
    public void updatesAreListedAndPullingRefreshesThePetition() throws Exception {
        final DigitalPetitionActivity activity = open(1, "token-fan-1");
        tab(activity, 2);
        assertEquals(Arrays.asList("Petition handed to the board"), texts(list(activity, DigitalPetitionUpdatesFragment.class), R.id.update_title));

        // Signs as another user, so the backend count rises without the screen knowing about it.
        call("POST", "/petitions/116/sign/", "token-rival-3", "{}");
        View pull = shown(activity, DigitalPetitionUpdatesFragment.class).getView().findViewById(R.id.swipeRefreshLayout);
        long now = SystemClock.uptimeMillis();
        // A synthetic pull on the refresh layout: press at y 10, move to y 100 and then 400, and
        // release at 400, all at x 100 and the same timestamp.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        // The pull fetches the petition again, so the screen's count becomes 42.
        await(() -> activity.getDigitalPetitionInfo().getSignatureNumber() == 42L);
    }

    @Test
    public void signedPetitionIsSharedByMessageEmailAndTwitter() throws Exception {
        // Signs before opening, so the main button shows the share label instead of the sign
        // label.
        call("POST", "/petitions/116/sign/", "token-fan-1", "{}");
        final DigitalPetitionActivity activity = open(1, "token-fan-1");
        assertEquals(activity.getString(R.string.digital_petition_info_share_button),
                ((TextView) activity.findViewById(R.id.sign_button)).getText().toString());

        List<Intent> shared = new ArrayList<>();
        // Each round reopens the share sheet from the main button, taps one option, idles, and
        // records the intent that was started.
        for (int option : new int[]{R.id.share_message, R.id.share_email, R.id.share_twitter, R.id.share_facebook}) {
            activity.findViewById(R.id.sign_button).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(option).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shared.add(shadowOf(activity).getNextStartedActivity());
        }
        // The message option uses an "sms:" URI with an sms_body extra. The email and Twitter
        // options wrap their intent in EXTRA_INTENT, and the test reads the subject or text from
        // that inner intent.
        assertEquals("sms:", shared.get(0).getDataString());
        assertEquals(activity.getString(R.string.digital_petition_share_message), shared.get(0).getStringExtra("sms_body"));
        assertEquals(activity.getString(R.string.digital_petition_share_email_subject),
                ((Intent) shared.get(1).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.digital_petition_share_twitter),
                ((Intent) shared.get(2).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Facebook: the link, through the share chooser.
        assertEquals(Intent.ACTION_CHOOSER, shared.get(3).getAction());
        assertEquals(activity.getString(R.string.digital_petition_share_facebook_link),
                ((Intent) shared.get(3).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
