/*
 * Declares a JSON web API's endpoints as a Retrofit service interface: Retrofit builds the
 * implementation at runtime, and each method returns a Call whose response body arrives as a Gson
 * JsonObject. Fixed paths resolve against the base URL of whichever Retrofit instance creates the
 * service. The methods with an @Url argument instead go to the address the caller passes. Nearly
 * all requests are form-encoded POSTs, most with a token field; a few are GETs without parameters
 * or multipart uploads.
 */
package com.talvobex.zdl.socialproject.config;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface RetrofitInterface {
    @FormUrlEncoded
    @POST
    Call<JsonObject> getRegisterBean(@Url String url, @Field("account") String account,
                                     @Field("verify") String verify, @Field("password") String password);

    @FormUrlEncoded
    @POST
    Call<JsonObject> getSendVerify(@Url String url, @Field("account") String account,
                                   @Field("send_type") String send_type, @Field("token") String token);

    /**
     * Posts only account and password, with no token field, unlike most endpoints here.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> getLogin(@Url String url, @Field("account") String account, @Field("password") String password);

    /**
     * Fixed path and no token; type is posted as plain text alongside verify and password.
     */
    @FormUrlEncoded
    @POST("Member/resetPassword")
    Call<JsonObject> getResetPassword(@Field("account") String account,
                                      @Field("verify") String verify, @Field("password") String password, @Field("type") String type);

    @FormUrlEncoded
    @POST("Member/bindInviteCode")
    Call<JsonObject> getBindInviteCode(@Field("token") String token, @Field("invite_code") String invite_code);

    @FormUrlEncoded
    @POST("Member/memberBaseData")
    Call<JsonObject> getMyIndex(@Field("token") String token);

    /**
     * Overloads the no-argument getIndex below. Java picks this one when all eight strings are
     * passed, and it POSTs to Index/index, a different path from the GET variant. page is a String
     * here, whereas getBillList, likeList, getProblemList and myOrderList take page as an int.
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<JsonObject> getIndex(@Field("token") String token, @Field("sex") String sex, @Field("lon") String lon,
                              @Field("lat") String lat, @Field("page") String page, @Field("type") String type,
                              @Field("city") String city, @Field("nickname") String nickname);

    /**
     * GETs Expect/index with no query. Despite sharing the name, it reaches a different endpoint
     * than the eight-argument overload.
     */
    @GET("Expect/index")
    Call<JsonObject> getIndex();

    @GET("SystemSet/activityRule")
    Call<JsonObject> getActivityRule();

    @GET("SystemSet/agreement")
    Call<JsonObject> getAgreement();

    @GET("SystemSet/aboutUs")
    Call<JsonObject> getAboutUs();

    /**
     * Every setting key is a separate String argument. Passing null for any of them omits that
     * key, which is the only way to post a subset of the settings.
     */
    @FormUrlEncoded
    @POST("Member/systemSet")
    Call<JsonObject> getSystemSet(@Field("token") String token, @Field("set_info") String set_info,
                                  @Field("set_hidden_list") String set_hidden_list, @Field("set_hidden_distance") String set_hidden_distance,
                                  @Field("set_info_money") String set_info_money, @Field("type") String type);

    @FormUrlEncoded
    @POST("Member/inviteNow")
    Call<JsonObject> getInviteNow(@Field("token") String token);

    @FormUrlEncoded
    @POST("Member/inviteFriends")
    Call<JsonObject> getInviteFriends(@Field("token") String token);

    /**
     * Uses the same path and fields as dynamicListAndroid further down, so the two methods issue
     * identical requests; editing one path without the other makes them diverge.
     */
    @FormUrlEncoded
    @POST("Dynamic/dynamicListAndroid")
    Call<JsonObject> getDynamicList(@Field("token") String token, @Field("member_id") String member_id);

    /**
     * The three RequestBody arguments become parts named by their annotations. Each
     * MultipartBody.Part must carry its own name and filename, for example one built with
     * MultipartBody.Part.createFormData. Unused file slots can be passed as null and are then
     * omitted, so one request carries one to four files.
     */
    @Multipart
    @POST("Dynamic/addDynamic")
    Call<JsonObject> uploadFile(@Part("token") RequestBody token, @Part("remarks") RequestBody remarks,
                                @Part("can_comment") RequestBody can_comment, @Part MultipartBody.Part file,
                                @Part MultipartBody.Part file2,@Part MultipartBody.Part file3,@Part MultipartBody.Part file4);

    /**
     * Three methods post to SetPush/setPush with different field sets: this one sends token and
     * type, setPush1 adds new_yue, and setPush2 sends new_yue without type.
     */
    @FormUrlEncoded
    @POST("SetPush/setPush")
    Call<JsonObject> SetPush(@Field("token") String token, @Field("type") String type);

    @FormUrlEncoded
    @POST("Dynamic/delDynamic")
    Call<JsonObject> delDynamic(@Field("token") String token, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("Apply/addApply")
    Call<JsonObject> getAddApply(@Field("token") String token, @Field("city") String city, @Field("where") String where,
                                 @Field("phone") String phone, @Field("parent") String parent);

    @FormUrlEncoded
    @POST("Msg/msgList")
    Call<JsonObject> getMsgList(@Field("token") String token, @Field("type") String type);

    @FormUrlEncoded
    @POST("Msg/systemNotice")
    Call<JsonObject> getSystemNotice(@Field("token") String token);

    @FormUrlEncoded
    @POST("ImageMember/replyImage")
    Call<JsonObject> replyImage(@Field("token") String token);

    @FormUrlEncoded
    @POST("Msg/readMsg")
    Call<JsonObject> getReadMsg(@Field("token") String token, @Field("type") String type, @Field("id") String id);

    @FormUrlEncoded
    @POST("OrderGood/addOrderGood")
    Call<JsonObject> addOrderGood(@Field("token") String token, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("OrderComment/addOrderComment")
    Call<JsonObject> addOrderComment(@Field("token") String token, @Field("order_id") String order_id,
                                  @Field("content") String content);

    @FormUrlEncoded
    @POST("Order/orderInfo")
    Call<JsonObject> orderInfo(@Field("token") String token, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("Order/orderList")
    Call<JsonObject> getOrderList(@Field("token") String token, @Field("page") String page, @Field("type") String type,
                                  @Field("city") String city, @Field("system_type") String system_type);

    @FormUrlEncoded
    @POST("Member/bindAlipay")
    Call<JsonObject> getBindAlipay(@Field("token") String token, @Field("alipay_account") String alipay_account,
                                   @Field("alipay_name") String alipay_name);

    /**
     * Same multipart layout as uploadFile, reduced to two annotated text parts and a single
     * self-named file part.
     */
    @Multipart
    @POST("Order/addEnlist")
    Call<JsonObject> addEnlist(@Part("token") RequestBody token, @Part("order_id") RequestBody order_id,
                               @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("Member/myWallet")
    Call<JsonObject> getMyWallet(@Field("token") String token);

    /**
     * The int page is converted to its decimal text for the form, so page 2 is posted as page=2.
     */
    @FormUrlEncoded
    @POST("MemberBill/billList")
    Call<JsonObject> getBillList(@Field("token") String token, @Field("type") String type, @Field("page") int page);

    /**
     * Posts org_money with no token field.
     */
    @FormUrlEncoded
    @POST("MemberWithdraw/serviceCharge")
    Call<JsonObject> serviceCharge(@Field("org_money") String org_money);

    /**
     * Both amounts are Strings, so whatever text the caller formats, such as 100.00, is posted
     * unchanged; no number conversion happens here.
     */
    @FormUrlEncoded
    @POST("MemberWithdraw/addWithdraw")
    Call<JsonObject> addWithdraw(@Field("token") String token, @Field("org_money") String org_money,
                                 @Field("service_charge") String service_charge);

    /**
     * The Java parameter is named member_id, but the form key is cover_member_id, so the body
     * carries cover_member_id=value.
     */
    @FormUrlEncoded
    @POST("Mylike/addMylike")
    Call<JsonObject> addMylike(@Field("token") String token, @Field("cover_member_id") String member_id);

    @FormUrlEncoded
    @POST("Mylike/likeList")
    Call<JsonObject> likeList(@Field("token") String token, @Field("page") int page,
                              @Field("lon") String lon, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("ProblemWallet/problemList")
    Call<JsonObject> getProblemList(@Field("token") String token, @Field("page") int page);

    @FormUrlEncoded
    @POST("Index/memberInfo")
    Call<JsonObject> getMemberInfo(@Field("token") String token, @Field("member_id") String member_id,
                                   @Field("lon") String lon, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("Apply/lookInvication")
    Call<JsonObject> lookInvication(@Field("token") String token);

    @FormUrlEncoded
    @POST("Comment/addComment")
    Call<JsonObject> addComment(@Field("token") String token, @Field("cover_member_id") String cover_member_id,
                                @Field("labels") String labels);

    @FormUrlEncoded
    @POST("Comment/commentList")
    Call<JsonObject> commentList(@Field("token") String token, @Field("member_id") String member_id);

    @FormUrlEncoded
    @POST("Dynamic/dynamicInfo")
    Call<JsonObject> dynamicInfo(@Field("token") String token, @Field("order_id") String order_id,
                                 @Field("type") String type);

    @FormUrlEncoded
    @POST("ProblemWallet/problemInfo")
    Call<JsonObject> getProblemInfo(@Field("token") String token, @Field("id") String id);

    @FormUrlEncoded
    @POST
    Call<JsonObject> getEditSex(@Url String url, @Field("token") String token,
                            @Field("sex") String sex);

    /**
     * Unlike the modBaseData call below, this takes no arguments and GETs
     * Region/regionList.
     */
    @GET("Region/regionList")
    Call<JsonObject> getRegionList();

    @FormUrlEncoded
    @POST("Member/modBaseData")
    Call<JsonObject> getModBaseData(@Field("token") String token, @Field("nickname") String nickname, @Field("city") String city,
                                    @Field("birthday") String birthday, @Field("expect_ids") String expect_ids, @Field("qq") String qq,
                                    @Field("wx") String wx, @Field("height") String height, @Field("weight") String weight,
                                    @Field("description") String description,@Field("set_hidden_account") String set_hidden_account);

    /**
     * type is posted next to head_pic_id, nickname and birthday on a path separate from
     * Member/modBaseData, so the two profile calls send disjoint key sets apart from token,
     * nickname and birthday.
     */
    @FormUrlEncoded
    @POST("Member/modBaseDataHead")
    Call<JsonObject> getModBaseDataHead(@Field("token") String token, @Field("head_pic_id") String head_pic_id,
                                   @Field("nickname") String nickname, @Field("birthday") String birthday,
                                   @Field("type") String type);

    @FormUrlEncoded
    @POST("Region/queryIdbyName")
    Call<JsonObject> getQueryIdbyName(@Field("region_name") String region_name);

    @FormUrlEncoded
    @POST("Msg/msgInfo")
    Call<JsonObject> getMsgInfo(@Field("token") String token, @Field("msg_id") String msg_id);

    /**
     * aliPay and wxPay take identical fields and differ only in path. balancePay sends the same
     * five keys in a different parameter order (member_id, type, money), so positional arguments
     * must be checked against each signature.
     */
    @FormUrlEncoded
    @POST("Pay/aliPay")
    Call<JsonObject> aliPay(@Field("token") String token, @Field("money") String money, @Field("type") String type,
                                 @Field("member_id") String member_id, @Field("meal_id") String meal_id);

    @FormUrlEncoded
    @POST("Pay/wxPay")
    Call<JsonObject> wxPay(@Field("token") String token, @Field("money") String money, @Field("type") String type,
                            @Field("member_id") String member_id, @Field("meal_id") String meal_id);

    @FormUrlEncoded
    @POST("VipMeal/mealList")
    Call<JsonObject> getMealList(@Field("token") String token);

    @FormUrlEncoded
    @POST("SetPush/setPush")
    Call<JsonObject> setPush1(@Field("token") String token, @Field("new_yue") String new_yue, @Field("type") String type);

    /**
     * Because type is absent here, the server receives only token and new_yue on the same path
     * that SetPush and setPush1 use.
     */
    @FormUrlEncoded
    @POST("SetPush/setPush")
    Call<JsonObject> setPush2(@Field("token") String token, @Field("new_yue") String new_yue);

    /**
     * Posts only token, while addMylike also sends a cover_member_id.
     */
    @FormUrlEncoded
    @POST("Mylike/cancelMylike")
    Call<JsonObject> cancelMyLike(@Field("token") String token);

    @FormUrlEncoded
    @POST("Feedback/addFeedBack")
    Call<JsonObject> getAddFeedBack(@Field("token") String token, @Field("content") String content, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("Member/bindPhone1")
    Call<JsonObject> bindPhone1(@Field("token") String token, @Field("account") String account,
                                @Field("verify") String verify);

    @FormUrlEncoded
    @POST("Member/bindPhone2")
    Call<JsonObject> bindPhone2(@Field("token") String token, @Field("account") String account,
                                @Field("verify") String verify);

    @FormUrlEncoded
    @POST("Authentication/center")
    Call<JsonObject> center(@Field("token") String token);

    /**
     * Issues the same request as getDynamicList, so callers of either method reach the same
     * endpoint with the same two fields.
     */
    @FormUrlEncoded
    @POST("Dynamic/dynamicListAndroid")
    Call<JsonObject> dynamicListAndroid(@Field("token") String token, @Field("member_id") String member_id);

    /**
     * Each list element is added as its own part, so every element must be a MultipartBody.Part
     * that already carries its name and filename; no token part is sent.
     */
    @Multipart
    @POST("Index/uploadImgMore")
    Call<JsonObject> uploadFiles(@Part List<MultipartBody.Part> file);

    /**
     * page is an int converted to text, while type stays a String, unlike getOrderList, which
     * sends page as a String along with city and system_type.
     */
    @FormUrlEncoded
    @POST("Order/myOrderList")
    Call<JsonObject> myOrderList(@Field("token") String token, @Field("page") int page, @Field("type") String type);

    @FormUrlEncoded
    @POST("Index/drawAmount")
    Call<JsonObject> drawAmount(@Field("token") String token);

    @FormUrlEncoded
    @POST("Member/whoInviteMe")
    Call<JsonObject> getWhoInviteMe(@Field("token") String token, @Field("invite_code") String invite_code);

    @FormUrlEncoded
    @POST("Agent/addAgent")
    Call<JsonObject> addAgent(@Field("token") String token, @Field("tel") String tel, @Field("name") String name,
                            @Field("information") String information, @Field("type") String type);

    /**
     * do_type is a separate key from type; both strings are posted exactly as passed.
     */
    @FormUrlEncoded
    @POST("Index/isPay")
    Call<JsonObject> isPay(@Field("token") String token, @Field("cover_member_id") String cover_member_id,
                           @Field("type") String type, @Field("do_type") String do_type);

    @FormUrlEncoded
    @POST("Index/isLing")
    Call<JsonObject> isLing(@Field("token") String token);

    @FormUrlEncoded
    @POST("Pay/balancePay")
    Call<JsonObject> balancePay(@Field("token") String token, @Field("member_id") String member_id,
                            @Field("type") String type, @Field("money") String money, @Field("meal_id") String meal_id);

    @FormUrlEncoded
    @POST("Index/lookImage")
    Call<JsonObject> lookImage(@Field("token") String token, @Field("img_id") String img_id, @Field("cover_member_id") String cover_member_id);

    /**
     * Sends no token field. The bind step, threeLoginBind below, is the call that posts bind_id,
     * account, verify and token.
     */
    @FormUrlEncoded
    @POST("Member/threeLogin")
    Call<JsonObject> getThreeLogin(@Field("openid") String openid, @Field("nickname") String nickname,
                               @Field("type") String type, @Field("type_login") String type_login);

    @FormUrlEncoded
    @POST("Member/threeLoginBind")
    Call<JsonObject> threeLoginBind(@Field("bind_id") String bind_id, @Field("account") String account,
                                    @Field("verify") String verify, @Field("token") String token);
}
