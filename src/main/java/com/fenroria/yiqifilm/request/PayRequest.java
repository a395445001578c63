/*
 * Declares Retrofit POST endpoints for contract transfers: checking a contract number, posting an
 * amount, placing an order, reading the result by flowId and fetching payment arguments for that
 * flowId.
 */
package com.fenroria.yiqifilm.request;

import com.fenroria.yiqifilm.http.BodyType;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 支付接口
 */
@BodyType(bodyDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
public interface PayRequest {

    @FormUrlEncoded
    @POST("v1/user/checkcontractnumber")
    Call<String> checkContractNum(@Field("uid") String uid, @Field("token") String token, @Field("number") String contractNum);

    @FormUrlEncoded
    @POST("v1/user/contracttransfer")
    Call<String> getContractCoupon(@Field("uid") String uid, @Field("token") String token, @Field("amount") String amount);

    /**
     * The price argument is sent under the form name from. contractNum goes out as number, the
     * same name checkContractNum uses.
     */
    @FormUrlEncoded
    @POST("v1/user/contracttransferpayorder")
    Call<String> getContractOrder(@Field("uid") String uid, @Field("token") String token, @Field("couponUserId") String couponUserId,
                                  @Field("from") String price, @Field("amount") String amount, @Field("number") String contractNum);

    /**
     * Same path and fields as AdposRequest.getContractPayResult.
     */
    @FormUrlEncoded
    @POST("v1/user/contracttransferinfo")
    Call<String> getContractPayResult(@Field("uid") String uid, @Field("token") String token, @Field("flowId") String flow_id);

    /**
     * Posts the flowId together with the caller's sign value in the field s. The rsa variant below
     * takes the same two fields on another path.
     */
    @FormUrlEncoded
    @POST("v1/payment/getformatargs")
    Call<String> getPayParameter(@Field("flowId") String flow_id, @Field("s") String sign);

    @FormUrlEncoded
    @POST("v1/payment/getformatargsrsa")
    Call<String> getPayParameterRsa(@Field("flowId") String flowId, @Field("s") String sign);

}
