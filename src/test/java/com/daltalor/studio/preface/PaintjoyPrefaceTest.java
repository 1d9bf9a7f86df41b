/*
 * Drives the start screen through its Robolectric lifecycle with faked installed packages, stored
 * use time and ad timestamps, then checks the intents it starts and the dialogs it shows. Each
 * test reaches the activity through launch, which keeps the controller in mController so a test
 * can pause and resume the same screen or destroy it and launch again. Static poster and
 * interstitial timestamps are reset before each test and the pro flag after it, because they
 * outlive a single launch. Helpers idle the main looper before reading results, so work the screen
 * posts has run.
 */
package com.daltalor.studio.preface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import com.daltalor.studio.ads.AdsDaemon;
import com.daltalor.studio.doodleworld.R;
import com.daltalor.studio.gallery.PaintJoyThumbnailActivity;
import com.daltalor.studio.paintor.PaintJoyPaintor;
import com.daltalor.studio.paintorcore.app.AppManifest;
import com.daltalor.studio.paintorcore.paintor.Paintor;
import com.daltalor.utilitytoolbox.promotion.AppIconAdapter;
import com.daltalor.utilitytoolbox.promotion.DaltaLorStudioAds;
import com.daltalor.utilitytoolbox.promotion.DaltaLorStudioApps;
import com.moreexchange.activity.AppCatalog;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** The start screen, run from the launcher as a user would. */
@RunWith(RobolectricTestRunner.class)
public class PaintjoyPrefaceTest {
    /**
     * One minute in milliseconds, used to move timestamps relative to System.currentTimeMillis.
     */
    private static final long MINUTE = 60 * 1000;
    /**
     * Replaced by each launch call; tests use it to pause, resume or destroy the current screen.
     */
    private ActivityController<PaintjoyPreface> mController;

    /** A fresh process: no poster or interstitial shown yet (these timestamps are static). */
    @Before
    public void freshProcess() throws Exception {
        // These two are set by reflection through setStatic, while the AdsDaemon fields below are
        // assigned directly.
        setStatic(DaltaLorStudioAds.class, "timestamp", 0L);
        setStatic(DaltaLorStudioAds.class, "mCurrentPromoteAppIndex", -1);
        AdsDaemon.mTimeOfPrevChartboostAdsShow = 0;
        AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow = 0;
        AdsDaemon.mTimeOfPrevDroidhenAdsShow = 0;
    }

    @After
    public void notPro() {
        // The interval test sets this static flag to true; clearing it keeps later tests on the
        // free version.
        AppManifest.mProversionFlag = false;
    }

    @Test
    public void buttonsOpenTheirScreensAndIconsOnlyShowAppsNotInstalled() {
        // every app of the icon list but three is installed (this app itself is one of the list)
        DaltaLorStudioApps apps = new DaltaLorStudioApps();
        // Installing an app is faked by registering its package name with the shadow package
        // manager.
        for (int appId : DaltaLorStudioAds.mAppIconPriorityList) {
            if (appId != DaltaLorStudioApps.DOODLE_JOY && appId != DaltaLorStudioApps.COLORING_VOLUME_ZOO && appId != DaltaLorStudioApps.KIDS_GLOW
                    && appId != DaltaLorStudioApps.COLORING_BONNY_1) {
                install(apps.getAppPackageName(appId));
            }
        }
        // Zero stored minutes, so the rate question plays no part here.
        PaintjoyPreface preface = launch(0);

        GridView grid = (GridView) preface.findViewById(R.id.app_ads_grid);
        AppIconAdapter icons = (AppIconAdapter) grid.getAdapter();
        HashSet<Integer> shown = new HashSet<Integer>();
        // Collected into a set so the check does not depend on the grid's order.
        for (int i = 0; i < icons.getCount(); i++) shown.add((Integer) icons.getItem(i));
        assertEquals(new HashSet<Integer>(Arrays.asList(114, 117, 104)), shown);
        int first = (Integer) icons.getItem(0);
        // The store URI must carry the package of whichever app the grid lists first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertStorePage("market://details?id=" + apps.getAppPackageName(first) + "&referrer=", next(preface));

        preface.findViewById(R.id.preface_button_doodle_on_canvas).performClick();
        Intent intent = next(preface);
        assertEquals(PaintJoyPaintor.class.getName(), intent.getComponent().getClassName());
        assertEquals(Paintor.NEW_BLANK_CANVAS, intent.getAction());
        preface.findViewById(R.id.preface_button_doodle_on_photo).performClick();
        assertEquals(Paintor.DOODLE_ON_PHOTO, next(preface).getAction());
        preface.findViewById(R.id.preface_button_gallery).performClick();
        intent = shadowOf(preface).getNextStartedActivity();
        assertEquals(PaintJoyThumbnailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_PICK, intent.getAction());
    }

