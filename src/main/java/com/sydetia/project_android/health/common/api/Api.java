/*
 * Declares the backend's routes for Retrofit and builds the objects that call them. Each route
 * returns an RxJava Observable or Flowable of the raw reply body, and the Map bodies are written
 * as JSON by the Gson converter. getDefault keeps one Retrofit proxy per host type in Holder and
 * rebuilds it when the host from ApiConstants changes. Its client adds the current
 * HeaderConfig.token to each request. For @Streaming calls only, it wraps the reply in a
 * ProgressBody, which posts read progress on the main thread to the handler given to
 * setProgressHandler.
 */
package com.sydetia.project_android.health.common.api;

import android.os.Handler;
import android.os.Looper;

import com.ljd.retrofit.progress.DownloadProgressHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backend's routes. Every call carries the signed-in user's token; replies are read as text
 * by the models.
 */
public interface Api {

    // ---- login
    @GET("api/Account/getCode")
    Observable<ResponseBody> getCode(@Query("phone") String phone);

    @POST("api/Account/login")
    Observable<ResponseBody> login(@Body Map postMap);

    @POST("api/Account/loginByWX")
    Observable<ResponseBody> loginByWX(@Body Map postMap);

    @POST("api/Account/register")
    Observable<ResponseBody> register(@Body Map postMap);

    @POST("api/Account/bind")
    Observable<ResponseBody> bind(@Body Map postMap);

    @GET("api/Account/getPrivacyInfo")
    Observable<ResponseBody> getPrivacyInfo();

    @POST("api/Customer/updateInfo")
    Observable<ResponseBody> updateInfo(@Body Map postMap);

    // ---- common
    /** A file by its full address (DownloadManager.retrofitDownload). */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    // ---- question
    @POST("api/Question/questionHisList")
    Observable<ResponseBody> questionHisList(@Body Map postMap);

    // ---- record
    @POST("api/Survey/addHomeSurveyDetail")
    Observable<ResponseBody> addHomeSurveyDetail(@Body Map postMap);

    @POST("api/Survey/getLastSurveyDateTime")
    Observable<ResponseBody> getLastSurveyDateTime(@Body Map postMap);

    @GET("api/Symptom/getSymptoms")
    Observable<ResponseBody> getSymptoms();

    @POST("api/Symptom/addSymptomDetail")
    Observable<ResponseBody> addSymptomDetail(@Body Map map);

    @POST("api/Symptom/getSymptomsDetails")
    Observable<ResponseBody> getSymptomsDetails(@Body Map postMap);

    /**
     * Each part is one multipart form field, sent in list order; unlike most routes, the result is
     * a Flowable.
     */
    @Multipart
    @POST("api/Files/uploadReportFile")
    Flowable<ResponseBody> uploadReportFile(@Part List<MultipartBody.Part> files);

    @POST("api/CheckReport/addCheckReport")
    Observable<ResponseBody> addCheckReport(@Body Map postMap);

    @POST("api/CheckReport/getCheckReport")
    Observable<ResponseBody> getCheckReport(@Body Map postMap);

