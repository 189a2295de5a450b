/*
 * Each test gets a fresh DBHelper from open() on the Robolectric application, reads phrases with
 * Get_PhrasesByCategory(position) and compares them by id, through ids(), with the ids it expects;
 * favourites are added with insertFavorites before reading.
 */
package com.dalvalix.pickup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** DBHelper's own rules over the database that it builds from assets/MyDB.sql. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper helper;

    @Before
    public void open() {
        helper = new DBHelper(RuntimeEnvironment.getApplication());
    }

    private static List<Integer> ids(List<PhraseItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (PhraseItem item : items) ids.add(item.getId());
        return ids;
    }

    @Test
    public void pagerPositionsZeroToFourListCategoriesOneToFive() {
        for (int position = 0; position < 5; position++) {
            // Each position lists three consecutive ids starting at position*3+1, so position 2
            // expects ids 7, 8 and 9.
            int first = position * 3 + 1;
            assertEquals(Arrays.asList(first, first + 1, first + 2), ids(helper.Get_PhrasesByCategory(position)));
        }
    }

    @Test
    public void onlyStarredPhrasesCarryAMarkerAndTheFavouritesPageMarksThemWithOne() {
        // Starring 5 before 2 shows that the Favorites page lists by id, not in the order of
        // starring.
        helper.insertFavorites(5);
        helper.insertFavorites(2);

        List<PhraseItem> cafe = helper.Get_PhrasesByCategory(1);
        // Position 1 lists ids 4, 5 and 6, so row 0 is unstarred id 4 and row 1 is starred id 5.
        assertNull(cafe.get(0).getFavorites());
        assertNotNull(cafe.get(1).getFavorites());

        // Position 5, one past the five categories, is the Favorites page.
        List<PhraseItem> favourites = helper.Get_PhrasesByCategory(5);
        assertEquals(Arrays.asList(2, 5), ids(favourites));
        assertEquals("1", favourites.get(0).getFavorites());
        assertEquals("1", favourites.get(1).getFavorites());
    }
}
