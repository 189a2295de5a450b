/*
 * Shows six phrase lists in a ViewPager, with six toggle buttons in a horizontal scroll view
 * acting as tabs. Tapping a toggle moves the pager. Scrolling or selecting a page scrolls the tab
 * strip and checks the matching toggle, with the tab listeners detached while this happens. Each
 * page fragment loads its category from the shared static DBHelper into a RecyclerView. On
 * ordinary pages a phrase can be starred; on the last page favorites can be removed. Each change
 * writes to the Favorites table and rebuilds another page's list through the static
 * fragmentManager. Both statics must be set in onCreate before any fragment fills its list.
 */
package com.dalvalix.pickup;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity{

    /**
     * Число для pageTitle
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    /**
     * The tab strip's children are indexed by page position in scrollToTab, so their order must
     * match the pager's page order.
     */
    HorizontalScrollView mScrollView;
    LinearLayout mTabStrip;
    /**
     * The writable database opened in onCreate, kept only so onStop can close it; it stays null if
     * opening failed.
     */
    SQLiteDatabase sdb;
    /**
     * Static so the static fragment and adapter classes can query and change favorites without a
     * reference to this Activity; it is replaced on every onCreate.
     */
    public static DBHelper sHelper;
    /**
     * Static members shared with the nested classes; the adapters use fragmentManager to reach
     * sibling pages' fragments.
     */
    static SectionsPagerAdapter mSectionsPagerAdapter;
    public static ViewPager mViewPager;
    static FragmentManager fragmentManager;
    /**
     * Pixel form of TITLE_OFFSET_DIPS, subtracted in scrollToTab so the selected tab does not sit
     * flush against the left edge.
     */
    private int mTitleOffset;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Переключение страницы по нажатию кнопки вкладки
     */
    private CompoundButton.OnCheckedChangeListener mTabCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Tags 1 to 6 are set in onCreate, so tag minus one is the page index; tapping toggle
            // 3 selects page 2. Forcing checked back to true stops a tap on the already checked
            // toggle from leaving no tab checked.
            int Item = (Integer)buttonView.getTag();
            buttonView.setChecked(true);
            mViewPager.setCurrentItem(Item-1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //Определяем отступ - расстояние нужное нам от строки до layout
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mTabStrip = (LinearLayout) findViewById(R.id.SlidingTabStrip);

        ToggleButton toogleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
        // Each toggle's tag is its 1-based page number, which the shared tab listener reads.
        toogleButton1.setTag(1);

        ToggleButton toogleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
        toogleButton2.setTag(2);

        ToggleButton toogleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
        toogleButton3.setTag(3);

        ToggleButton toogleButton4 = (ToggleButton) findViewById(R.id.toggleButton4);
        toogleButton4.setTag(4);

        ToggleButton toogleButton5 = (ToggleButton) findViewById(R.id.toggleButton5);
        toogleButton5.setTag(5);

        ToggleButton toogleButton6 = (ToggleButton) findViewById(R.id.toggleButton6);
        toogleButton6.setTag(6);

        // One listener serves all six toggles and tells them apart by tag.
        toogleButton1.setOnCheckedChangeListener(mTabCheckedChangeListener);
        toogleButton2.setOnCheckedChangeListener(mTabCheckedChangeListener);
        toogleButton3.setOnCheckedChangeListener(mTabCheckedChangeListener);
        toogleButton4.setOnCheckedChangeListener(mTabCheckedChangeListener);
        toogleButton5.setOnCheckedChangeListener(mTabCheckedChangeListener);
        toogleButton6.setOnCheckedChangeListener(mTabCheckedChangeListener);


        sHelper = new DBHelper(this);
        // If the database cannot be opened, onCreate returns before the pager is set up, so no
        // pages or fragments are created.
        try {
            sdb = sHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            return;
        }

        // fragmentManager must be set before any page adapter needs it to look up sibling
        // fragments.
        fragmentManager = getSupportFragmentManager();

        // Create the adapter that will return a fragment for each of the six primary sections
        // of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Once the adapter is attached, the pager creates its fragments, and their onViewCreated
        // queries sHelper, which is already set above.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            /**
             * Текущий статус скроллинга
             */
            private int mScrollState;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Remembers the scroll state. While a drag or settle is underway, onPageScrolled
                // already moves the strip, so onPageSelected only jumps the strip when the pager
                // is idle.
                mScrollState = state;
            }

            /**
             * Сам метод скроллинга
             * @param tabIndex
             * @param positionOffset
             */
            private void scrollToTab(int tabIndex, int positionOffset) {
                // Out-of-range indices are ignored, so a page without a matching tab child leaves
                // the strip where it is.
                final int tabStripChildCount = mTabStrip.getChildCount();
                if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
                    return;
                }

                View selectedChild = mTabStrip.getChildAt(tabIndex);
                if (selectedChild != null) {
                    int targetScrollX = selectedChild.getLeft() + positionOffset;

                    //при таком условии целевой конечный x всегда 0, так как наш скроллвью встал на 0 в начале
                    if (tabIndex > 0 || positionOffset > 0) {
                        // For example, with tab 2's left edge at 400 px, no offset and
                        // mTitleOffset 48, the strip scrolls to 352.
                        targetScrollX -= mTitleOffset;
                    }

                    mScrollView.scrollTo(targetScrollX, 0);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every frame of a page drag, so the strip follows the pager continuously.
                int tabStripChildCount = mTabStrip.getChildCount();

                if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                    return;
                }

                //Возможно очень дорогая операция - нужно попробовать определить ширину итема без обращения к вьюхе
                View selectedTitle = mTabStrip.getChildAt(position);
                // The fraction of the swipe is scaled by the current tab's width; halfway through
                // a 200 px tab this gives 100 px of extra scroll.
                int extraOffset = (selectedTitle != null)
                        ? (int) (positionOffset * selectedTitle.getWidth())
                        : 0;
                scrollToTab(position, extraOffset);
            }

            @Override
            public void onPageSelected(int position) {

                // A selection made while idle gets no follow-up onPageScrolled to move the strip,
                // so the strip is scrolled straight to the tab here.
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE)
                    scrollToTab(position, 0);

                // The toggles are looked up again on each selection because the onCreate locals
                // are not kept in fields.
                ToggleButton toogleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
                ToggleButton toogleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
                ToggleButton toogleButton3 = (ToggleButton) findViewById(R.id.toggleButton3);
                ToggleButton toogleButton4 = (ToggleButton) findViewById(R.id.toggleButton4);
                ToggleButton toogleButton5 = (ToggleButton) findViewById(R.id.toggleButton5);
                ToggleButton toogleButton6 = (ToggleButton) findViewById(R.id.toggleButton6);

                // Listeners come off before any setChecked, so the tab listener cannot call
                // setCurrentItem from inside a page change.
                toogleButton1.setOnCheckedChangeListener(null);
                toogleButton2.setOnCheckedChangeListener(null);
                toogleButton3.setOnCheckedChangeListener(null);
                toogleButton4.setOnCheckedChangeListener(null);
                toogleButton5.setOnCheckedChangeListener(null);
                toogleButton6.setOnCheckedChangeListener(null);

                // Every toggle is cleared first, so exactly the one matching the new page ends up
                // checked.
                toogleButton1.setChecked(false);
                toogleButton2.setChecked(false);
                toogleButton3.setChecked(false);
                toogleButton4.setChecked(false);
                toogleButton5.setChecked(false);
                toogleButton6.setChecked(false);

                // Positions 0 to 5 map to toggles 1 to 6, matching the tags; setActivated also
                // marks the selected toggle's activated state.
                switch (position) {

                    case 0: {
                        toogleButton1.setOnCheckedChangeListener(null);
                        toogleButton1.setChecked(true);
                        toogleButton1.setActivated(true);
                    }
                    break;
                    case 1: {
                        toogleButton2.setOnCheckedChangeListener(null);
                        toogleButton2.setChecked(true);
                        toogleButton2.setActivated(true);
                    }
                    break;
                    case 2: {
                        toogleButton3.setOnCheckedChangeListener(null);
                        toogleButton3.setChecked(true);
                        toogleButton3.setActivated(true);
                    }
                    break;
                    case 3: {
                        toogleButton4.setOnCheckedChangeListener(null);
                        toogleButton4.setChecked(true);
                        toogleButton4.setActivated(true);
                    }
                    break;
                    case 4: {
                        toogleButton5.setOnCheckedChangeListener(null);
                        toogleButton5.setChecked(true);
                        toogleButton5.setActivated(true);
                    }
                    break;
                    case 5: {
                        toogleButton6.setOnCheckedChangeListener(null);
                        toogleButton6.setChecked(true);
                        toogleButton6.setActivated(true);
                    }
                    break;
                }

                // Reattached last so that only user taps reach the tab listener.
                toogleButton1.setOnCheckedChangeListener(mTabCheckedChangeListener);
                toogleButton2.setOnCheckedChangeListener(mTabCheckedChangeListener);
                toogleButton3.setOnCheckedChangeListener(mTabCheckedChangeListener);
                toogleButton4.setOnCheckedChangeListener(mTabCheckedChangeListener);
                toogleButton5.setOnCheckedChangeListener(mTabCheckedChangeListener);
                toogleButton6.setOnCheckedChangeListener(mTabCheckedChangeListener);
            }
        });
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The given manager holds the page fragments that the list adapters later find through the
         * static fragmentManager.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The zero-based position becomes the fragment's section number, which FillList uses as
         * the category index.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position);
        }

        /**
         * Six pages, matching the six toggles and the bounds checked in scrollToTab.
         */
        @Override
        public int getCount() {
            // Show 6 total pages.
            return 6;
        }

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Views and data for one page, refilled by FillList.
         */
        View rootView;
        RecyclerView recyclerView;
        RecyclerView.Adapter mAdapter;
        ArrayList<PhraseItem> mItems;
        private RecyclerView.LayoutManager layoutManager;

        /**
         * Fragments need a public no-argument constructor so the framework can re-create them; the
         * section number comes from the arguments instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number is stored in the arguments bundle, so a fragment re-created by
            // the framework still knows its page.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Not attached to the container here, because the pager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.fragment_main, container, false);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            layoutManager = new LinearLayoutManager(getActivity());
            // A vertical linear layout shows the phrases one per row.
            recyclerView.setLayoutManager(layoutManager);

            return rootView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {

            // The list is filled after the view exists, since FillList needs recyclerView from
            // onCreateView.
            super.onViewCreated(view, savedInstanceState);

            Bundle args = getArguments();

            // Without arguments the list is never given an adapter and stays empty.
            if (args != null) {
                int num = args.getInt(ARG_SECTION_NUMBER);
                //поместим в лист значения из метода
                FillList(num);
            }
        }

        /**
         * Queries category num and passes num + 1 as the adapter's 1-based category. Page 5
         * therefore gets the favorites query and Category 6, which shows remove buttons instead of
         * stars. This runs on the calling thread and needs sHelper to be set.
         */
        public  void FillList(int num){
        //Сбрасываем адаптер перед заполнением списка
        recyclerView.setAdapter(null);
        // Returns a new list each time; the adapter keeps and changes this list when favorites are
        // toggled or removed.
        mItems = sHelper.Get_PhrasesByCategory(num);
        mAdapter = new ItemListAdapter(mItems, num + 1);
        recyclerView.setAdapter(mAdapter);
    }

        /**
         * Custom adapter для RecyclerView
         */
        public static class ItemListAdapter  extends RecyclerView.Adapter<ItemListAdapter.PhraseHolder> {

            /**
             * Category is the 1-based page number and decides which button each row shows;
             * mContext is set in onCreateViewHolder and used to load the fade animation.
             */
            private ArrayList<PhraseItem> items;
            private int Category;
            private Context mContext;

            /**
             * Caches the row's text, star checkbox and remove button, so binding does not search
             * the view tree.
             */
            public static class PhraseHolder extends RecyclerView.ViewHolder {

                View itemView;
                TextView name;
                CheckBox ImportantButton;
                ImageButton RemoveButton;

                /**
                 * Looks up the three child views of an activity_item row.
                 */
                public PhraseHolder(View itemView){
                    super(itemView);
                    this.itemView = itemView;
                    name = (TextView) itemView.findViewById(R.id.text1);
                    ImportantButton = (CheckBox) itemView.findViewById(R.id.button1);
                    RemoveButton = (ImageButton) itemView.findViewById(R.id.delete_button);
                }
            }

            /**
             * Keeps the given list itself rather than a copy, so removals and favorite changes
             * made here are seen by the caller's list too.
             */
            public ItemListAdapter(ArrayList<PhraseItem> items, int Category) {
                this.items = items;
                this.Category = Category;
            }

            @Override
            public PhraseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_item, viewGroup, false);
                PhraseHolder myViewHolder = new PhraseHolder(view);
                // Stores the parent's context on each holder creation, so it is set before the
                // first bind loads an animation.
                mContext = viewGroup.getContext();
                return myViewHolder;
            }

            @Override
            public void onBindViewHolder(final PhraseHolder phraseHolder, final int i) {

                final TextView mName = phraseHolder.name;
                final CheckBox mImportantButton = phraseHolder.ImportantButton;
                final ImageView mRemoveButton = phraseHolder.RemoveButton;

                PhraseItem mPhraseItem = items.get(i);

                mName.setText(mPhraseItem.getName());

                // The listener is removed before setChecked, so rebinding a recycled row cannot
                // fire the previous position's listener and write to the database.
                mImportantButton.setOnCheckedChangeListener(null);
                // A non-null marker means the phrase is a favorite: a constant 1 on the favorites
                // page, otherwise the Favorites row id.
                mImportantButton.setChecked(items.get(i).getFavorites() != null);
                // Both buttons carry the PhraseItem, and their listeners read the phrase from the
                // tag rather than from the position.
                mImportantButton.setTag(mPhraseItem);

                mRemoveButton.setTag(mPhraseItem);

                // Category 6 is the favorites page, where rows can be removed but not starred.
                if (Category == 6) {

                    mRemoveButton.setVisibility(View.VISIBLE);
                    mImportantButton.setVisibility(View.INVISIBLE);

                    // The fade animation is loaded on each bind, and the click listener below
                    // configures that instance.
                    final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_anime);

                    phraseHolder.RemoveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            // The animation listener is attached at click time, so the row is
                            // removed only after the fade finishes.
                            anim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onAnimationStart(Animation animation) {

                                    // Marks the row as having transient state so the RecyclerView
                                    // does not recycle it while the fade runs.
                                    phraseHolder.itemView.setHasTransientState(true);
                                }

                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onAnimationEnd(Animation animation) {

                                    // The phrase comes from the clicked button's tag, which was
                                    // set to this row's PhraseItem at bind time.
                                    PhraseItem Item = (PhraseItem) v.getTag();

                                    //Удаляем
                                    sHelper.DeleteFavorites(Item.getId());
                                    // Removes this exact PhraseItem instance from the adapter's
                                    // list, so it disappears on the refresh that follows.
                                    items.remove(Item);

                                    notifyDataSetChanged();

                                    /**
                                     * Обновляем список пятой вкладки
                                     */
                                    Fragment fragment = fragmentManager.getFragments().get(4);
                                    RecyclerView mrecyclerView = (RecyclerView) (fragment.getView()).findViewById(R.id.my_recycler_view);
                                    mrecyclerView.setAdapter(new ItemListAdapter(sHelper.Get_PhrasesByCategory(4),5));
                                    notifyDataSetChanged();


                                    // Sets the row view's id to the removed phrase's id.
                                    phraseHolder.itemView.setId(Item.getId());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });


                            // Starting the fade triggers onAnimationStart, and the deletion waits
                            // for onAnimationEnd.
                            phraseHolder.itemView.startAnimation(anim);

                        }
                    });

                } else {

                    // On ordinary pages only the star is visible, and toggling it adds or removes
                    // the phrase from Favorites.
                    mImportantButton.setVisibility(View.VISIBLE);
                    mRemoveButton.setVisibility(View.INVISIBLE);

                    mImportantButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // The phrase is taken from the tag, which binding sets before this
                            // listener is attached.
                            PhraseItem Item = (PhraseItem) buttonView.getTag();

                            if (isChecked) {

                                sHelper.insertFavorites(Item.getId());
                                // Updates the cached item at the bound position, so a later rebind
                                // shows it as checked without querying again.
                                items.get(i).setFavorites(String.valueOf(Item.getId()));


                            } else {

                                sHelper.DeleteFavorites(Item.getId());
                                // A null marker makes the next bind show the star unchecked.
                                items.get(i).setFavorites(null);
                            }


                            // Only the page with Category 5 (page index 4) rebuilds the favorites
                            // page: the fragment at list position 5 gets a new adapter from
                            // Get_PhrasesByCategory(5) with Category 6.
                            if (Category == 5) {

                                Fragment fragment = fragmentManager.getFragments().get(5);
                                RecyclerView mrecyclerView = (RecyclerView) (fragment.getView()).findViewById(R.id.my_recycler_view);
                                mrecyclerView.setAdapter(new ItemListAdapter(sHelper.Get_PhrasesByCategory(5), 6));

                            }
                        }

                    });
                }
            }

            @Override
            public int getItemCount() {
                // Counts the adapter's own list, which shrinks when favorites are removed on the
                // favorites page.
                return items.size();
            }
        }
     }

    /*
     * Закрываем базу данных при остановке
     */
    @Override
    protected void onStop() {
        // After the helper is closed, the next getReadableDatabase or getWritableDatabase call
        // from a fragment reopens the database.
        super.onStop();
        // The database handed out in onCreate, if it opened, is closed before the helper itself.
        if (sdb != null)
            sdb.close();
        sHelper.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything; the menu items are shown only through
        // showPopup.
        return true;
    }

    /**
     * Builds a popup anchored to the given view, with the menu_main items and a click handler for
     * two of them.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(MainActivity.this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_recall: {
                        // Opens the app's store page through a market: URI, handled by whatever
                        // app claims that scheme.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.dalvalix.pickup"));
                        startActivity(intent);
                    }
                    return true;
                    case R.id.action_about: {
                        // The dialog cannot be cancelled by back or an outside touch, so only the
                        // OK button closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Фразы для знакомства").setMessage("Версия 1.0.0").setIcon(R.mipmap.ic_launcher)
                                .setCancelable(false)
                                .setNegativeButton("ОК",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    return true;
                    default:
                        // Returns false for other items so they are not reported as handled.
                        return false;
                }
            }
        });

        // The menu is inflated into the popup after the listener is set and before it is shown.
        popup.inflate(R.menu.menu_main);
        popup.show();
    }
}
