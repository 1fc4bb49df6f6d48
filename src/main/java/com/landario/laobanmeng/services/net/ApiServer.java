/*
 * Declares the backend HTTP endpoints as a Retrofit interface: each method binds one relative
 * .action path to a Call whose reply the Retrofit converter turns into the declared type. That
 * type is the common BaseResEntity, a paged BasePageResEntity<T> list, a call-specific entity or a
 * raw JsonObject. All but five methods take one map that Retrofit writes into the URL query
 * string, so even registerUser, a @POST, sends its data there and not in a body. The exceptions
 * are uploadFile, the single multipart request, and four parameterless @POST calls for lookup
 * lists. A returned Call runs once through execute or enqueue; repeating a request needs clone().
 */
package com.landario.laobanmeng.services.net;

import com.google.gson.JsonObject;
import com.landario.laobanmeng.services.entity.BankInfoResEntity;
import com.landario.laobanmeng.services.entity.BankListResEntity;
import com.landario.laobanmeng.services.entity.BasePageResEntity;
import com.landario.laobanmeng.services.entity.BaseResEntity;
import com.landario.laobanmeng.services.entity.BossCoinEntity;
import com.landario.laobanmeng.services.entity.DepositItemResEntity;
import com.landario.laobanmeng.services.entity.DepositResEntity;
import com.landario.laobanmeng.services.entity.DepositSignEntity;
import com.landario.laobanmeng.services.entity.DescResEntity;
import com.landario.laobanmeng.services.entity.EarningEntity;
import com.landario.laobanmeng.services.entity.ExpressResEntity;
import com.landario.laobanmeng.services.entity.HistoryBasicInfoEntity;
import com.landario.laobanmeng.services.entity.HistoryInfoResEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.LocationResEntity;
import com.landario.laobanmeng.services.entity.MyFellowResEntity;
import com.landario.laobanmeng.services.entity.OrderDetailResEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.entity.ProductDetailResEntity;
import com.landario.laobanmeng.services.entity.ProductEntity;
import com.landario.laobanmeng.services.entity.PushMsgEntity;
import com.landario.laobanmeng.services.entity.RegisterResEntity;
import com.landario.laobanmeng.services.entity.RemarkResEntity;
import com.landario.laobanmeng.services.entity.RepairOrderInfoResEntity;
import com.landario.laobanmeng.services.entity.RepairOrderRemarkResEntity;
import com.landario.laobanmeng.services.entity.ScheduleEndResEntity;
import com.landario.laobanmeng.services.entity.ScheduleResEntity;
import com.landario.laobanmeng.services.entity.ScheduleStartResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListDetailResEntity;
import com.landario.laobanmeng.services.entity.ShopOrderListInfoEntity;
import com.landario.laobanmeng.services.entity.SubCityResEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.entity.WorkRepairEntity;
import com.landario.laobanmeng.services.entity.WorkerListEntity;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit generates the implementation from these annotations; since no path starts with a slash,
 * each one resolves against the base URL of the Retrofit instance that creates it.
 */
public interface ApiServer {

	
	@POST("login_register2SellerUser.action")
	Call<RegisterResEntity> registerUser(@QueryMap Map<String, String> params);
	
	/**
	 * Unlike most calls here, this returns JsonObject rather than a response entity class.
	 */
	@GET("login_byAppSellerUser.action")
	Call<JsonObject> loginUser(@QueryMap Map<String, String> params);

	/**
	 * Retrofit throws when a query map, one of its keys or one of its values is null, so callers
	 * must leave absent fields out of the map rather than map them to null.
	 */
	@GET("login_getPhoneCheckCodeBySellerUser.action")
	Call<BaseResEntity> getPhoneCheckCode(@QueryMap Map<String, String> params);
	
	/**
	 * Takes the same single-map shape as the login calls, so which fields it needs is set by the
	 * caller that builds the map, not by this signature.
	 */
	@GET("login_forgetLoginPwd.action")
	Call<BaseResEntity> resetPassword(@QueryMap Map<String, String> params);
	
	
	
	
	/**
	 * The four user-info getters also return JsonObject; the supply and update calls below return
	 * BaseResEntity.
	 */
	@GET("appUser_getSjsUserInfosByApp.action")
	Call<JsonObject> getDesignerUserInfo(@QueryMap Map<String, String> params);
	
