/*
 * Checks the login repository's callbacks against a fresh local ApiServer for each test. Each call
 * builds a params map, encodes it with RSAProvider.getJsonData as the data argument and signs it
 * with MD5Utils.autoSortEncryptMD5, then hands a Result to a repository method and waits on it.
 * Result records whichever callback fired, so assertions read either value or ex, code and msg. To
 * reach the error paths, tests change server state (encodeReplies, its data, closing it) or
 * replace the static RequestConfig.retrofitCall.
 */
package com.fenroria.yiqifilm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenroria.yiqifilm.MainLooper;
import com.fenroria.yiqifilm.config.RequestConfig;
import com.fenroria.yiqifilm.data.login.EsignH5;
import com.fenroria.yiqifilm.data.login.source.LoginUserRepository;
import com.fenroria.yiqifilm.http.Callback;
import com.fenroria.yiqifilm.http.RetrofitParam;
import com.fenroria.yiqifilm.server.ApiServer;
import com.fenroria.yiqifilm.uitls.MD5Utils;
import com.fenroria.yiqifilm.uitls.RSAProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class LoginUserRepositoryTest {
    private ApiServer server;
    /**
     * Built by the field initializer when the test instance is created, which is before setUp
     * starts the server.
     */
    private final LoginUserRepository repository = RepositoryFactory.getLoginUserRepository();

    /** Keeps what the repository handed to the callback. */
    static class Result<T> extends Callback.CommonCallback<T> {
        T value;
        Throwable ex;
        String code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onError(Throwable ex, String code, String msg) {
            this.ex = ex;
            this.code = code;
            this.msg = msg;
            done = true;
        }

        /**
         * Passes done as the condition to MainLooper.idleUntil, then returns itself so a caller
         * can chain .value or .code straight after the request.
         */
        Result<T> await() {
            MainLooper.idleUntil(() -> done);
            return this;
        }
    }

    /**
     * A Retrofit interface whose only method returns Call<String>;
     * interfaceWithoutBodyTypeIsRefused hands it to conver.
     */
    interface NoBodyType {
        @GET("?service=App.Setting.Getinfo")
        Call<String> get();
    }

    @Before
    public void setUp() {
        server = ApiServer.startForApp();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Returns a mutable HashMap so a test can add more keys afterwards, including a key with a
     * null value.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Takes the sign separately from params so a test can send a sign that does not match the
     * encoded data.
     */
    private Result<GetInfoBean> contractReview(Map<String, Object> params, String sign) {
        Result<GetInfoBean> result = new Result<>();
        repository.getContractReview(RSAProvider.getJsonData(params), sign, result);
        return result.await();
    }

    @Test
    public void contractReviewGivesTheSettingEncodedOrNot() {
        Map<String, Object> params = map("title", "contract_review");
        // The expected text is read from the server's own data, so the assertion holds whatever
        // that setting contains.
        String content = server.data().getJSONObject("settings").getString("contract_review");
        assertEquals(content, contractReview(params, MD5Utils.autoSortEncryptMD5(params)).value.getContent());
        // A reply that is not encoded falls back to the parser as it is.
        server.encodeReplies = false;
        assertEquals(content, contractReview(params, MD5Utils.autoSortEncryptMD5(params)).value.getContent());
    }

    @Test
    public void serverRetOtherThan200GoesToOnError() {
        Map<String, Object> params = map("title", "no_such_title");
        // A null value goes into both the encoded data and the sign, yet the outcome is still a
        // server reply with no Throwable.
        params.put("uid", null);
        Result<GetInfoBean> unknown = contractReview(params, MD5Utils.autoSortEncryptMD5(params));
        assertNull(unknown.value);
        assertNull(unknown.ex);
        assertEquals("404", unknown.code);
        assertEquals("no setting no_such_title", unknown.msg);
        // The sign is computed over a different title than the one sent, so the server answers 401
        // rather than the setting.
        Result<GetInfoBean> badSign = contractReview(map("title", "contract_review"), MD5Utils.md5("title=other"));
        assertEquals("401", badSign.code);
        assertEquals("sign error", badSign.msg);
    }

    @Test
    public void httpErrorAndFailureGoToOnError() {
        String base = server.baseUrl();
        // An extra path segment makes the HTTP layer itself answer 404; the callback still gets
        // code "404" and no exception, the same shape as a server-side refusal.
        RequestConfig.retrofitCall = new RetrofitParam().baseUrl(base + "missing/").buildRetrofit();
        Map<String, Object> params = map("title", "contract_review");
        Result<GetInfoBean> notFound = contractReview(params, MD5Utils.autoSortEncryptMD5(params));
        assertNull(notFound.ex);
        assertEquals("404", notFound.code);
        // Once the server is closed the request cannot connect, so onError receives a non-null
        // Throwable instead of a code.
        server.close();
        RequestConfig.retrofitCall = new RetrofitParam().baseUrl(base).buildRetrofit();
        assertNotNull(contractReview(params, MD5Utils.autoSortEncryptMD5(params)).ex);
    }

    @Test
    public void filmDataGivesTheWholeListAndAnEmptyListIsAnError() {
        // The timestamp is in whole seconds.
        Map<String, Object> params = map("timestamp", System.currentTimeMillis() / 1000);
        Result<List<FilmWebData>> pages = new Result<>();
        repository.getFilmData(RSAProvider.getJsonData(params), MD5Utils.autoSortEncryptMD5(params), pages);
        assertEquals(3, pages.await().value.size());
        assertEquals("口碑", pages.value.get(2).getTitle());
        assertEquals("https://data.example.com/film/rating.html", pages.value.get(2).getUrl());

        // Clearing the fixture's list makes the server reply normally but with nothing in it; the
        // repository turns that into onError with code "200" and a null value.
        server.data().getJSONArray("filmData").clear();
        Result<List<FilmWebData>> none = new Result<>();
        repository.getFilmData(RSAProvider.getJsonData(params), MD5Utils.autoSortEncryptMD5(params), none);
        assertNull(none.await().value);
        assertEquals("200", none.code);
    }

    @Test
    public void esignLookUpsAskTheirOwnService() {
        Map<String, Object> params = map("contract_id", "C1001");
        Result<EsignH5> esign = new Result<>();
        repository.getEsignH5(RSAProvider.getJsonData(params), MD5Utils.autoSortEncryptMD5(params), esign);
        assertNotNull(esign.await().value);
        Result<BillEsign> bill = new Result<>();
        // The same params succeed with getEsignH5 but get 404 here, which shows that the two
        // methods reach different services.
        repository.getBillEsignH5(RSAProvider.getJsonData(params), MD5Utils.autoSortEncryptMD5(params), bill);
        assertEquals("404", bill.await().code);
    }

    @Test(expected = RuntimeException.class)
    public void interfaceWithoutBodyTypeIsRefused() {
        // The method's return type is Call<String>, and conver is expected to throw for this
        // interface.
        RequestConfig.retrofitCall.conver(NoBodyType.class);
    }
}
