/*
 * Declares the Retrofit endpoints the app calls: customer lookup and upsert, order creation and
 * payment check, standard-content fetches that return raw JSON, exams and questions,
 * subscriptions, and streamed downloads. Relative paths resolve against the base URL of the
 * Retrofit instance that creates this interface. Methods taking @Url use the URL passed in
 * instead. Each method returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.seldario.standard10.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.model.ExamResponse;
import com.seldario.standard10.model.OrderResponse;
import com.seldario.standard10.model.QuestionResponse;
import com.seldario.standard10.model.RequestJsonData;
import com.seldario.standard10.model.Subscription;
import com.seldario.standard10.model.User;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitInterface {
    /**
     * The device id and token travel as query parameters, so this POST is sent with an empty body.
     */
    @POST("customer/CustomerByDeviceId")
    Call<DeviceResponse> CustomerByDeviceId(@Query("DeviceId") String DeviceId, @Query("DeviceToken") String DeviceToken);

    @POST("customer/CustomerUpsert")
    Call<ResponseBody> CustomerAddUpdate(@Body User user);

    @POST("orders/AddOrder")
    Call<ResponseBody> CreateOrder(@Query("CustomerId") int CustomerId, @Query("SubscriptionId") int SubscriptionId);

    @GET("orders/OrderDetailsByCustomer")
    Call<OrderResponse> OrderDetailsByCustomer(@Query("CustomerId") int CustomerId);

    /**
     * All five values go as query parameters: the order id, the Razorpay order id, the payment id,
     * the signature and a status string.
     */
    @POST("orders/OrderPaymentCheck")
    Call<ResponseBody> OrderPaymentCheck(@Query("OrderId") int OrderId, @Query("RazorpayOrderID") String RazorpayOrderID,
                                         @Query("RazorpayPaymentId") String RazorpayPaymentId, @Query("RazorpaySignature") String RazorpaySignature,
                                         @Query("Status") String Status);

    /**
     * The standard-content endpoints return a JsonElement, so each caller parses the JSON shape
     * itself.
     */
    @POST("standard/StandardByKeyLetestVersion")
    Call<JsonElement> StandardByKeyLetestVersion(@Query("Key") String Key);

    /**
     * These ByIdByDate variants all take the same RequestJsonData body and differ only in path;
     * the method at 394 is named for videos while its path names exams.
     */
    @POST("standard/StandardByIdByDate")
    Call<JsonElement> StandardByIdByDate(@Body RequestJsonData requestJsonData);

    @POST("standard/StandardByIdByDateForOtherPDFMeterial")
    Call<JsonElement> StandardByIdByDateForOtherPDFMaterial(@Body RequestJsonData requestJsonData);

    @POST("standard/StandardByIdByDateForOtherAppData")
    Call<JsonElement> StandardByIdByDateForOtherAppData(@Body RequestJsonData requestJsonData);

    @POST("standard/StandardByIdByDateForHomeScreenJson")
    Call<JsonElement> StandardByIdByDateForHomeScreenJson(@Body RequestJsonData requestJsonData);

    @POST("standard/StandardByIdByDateForCompetativeExams")
    Call<JsonElement> StandardByIdByDateForCompetativeVideos(@Body RequestJsonData requestJsonData);

    @POST("standard/StandardByIdByDateForBannerJson")
    Call<JsonElement> StandardByIdByDateForBannerJson(@Body RequestJsonData requestJsonData);

    @GET
    @Streaming
    Call<ResponseBody> downloadJsonByUrl(@Url String fileUrl);

    @GET
    @Streaming
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);

    @POST()
    Call<ResponseBody> sentDeviceID(@Url String url, @Body JsonObject DeviceID);

    @POST("exam/Exams")
    Call<ExamResponse> getExams(@Query("Key") String key);

    /**
     * The body is a prebuilt okhttp RequestBody, so the caller sets its content and media type.
     */
    @POST("exam/Questions")
    Call<QuestionResponse> getQuestions(@Body RequestBody body);

    @GET("subScription/SubscriptionAll")
    Call<Subscription> getSubscription(@Query("Key") String Key);

}