	/**
	 * Same shape as getDesignerUserInfo with a different path; with a raw JsonObject result the
	 * caller reads and type-checks each field itself.
	 */
	@GET("appUser_getGbUserInfosByApp.action")
	Call<JsonObject> getWorkerUserInfo(@QueryMap Map<String, String> params);
	
	@GET("appUser_getJlUserInfosByApp.action")
	Call<JsonObject> getSupervisorUserInfo(@QueryMap Map<String, String> params);
	
	@GET("appUser_getSellerUserInfosByApp.action")
	Call<JsonObject> getMerchantUserInfo(@QueryMap Map<String, String> params);
	
	/**
	 * The four supply calls differ only by path and share the BaseResEntity reply.
	 */
	@GET("appUser_supplyInfosSJUserByApp.action")
	Call<BaseResEntity> supplyInfoDesigner(@QueryMap Map<String, String> params);
	
	@GET("appUser_supplyInfosJlUserByApp.action")
	Call<BaseResEntity> supplyInfoSupervisor(@QueryMap Map<String, String> params);
	
	@GET("appUser_supplyInfosGBUserByApp.action")
	Call<BaseResEntity> supplyInfoWorker(@QueryMap Map<String, String> params);
	
	@GET("appUser_supplyInfoSellerUserByApp.action")
	Call<BaseResEntity> supplyInfoMerchant(@QueryMap Map<String, String> params);
	
	/**
	 * One path serves the method named for both designer and supervisor edits, so any difference
	 * between them travels in the map.
	 */
	@GET("appUser_updateInfosByApp.action")
	Call<BaseResEntity> modifyDesignerSupervisorInfo(@QueryMap Map<String, String> params);
	
	@GET("appUser_updateGbInfosByApp.action")
	Call<BaseResEntity> modifyWorkerUserInfo(@QueryMap Map<String, String> params);
	
	@GET("appUser_updateSellerInfosByApp.action")
	Call<BaseResEntity> modifyMerchantUserInfo(@QueryMap Map<String, String> params);
	

	
	
	/**
	 * The five designer list calls all return pages of OrderEntity, so only the path selects which
	 * orders come back; any page index or size goes in the map.
	 */
	@GET("order_getSjsDemandByWA.action")
	Call<BasePageResEntity<OrderEntity>> getDesignerDemandList(@QueryMap Map<String, String> params);
	
	@GET("order_getSjsWaiterSureByWA.action")
	Call<BasePageResEntity<OrderEntity>> getDesignerBeforeOrderList(@QueryMap Map<String, String> params);
	
	@GET("order_getSjsWaiterDealByWA.action")
	Call<BasePageResEntity<OrderEntity>> getDesignerPrepareOrderList(@QueryMap Map<String, String> params);
	
	@GET("order_getSjsDesignIngByWA.action")
	Call<BasePageResEntity<OrderEntity>> getDesignerIngOrderList(@QueryMap Map<String, String> params);
	
	@GET("order_getSjsFinishByWA.action")
	Call<BasePageResEntity<OrderEntity>> getDesignerFinishOrderList(@QueryMap Map<String, String> params);
	
	/**
	 * OrderDetailResEntity is shared by every order-detail call here, so a change to that class
	 * affects all of them.
	 */
	@GET("order_sjsGetDetailInfosByWA.action")
	Call<OrderDetailResEntity> getDesignerOrderDetailGet(@QueryMap Map<String, String> params);
	
	
	
	
	/**
	 * A state-changing request sent as GET, like the other submit, accept and update calls in this
	 * interface; its parameters end up in the URL.
	 */
	@GET("order_sjsQdByWA.action")
	Call<BaseResEntity> acceptDesignerDemand(@QueryMap Map<String, String> params); 
	
	
	
	
	/**
	 * One call and path serve both accept and reject, so the choice has to be carried by a value
	 * in the map.
	 */
	@GET("order_sjsAccessOrNoByWA.action")
	Call<BaseResEntity> acceptRejectDesignerOrder(@QueryMap Map<String, String> params);
	
	
	/**
	 * Despite its name, sends only query parameters; this signature has no multipart part.
	 */
	@GET("orderMeasure_submitByWA.action")
	Call<BaseResEntity> uploadMeasureInfo(@QueryMap Map<String, String> params);
	
	
	@GET("orderSjsUpload_submitPreDesignByWA.action")
	Call<BaseResEntity> uploadPreDesignInfo(@QueryMap Map<String, String> params);
	
	
	@GET("orderSjsUpload_submitDetailDesignByWA.action")
	Call<BaseResEntity> uploadOrderDetailDesignInfo(@QueryMap Map<String, String> params);
	
	
	
