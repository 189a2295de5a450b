/*
 * Drives the app through its launch activity with Robolectric: the @Before method launches it, and
 * @After pauses, stops and destroys whatever controller is current, so a test that relaunches
 * leaves its latest activity to be torn down. State is read through MainActivity's static fields
 * (the pager, the fragment manager, the database helper) and by querying the Favorites table
 * directly. Tests reach pages through their pager fragments, rows through the RecyclerView's view
 * holders and tabs by resource name, and settle() after each step that animates, so scrolls and
 * fades have finished before asserting.
 */
package com.dalvalix.pickup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app does, through MainActivity started from the manifest's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        launch();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalvalix.pickup");
        // asSubclass makes the launch fail at once if the manifest's launcher is not a
        // MainActivity.
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent)
                .create().start().resume().visible();
        activity = controller.get();
        // Settling lays out the first page and its neighbour so page(0) and page(1) can be found.
        settle();
    }

    /**
     * Plays a second of frames: the host draws no frames of its own, and the pager's smooth scroll
     * and the row's fade advance only as the window is drawn.
     */
    private void settle() {
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 17 ms each idle the looper for about 1.02 s in all.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(17));
            window.draw(canvas);
        }
    }

    private ToggleButton tab(int n) {
        // Tabs are looked up by the names toggleButton1 to toggleButton6, so tab n shows pager
        // position n-1.
        return (ToggleButton) activity.findViewById(
                activity.getResources().getIdentifier("toggleButton" + n, "id", activity.getPackageName()));
    }

    private List<Integer> checkedTabs() {
        List<Integer> checked = new ArrayList<>();
        for (int n = 1; n <= 6; n++) {
            if (tab(n).isChecked()) checked.add(n);
        }
        return checked;
    }

    /** The list of the page at a pager position. */
    private RecyclerView page(int position) {
        // This is the tag FragmentPagerAdapter gives each page's fragment; a page is found only
        // once the pager has created it, as the current page or its neighbour.
        return (RecyclerView) MainActivity.fragmentManager
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .getView().findViewById(R.id.my_recycler_view);
    }

    private static View row(RecyclerView list, int index) {
        // Only rows that are laid out have a view holder, so this suits the three-row pages used
        // here.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.text1)).getText().toString());
        }
        return texts;
    }

    private static CheckBox star(RecyclerView list, int index) {
        return (CheckBox) row(list, index).findViewById(R.id.button1);
    }

    /** Opens the pages after the current one in turn up to lastPosition, as a reader swiping would. */
    private void openPagesInTurn(int lastPosition) {
        // Starts one past the current page, so nothing is opened when the pager is already at or
        // beyond lastPosition.
        for (int position = MainActivity.mViewPager.getCurrentItem() + 1; position <= lastPosition; position++) {
            MainActivity.mViewPager.setCurrentItem(position);
            settle();
        }
    }

    private static List<Integer> favourites() {
        List<Integer> ids = new ArrayList<>();
        // Reading the table itself, not the helper's queries, shows what was actually stored.
        Cursor cursor = MainActivity.sHelper.getReadableDatabase()
                .rawQuery("SELECT phraseid FROM Favorites ORDER BY phraseid", null);
        while (cursor.moveToNext()) ids.add(cursor.getInt(0));
        cursor.close();
        return ids;
    }

    @Test
    public void startShowsSixTabsTheFirstCheckedAndPageOnesPhrases() {
        assertTrue(activity.getSupportActionBar().isShowing());
        // Six tabs: the five phrase categories plus Favorites.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.SlidingTabStrip)).getChildCount());
        assertEquals(Arrays.asList(1), checkedTabs());
        assertEquals("Улица", tab(1).getText().toString());
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.adView));
        assertTrue(activity.getDatabasePath("pickup112database.db").exists());

        RecyclerView list = page(0);
        assertEquals(Arrays.asList(
                "Извините, не подскажете, как пройти к парку? С вами я точно не заблужусь.",
                "Не мог пройти мимо и не сказать, что у вас прекрасная улыбка.",
                "Можно я провожу вас? Кажется, нам по пути."), texts(list));
        assertFalse(star(list, 0).isChecked());
        assertEquals(View.VISIBLE, star(list, 0).getVisibility());
    }

    @Test
    public void tappingATabOpensItsPageChecksItAloneAndScrollsTheStrip() {
        tab(4).performClick();
        settle();
        assertEquals(3, MainActivity.mViewPager.getCurrentItem());
        assertEquals(Arrays.asList(4), checkedTabs());
        int stripX = ((HorizontalScrollView) activity.findViewById(R.id.horizontalScrollView)).getScrollX();
        // The strip scrolls the tapped tab to 24 dp from its left edge; at density 1.5 a tab whose
        // left is 400 gives a scroll of 400 - 36 = 364.
        assertEquals(tab(4).getLeft() - (int) (24 * activity.getResources().getDisplayMetrics().density), stripX);

        // Tapping the already checked tab must not uncheck it or move the pager.
        tab(4).performClick();
        settle();
        assertEquals(3, MainActivity.mViewPager.getCurrentItem());
        assertEquals(Arrays.asList(4), checkedTabs());
    }

    @Test
    public void swipingChecksTheMatchingTabAndTheStripFollows() {
        HorizontalScrollView strip = (HorizontalScrollView) activity.findViewById(R.id.horizontalScrollView);
        MainActivity.mViewPager.beginFakeDrag();
        // Dragging left by half a width moves toward page 1, and the strip already scrolls during
        // the drag.
        MainActivity.mViewPager.fakeDragBy(-MainActivity.mViewPager.getWidth() / 2f);
        assertTrue(strip.getScrollX() > 0);
        MainActivity.mViewPager.endFakeDrag();
        settle();
        assertEquals(1, MainActivity.mViewPager.getCurrentItem());
        assertEquals(Arrays.asList(2), checkedTabs());
    }

    @Test
    public void starringAddsAndRemovesAFavouriteAndOnPageFiveRebuildsTheFavouritesPage() {
        // Page 0 holds ids 1 to 3, so row 1 is phrase 2; a second tap removes it.
        star(page(0), 1).performClick();
        assertEquals(Arrays.asList(2), favourites());
        star(page(0), 1).performClick();
        assertEquals(Arrays.asList(), favourites());

        openPagesInTurn(4);
        // Page 5 exists here only as page 4's neighbour and is empty because no star is set.
        assertEquals(0, page(5).getAdapter().getItemCount());
        // Page 4 row 0 is id 4*3+1 = 13; starring it while page 5 is alive must refill that page.
        star(page(4), 0).performClick();
        settle();
        assertEquals(Arrays.asList(13), favourites());
        assertEquals(Arrays.asList("У вас нет карты? Я заблудился в ваших глазах."), texts(page(5)));
    }

    @Test
    public void removingAFavouriteFadesItOutDeletesItAndRebuildsPageFive() {
        openPagesInTurn(4);
        star(page(4), 0).performClick();
        openPagesInTurn(5);

        View row = row(page(5), 0);
        // The Favorites page hides each row's star and offers the delete button instead.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.button1).getVisibility());
        row.findViewById(R.id.delete_button).performClick();
        // The delete starts a fade and the row stays in the table until the animation ends, so
        // settle() is what completes the removal.
        assertNotNull(row.getAnimation());
        assertEquals(Arrays.asList(13), favourites());
        settle();

        assertEquals(Arrays.asList(), favourites());
        assertEquals(0, page(5).getAdapter().getItemCount());
        // The removal also clears the star of the same phrase on its category page.
        assertFalse(star(page(4), 0).isChecked());
    }

    @Test
    public void menuRatesInTheStoreAndShowsAbout() {
        ListView menu = openMenu();
        assertEquals(2, menu.getAdapter().getCount());
        // Item 0 is the rate entry, opening the store page for the app's package.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dalvalix.pickup", rate.getDataString());

        menu = openMenu();
        // Item 1 opens the about dialog, whose negative button closes it.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals("Фразы для знакомства", shadowOf(about).getTitle().toString());
        assertEquals("Версия 1.0.0", shadowOf(about).getMessage().toString());
        assertEquals(R.mipmap.ic_launcher, shadowOf(about).getIconId());
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(about.isShowing());
    }

    /** Taps the menu button beside the tab strip and returns the list of the popup it opens. */
    private ListView openMenu() {
        // The menu button is the second child of the bar holding the tab strip.
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.horizontalScrollView).getParent();
        bar.getChildAt(1).performClick();
        settle();
        // The popup is the window added last, so the newest view in the window manager is taken.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // findList searches depth-first and returns the first ListView, or null when there is
        // none.
        return findList(windows.get(windows.size() - 1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void afterAStopStarsStillSaveAndFavouritesSurviveANewStart() throws Exception {
        // After a stop and restart the activity must still be able to write favourites.
        controller.pause().stop();
        controller.restart().resume();
        settle();
        star(page(0), 2).performClick();
        assertEquals(Arrays.asList(3), favourites());

        controller.pause().stop().destroy();
        // launch() replaces both controller and activity, so the new instance must read the star
        // back from the database file.
        launch();
        assertTrue(star(page(0), 2).isChecked());
        assertEquals(Arrays.asList(3), favourites());

        // A database that can't be opened (a folder stands at its path) leaves the activity
        // without one, and stopping it then must not crash.
        controller.pause().stop().destroy();
        File database = activity.getDatabasePath("pickup112database.db");
        assertTrue(database.delete() && database.mkdir());
        launch();
        // This activity is only stopped here; the @After method destroys it.
        controller.pause().stop();
    }
}
