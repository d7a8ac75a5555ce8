/*
 * Saves a guest's play record for course 202, with two lessons, through PlayRecordManager. It
 * reads the record by course and in the full list, deletes it, and reads it by course again. Each
 * callback appends to a list in call order: results holds the save then the delete, and loaded
 * holds the three reads. This holds only if the callbacks run before their calls return.
 */
package com.edu.owlclass.manager.record;

import com.edu.owlclass.FreshStart;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordManagerTest {

    @Before
    public void setUp() {
        // a guest on a fresh install: no favourites or records of earlier tests
        FreshStart.app();
    }

    /**
     * Every lesson is tied to course 202, so it belongs to the record saved below.
     */
    private static LessonEntity lesson(int pos, String name, String playtime) {
        LessonEntity lesson = new LessonEntity();
        lesson.setCourseId(202);
        lesson.setPos(pos);
        lesson.setLesson(name);
        lesson.setPlaytime(playtime);
        return lesson;
    }

    @Test
    public void guestRecordIsSavedAndReadBackWithItsLessons() {
        PlayRecordEntity record = new PlayRecordEntity();
        record.setCourseId(202);
        record.setName("二年级数学");
        record.setLesson("第3课");
        record.setSchedule(2);
        // The lessons are given out of position order, 2 before 0, so the order they are read back
        // in shows the sorting.
        record.setLessonList(Arrays.asList(lesson(2, "第3课", "45000"), lesson(0, "第1课", "0")));
        List<List<PlayRecordEntity>> loaded = new ArrayList<>();
        List<Boolean> results = new ArrayList<>();

        PlayRecordManager.getInstance().saveRecord(record, results::add);
        PlayRecordManager.getInstance().queryRecords(202, loaded::add);
        PlayRecordManager.getInstance().getRecords(loaded::add);
        PlayRecordManager.getInstance().deleteRecord(202, results::add);
        PlayRecordManager.getInstance().queryRecords(202, loaded::add);

        assertEquals("[true, true]", results.toString());
        PlayRecordEntity saved = loaded.get(0).get(0);
        assertEquals("二年级数学", saved.getName());
        assertEquals(2, saved.getSchedule());
        // Lessons come back ordered by position.
        List<LessonEntity> lessons = saved.getLessonList();
        assertEquals(2, lessons.size());
        // After sorting, position 0 (第1课) is first and position 2 is second, carrying the 45000
        // play time.
        assertEquals("第1课", lessons.get(0).getLesson());
        assertEquals("45000", lessons.get(1).getPlaytime());
        // The full list holds just this one record.
        assertEquals(1, loaded.get(1).size());
        // The read by course after the delete finds nothing.
        assertTrue(loaded.get(2).isEmpty());
    }
}