	/**
	 * Supervisor counterparts of the designer list calls: the same BasePageResEntity<OrderEntity>
	 * type, different paths.
	 */
	@GET("order_getJlDemandByWA.action")
	Call<BasePageResEntity<OrderEntity>> getSupervisorDemandList(@QueryMap Map<String, String> params);
	
	@GET("order_getJlWaiterWorkByWA.action")
	Call<BasePageResEntity<OrderEntity>> getSupervisorOrderBeforeList(@QueryMap Map<String, String> params);
	
	@GET("order_getJlWaiterDealByWA.action")
	Call<BasePageResEntity<OrderEntity>> getSupervisorOrderPrepareList(@QueryMap Map<String, String> params);
	
	@GET("order_getJlWorkIngByWA.action")
	Call<BasePageResEntity<OrderEntity>> getSupervisorOrderIngList(@QueryMap Map<String, String> params);
	
	@GET("order_getJlWorkEndByWA.action")
	Call<BasePageResEntity<OrderEntity>> getSupervisorOrderFinishList(@QueryMap Map<String, String> params);
	
	/**
	 * Shares OrderDetailResEntity with the designer and worker detail calls.
	 */
	@GET("order_jlGetDetailInfosByWA.action")
	Call<OrderDetailResEntity> getSupervisorOrderDetail(@QueryMap Map<String, String> params);
	
	/**
	 * As with acceptRejectDesignerOrder, one path carries both outcomes, decided by the map.
	 */
	@GET("order_jlAccessOrNoByWA.action")
	Call<BaseResEntity> acceptOrRejectSupervisorOrder(@QueryMap Map<String, String> params);
	
	@GET("orderLastApply_submitByWA.action")
	Call<BaseResEntity> supervisorApplyLastPay(@QueryMap Map<String, String> params);
	
	
	
	
	/**
	 * The annotation applies to the method below despite the blank line between them.
	 */
	@GET("order_jlQdByWA.action")
	
	Call<BaseResEntity> acceptSupervisorDemand(@QueryMap Map<String, String> params); 
	
	@GET("order_getGbDemandByWA.action")
	Call<BasePageResEntity<OrderEntity>> getWorkDemandList(@QueryMap Map<String, String> params);
	
	@GET("order_gbQdByWA.action")
	Call<BaseResEntity> acceptWorkDemandOrder(@QueryMap Map<String, String> params);
	
	
	/**
	 * Order detail path without a role-specific method name, parsed into the same
	 * OrderDetailResEntity as the role detail calls.
	 */
	@GET("order_yzGetDetailInfosByWA.action")
	Call<OrderDetailResEntity> getOrderDetail(@QueryMap Map<String, String> params);
	
	@GET("orderWork_submitByWA.action")
	Call<BaseResEntity> submitOrderWork(@QueryMap Map<String, String> params);
	
	/**
	 * Two worker-list calls with different paths return the same paged WorkerListEntity type, so
	 * results from either can feed the same code.
	 */
	@GET("orderQdRecord_getQbGbListByWa.action")
	Call<BasePageResEntity<WorkerListEntity>> supervisorFindQDWorkerList(@QueryMap Map<String, String> params);
	
	@GET("appUser_getGBListByWA.action")
	Call<BasePageResEntity<WorkerListEntity>> supervisorFindWorkerList(@QueryMap Map<String, String> params);
	
	/**
	 * Returns BaseResEntity, not a worker list, unlike the two calls above.
	 */
	@GET("order_jlDeployFindGbByWA.action")
	Call<BaseResEntity> supervisorFindWorker(@QueryMap Map<String, String> params);
	