    /**
     * pageIndex and pageSize go into the query string as numbers here, while the other paged
     * routes take them as strings.
     */
    @GET("api/InBody/getInBodyInfo")
    Observable<ResponseBody> getInBodyInfo(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    // ---- health
    @GET("api/Health/getHealthAnalysis")
    Observable<ResponseBody> getHealthAnalysis(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);

    @POST("api/Health/getHealthTargetSolution")
    Observable<ResponseBody> getHealthTargetSolution(@Body Map postMap);

    @GET("api/Health/getPhysiqueStatus")
    Observable<ResponseBody> getPhysiqueStatus();

    // ---- known
    @POST("api/Knowledge/getAllKnowledge")
    Observable<ResponseBody> getAllKnowledge(@Body Map postMap);

    @POST("api/Knowledge/getKnowledgeContent")
    Observable<ResponseBody> getKnowledgeContent(@Body Map postMap);

    @POST("api/Knowledge/getKnowledgeDetailes")
    Observable<ResponseBody> getKnowledgeDetailes(@Body Map postMap);

    // ---- mine
    @GET("api/Customer/getMyTeam")
    Observable<ResponseBody> getMyTeam();

    @POST("api/Message/getMessages")
    Observable<ResponseBody> getMessages(@Body Map postMap);

    @POST("api/Intervene/getHealthIntervenes")
    Observable<ResponseBody> getHealthIntervenes(@Body Map postMap);

    @POST("api/Customer/appliesLogout")
    Observable<ResponseBody> appliesLogout(@Body Map postMap);

    // ---- diet
    @GET("api/Diet/getDietList")
    Observable<ResponseBody> getDietList(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize,
                                         @Query("startTime") String startTime, @Query("endTime") String endTime);

    @Multipart
    @POST("api/Files/uploadMealsFile")
    Flowable<ResponseBody> uploadMealsFile(@Part List<MultipartBody.Part> files);

    @POST("api/Diet/addMeal")
    Observable<ResponseBody> addMeal(@Body Map postMap);

    // ---- medication
    /** url: "/api/Dictionary/getDictionaries?groups=..." */
    @GET
    Observable<ResponseBody> getDictionaries(@Url String url);

    @GET("api/Medication/medicationSolution")
    Observable<ResponseBody> medicationSolution();

    @POST("api/Medication/addMedicationDetail")
    Observable<ResponseBody> addMedicationDetail(@Body Map postMap);

    @POST("api/Medication/addMedicationHistory")
    Observable<ResponseBody> addMedicationHistory(@Body Map postMap);

    @POST("api/Medication/deleteMedication")
    Observable<ResponseBody> deleteMedication(@Body Map postMap);

    // ---- chat
    @GET("api/Chat/getAdvisoryMembers")
    Observable<ResponseBody> getAdvisoryMembers();

    @POST("api/Chat/updateChatMessage")
    Observable<ResponseBody> updateChatMessage(@Body Map postMap);

    /**
     * Takes the same multipart shape as the other uploads but returns an Observable.
     */
    @retrofit2.http.Multipart
    @POST("api/Files/uploadChatFile")
    Observable<ResponseBody> uploadChatFile(@retrofit2.http.Part java.util.List<okhttp3.MultipartBody.Part> files);

    // ---- order
    @GET("api/Order/orderList")
    Observable<ResponseBody> orderList(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize,
                                       @Query("orderValidState") String orderValidState);

    @POST("api/Order/deleteOrder")
    Observable<ResponseBody> deleteOrder(@Body Map<String, Object> postMap);

    @POST("api/Order/createOrder")
    Observable<ResponseBody> createOrder(@Body Map postMap);

    @GET("api/Order/orderState")
    Observable<ResponseBody> orderState(@Query("tradeNo") String tradeNo);

    @GET("api/Order/validatePay")
    Observable<ResponseBody> validatePay();

    // ---- preferred
    @GET("api/Package/paginatedList")
    Observable<ResponseBody> paginatedList(@Query("pageIndex") String pageIndex, @Query("pageSize") String pageSize);

    @GET("api/Package/packageDetail")
    Observable<ResponseBody> packageDetail(@Query("packageId") String packageId);

    @POST("api/InformedConsent/getInformedConsentList")
    Observable<ResponseBody> getInformedConsentList(@Body Map<String, String> postMap);

    @POST("api/InformedConsent/agreeInformedConsent")
    Observable<ResponseBody> agreeInformedConsent(@Body Map postMap);

    // ---- plan
    @POST("api/Plan/getHistorySolution")
    Observable<ResponseBody> getHistorySolution(@Body Map postMap);

    @GET("api/Plan/getHistorySolutionById")
    Observable<ResponseBody> getHistorySolutionById(@Query("id") int id);

    @POST("api/Plan/getLifeSolution")
    Observable<ResponseBody> getLifeSolution(@Body Map postMap);

    @GET("api/Plan/getNutritionSolution")
    Observable<ResponseBody> getNutritionSolution();

    @POST("api/Plan/getReviewSolution")
    Observable<ResponseBody> getReviewSolution(@Body Map postMap);

    @POST("api/Plan/getReferralSolution")
    Observable<ResponseBody> getReferralSolution(@Body Map postMap);

    @POST("api/Plan/updateReviewDetailStatus")
    Observable<ResponseBody> updateReviewDetailStatus(@Body Map postMap);

    @POST("api/Plan/updateReferralDetailStatus")
    Observable<ResponseBody> updateReferralDetailStatus(@Body Map postMap);

    // ---- sport
    @POST("api/Sport/getSelAPPVideoDetails")
    Observable<ResponseBody> getSelAPPVideoDetails(@Body Map postMap);

    @POST("api/Sport/SelVideoDetailsIndex")
    Observable<ResponseBody> SelVideoDetailsIndex(@Body Map postMap);

    @POST("api/Sport/confirmSafetyNotice")
    Observable<ResponseBody> confirmSafetyNotice(@Body Map postMap);

    @POST("api/Sport/updateSportRate")
    Observable<ResponseBody> updateSportRate(@Body Map postMap);

    @POST("api/Sport/getConversion")
    Observable<ResponseBody> getConversion(@Body Map postMap);

    // ---- main
    @GET("api/Customer/userInfo")
    Observable<ResponseBody> getUserInfo();

    @GET("api/Customer/homeInfo")
    Observable<ResponseBody> getHomeInfo();

    @POST("api/AppVersion/getAppVersionInfo")
    Observable<ResponseBody> getAppVersionInfo(@Body Map postMap);

    // ----

    static Api getDefault(int hostType) {
        // The host is read on every call, so a changed "health.api" property takes effect at the
        // next getDefault. getHost returns the same address whatever hostType is passed, so each
        // type gets its own proxy for that one host.
        String host = ApiConstants.getHost(hostType);
        // The lock on services also guards hosts, which is only touched here, so the check and the
        // two puts happen together.
        synchronized (Holder.services) {
            Api api = Holder.services.get(hostType);
            // A new proxy is built the first time a type is asked for, or when the host differs
            // from the one its cached proxy was built with. Proxies already handed out keep their
            // old host.
            if (api == null || !host.equals(Holder.hosts.get(hostType))) {
                // Connecting may take up to 10 s and each read up to 30 s. header() replaces any
                // Authorization the route set, and the token is read per request, so a sign-in
                // after the proxy was built still applies; an empty token sends "Bearer ".
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                                .header("Authorization", "Bearer " + HeaderConfig.token)
                                .build()))
                        .addNetworkInterceptor(chain -> {
                            // A network interceptor runs for each request that goes to the
                            // network, after the application interceptor has added the header.
                            okhttp3.Response response = chain.proceed(chain.request());
                            DownloadProgressHandler handler = Holder.progressHandler;
                            // Retrofit tags each request it makes with the Invocation of the
                            // interface method, which is how the route's annotations are reached
                            // here. Requests made some other way carry no tag and pass through
                            // unchanged.
                            retrofit2.Invocation call = chain.request().tag(retrofit2.Invocation.class);
                            // only downloads (@Streaming) report progress, not the replies of other calls
                            if (handler == null || response.body() == null || call == null
                                    || !call.method().isAnnotationPresent(Streaming.class)) {
                                return response;
                            }
                            // Only the body is swapped; the code, headers and the rest of the
                            // reply are kept.
                            return response.newBuilder().body(new Holder.ProgressBody(response.body(), handler)).build();
                        })
                        .build();
                // The Gson factory writes the Map bodies, ResponseBody results are handed over
                // unparsed, and the RxJava2 adapter lets routes return Observable or Flowable.
                api = new Retrofit.Builder()
                        .baseUrl(host)
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(Api.class);
                // Both maps are written together, so the next call with the same host finds a
                // match and skips the rebuild.
                Holder.services.put(hostType, api);
                Holder.hosts.put(hostType, host);
            }
            return api;
        }
    }

    /** Downloads read through the API report their progress to handler (null: none). */
    static void setProgressHandler(DownloadProgressHandler handler) {
        // The field is volatile and read as each reply arrives, so a new handler applies to
        // downloads whose reply comes after it. A reply already wrapped keeps the handler it was
        // given.
        Holder.progressHandler = handler;
    }

    /**
     * Interface fields are implicitly final, so the mutable progress handler and the caches live
     * in this nested class, which is implicitly public and static.
     */
    class Holder {
        static final Map<Integer, Api> services = new HashMap<>();
        static final Map<Integer, String> hosts = new HashMap<>();
        static volatile DownloadProgressHandler progressHandler;

        /** A reply body that tells the progress handler how much of it has been read. */
        static class ProgressBody extends ResponseBody {
            private final ResponseBody body;
            private final DownloadProgressHandler handler;
            /**
             * Progress callbacks go through this main-looper handler, so onProgress runs on the UI
             * thread while reading runs on whichever thread consumes the body.
             */
            private final Handler main = new Handler(Looper.getMainLooper());
            /**
             * The source is created on the first source() call and reused after that, so every
             * reader of the body shares one counting stream and one running total.
             */
            private BufferedSource source;

            ProgressBody(ResponseBody body, DownloadProgressHandler handler) {
                this.body = body;
                this.handler = handler;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // OkHttp gives -1 when the reply's length is unknown, and that value is passed on
                // to onProgress unchanged.
                return body.contentLength();
            }

            @Override
            public BufferedSource source() {
                if (source == null) {
                    source = Okio.buffer(new ForwardingSource(body.source()) {
                        // Holds the bytes read so far; only read() touches it.
                        long read;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            // super.read returns -1 once the body is exhausted, so that value must
                            // not be added to the total.
                            long n = super.read(sink, byteCount);
                            // Example: chunks of 8192 and 4000 bytes followed by the end give
                            // totals of 8192, 12192 and 12192, the last with done true.
                            read += n == -1 ? 0 : n;
                            // The values are copied into effectively final locals so the posted
                            // lambda sees this read's values, not later ones.
                            long total = read, length = contentLength();
                            boolean done = n == -1;
                            // Each read call makes one post, including the end-of-stream read,
                            // which posts with done true.
                            main.post(() -> handler.onProgress(total, length, done));
                            return n;
                        }
                    });
                }
                return source;
            }
        }
    }
}