    @Test
    public void posterPromotesTheFirstAppNotInstalledAndOpensItsStorePage() throws Exception {
        // With the first app of the poster list installed, the poster is expected to show a
        // different app.
        install("com.flyingmesh.glow"); // first of the poster list (Kids Glow)
        PaintjoyPreface preface = launch(0);

        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof DaltaLorStudioAds && poster.isShowing());
        assertEquals(R.drawable.kidsdoodle_poster, posterOf(poster));
        // The shown app is recorded in the activity's private preferences.
        assertTrue(preface.getPreferences(Context.MODE_PRIVATE).getBoolean("App_117", false));
        poster.findViewById(R.id.defaultCloseButton).performClick();
        assertFalse(poster.isShowing());
        // Closing the poster starts no activity.
        assertNull(shadowOf(preface).getNextStartedActivity());

        // ten minutes later: the next app of the list; a tap (after the first second) opens its page
        setStatic(DaltaLorStudioAds.class, "timestamp", System.currentTimeMillis() - 11 * MINUTE);
        mController.pause().resume();
        poster = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.kaleidomagic_poster, posterOf(poster));
        // Sleeping 1100 ms puts the tap after the first second, so it counts.
        Thread.sleep(1100);
        poster.findViewById(R.id.interstitialDefaultImageView).performClick();
        assertFalse(poster.isShowing());
        assertStorePage("market://details?id=com.daltalor.studio.kaleidomagic&referrer=", next(preface));
    }

    @Test
    public void ratingOpensTheStorePageAndIsRemembered() {
        // Six stored minutes is over the five-minute mark, which the back key check below depends
        // on.
        PaintjoyPreface preface = launch(6);
        preface.findViewById(R.id.preface_button_rate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preface.getString(R.string.preface_rate_msg), shadowOf(dialog).getMessage());
        // In the rate dialog the neutral button opens the store page.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertStorePage("market://details?id=com.daltalor.studio.doodleworld&referrer=", next(preface));

        // rated: the back key asks the plain quit question despite the long use
        back(preface);
        assertEquals(preface.getString(R.string.preface_quit_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void moreGamesAlternatesStoreSearchAndCatalogueAcrossLaunches() {
        PaintjoyPreface preface = launch(0);
        preface.findViewById(R.id.preface_button_more_games).performClick();
        assertStorePage("market://search?q=pub:", next(preface));
        preface.findViewById(R.id.preface_button_more_games).performClick();
        assertEquals(AppCatalog.class.getName(), next(preface).getComponent().getClassName());
        // Destroying and launching again shows that the alternation starts over with the store
        // search on each launch.
        mController.pause().stop().destroy();

        preface = launch(0);
        preface.findViewById(R.id.preface_button_more_games).performClick();
        assertStorePage("market://search?q=pub:", next(preface));
    }

    @Test
    public void withoutAMarketNameTheStartScreenOpensAndMoreGamesAlwaysSearchesTheStore() {
        Context app = RuntimeEnvironment.getApplication();
        // Removing MARKET_NAME from the app's meta-data before launch exercises the screen without
        // it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("MARKET_NAME");
        PaintjoyPreface preface = launch(0);
        // Two presses in a row both search the store, so there is no switch to the catalogue.
        for (int i = 0; i < 2; i++) {
            preface.findViewById(R.id.preface_button_more_games).performClick();
            assertStorePage("market://search?q=pub:", next(preface));
        }
    }

    @Test
    public void backAsksToQuitOrToRateAfterFiveMinutesOfUse() {
        // Four stored minutes is under five, so back asks only the plain quit question.
        PaintjoyPreface preface = launch(4);
        back(preface);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preface.getString(R.string.preface_quit_msg), shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_NEUTRAL); // cancel
        assertFalse(preface.isFinishing());

        // Moving the session start two minutes earlier adds 2 to the stored 4: 6 minutes, past
        // five, so back now offers rating.
        preface.sessionStartTime -= 2 * MINUTE; // two minutes on this screen: 6 in all
        back(preface);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(preface.getString(R.string.preface_quit_rate_msg), shadowOf(dialog).getMessage());
        // Here the neutral button quits without rating: the screen finishes and starts nothing.
        click(dialog, DialogInterface.BUTTON_NEUTRAL); // quit without rating
        assertTrue(preface.isFinishing());
        assertNull(shadowOf(preface).getNextStartedActivity());
        mController.pause().stop().destroy();

        // the time in all was kept: the next launch asks again, and rating opens the store page
        preface = launch(-1);
        back(preface);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(preface.isFinishing());
        // Only the store prefix is checked, so a referrer may or may not follow.
        assertStorePage("market://details?id=com.daltalor.studio.doodleworld", next(preface));
    }

    @Test
    public void interstitialsFollowAdsDaemonIntervals() {
        // On the first launch only the poster shows and no interstitial activity starts.
        PaintjoyPreface preface = launch(0); // the poster shows; the other kinds only start their clocks
        assertNull(shadowOf(preface).getNextStartedActivity());

        allEligible();
        mController.pause().resume(); // MoreExchange shows and puts the other two off
        assertEquals(AppCatalog.class.getName(), next(preface).getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // The AdMob timestamp is still older than 7 minutes, so no AdMob interstitial showed in
        // the same resume.
        assertTrue(AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow < System.currentTimeMillis() - 7 * MINUTE);
        back(preface);
        assertEquals(preface.getString(R.string.preface_quit_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        AdsDaemon.mTimeOfPrevChartboostAdsShow = System.currentTimeMillis() - 31 * MINUTE;
        AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow = System.currentTimeMillis() - 12 * MINUTE;
        // Chartboost is 31 minutes old and AdMob 12; only Chartboost is expected to show.
        mController.pause().resume(); // MoreExchange waits its 10 hours; Chartboost shows, AdMob waits
        assertNull(shadowOf(preface).getNextStartedActivity());
        assertTrue(AdsDaemon.mTimeOfPrevChartboostAdsShow > System.currentTimeMillis() - MINUTE);
        // Clearing the recorded alert dialogs makes the next getLatestAlertDialog the quit
        // question raised below.
        ShadowAlertDialog.reset();
        back(preface); // the interstitial is closed already: the quit question
        assertEquals(preface.getString(R.string.preface_quit_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow = System.currentTimeMillis() - 12 * MINUTE;
        mController.pause().resume(); // the AdMob interstitial is requested, received and shown
        // The AdMob request and show run as posted work, so the looper must be idled before
        // checking.
        ShadowLooper.idleMainLooper();
        assertTrue(AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow > System.currentTimeMillis() - MINUTE);

        AppManifest.mProversionFlag = true; // the pro version shows none
        allEligible();
        mController.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(preface).getNextStartedActivity());
        // The AdMob timestamp is still the 12-minute-old value from allEligible, so no AdMob
        // interstitial showed in the pro version.
        assertTrue(AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow < System.currentTimeMillis() - 11 * MINUTE);
    }

    /** Launches the start screen with the given minutes of earlier use stored (-1: keep what is stored). */
    private PaintjoyPreface launch(long minutesUsed) {
        // Preferences can only be written once create has given an activity; start and resume come
        // after, so the stored time is in place when the screen runs.
        mController = Robolectric.buildActivity(PaintjoyPreface.class).create();
        if (minutesUsed >= 0) {
            mController.get().getPreferences(Context.MODE_PRIVATE).edit()
                    .putLong("sesstion-time", minutesUsed * MINUTE).commit();
        }
        mController.start().postCreate(null).resume().visible();
        // Idling runs work posted during startup, such as the poster.
        ShadowLooper.idleMainLooper();
        return mController.get();
    }

    /**
     * Backdates every ad timestamp a little past the interval the tests treat as its gap: 11 hours
     * for Droidhen, 31 minutes for Chartboost, 12 for AdMob.
     */
    private static void allEligible() {
        long now = System.currentTimeMillis();
        AdsDaemon.mTimeOfPrevDroidhenAdsShow = now - 11 * AdsDaemon.HOUR;
        AdsDaemon.mTimeOfPrevChartboostAdsShow = now - 31 * MINUTE;
        AdsDaemon.mTimeOfPrevAdmobInterstitialAdsShow = now - 12 * MINUTE;
    }

    private static void back(Activity activity) {
        // Only the key-down event is dispatched; it is enough to raise the quit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the button's handler and anything it posts run.
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity activity) {
        // Idling first lets a start that the click posted be recorded before it is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStorePage(String prefix, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is the failure message, so a failed check shows the actual URI.
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(prefix));
    }

    private static int posterOf(Dialog poster) {
        ImageView image = (ImageView) poster.findViewById(R.id.interstitialDefaultImageView);
        // The shadow records the resource id the drawable was loaded from, which is compared with
        // R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void install(String packageName) {
        // A PackageInfo with only the package name is enough for lookups by package name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, value);
    }
}