	@GET("orderQdRecord_jiSelectCombineGbByWA.action")
	Call<BaseResEntity> supervisorChooseWorkerList(@QueryMap Map<String, String> params);
	
	@GET("order_jlSureStartProjectByWA.action")
	Call<BaseResEntity> supervisorStartWork(@QueryMap Map<String, String> params);
	
	@GET("orderQuote_submitByWA.action")
	Call<BaseResEntity> submitQrderQuote(@QueryMap Map<String, String> params);
	
	
	
	
	/**
	 * The two password changes follow the common map-in shape, so their values travel as query
	 * parameters.
	 */
	@GET("appUser_updateWalletPwdByApp.action")
	Call<BaseResEntity> modifyWalletPw(@QueryMap Map<String, String> params);
	
	@GET("appUser_updateLoginPwdByApp.action")
	Call<BaseResEntity> modifyLoginPw(@QueryMap Map<String, String> params);

	
	
	/**
	 * The only multipart call: the caller builds the MultipartBody.Part, and wrapping its
	 * RequestBody in ProgressRequestBody is how byte counts reach ProgressCallback.onProgress
	 * during the upload.
	 */
	@Multipart
	@POST("fileuplaod.up")
	Call<UploadResEntity> uploadFile(@Part MultipartBody.Part body);
	
	
	/**
	 * Worker counterparts of the order list calls, all pages of OrderEntity.
	 */
	@GET("order_getGbWaiterWorkByWA.action")
	Call<BasePageResEntity<OrderEntity>> getWorkOrderBeforeList(@QueryMap Map<String, String> params);
	
	@GET("order_getGbWaiterDealByWA.action")
	Call<BasePageResEntity<OrderEntity>> getWorkOrderPrepareList(@QueryMap Map<String, String> params);
	
	@GET("order_getGbWorkIngByWA.action")
	Call<BasePageResEntity<OrderEntity>> getWorkOrderIngList(@QueryMap Map<String, String> params);
	
	@GET("order_getGbWorkEndByWA.action")
	Call<BasePageResEntity<OrderEntity>> getWorkOrderFinishList(@QueryMap Map<String, String> params);
	
	@GET("order_gbGetDetailInfosByWA.action")
	Call<OrderDetailResEntity> getWorkOrderDetail(@QueryMap Map<String, String> params);
	
	
	/**
	 * Accept and reject share this path; the map decides which.
	 */
	@GET("order_gbAccessOrNoByWA.action")
	Call<BaseResEntity> acceptOrRejectWorkOrder(@QueryMap Map<String, String> params);
	
	/**
	 * POST with no parameters, so Retrofit sends an empty body; the reply uses InfoListResEntity,
	 * shared with the three lookup lists further down.
	 */
	@POST("workerMater_getListByApp.action")
	Call<InfoListResEntity> getWorkmateList();
	
	
	
	
	
	@GET("orderWork_getWorkPlanAndRealByWA.action")
	Call<ScheduleResEntity> getOrderSchedule(@QueryMap Map<String, String> params);
	
	/**
	 * Parsed into ScheduleStartResEntity; the matching end call uses a different type, so fields
	 * are not shared between the two.
	 */
	@GET("orderWorkItem_startItem.action")
	Call<ScheduleStartResEntity> startOrderSchedulePoint(@QueryMap Map<String, String> params);
	
	
	
	@GET("orderWorkItem_endItem.action")
	Call<ScheduleEndResEntity> endOrderSchedulePoint(@QueryMap Map<String, String> params);
	
	
	
	/**
	 * Takes only query parameters and no file part, unlike uploadFile.
	 */
	@GET("orderWorkItem_submitPics.action")
	Call<BaseResEntity> uploadOrderSchedulePointPic(@QueryMap Map<String, String> params);
	
	
	@GET("followMoney_getList.action")
	Call<BasePageResEntity<EarningEntity>> getListEarning(@QueryMap Map<String, String> params);
	
	@GET("followCost_getList.action")
	Call<BasePageResEntity<BossCoinEntity>> getListBossCoins(
			@QueryMap Map<String, String> params);
	
	@GET("messageUser_getList.action")
	Call<BasePageResEntity<PushMsgEntity>> getListMsg(@QueryMap Map<String, String> params);
	
