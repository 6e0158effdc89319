/*
 * Builds the member-centre HTTP calls: coupons, savings statistics, member cards, growth tasks,
 * paid membership and refunds. Each static method sets up a RequestBuilder with a path, its
 * parameters, the HTTP method and the current user ID read from UserManager at call time. It also
 * passes a Gson TypeToken for the reply type, then returns the Observable from requestJson. The
 * anonymous TypeToken subclass keeps the full generic type, such as
 * ResponseJson<List<MonthCouponEntity>>, so the nested entity can be parsed. The class keeps no
 * state of its own. The paged queries fix the page size at 20, and the three payment calls share
 * one body layout.
 */
package app.api;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.model.entity.MemberChargeEntity;
import com.biz.model.entity.MemberGiftEntity;
import com.biz.model.entity.MemberGrowDetailEntity;
import com.biz.model.entity.MemberSaveMoneyChartEntity;
import com.biz.model.entity.MemberSaveMoneyListEntity;
import com.biz.model.entity.MemberTaskInfoEntity;
import com.biz.model.entity.MonthCouponEntity;
import com.biz.model.entity.order.OrderPayEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class MemberApi {

	/**
	 * POST with no body fields; the user ID set through userId is the only per-user input, and the
	 * reply data is parsed as a plain Object.
	 */
	public static Observable<ResponseJson<Object>> sendBirthdayCoupon() {
		RequestBuilder<ResponseJson<Object>> builder
				= RequestBuilder.<ResponseJson<Object>>builder().url("/coupon/birthdayCouponSend")
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId())
				.setToJsonType(new TypeToken<ResponseJson<Object>>() {
		}.getType());
		return builder.requestJson();
	}

	/**
	 * 获取某种会员类型节省金额统计
	 */
	public static Observable<ResponseJson<MemberSaveMoneyChartEntity>> getDiscountStatisticsByType(String memberType) {
		// GET request, so memberId and memberType go through addPublicPara rather than the body;
		// memberId repeats the same user ID that userId also sets.
		RequestBuilder<ResponseJson<MemberSaveMoneyChartEntity>> builder
				= RequestBuilder.<ResponseJson<MemberSaveMoneyChartEntity>>builder().url("/discount/findAllDiscountStatisticsByMemberId")
				.addPublicPara("memberId", UserManager.getInstance().getUserId()).addPublicPara("memberType", memberType)
				.restMethod(RestMethodEnum.GET).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<MemberSaveMoneyChartEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * 获取某种会员类型节省金额
	 */
	public static Observable<ResponseJson<MemberSaveMoneyListEntity>> getDiscountStatisticsPage(int page, String memberType) {
		// POST paging call: page is forwarded as given, size is fixed at 20, and memberType
		// narrows the rows to one member type.
		RequestBuilder<ResponseJson<MemberSaveMoneyListEntity>> builder = RequestBuilder.<ResponseJson<MemberSaveMoneyListEntity>>builder().url
				("/discount/findAllDiscountStatisticsPage").addBody("memberId", UserManager.getInstance().getUserId())
				.addBody("memberType", memberType)
				.addBody("page", page).addBody("size", 20).restMethod(RestMethodEnum.POST).userId
						(UserManager.getInstance().getUserId()).setToJsonType(new TypeToken<ResponseJson<MemberSaveMoneyListEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * The lng argument is sent under the key "lon", not "lng"; the server field names must match
	 * these body keys.
	 */
	public static Observable<ResponseJson<MemberChargeEntity>> findMemberCard(double lat, double lng) {
		RequestBuilder<ResponseJson<MemberChargeEntity>> builder
				= RequestBuilder.<ResponseJson<MemberChargeEntity>>builder().url("/memberCard/findMemberCardInfo")
				.addBody("lat",lat)
				.addBody("lon",lng)
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<MemberChargeEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * Same body and reply type as findMemberCard; only the endpoint path differs.
	 */
	public static Observable<ResponseJson<MemberChargeEntity>> findMemberVipCardPro(double lat, double lng) {
		RequestBuilder<ResponseJson<MemberChargeEntity>> builder
				= RequestBuilder.<ResponseJson<MemberChargeEntity>>builder().url("/memberCard/findMemberVipCardInfoPro")
				.addBody("lat",lat)
				.addBody("lon",lng)
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<MemberChargeEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * 统计动态
	 */
	public static Observable<ResponseJson<MemberSaveMoneyChartEntity>> getDiscountStatistics() {
		// Covers the current member without a memberType filter, unlike
		// getDiscountStatisticsByType, which adds that parameter.
		RequestBuilder<ResponseJson<MemberSaveMoneyChartEntity>> builder
				= RequestBuilder.<ResponseJson<MemberSaveMoneyChartEntity>>builder().url("/discount/findDiscountStatisticsByMemberId")
				.addPublicPara("memberId", UserManager.getInstance().getUserId()).restMethod(RestMethodEnum.GET).userId(UserManager.getInstance().getUserId()).setToJsonType
						(new TypeToken<ResponseJson<MemberSaveMoneyChartEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * 统计动态分页
	 */
	public static Observable<ResponseJson<MemberSaveMoneyListEntity>> getDiscountStatisticsPageByMember(int page) {
		// Paged counterpart of getDiscountStatistics: the same memberId and size 20, with no
		// memberType field.
		RequestBuilder<ResponseJson<MemberSaveMoneyListEntity>> builder = RequestBuilder.<ResponseJson<MemberSaveMoneyListEntity>>builder().url
				("/discount/findDiscountStatisticsPage").addBody("memberId", UserManager.getInstance().getUserId())
				.addBody("page", page).addBody("size", 20).restMethod(RestMethodEnum.POST).userId
						(UserManager.getInstance().getUserId()).setToJsonType(new TypeToken<ResponseJson<MemberSaveMoneyListEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * growChangeSource is the only body field and tells the server which task the growth change
	 * comes from; the reply data is kept as a plain Object.
	 */
	public static Observable<ResponseJson<Object>> changeGrowForTask(String growChangeSource) {
		return RequestBuilder.<ResponseJson<Object>>builder().url("/integralAndGrow/changeGrowForTask")
				.addBody("growChangeSource", growChangeSource)
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType
						()).requestJson();
	}

	/**
	 * Third member-card lookup with the same lat/lon body as findMemberCard and
	 * findMemberVipCardPro, sent to the VIP card path.
	 */
	public static Observable<ResponseJson<MemberChargeEntity>> findMemberVipCard(double lat, double lng) {
		RequestBuilder<ResponseJson<MemberChargeEntity>> builder
				= RequestBuilder.<ResponseJson<MemberChargeEntity>>builder().url("/memberCard/findMemberVipCardInfo")
				.addBody("lat",lat)
				.addBody("lon",lng)
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<MemberChargeEntity>>() {}.getType());
		return builder.requestJson();
	}

	/**
	 * 获取会员成长列表
	 */
	public static Observable<ResponseJson<MemberGrowDetailEntity>> getGrowChangeRecords(int page) {
		// Pages of 20 growth-change records; the chain is returned directly instead of through a
		// local builder variable.
		return RequestBuilder.<ResponseJson<MemberGrowDetailEntity>>builder().addBody("page", page).addBody("size",
				20).url("/integralAndGrow/growChangeRecord").restMethod(RestMethodEnum.POST)
				.userId(UserManager.getInstance().getUserId()).setToJsonType(new TypeToken<ResponseJson<MemberGrowDetailEntity>>() {}.getType())
				.requestJson();
	}

	/**
	 * 充值
	 */
	public static Observable<ResponseJson<OrderPayEntity>> recharge(String chargeSource, long amount, String
			handler, String cardCode, int vipDuration, List<MemberGiftEntity> payObj) {
		// Uses the raw RequestBuilder type so the optional coupon step can be added below. The
		// typed return depends on the TypeToken set at the end, and channel is always the literal
		// "APP".
		RequestBuilder request = RequestBuilder.builder().url("/users/recharge").addBody("amount", amount)
				.addBody("cardCode", cardCode).addBody("channel", "APP").addBody("chargeSource",
						chargeSource).addBody("handler", handler).addBody("vipDuration", vipDuration);
		// couponVoList is added only for a non-null, non-empty list; null or empty leaves the key
		// out of the body rather than sending an empty array.
		if (payObj != null && payObj.size() > 0) {
			request.addBody("couponVoList", payObj);
		}
		// The user ID, method and reply type are set after the optional coupon field, and the raw
		// Observable is returned as the typed one through an unchecked conversion.
		return request.userId(UserManager.getInstance().getUserId()).restMethod(RestMethodEnum.POST).setToJsonType
				(new TypeToken<ResponseJson<OrderPayEntity>>() {}.getType()).requestJson();
	}

	/**
	 * 获取权益
	 */
	public static Observable<ResponseJson<MemberCenterEntity>> getMemberEquity() {
		// GET with no parameters besides the user ID; the reply holds the member-centre entity.
		return RequestBuilder.<ResponseJson<MemberCenterEntity>>builder().url("/init/memberEquity")
				.restMethod(RestMethodEnum.GET).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<MemberCenterEntity>>() {}.getType()).requestJson();
	}

	/**
	 * 购买会员
	 */
	public static Observable<ResponseJson<OrderPayEntity>> payMemberPro(String chargeSource, long amount, String
			handler,
			String cardCode, int vipDuration, List<MemberGiftEntity> payObj) {
		// Same body layout and coupon rule as recharge, sent to /users/paidMemberPro.
		RequestBuilder request = RequestBuilder.builder().url("/users/paidMemberPro").addBody("amount",
				amount)
				.addBody("cardCode", cardCode).addBody("channel", "APP").addBody("chargeSource",
						chargeSource).addBody("handler", handler).addBody("vipDuration", vipDuration);
		// As in recharge, the coupon list is attached only when it holds at least one entry.
		if (payObj != null && payObj.size() > 0) {
			request.addBody("couponVoList", payObj);
		}
		return request.userId(UserManager.getInstance().getUserId()).restMethod(RestMethodEnum.POST).setToJsonType
				(new TypeToken<ResponseJson<OrderPayEntity>>() {}.getType()).requestJson();
	}

	/**
	 * 获取会员中心会员任务
	 */
	public static Observable<ResponseJson<MemberTaskInfoEntity>> getMemberTaskInfo() {
		// Sent as POST although it carries no body fields.
		return RequestBuilder.<ResponseJson<MemberTaskInfoEntity>>builder().url("/integralAndGrow/taskShow")
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<MemberTaskInfoEntity>>() {}.getType()).requestJson();
	}

	/**
	 * 购买会员
	 */
	public static Observable<ResponseJson<OrderPayEntity>> payMember(String chargeSource, long amount, String
			handler, String cardCode,
			int vipDuration, List<MemberGiftEntity> payObj) {
		// Same body as payMemberPro; the only difference is the /users/paidMember path.
		RequestBuilder request = RequestBuilder.builder().url("/users/paidMember").addBody("amount", amount)
				.addBody("cardCode", cardCode).addBody("channel", "APP").addBody("chargeSource",
						chargeSource).addBody("handler", handler).addBody("vipDuration", vipDuration);
		// Null or empty payObj leaves couponVoList out of the request.
		if (payObj != null && payObj.size() > 0) {
			request.addBody("couponVoList", payObj);
		}
		return request.userId(UserManager.getInstance().getUserId()).restMethod(RestMethodEnum.POST).setToJsonType
				(new TypeToken<ResponseJson<OrderPayEntity>>() {}.getType()).requestJson();
	}

	/**
	 * 发送月度优惠券
	 */
	public static Observable<ResponseJson<Object>> sendMonthCoupon(List<String> eventIds) {
		// The whole eventIds list is placed in the body under a single key.
		return RequestBuilder.<ResponseJson<Object>>builder().addBody("eventIds", eventIds).url("/coupon/mouthCouponSend")
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType
						()).requestJson();
	}

	/**
	 * 获取会员月度优惠券列表
	 */
	public static Observable<ResponseJson<List<MonthCouponEntity>>> getMonthCouponStatusList() {
		// The reply data is a list, so the TypeToken nests List<MonthCouponEntity> inside
		// ResponseJson.
		return RequestBuilder.<ResponseJson<List<MonthCouponEntity>>>builder().url("/coupon/monthCouponStatusList")
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<List<MonthCouponEntity>>>() {}.getType()).requestJson();
	}

	/**
	 * Plus会员过期退款
	 */
	public static Observable<ResponseJson<Object>> refundExpiredPlus() {
		// POST with no body for the Plus refund; only the user ID identifies the account.
		return RequestBuilder.<ResponseJson<Object>>builder().url("/users/expirePlusRefund")
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<Object>>() {}.getType()).requestJson();
	}

	/**
	 * Vip会员过期退款
	 */
	public static Observable<ResponseJson<Object>> refundExpiredVip() {
		// Mirror of refundExpiredPlus for the VIP refund path.
		return RequestBuilder.<ResponseJson<Object>>builder().url("/users/expireVipRefund")
				.restMethod(RestMethodEnum.POST).userId(UserManager.getInstance().getUserId()).setToJsonType(new
						TypeToken<ResponseJson<Object>>() {}.getType()).requestJson();
	}
}
