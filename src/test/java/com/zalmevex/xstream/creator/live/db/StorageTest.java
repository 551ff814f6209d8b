/*
 * Exercises local storage: the Room database from AppDatabase.companion with its ContentDao, read
 * through LiveData, and the UserPrefs key-value store. Database writes and raw queries run on a
 * separate single-thread executor, because Room refuses queries on the main thread by default,
 * while LiveData values are read from the test thread with waitFor.
 */
package com.zalmevex.xstream.creator.live.db;

import static com.zalmevex.xstream.creator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.live.db.dao.ContentDao;
import com.zalmevex.xstream.creator.live.entity.ContentEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Entities differ only in id, title and event id ("event-" plus the id); the first check
     * compares against a second, separately built entity, so ContentEntity must compare by value.
     */
    private static ContentEntity event(String contentId, String title) {
        return new ContentEntity(contentId, title, null, "READY", null, "Asha Rao", null, 90, null, 1797442200000L, "event-" + contentId);
    }

    /**
     * get() waits up to ten seconds and rethrows anything thrown inside, wrapped in an
     * ExecutionException, so an assertion failing on the executor thread still fails the test.
     */
    private static void onDisk(Runnable work) throws Exception {
        ExecutorService disk = Executors.newSingleThreadExecutor();
        disk.submit(work).get(10, TimeUnit.SECONDS);
        disk.shutdown();
    }

    @Test
    public void roomOpensTheSchemaAndTheDaoKeepsOneEvent() throws Exception {
        AppDatabase database = AppDatabase.companion.buildDatabase(RuntimeEnvironment.getApplication());
        ContentDao dao = database.getContentDao();
        LiveData<ContentEntity> content = dao.observeContent();
        // An empty observer keeps the LiveData active; without one Room does not run the query and
        // getValue stays null.
        content.observeForever(entity -> { });

        onDisk(() -> dao.replace(event("1", "First")));
        waitFor(() -> content.getValue() != null);
        assertEquals(event("1", "First"), content.getValue());

        // replace with a new content id leaves the DAO's observed value on the new row.
        onDisk(() -> dao.replace(event("2", "Second")));
        waitFor(() -> "2".equals(content.getValue().getContentId()));
        onDisk(() -> assertEquals(1, database.getOpenHelper().getReadableDatabase()
                .query("select count(*) from ContentEntity").getCount()));

        onDisk(dao::deleteAll);
        // After deleteAll the observed value goes back to null.
        waitFor(() -> content.getValue() == null);
        assertTrue(database.getEntityDao() != null);
        database.close();
    }

    @Test
    public void userPrefsDefaultAndClear() {
        UserPrefs prefs = UserPrefs.instance;
        assertEquals("", prefs.getString("pref_key_uid"));
        assertFalse(prefs.getBoolean("key_event_started"));
        prefs.putString("pref_key_uid", "uid-1");
        prefs.putBoolean("key_event_started", true);
        assertEquals("uid-1", prefs.getString("pref_key_uid"));
        assertTrue(prefs.getBoolean("key_event_started"));
        prefs.clearAll();
        assertEquals("", prefs.getString("pref_key_uid"));
        assertFalse(prefs.getBoolean("key_event_started"));
    }
}