	/**
	 * Returns MyFellowResEntity directly, not a BasePageResEntity page, so paging is not expressed
	 * in the type.
	 */
	@GET("appUser_getLowerLevelUserListByWA.action")
	Call<MyFellowResEntity> getMyFellowList(@QueryMap Map<String, String> params);
	
	
	@GET("reflect_apply.action")
	Call<BaseResEntity> applyDraw(@QueryMap Map<String, String> params);
	
	@GET("userFeedback_submitFromUser.action")
	Call<BaseResEntity> feedback(@QueryMap Map<String, String> params);
	
	
	
	@GET("userBank_getListByUserId.action")
	Call<BankListResEntity> getBankList(@QueryMap Map<String, String> params);
	
	
	@GET("userBank_saveOrUpdate.action")
	Call<BaseResEntity> modifyBankInfo(@QueryMap Map<String, String> params);
	
	
	@GET("baseArea_coverToInnerByName.action")
	Call<LocationResEntity> getLocation(@QueryMap Map<String, String> params);
	
	
	@GET("bankVerifyRecord_queryDetailinfoByWa.action")
	Call<BankInfoResEntity> getBankInfo(@QueryMap Map<String, String> params);
	
	
	@GET("userBank_deleteItemsByUser.action")
	Call<BaseResEntity> delBank(@QueryMap Map<String, String> params);
	
	
	/**
	 * Uses the same path as getRepairRemark but parses the reply into RemarkResEntity instead of
	 * RepairOrderRemarkResEntity; changing either type does not change what the server sends.
	 */
	@GET("evalMsg_getRepairOrderByWA.action")
	Call<RemarkResEntity> getRemarkReview(@QueryMap Map<String, String> params);
	
	@GET("order_evalByWA.action")
	Call<BaseResEntity> remarkOrder(@QueryMap Map<String, String> params);
	
	
	
	
	/**
	 * Paged ShopOrderListInfoEntity list; a separate call, getProductOrderDetail, returns
	 * ShopOrderListDetailResEntity.
	 */
	@GET("shopOrder_getListByUserId.action")
	Call<BasePageResEntity<ShopOrderListInfoEntity>> getProductOrderListByType(@QueryMap Map<String, String> params);
	
	@GET("shopOrder_merchantHasDeliverGoods.action")
	Call<BaseResEntity> getProductExpressedMark(@QueryMap Map<String, String> params);
	
	/**
	 * Same path as getExpressList, but this method keeps only the BaseResEntity type while that
	 * one parses into ExpressResEntity.
	 */
	@GET("expressCompany_getList.action")
	Call<BaseResEntity> getProductExpressList(@QueryMap Map<String, String> params);
	
	@GET("shopOrder_getOrderInfo.action")
	Call<ShopOrderListDetailResEntity> getProductOrderDetail(@QueryMap Map<String, String> params);
	
	@GET("product_getSelfShopByWA.action")
	Call<BasePageResEntity<ProductEntity>> getProductList(@QueryMap Map<String, String> params);
	
	
	@GET("product_deleteByWA.action")
	Call<BaseResEntity> deleteProduct(@QueryMap Map<String, String> params);
	
	/**
	 * getProductDetail and getProduceDetailForEdit use different paths but the same
	 * ProductDetailResEntity type.
	 */
	@GET("product_getInfosByWA.action")
	Call<ProductDetailResEntity> getProductDetail(@QueryMap Map<String, String> params);
	
	@GET("product_saveOrUpdateByWeb.action")
	Call<BaseResEntity> editProduct(@QueryMap Map<String, String> params);
	
	
	@GET("product_getInfosToEditByWA.action")
	Call<ProductDetailResEntity> getProduceDetailForEdit(@QueryMap Map<String, String> params);
	
	/**
	 * Paged HistoryBasicInfoEntity list; getHistoryInfo below returns a separate
	 * HistoryInfoResEntity type.
	 */
	@GET("projectCase_getSelfListByWA.action")
	Call<BasePageResEntity<HistoryBasicInfoEntity>> getHistoryCaseList(@QueryMap Map<String, String> params);
	
	@GET("projectCase_getInfosByWA.action")
	Call<HistoryInfoResEntity> getHistoryInfo(@QueryMap Map<String, String> params);
	
