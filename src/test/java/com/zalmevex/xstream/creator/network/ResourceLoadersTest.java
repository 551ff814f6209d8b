/*
 * Tests the loaders that wrap results in Resource: ContentRepository and LoginRepository against
 * the backend prepared in setUp, and a hand-built NetworkBoundResource. Every emission is recorded
 * in order by a permanent observer, so a test can check the first state and wait for the last one.
 */
package com.zalmevex.xstream.creator.network;

import static com.zalmevex.xstream.creator.TestSupport.backend;
import static com.zalmevex.xstream.creator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalmevex.xstream.creator.live.entity.ContentEntity;
import com.zalmevex.xstream.creator.live.entity.ContentRequestData;
import com.zalmevex.xstream.creator.live.entity.EventRequest;
import com.zalmevex.xstream.creator.live.entity.LoginEntity;
import com.zalmevex.xstream.creator.playback.ContentRepository;
import com.zalmevex.xstream.creator.playback.LoginRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.GlobalScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoadersTest {

    @Before
    public void setUp() throws Exception {
        // The result is not kept; these tests reach the backend only through the repositories.
        backend();
    }

    /**
     * The observer is never removed, so the LiveData stays active and the list grows with every
     * emission, including the first LOADING one.
     */
    private static <T> List<Resource<T>> collect(LiveData<Resource<T>> data) {
        List<Resource<T>> seen = new ArrayList<>();
        data.observeForever(seen::add);
        return seen;
    }

    /**
     * Throws when nothing has been emitted yet.
     */
    private static <T> Resource<T> last(List<Resource<T>> seen) {
        return seen.get(seen.size() - 1);
    }

    @Test
    public void contentIsLoadingThenSavedAndReadFromRoom() {
        List<Resource<ContentEntity>> seen = collect(ContentRepository.instance.loadContent(new ContentRequestData("9000000100", "staging")));
        // LOADING is emitted at once on observing, before any network result.
        assertEquals(Status.LOADING, seen.get(0).getStatus());
        waitFor(() -> last(seen).getStatus() == Status.SUCCESS);
        assertEquals("Evening Jazz", last(seen).getData().getTitle());
        // Besides being emitted, the fetched content is written to the DAO, so observing the DAO
        // shows the stored row with event id "event-303".
        LiveData<ContentEntity> stored = ServiceProvider.INSTANCE.getAppDao().observeContent();
        stored.observeForever(entity -> { });
        waitFor(() -> stored.getValue() != null && "event-303".equals(stored.getValue().getEventId()));
    }

    @Test
    public void failedCallKeepsTheCachedData() {
        MutableLiveData<String> cache = new MutableLiveData<>("cached");
        // Always fetches, reads "cached" from its own LiveData, and its call fails at once with an
        // IOException, so only the error path can run.
        NetworkBoundResource<String, String> resource = new NetworkBoundResource<String, String>(GlobalScope.INSTANCE) {
            @Override
            protected boolean shouldFetch(String data) {
                return true;
            }

            @Override
            protected LiveData<String> loadFromDb() {
                return cache;
            }

            @Override
            protected LiveData<ApiResponse<String>> createCall() {
                return new MutableLiveData<>(new ApiResponse<>(new IOException("offline")));
            }

            @Override
            protected void saveCallResult(String data) {
                cache.postValue(data);
            }
        };
        List<Resource<String>> seen = collect(resource.getResult());
        // The final ERROR still carries the cached value, and the error wraps the throwable's
        // ApiResponse, so its message is "offline" and its code "500".
        waitFor(() -> last(seen).getStatus() == Status.ERROR);
        assertEquals("cached", last(seen).getData());
        assertEquals("offline", last(seen).getError().getMessage());
        assertEquals("500", last(seen).getError().getAtvError().getErrorCode());
    }

    @Test
    public void refusedLoginEndsInAnErrorWithTheServersCode() {
        // The backend refuses "1234" for this number, and its ATV401 code and title reach the
        // Resource's error unchanged.
        List<Resource<LoginEntity>> seen = collect(LoginRepository.instance.verifyOtp(new EventRequest("9000000011", "1234")));
        waitFor(() -> last(seen).getStatus() == Status.ERROR);
        assertEquals("ATV401", last(seen).getError().getAtvError().getErrorCode());
        assertEquals("That code is not right. Please ask for a new one.", last(seen).getError().getAtvError().getErrorTitle());
    }
}
