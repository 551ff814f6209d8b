/*
 * Unit tests for the network core: the request signing in AuthHeaderInterceptor, how ApiResponse
 * reads Retrofit responses and throwables, and which return types LiveDataCallAdapterFactory
 * accepts. The expected token is rebuilt here with an HMAC-SHA1 over the same text; ApiResponse is
 * fed hand-made Response objects and an exception; the factory is probed with return types read by
 * reflection from the Returns interface.
 */
package com.zalmevex.xstream.creator.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.lifecycle.LiveData;

import com.zalmevex.xstream.creator.live.entity.LoginEntity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    private static final MediaType JSON = MediaType.get("application/json");

    /**
     * Never implemented; it exists only so that its return types can be passed to the factory: a
     * plain type, LiveData of a non-ApiResponse, a raw ApiResponse and a fully typed ApiResponse.
     */
    interface Returns {
        String plain();

        LiveData<String> notAResource();

        @SuppressWarnings("rawtypes")
        LiveData<ApiResponse> rawResource();

        LiveData<ApiResponse<LoginEntity>> login();
    }

    /**
     * The generic return type keeps type arguments such as LiveData<ApiResponse<LoginEntity>>,
     * which the factory needs in order to find LoginEntity.
     */
    private static Type returnType(String method) throws NoSuchMethodException {
        return Returns.class.getDeclaredMethod(method).getGenericReturnType();
    }

    /**
     * HMAC-SHA1 over the UTF-8 text with the UTF-8 key, Base64 encoded with padding, as the
     * interceptor must produce.
     */
    private static String hmac(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void authTokenSignsMethodPathQueryAndBody() throws Exception {
        AuthHeaderInterceptor interceptor = new AuthHeaderInterceptor();
        Request post = new Request.Builder().url("https://api.example/v1/feed?page=2")
                .post(RequestBody.create("{\"a\":1}", JSON)).build();
        // The signed text is method, path, "?" with the query, then the body, with no separators
        // and no host, so this POST signs "POST/v1/feed?page=2{"a":1}"; the token is the uid, a
        // colon, then the signature.
        assertEquals("uid-1:" + hmac("POST/v1/feed?page=2{\"a\":1}", "secret"), interceptor.createAuthToken(post, "uid-1", "secret"));
        Request get = new Request.Builder().url("https://api.example/v1/feed").build();
        assertEquals("uid-1:" + hmac("GET/v1/feed", "secret"), interceptor.createAuthToken(get, "uid-1", "secret"));

        // A null uid or an empty secret gives an empty token instead of one signed with missing
        // parts.
        assertEquals("", interceptor.createAuthToken(get, null, "secret"));
        assertEquals("", interceptor.createAuthToken(get, "uid-1", ""));
    }

    @Test
    public void apiResponseReadsSuccessErrorsAndThrowables() {
        ApiResponse<String> ok = new ApiResponse<>(Response.success("body"));
        assertTrue(ok.isSuccessful());
        assertEquals("body", ok.getData());
        assertNull(ok.getError());

        // An error body with errorcode and errortitle is parsed into the error object, while
        // getCode keeps the HTTP status.
        ApiResponse<String> refused = new ApiResponse<>(Response.<String>error(401,
                ResponseBody.create("{\"errorcode\":\"ATV401\",\"errortitle\":\"Sign in again\"}", JSON)));
        assertFalse(refused.isSuccessful());
        assertEquals(401, refused.getCode());
        assertEquals("ATV401", refused.getError().getErrorCode());
        assertEquals("Sign in again", refused.getError().getErrorTitle());

        okhttp3.Response raw = new okhttp3.Response.Builder().code(503).message("")
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("https://api.example/").build()).build();
        // A body of spaces with an empty status message yields an empty message and no parsed
        // error.
        ApiResponse<String> blank = new ApiResponse<>(Response.<String>error(ResponseBody.create("   ", JSON), raw));
        assertEquals("", blank.getMessage());
        assertNull(blank.getError());

        // A body that is not JSON becomes the message as it is, and no error object is made.
        ApiResponse<String> markup = new ApiResponse<>(Response.<String>error(502,
                ResponseBody.create("<html>Bad Gateway</html>", MediaType.get("text/html"))));
        assertEquals("<html>Bad Gateway</html>", markup.getMessage());
        assertNull(markup.getError());

        // A throwable counts as status 500, and its message becomes both the message and the error
        // title, with error code "500".
        ApiResponse<String> failed = new ApiResponse<>(new IOException("timeout"));
        assertEquals(500, failed.getCode());
        assertFalse(failed.isSuccessful());
        assertEquals("timeout", failed.getMessage());
        assertEquals("500", failed.getError().getErrorCode());
        assertEquals("timeout", failed.getError().getErrorTitle());
    }

    @Test
    public void callAdapterFactoryTakesOnlyLiveDataOfApiResponse() throws Exception {
        LiveDataCallAdapterFactory factory = new LiveDataCallAdapterFactory();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/").build();
        // A return type that is not LiveData gives null, the Retrofit way of leaving the method to
        // another call adapter factory.
        assertNull(factory.get(returnType("plain"), new java.lang.annotation.Annotation[0], retrofit));
        // LiveData of anything but a typed ApiResponse is rejected with IllegalArgumentException
        // instead of being passed on.
        for (String refused : new String[]{"notAResource", "rawResource"}) {
            try {
                factory.get(returnType(refused), new java.lang.annotation.Annotation[0], retrofit);
                fail(refused + " must be refused");
            } catch (IllegalArgumentException expected) {
                // refused
            }
        }
        CallAdapter<?, ?> adapter = factory.get(returnType("login"), new java.lang.annotation.Annotation[0], retrofit);
        // The response type is the innermost type, so the converter parses the body into
        // LoginEntity.
        assertEquals(LoginEntity.class, adapter.responseType());
    }
}