	@GET("projectCase_deleteByWA.action")
	Call<BaseResEntity> delHistoryCase(@QueryMap Map<String, String> params);
	
	@GET("projectCase_saveOrUpdateByWA.action")
	Call<BaseResEntity> saveUpdateHistoryCase(@QueryMap Map<String, String> params);
	
	
	@GET("appUser_setMyRecomMan.action")
	Call<BaseResEntity> setMyRecommend(@QueryMap Map<String, String> params);
	
	
	
	
	
	/**
	 * The three repair lists share BasePageResEntity<WorkRepairEntity> and differ only by path.
	 */
	@GET("orderRepair_getYzNullListGbByWA.action")
	Call<BasePageResEntity<WorkRepairEntity>> repairPrePareList(@QueryMap Map<String, String> params);
	
	@GET("orderRepair_getYzWaitPayListGbByWA.action")
	Call<BasePageResEntity<WorkRepairEntity>> repairUnPayList(@QueryMap Map<String, String> params);
	
	@GET("orderRepair_getYzFinishListGbByWA.action")
	Call<BasePageResEntity<WorkRepairEntity>> repairFinishList(@QueryMap Map<String, String> params);
	
	
	@GET("orderRepair_qDByWA.action")
	Call<BaseResEntity> acceptRepairOrder(@QueryMap Map<String, String> params);
	
	
	@GET("orderRepair_getInfosByWA.action")
	Call<RepairOrderInfoResEntity> getRepairOrderInfo(@QueryMap Map<String, String> params);
	
	
	@GET("evalMsg_getRepairOrderByWA.action")
	Call<RepairOrderRemarkResEntity> getRepairRemark(@QueryMap Map<String, String> params);
	
	
	
	
	
	
	
	
	/**
	 * The three lookup lists below are parameterless POSTs, like getWorkmateList, all replying
	 * with InfoListResEntity.
	 */
	@POST("dirtionary_getDesignCateListByAPP.action")
	Call<InfoListResEntity> getDesignTypeList();
	
	
	@POST("dirtionary_getDesignStyleListByAPP.action")
	Call<InfoListResEntity> getDesignStyleList();
	
	
	@POST("dirtionary_getSoftTypeListByAPP.action")
	Call<InfoListResEntity> getDesignSoftList();
	
	
	@GET("baseArea_getSubListByWA.action")
	Call<SubCityResEntity> getSubCityList(@QueryMap Map<String, String> params);
	
	
	
	/**
	 * Shares its path with getProductExpressList but is parsed into ExpressResEntity, the same
	 * type as queryExpressRouter.
	 */
	@GET("expressCompany_getList.action")
	Call<ExpressResEntity> getExpressList(@QueryMap Map<String, String> params);
	
	
	@GET("expressCompany_traceRouteByWA.action")
	Call<ExpressResEntity> queryExpressRouter(@QueryMap Map<String, String> params);
	
	
	/**
	 * The only map typed Map<String, Object>: Retrofit turns each value into a query string
	 * through its string converter, by default toString().
	 */
	@GET("appUser_getProfitInfos.action")
	Call<DepositResEntity> getDepositDetail(@QueryMap Map<String, Object> params);
	
	@GET("vip_getCopyWriter.action")
	Call<DepositItemResEntity> getDepositItemList(@QueryMap Map<String, String> params);
	
	@GET("shopOrderProblem_approveYesOrNo.action")
	Call<BaseResEntity> productServerJudge(@QueryMap Map<String, String> params);
	
	/**
	 * Returns BaseResEntity, so no typed comment list is declared for this call.
	 */
	@GET("shopProdcutComment_getCommentList.action")
	Call<BaseResEntity> getProductRemarkList(@QueryMap Map<String, String> params);
	
	
	@GET("copyWriter_getDocByCode.action")
	Call<DescResEntity> getDescInfo(@QueryMap Map<String, String> params);
	
	@GET("bondBill_submitByApp.action")
	Call<DepositSignEntity> payDeposit(@QueryMap Map<String, String> params);
	
	@GET("shopOrder_modifyOrderStatusById.action")
	Call<BaseResEntity> testProduct(@QueryMap Map<String, String> params);
	
}
