/*
 * Runs a guest's favourite through FavoriteManager: a course parsed from JSON is added, then
 * listed, looked up, removed twice and listed again. Each callback appends to a shared list, and
 * the asserts index these lists by call position. That holds only if every callback runs before
 * its call returns, in call order.
 */
package com.edu.owlclass.favorite;

import com.edu.owlclass.FreshStart;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.greendao.CollectEntity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    @Before
    public void setUp() {
        // a guest on a fresh install: no favourites or records of earlier tests
        FreshStart.app();
    }

    @Test
    public void guestFavoriteIsAddedListedAndRemoved() {
        // Gson fills only the three fields given; the rest of the response keeps its defaults.
        HomeDetailResp course = new Gson().fromJson(
                "{\"courseId\":101,\"name\":\"一年级语文（上）\",\"thumb\":\"http://img/101.png\"}", HomeDetailResp.class);
        FavoriteManager manager = FavoriteManager.getInstance();
        List<Boolean> results = new ArrayList<>();
        List<List<CollectEntity>> lists = new ArrayList<>();

        manager.addFavorite(course, results::add);
        // lists gets three entries in order: index 0 from this fetchAll, 1 from fetchByCourse, and
        // 2 from the fetchAll after removal.
        manager.fetchAll(lists::add);
        manager.fetchByCourse(101, lists::add);
        manager.removeFavorite(101, results::add);
        manager.removeFavorite(101, results::add);
        manager.fetchAll(lists::add);

        // Removing a course that is not a favourite any more reports failure.
        assertEquals("[true, true, false]", results.toString());
        assertEquals(1, lists.get(0).size());
        CollectEntity favorite = lists.get(0).get(0);
        assertEquals(101, favorite.getCourseId());
        assertEquals("一年级语文（上）", favorite.getName());
        assertEquals("http://img/101.png", favorite.getThumb());
        // The lookup by course 101 finds the one favourite added.
        assertEquals(1, lists.get(1).size());
        // After the first removal succeeded, the final listing is empty.
        assertTrue(lists.get(2).isEmpty());
    }
}
