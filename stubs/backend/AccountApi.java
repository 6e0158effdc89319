/*
 * Stand-in for the shop's REST server, written for this project: SMS codes and login, the user,
 * mobile binding, addresses and labels, messages, e-wallet, beer card, coupons, membership, daily sign-in and
 * points. An SMS code is made here and logged to stdout instead of being texted.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.array;
import static backend.BackendServer.object;

final class AccountApi {

    private AccountApi() {
    }

    private static final Random RANDOM = new Random();

    static void register(BackendServer s) {
        Store db = s.db;

        // SMS and voice codes: made here, kept per mobile, printed to the log
        for (String path : new String[]{"/users/sms/sendSMSByMobile", "/users/sms/sendTTSCodeByMobileToVo",
                "/users/sms/upBandingMobileSendSmsCode", "/wallet/sendToMobile", "/wallet/sendToMobileUpPwd",
                "/beercard/sendToMobileUpPwdNew"}) {
            s.on(path, r -> {
                String mobile = r.need("mobile");
                if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                db.smsCodes.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                r.msg = "验证码已发送";
                return null;
            });
        }

        // login
        s.on("/users/loginBySmsCode", r -> {
            String mobile = r.need("mobile");
            checkCode(db, mobile, r.has("smsCode") ? r.str("smsCode") : r.need("code"));
            Store.Account a = db.byMobile(mobile);
            if (a == null) a = newAccount(db, mobile);
            return login(db, a);
        });
        s.on("/users/loginByPassword", r -> {
            Store.Account a = db.byMobile(r.need("mobile"));
            if (a == null || a.password == null || !a.password.equals(r.need("password"))) throw new Fail("手机号或密码错误");
            return login(db, a);
        });
        s.on("/users/loginByWechat", r -> {
            Store.Account a = byUnionId(db, r.need("unionid"));
            if (a == null) throw new Fail(7904, "该微信未绑定手机号，请先绑定");
            return login(db, a);
        });
        s.on("/users/checkWechatAccount", r -> object("id", r.need("unionid"), "isWechat", byUnionId(db, r.need("unionid")) != null));
        s.on("/users/bindWechatMobile", r -> {
            String mobile = r.need("mobile");
            checkCode(db, mobile, r.need("smsCode"));
            Store.Account a = db.byMobile(mobile);
            if (a == null) a = newAccount(db, mobile);
            a.user.addProperty("isWechat", true);
            a.user.addProperty("unionid", r.need("unionid"));
            a.user.addProperty("wechatNickName", r.str("nickName"));
            return login(db, a);
        });
        s.on("/users/unbindWechat", r -> {
            Store.Account a = r.user();
            a.user.addProperty("isWechat", false);
            a.user.remove("unionid");
            a.user.addProperty("wechatNickName", "");
            return null;
        });
        s.on("/users/getUserInfo", r -> user(db, r.user()));
        s.on("/users/logout", r -> {
            db.tokens.remove(r.str("userToken"));
            return null;
        });
        s.on("/users/updateUserInfo", r -> {
            Store.Account a = r.user();
            for (String k : new String[]{"nickName", "sexType", "birthday", "email", "idCard", "portraitUrl"}) {
                if (r.has(k)) a.user.addProperty(k, r.str(k));
            }
            return user(db, a);
        });
        s.on("/users/changePassword", r -> {
            Store.Account a = r.user();
            if (r.has("smsCode")) {
                checkCode(db, a.mobile(), r.str("smsCode"));
            } else if (a.password != null && !a.password.equals(r.need("oldPassword"))) {
                throw new Fail("原密码错误");
            }
            a.password = r.need("newPassword");
            r.msg = "密码已修改";
            return null;
        });
        s.on("/users/logOff", r -> {
            Store.Account a = r.user();
            checkCode(db, a.mobile(), r.need("smsCode"));
            db.accounts.remove(a.id());
            db.tokens.values().removeIf(id -> id == a.id());
            r.msg = "账号已注销";
            return null;
        });
        s.on("/users/oldMobileValSmsCode", r -> verifyOwnMobile(db, r));
        s.on("/users/upBandingMobileValOldMoileSmsCode", r -> verifyOwnMobile(db, r));
        s.on("/users/upBandingMobile", r -> {
            Store.Account a = r.user();
            String mobile = r.need("newMobile");
            checkCode(db, mobile, r.need("newSmsCode"));
            if (db.byMobile(mobile) != null) throw new Fail("该手机号已绑定其他账号");
            a.user.addProperty("mobile", mobile);
            a.user.addProperty("account", mobile);
            r.msg = "手机号已更换";
            return null;
        });

        // addresses
        s.on("/users/address/new/getAllAddress", r -> r.user().addresses);
        s.on("/users/address/new/getAllAddressGuest", r -> r.user().addresses);
        s.on("/users/address/new/saveOrUpdate", r -> {
            Store.Account a = r.user();
            JsonObject in = r.params.deepCopy();
            for (String k : new String[]{"userId", "userToken", "depotCode", "lat", "lon"}) in.remove(k);
            if (!r.has("consigneeName") || !r.has("mobile") || !r.has("addressName")) throw new Fail("请填写收货人、手机号和地址");
            long id = r.num("id", 0);
            JsonObject ad = null;
            for (JsonObject x : a.addresses) if (x.get("id").getAsLong() == id) ad = x;
            if (ad == null) {
                ad = object("id", db.nextId(), "defaultAddress", a.addresses.isEmpty());
            }
            // the address just saved comes first, as the callers take it
            a.addresses.remove(ad);
            a.addresses.add(0, ad);
            for (java.util.Map.Entry<String, JsonElement> e : in.entrySet()) if (!"id".equals(e.getKey())) ad.add(e.getKey(), e.getValue());
            if (ad.get("defaultAddress").getAsBoolean()) setDefault(a, ad.get("id").getAsLong());
            return a.addresses;
        });
        s.on("/users/address/new/delAddress", r -> {
            Store.Account a = r.user();
            long id = r.num("id", -1);
            if (!a.addresses.removeIf(x -> x.get("id").getAsLong() == id)) throw new Fail("地址不存在");
            if (!a.addresses.isEmpty()) {
                boolean any = false;
                for (JsonObject x : a.addresses) any |= x.get("defaultAddress").getAsBoolean();
                if (!any) a.addresses.get(0).addProperty("defaultAddress", true);
            }
            return a.addresses;
        });
        s.on("/users/address/new/setDefaultAddress", r -> {
            Store.Account a = r.user();
            setDefault(a, r.num("id", -1));
            return a.addresses;
        });
        s.on("/users/address/new/getUserNearAddress", r -> {
            JsonObject best = null;
            double lat = r.dbl("lat", 31.2304), lon = r.dbl("lon", 121.4737), bestD = Double.MAX_VALUE;
            for (JsonObject x : r.user().addresses) {
                if (!x.has("loginLat")) continue;
                double d = Math.abs(x.get("loginLat").getAsDouble() - lat) + Math.abs(x.get("loginLon").getAsDouble() - lon);
                if (d < bestD) {
                    bestD = d;
                    best = x;
                }
            }
            return best;
        });
        s.on("/users/address/new/getMemberAddressByAddressName", r -> {
            for (JsonObject x : r.user().addresses) {
                if (x.has("addressName") && x.get("addressName").getAsString().equals(r.need("addressName"))) return x.get("id").getAsLong();
            }
            throw new Fail("地址不存在");
        });
        s.on("/users/address/new/allLabels", r -> labels(db, r.user()));
        s.on("/users/address/new/updateOrSaveLabel", r -> {
            Store.Account a = r.user();
            String name = r.need("labelName");
            long id = r.num("id", 0);
            JsonObject found = null;
            for (JsonElement l : labels(db, a)) if (l.getAsJsonObject().get("id").getAsLong() == id) found = l.getAsJsonObject();
            if (found != null && "SYSTEM".equals(found.get("labelType").getAsString())) throw new Fail("系统标签不能修改");
            if (found == null) a.user.getAsJsonArray("labels").add(object("id", db.nextId(), "labelName", name, "labelType", "CUSTOM"));
            else found.addProperty("labelName", name);
            return labels(db, a);
        });
        s.on("/users/address/new/delLabel", r -> {
            Store.Account a = r.user();
            long id = r.num("id", -1);
            JsonArray mine = a.user.getAsJsonArray("labels");
            for (int i = 0; i < mine.size(); i++) {
                if (mine.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                    mine.remove(i);
                    return labels(db, a);
                }
            }
            throw new Fail("标签不存在");
        });

        // messages
        s.on("/users/allnotice", r -> ShopApi.page(messages(db, r.user()), (int) r.num("page", 1), (int) r.num("size", 20)));
        s.on("/users/remaidnoticetitle", r -> {
            List<JsonObject> unread = new ArrayList<>();
            for (JsonObject m : messages(db, r.user())) if (!m.get("read").getAsBoolean()) unread.add(m);
            return unread.subList(0, Math.min(unread.size(), (int) r.num("size", 10)));
        });
        s.on("/users/updateNotice", r -> {
            for (JsonObject m : messages(db, r.user())) {
                if (m.get("id").getAsString().equals(r.str("noticeId"))) m.addProperty("read", true);
            }
            return null;
        });

        // e-wallet and beer card
        // each purse's frozen rule: the share of a charge that is frozen, and for how many days
        s.on("/wallet/getBalance", r -> balance(r.user().wallet, db.seed.getAsJsonObject("frozenRules").getAsJsonObject("wallet")));
        s.on("/beercard/getBalance", r -> balance(r.user().beer, db.seed.getAsJsonObject("frozenRules").getAsJsonObject("beercard")));
        s.on("/wallet/getPayment", r -> java.util.Arrays.asList("ALIPAY", "WECHAT", "UNION_PAY_CLOUD"));
        s.on("/beercard/getPayment", r -> java.util.Arrays.asList("ALIPAY", "WECHAT", "UNION_PAY_CLOUD"));
        s.on("/wallet/getRechargeCardRule", r -> db.list("rechargeRules"));
        // the nearest store's top-up rule: its step and its least amount
        s.on("/wallet/getRechargeAmount", r -> {
            JsonObject d = ShopApi.nearest(db, r);
            return object("amount", d.get("rechargeStep"), "rechargeAmount", d.get("rechargeMin"));
        });
        s.on("/wallet/getConsumeDetail", r -> purseLog(r.user().wallet, (int) r.num("page", 1)));
        s.on("/beercard/getConsumeDetail", r -> purseLog(r.user().beer, (int) r.num("page", 1)));
        // the frozen amounts, pages counted from 0
        s.on("/wallet/myFrozens", r -> ShopApi.page(r.user().wallet.frozens(), (int) r.num("page", 0) + 1, 20));
        s.on("/beercard/myFrozens", r -> ShopApi.page(r.user().beer.frozens(), (int) r.num("page", 0) + 1, 20));
        s.on("/wallet/register", r -> {
            Store.Account a = r.user();
            if (a.wallet.opened) throw new Fail("钱包已开通");
            checkCode(db, a.mobile(), r.need("smsCode"));
            a.wallet.opened = true;
            a.wallet.password = r.need("walletPassword");
            a.user.addProperty("hasTurnedOnWallet", true);
            r.msg = "钱包开通成功";
            return null;
        });
        s.on("/beercard/register", r -> {
            Store.Account a = r.user();
            if (a.beer.opened) throw new Fail("积德卡已开通");
            a.beer.opened = true;
            a.user.addProperty("hasTurnedOnBeerCard", true);
            return null;
        });
        s.on("/wallet/changePassword", r -> {
            Store.Account a = r.user();
            if (!a.wallet.opened) throw new Fail("未开通钱包");
            checkCode(db, a.mobile(), r.need("smsCode"));
            a.wallet.password = r.need("newWalletPassword");
            r.msg = "支付密码已修改";
            return null;
        });
        s.on("/wallet/consumeUserVerification", r -> {
            Store.Account a = r.user();
            if (!a.wallet.opened) throw new Fail("未开通钱包");
            if (!a.wallet.password.equals(r.need("passwordForPay"))) throw new Fail(7901, "支付密码错误");
            a.payVerified = true;
            return null;
        });
        s.on("/wallet/walletRechargeCardRecharge", r -> {
            Store.Account a = r.user();
            if (!a.wallet.opened) throw new Fail("未开通钱包");
            JsonObject card = db.find("rechargeCards", "cardNum", r.need("cardNum"));
            if (card == null || !card.get("password").getAsString().equals(r.need("password"))) throw new Fail("卡号或密码错误");
            if (card.has("used")) throw new Fail("该充值卡已使用");
            card.addProperty("used", true);
            a.wallet.charge(card.get("amount").getAsLong(), "充值卡充值 " + card.get("cardNum").getAsString(), db.seed.getAsJsonObject("frozenRules").getAsJsonObject("wallet"));
            r.msg = "充值成功";
            return null;
        });
        // recharges go through a payment SDK, which answers unpaid here: nothing is credited
        for (String path : new String[]{"/wallet/recharge", "/beercard/recharge", "/users/paidMember", "/users/paidMemberPro", "/users/recharge"}) {
            s.on(path, r -> {
                r.user();
                long amount = r.num("amount", 0);
                if (amount <= 0) throw new Fail("金额必须大于0");
                String trx = db.nextCode("T");
                return object("orderCode", trx, "trxNo", trx, "processSuccess", false,
                        "payInfo", "orderCode=" + trx + "&amount=" + amount + "&channel=" + r.str("chargeSource"));
            });
        }

        // coupons
        s.on("/coupon/queryMyCouponListInSta", r -> {
            String status = r.has("status") ? r.str("status") : "WAITTING_USE";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.user().coupons) if (status.equals(c.get("status").getAsString())) out.add(c);
            return ShopApi.page(out, (int) r.num("page", 1), (int) r.num("size", 20));
        });
        s.on("/coupon/bindingCoupon", r -> {
            JsonObject t = db.find("coupons", "bindCode", r.need("couponCode").trim().toUpperCase());
            if (t == null) throw new Fail("兑换码无效");
            receive(db, r.user(), t);
            r.msg = "兑换成功";
            return null;
        });
        s.on("/coupon/getMyCouponInfo", r -> {
            for (JsonObject c : r.user().coupons) if (c.get("couponNo").getAsString().equals(r.need("couponNo"))) return c;
            throw new Fail("优惠券不存在");
        });
        s.on("/coupon/isActivityCoupon", r -> db.list("coupons").size() > 0);
        s.on("/coupon/queryCategoryList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : db.list("couponCategories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("firstList", ShopApi.page(centre(db, r.userOrNull(), c.get("categoryCode").getAsString()), 1, 20));
                out.add(c);
            }
            return out;
        });
        s.on("/coupon/queryCouponListByFront", r -> ShopApi.page(centre(db, r.userOrNull(), r.str("categoryCode")),
                (int) r.num("page", 1), (int) r.num("size", 20)));
        s.on("/coupon/getCouponInfo", r -> {
            for (JsonObject c : centre(db, r.userOrNull(), null)) if (c.get("eventId").getAsString().equals(r.need("eventId"))) return c;
            throw new Fail("活动不存在");
        });
        s.on("/coupon/receiveCoupon", r -> {
            JsonObject t = db.find("coupons", "eventId", r.need("eventId"));
            if (t == null) throw new Fail("活动不存在");
            receive(db, r.user(), t);
            r.msg = "领取成功";
            return null;
        });
        s.on("/coupon/getCouponsByPro", r -> {
            // the coupons whose category covers the product: all goods, or only its product category (productCategoryId)
            String category = db.product(r.need("productCode")).get("categoryId").getAsString();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : centre(db, r.userOrNull(), null)) {
                JsonObject scope = db.find("couponCategories", "categoryCode", c.get("categoryCode").getAsString());
                if (scope.has("productCategoryId") && !category.equals(scope.get("productCategoryId").getAsString())) continue;
                c.add("couponId", c.get("eventId")); // a product's coupon rows name their event
                out.add(c);
            }
            return object("couponRespVos", out);
        });
        s.on("/coupon/monthCouponStatusList", r -> monthCoupons(db, r.user()));
        s.on("/coupon/mouthCouponSend", r -> {
            Store.Account a = r.user();
            if ("NORMAL_MEMBER".equals(a.user.get("memberType").getAsString())) throw new Fail("开通会员后可领取");
            for (JsonElement id : r.arr("eventIds")) {
                JsonObject t = db.find("coupons", "eventId", id.getAsString());
                if (t == null) throw new Fail("活动不存在");
                receive(db, a, t);
            }
            r.msg = "领取成功";
            return null;
        });
        s.on("/coupon/birthdayCouponSend", r -> {
            Store.Account a = r.user();
            if ("NORMAL_MEMBER".equals(a.user.get("memberType").getAsString())) throw new Fail("开通会员后可领取");
            if (!a.received.add("BIRTHDAY")) throw new Fail("生日礼已领取");
            db.giveCoupon(a, "CP5");
            r.msg = "领取成功";
            return null;
        });

        // membership, growth, savings
        for (String path : new String[]{"/memberCard/findMemberCardInfo", "/memberCard/findMemberVipCardInfo", "/memberCard/findMemberVipCardInfoPro"}) {
            s.on(path, r -> {
                List<JsonObject> cards = new ArrayList<>();
                for (JsonElement e : db.list("memberCards")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("finalMoney", c.get("discountPrice").getAsLong());
                    c.addProperty("discountMoney", c.get("cardPrice").getAsLong() - c.get("discountPrice").getAsLong());
                    // these cards count their time in months
                    c.add("availableTime", c.get("months"));
                    cards.add(c);
                }
                return object("cardList", cards, "couponList", new JsonArray());
            });
        }
        s.on("/init/memberEquity", r -> {
            Store.Account a = r.user();
            String mine = a.user.get("memberType").getAsString();
            List<JsonObject> types = new ArrayList<>();
            // three cards: the plain one, the PLUS card (PAID_MEMBER) a plain member opens and paying makes the member, and the
            // VIP card, of the member's own VIP type if they have one; the member's own paid card's savings line counts their days
            // left and what they saved, and for a plain member whose PLUS ran out, the PLUS card's counts the days since
            String vip = java.util.Arrays.asList("VIP_MEMBER", "SVIP_MEMBER", "FRANCHISEE_MEMBER").contains(mine) ? mine : "VIP_MEMBER";
            int days = difference(db, a).get("expDays").getAsInt();
            boolean lapsed = "NORMAL_MEMBER".equals(mine) && a.user.has("memberEndTime") && days <= 0;
            for (String[] t : new String[][]{{"NORMAL_MEMBER", "普通会员"}, {"PAID_MEMBER", "PLUS会员"}, {vip, "VIP会员"}}) {
                boolean own = t[0].equals(mine) && !t[0].equals("NORMAL_MEMBER"), paid = !t[0].equals("NORMAL_MEMBER");
                types.add(object("type", t[0], "typeName", t[1], "currentType", mine, "flag", t[0].equals(mine),
                        "nickName", a.user.get("nickName"), "balance", String.format("%.2f", a.wallet.balance / 100.0),
                        "list", t[0].equals("PAID_MEMBER") ? db.list("memberCards") : new JsonArray(),
                        "svr", paid ? java.util.Arrays.asList(object("title", "专享会员价", "sort", "10"), object("title", "积分加倍", "sort", "10"),
                                object("title", "每月领券", "sort", "50"), object("title", "生日礼", "sort", "40")) : new JsonArray(),
                        "birthdayCouponStatus", a.received.contains("BIRTHDAY") ? "RECEIVED" : "NOT_RECEIVED",
                        "monthCouponList", own ? monthCoupons(db, a) : new JsonArray(), "amount", saved(db, a),
                        "discountTitleVo", own ? object("discountDays", days, "discountTip", "%s天后到期，已为您节省%s", "discountMoney", saved(db, a))
                                : lapsed && t[0].equals("PAID_MEMBER") ? object("discountDays", -days, "discountTip", "您的PLUS已失去陪伴%s天") : null));
            }
            return object("equityList", types);
        });
        s.on("/integralAndGrow/taskShow", r -> {
            Store.Account a = r.user();
            int reviews = 0;
            for (JsonObject g : a.growLog) if (g.get("recordForApp").getAsString().startsWith("完成评价")) reviews++;
            return object("wordShow", "已有成长值" + (a.user.has("memberGrow") ? a.user.get("memberGrow").getAsInt() : 0) + "，完成任务得成长值",
                    "evaluate", object("taskName", "完成评价一次", "ruleType", "EVALUATION", "finish", reviews > 0 ? 1 : 0, "finishTimes", reviews, "rewardGrow", 50));
        });
        s.on("/integralAndGrow/changeGrowForTask", r -> {
            Store.Account a = r.user();
            grow(a, 10, r.str("growChangeSource"), null);
            return null;
        });
        s.on("/integralAndGrow/growChangeRecord", r -> {
            // the growth changes, newest first: those of the last six months, then the older ones (all on page 0)
            List<JsonObject> six = new ArrayList<>(), before = new ArrayList<>();
            long since = java.time.LocalDate.now().minusMonths(6).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            if (r.num("page", 0) == 0) {
                for (JsonObject g : r.user().growLog) (g.get("at").getAsLong() >= since ? six : before).add(g);
            }
            return object("resultSix", six, "resultSixBefore", before);
        });
        s.on("/integralAndGrow/memberCenterInfo", r -> user(db, r.user()));
        for (String path : new String[]{"/discount/findAllDiscountStatisticsByMemberId", "/discount/findDiscountStatisticsByMemberId"}) {
            s.on(path, r -> {
                long coupon = saved(db, r.user());
                java.time.LocalDate today = java.time.LocalDate.now();
                JsonObject out = object("amount", coupon, "startDate", today.withDayOfMonth(1).toString(), "endDate", today.toString(),
                        "sumDiscounts", coupon, "sumDiscountsAll", coupon, "moneySum", coupon, "flag", true,
                        "discounts", java.util.Collections.singletonList(object("discountName", "优惠券", "discount", coupon)));
                for (java.util.Map.Entry<String, JsonElement> e : difference(db, r.user()).entrySet()) out.add(e.getKey(), e.getValue());
                return out;
            });
        }
        for (String path : new String[]{"/discount/findAllDiscountStatisticsPage", "/discount/findDiscountStatisticsPage"}) {
            s.on(path, r -> ShopApi.page(savings(db, r.user()), (int) r.num("page", 1), (int) r.num("size", 20)));
        }
        // the price difference goes back to the wallet, once, while the member may still apply
        for (String path : new String[]{"/users/expirePlusRefund", "/users/expireVipRefund"}) {
            s.on(path, r -> {
                Store.Account a = r.user();
                JsonObject d = difference(db, a);
                if (!"1".equals(d.get("expireflag").getAsString()) || d.get("difference").getAsLong() <= 0 || d.get("expDays").getAsInt() <= 0) {
                    throw new Fail("没有可退的会员费");
                }
                a.received.add("REFUND");
                a.wallet.move(d.get("difference").getAsLong(), "会员退差价");
                r.msg = "退差价成功";
                return null;
            });
        }

        // daily sign-in: today signed once (the day's points added once), a month's signed days, the sign gifts
        s.on("/sign/signIn", r -> {
            Store.Account a = r.user();
            if (a.signDays.add(Store.chinaToday().getTimeInMillis())) Store.point(a, db.seed.getAsJsonObject("sign").get("points").getAsInt(), "每日签到");
            return signMonth(a, Store.chinaToday());
        });
        s.on("/sign/monthSign", r -> {
            Calendar month = Store.chinaToday();
            String[] ym = r.need("month").split("-");
            month.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
            return signMonth(r.user(), month);
        });
        s.on("/sign/giftList", r -> {
            Store.Account a = r.user();
            JsonArray gifts = db.seed.getAsJsonObject("sign").getAsJsonArray("gifts").deepCopy();
            for (JsonElement g : gifts) g.getAsJsonObject().addProperty("isCol", a.signGifts.contains(g.getAsJsonObject().get("promotionId").getAsLong()));
            return gifts;
        });
        s.on("/sign/receiveGift", r -> {
            Store.Account a = r.user();
            JsonObject gift = null;
            for (JsonElement g : db.seed.getAsJsonObject("sign").getAsJsonArray("gifts")) {
                if (g.getAsJsonObject().get("promotionId").getAsString().equals(r.need("promotionId"))) gift = g.getAsJsonObject();
            }
            if (gift == null) throw new Fail("礼包不存在");
            if (!a.signGifts.add(gift.get("promotionId").getAsLong())) throw new Fail("礼包已领取");
            if (gift.has("pointQuantity")) Store.point(a, gift.get("pointQuantity").getAsInt(), "签到礼包");
            if (gift.has("giftCoupons")) {
                for (JsonElement c : gift.getAsJsonArray("giftCoupons")) db.giveCoupon(a, c.getAsJsonObject().get("typeId").getAsString());
            }
            return null;
        });

        // points
        s.on("/integralAndGrow/integralChangeRecord", r -> {
            // the points changes, newest first (type ALL, GAIN or CONSUME), each with its month's sums; pages from 0
            Store.Account a = r.user();
            String type = r.has("type") ? r.str("type") : "ALL";
            java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyyMM");
            // each month's gains and consumptions, summed once
            Map<String, int[]> sums = new HashMap<>();
            for (JsonObject q : a.pointLog) {
                int change = q.get("changeIntegral").getAsInt();
                int[] sum = sums.computeIfAbsent(month.format(new java.util.Date(q.get("changeTimestamp").getAsLong())), k -> new int[2]);
                sum[0] += Math.max(0, change);
                sum[1] -= Math.min(0, change);
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : a.pointLog) {
                int change = p.get("changeIntegral").getAsInt();
                if ("GAIN".equals(type) && change <= 0 || "CONSUME".equals(type) && change >= 0) continue;
                int[] sum = sums.get(month.format(new java.util.Date(p.get("changeTimestamp").getAsLong())));
                JsonObject v = p.deepCopy();
                v.addProperty("gainIntegralSum", sum[0]);
                v.addProperty("consumeIntegralSum", sum[1]);
                out.add(v);
            }
            int size = (int) r.num("size", 20), from = Math.min((int) r.num("page", 0) * size, out.size());
            return object("availableIntegral", a.points, "memberIntegralChangeVoList", out.subList(from, Math.min(from + size, out.size())));
        });
        s.on("/integralAndGrow/integralMallInfo", r -> {
            Store.Account a = r.user();
            return object("point", a.points, "pointTermMsg", "积分年底清零", "estimateDeductAmount", a.points, "lotteryBaseVos", new JsonArray());
        });
        s.on("/pointExchange/head", r -> {
            Store.Account a = r.user();
            return object("point", a.points, "pointTermMsg", "积分年底清零", "estimateDeductAmount", a.points,
                    "promotions", java.util.Collections.singletonList(object("id", "PX1", "base", object("name", "积分兑换"), "isSurprise", false)),
                    "sorties", java.util.Arrays.asList(object("code", "POINT_ASC", "name", "积分从低到高"), object("code", "POINT_DESC", "name", "积分从高到低")));
        });
        for (String path : new String[]{"/pointExchange/prizes", "/pointExchange/getPointExchangeLottery"}) {
            s.on(path, r -> {
                Store.Account a = r.user();
                List<JsonObject> prizes = prizes(db, a, r.bool("onlyPointEnough"), r.str("specialDepot"), r.str("sort"), r.base);
                return object("point", String.valueOf(a.points), "prizes", prizes, "lotteries", new JsonArray(),
                        "pointExchanges", java.util.Collections.singletonList(object("id", "PX1", "base", object("name", "积分兑换"), "prizes", prizes)),
                        "sorties", new JsonArray());
            });
        }
        s.on("/pointExchange/preview", r -> prizes(db, r.user(), false, null, null, r.base));
        // a prize's page (prizeUrl): its name and what it costs
        s.on("/h5/pointExchange", r -> {
            JsonObject g = db.find("pointsItems", "id", r.need("id"));
            if (g == null) throw new Fail("奖品不存在");
            return new BackendServer.Page("<html><head><meta charset=\"utf-8\"><title>" + g.get("name").getAsString() + "</title></head><body><h1>"
                    + g.get("name").getAsString() + "</h1><p>" + g.get("point").getAsInt() + "积分</p></body></html>");
        });
        s.on("/integralConsume/head", r -> {
            Store.Account a = r.user();
            List<JsonObject> roots = new ArrayList<>();
            for (JsonElement e : db.list("categories")) {
                roots.add(object("code", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
            }
            return object("point", a.points, "estimateDeductAmount", a.points, "pointTermMsg", "积分年底清零",
                    "promotions", java.util.Collections.singletonList(object("id", "PC1", "name", "积分抵现", "redPoint", false)),
                    "rootCategories", roots, "sorties", new JsonArray());
        });
        s.on("/integralConsume/productsPreview", r -> consumeProducts(db, r.user(), null, null));
        // points as cash: 1 point takes 1 fen off, up to a tenth of the price
        s.on("/integralConsume/products", r -> object("tip", "积分可抵扣部分货款", "products",
                r.num("page", 0) == 0 ? consumeProducts(db, r.user(), r.str("rootCategory"), r.str("promotionId")) : new ArrayList<>()));
    }

    static void checkCode(Store db, String mobile, String code) {
        String sent = db.smsCodes.get(mobile);
        if (sent == null) throw new Fail("请先获取验证码");
        if (!sent.equals(code)) throw new Fail("验证码错误");
        db.smsCodes.remove(mobile);
    }

    static Object verifyOwnMobile(Store db, Req r) {
        Store.Account a = r.user();
        if (!a.mobile().equals(r.need("mobile"))) throw new Fail("不是当前绑定的手机号");
        checkCode(db, a.mobile(), r.need("smsCode"));
        return null;
    }

    static Store.Account byUnionId(Store db, String unionid) {
        for (Store.Account a : db.accounts.values()) {
            if (a.user.has("unionid") && a.user.get("unionid").getAsString().equals(unionid)) return a;
        }
        return null;
    }

    static Store.Account newAccount(Store db, String mobile) {
        Store.Account a = new Store.Account();
        a.user = object("memberId", db.nextId(), "mobile", mobile, "account", mobile, "nickName", "",
                "memberLevel", 0, "memberLevelName", "普通会员", "memberType", "NORMAL_MEMBER", "isReg", true,
                "hasTurnedOnWallet", false, "hasTurnedOnBeerCard", false, "customerId", "CU" + mobile);
        db.giveCoupon(a, "CP5");
        db.accounts.put(a.id(), a);
        return a;
    }

    static JsonObject login(Store db, Store.Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.tokens.put(token, a.id());
        a.user.addProperty("userToken", token);
        a.user.addProperty("loginCount", a.user.has("loginCount") ? a.user.get("loginCount").getAsInt() + 1 : 1);
        return user(db, a);
    }

    /** The user as the app's UserEntity reads it, with live balances and counters. */
    static JsonObject user(Store db, Store.Account a) {
        JsonObject u = a.user.deepCopy();
        u.remove("labels");
        u.addProperty("walletBalance", a.wallet.balance);
        u.addProperty("beercardBalance", a.beer.balance);
        u.addProperty("point", a.points);
        int coupons = 0;
        for (JsonObject c : a.coupons) if ("WAITTING_USE".equals(c.get("status").getAsString())) coupons++;
        u.addProperty("couponQuantity", coupons);
        int[] counts = new int[4];
        List<String> states = java.util.Arrays.asList("WAIT_PAY", "WAIT_DELIVERY", "WAIT_RECEIVE", "WAIT_EVALUATION");
        int afterSale = 0;
        for (JsonObject ord : db.orders.values()) {
            if (ord.get("userId").getAsLong() != a.id()) continue;
            int i = states.indexOf(ord.get("nowState").getAsString());
            if (i >= 0) counts[i]++;
            if (TradeApi.returnOf(db, ord) != null) afterSale++;
        }
        u.addProperty("waitPay", counts[0]);
        u.addProperty("waitDelivery", counts[1]);
        u.addProperty("waitReceive", counts[2]);
        u.addProperty("waitingComments", counts[3]);
        u.addProperty("afterSale", afterSale);
        // the "My" tab reads the same answer as its user-centre info
        u.addProperty("couponCnt", coupons);
        u.add("orderCount", object("WAIT_PAY", counts[0], "WAIT_DELIVERY", counts[1], "WAIT_RECEIVE", counts[2],
                "WAITING_COMMENTS", counts[3], "AFTER_SALE", afterSale));
        u.add("icons", db.seed.getAsJsonObject("userIcons"));
        u.addProperty("signatureStatus", a.signDays.contains(Store.chinaToday().getTimeInMillis()));
        u.add("memberSimpleInfoVo", object("levelName", u.get("memberLevelName"), "type", u.get("memberType"), "grow", a.user.has("memberGrow") ? a.user.get("memberGrow") : (Object) 0));
        return u;
    }

    /**
     * A month's signed days as the app reads them (SignMainEntity): signNum all signed days, signCount
     * the days signed in a row up to today, vos the month's days, each signDay the start of the day
     * before it in China time (the app adds a day to it).
     */
    static JsonObject signMonth(Store.Account a, Calendar month) {
        List<JsonObject> vos = new ArrayList<>();
        for (long day : a.signDays) {
            Calendar c = Store.chinaToday();
            c.setTimeInMillis(day);
            if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                vos.add(object("signDay", day - Store.DAY));
            }
        }
        int row = 0;
        Calendar day = Store.chinaToday();
        while (a.signDays.contains(day.getTimeInMillis())) {
            row++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return object("signNum", a.signDays.size(), "signCount", row, "vos", array(vos));
    }

    static void setDefault(Store.Account a, long id) {
        boolean found = false;
        for (JsonObject x : a.addresses) found |= x.get("id").getAsLong() == id;
        if (!found) throw new Fail("地址不存在");
        for (JsonObject x : a.addresses) x.addProperty("defaultAddress", x.get("id").getAsLong() == id);
    }

    static JsonArray labels(Store db, Store.Account a) {
        if (!a.user.has("labels")) a.user.add("labels", new JsonArray());
        JsonArray out = db.list("labels").deepCopy();
        out.addAll(a.user.getAsJsonArray("labels"));
        return out;
    }

    static List<JsonObject> messages(Store db, Store.Account a) {
        if (a.messages.isEmpty()) {
            for (JsonElement e : db.list("messages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("read", false);
                m.addProperty("userId", a.id());
                m.addProperty("mobile", a.mobile());
                m.addProperty("createTimestamp", System.currentTimeMillis());
                a.messages.add(m);
            }
        }
        return a.messages;
    }

    static JsonObject balance(Store.Purse p, JsonObject frozenRule) {
        long frozen = 0;
        for (JsonObject f : p.frozens()) if (!f.get("unfrozen").getAsBoolean()) frozen += f.get("balance").getAsLong();
        return object("account", p.opened ? "opened" : null, "balance", p.balance, "frozen", frozen, "total", p.balance + frozen,
                "status", p.opened ? "NORMAL" : "NOT_OPEN", "frozenRule", frozenRule);
    }

    static JsonObject purseLog(Store.Purse p, int page) {
        int size = 20, from = Math.min((Math.max(page, 1) - 1) * size, p.log.size());
        return object("items", array(p.log.subList(from, Math.min(from + size, p.log.size()))), "hasNextPage", from + size < p.log.size());
    }

    /** The coupon centre: each event with its state for this user. */
    static List<JsonObject> centre(Store db, Store.Account a, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list("coupons")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (category != null && !category.equals(t.get("categoryCode").getAsString())) continue;
            boolean mine = a != null && a.received.contains(t.get("eventId").getAsString());
            t.addProperty("status", mine ? "UPPER_LIMIT" : t.get("restNum").getAsInt() <= 0 ? "OVER" : "NORMAL");
            t.remove("bindCode");
            out.add(t);
        }
        return out;
    }

    /** Gives a coupon event to the user once. */
    static void receive(Store db, Store.Account a, JsonObject t) {
        String ev = t.get("eventId").getAsString();
        if (a.received.contains(ev)) throw new Fail("已领取过该优惠券");
        if (t.get("restNum").getAsInt() <= 0) throw new Fail("优惠券已领完");
        t.addProperty("restNum", t.get("restNum").getAsInt() - 1);
        a.received.add(ev);
        db.giveCoupon(a, t.get("couponId").getAsString());
    }

    /** The monthly member coupons (the all-store events): "Y" while this member can still receive one. */
    static List<JsonObject> monthCoupons(Store db, Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list("coupons")) {
            JsonObject t = e.getAsJsonObject();
            if (!"ALL".equals(t.get("categoryCode").getAsString())) continue;
            String ev = t.get("eventId").getAsString();
            out.add(object("eventId", ev, "typeId", t.get("couponId"), "typeName", t.get("couponName"), "faceValue", t.get("faceValue"),
                    "promotionTypeCode", t.get("promotionTypeCode"), "status", a.received.contains(ev) ? "N" : "Y"));
        }
        return out;
    }

    static long saved(Store db, Store.Account a) {
        long sum = 0;
        for (JsonObject ord : db.orders.values()) {
            if (ord.get("userId").getAsLong() == a.id()) sum += ord.get("discountCouponMoneyTotal").getAsLong();
        }
        return sum;
    }

    /** The savings statement: one line per order of the user that a coupon took money off (dateType 1: an order line). */
    static List<JsonObject> savings(Store db, Store.Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ord : db.orders.values()) {
            long off = ord.get("discountCouponMoneyTotal").getAsLong();
            if (ord.get("userId").getAsLong() != a.id() || off <= 0) continue;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : ord.getAsJsonArray("orderItems")) {
                JsonObject it = e.getAsJsonObject();
                items.add(object("productCode", it.get("productCode"), "productName", it.get("productName"), "logo", it.get("logo")));
            }
            out.add(0, object("dateType", "1", "orderCode", ord.get("orderCode"), "memberId", a.id(), "itemSize", items.size(), "items", items,
                    "orderDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(ord.get("createOrderTime").getAsLong())),
                    "couponName", ord.get("couponName"), "couponCode", ord.get("couponNo"), "sumDiscounts", off,
                    "discounts", java.util.Collections.singletonList(object("discountName", "优惠券", "discount", off))));
        }
        return out;
    }

    /** Adds growth value and keeps the change in the member's growth record. */
    static void grow(Store.Account a, int change, String reason, String orderCode) {
        int before = a.user.has("memberGrow") ? a.user.get("memberGrow").getAsInt() : 0;
        a.user.addProperty("memberGrow", before + change);
        long now = System.currentTimeMillis();
        a.growLog.add(0, object("id", a.growLog.size() + 1, "memberId", a.id(), "growChange", change, "growBefore", before,
                "growAfter", before + change, "growRecordStatus", "GAINS_EFFECTIVE", "recordForApp", reason, "orderNum", orderCode,
                "createTimestamp", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now)), "at", now));
    }

    /** Points as cash: 1 point takes 1 fen off, up to a tenth of the price. */
    static List<JsonObject> consumeProducts(Store db, Store.Account a, String rootCategory, String promotionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ShopApi.search(db, null, rootCategory, null)) {
            long price = p.get("price").getAsLong(), off = Math.min(price / 10, a.points);
            out.add(object("code", p.get("productCode"), "name", p.get("name"), "picUrl", p.get("logo"), "promotionId", promotionId,
                    "marketPrice", p.get("marketPrice"), "memberPrice", price, "deductableIntegral", off,
                    "deductableAmount", off, "deductable", off > 0, "deductCount", 1));
        }
        return out;
    }

    /**
     * The price difference of a paid membership: the fee paid (memberFee, moneySum) less what it saved. The member may
     * apply for it ("1") in the last 30 days before the membership ends (memberEndTime), "2" once paid back.
     */
    static JsonObject difference(Store db, Store.Account a) {
        long fee = a.user.has("memberFee") ? a.user.get("memberFee").getAsLong() : 0, saved = saved(db, a);
        long end = a.user.has("memberEndTime") ? a.user.get("memberEndTime").getAsLong() : 0;
        int days = (int) Math.ceil((end - System.currentTimeMillis()) / 86400000.0);
        String flag = a.received.contains("REFUND") ? "2" : fee > saved && end > 0 && days <= 30 ? "1" : "0";
        JsonObject d = object("expireflag", flag, "expDays", days, "difference", Math.max(0, fee - saved),
                "expireTip", "很遗憾未省够开通费，您可在" + days + "天内");
        if (fee > 0) d.addProperty("moneySum", fee);
        return d;
    }

    /**
     * The home pop-up about the member's card: NOT_OPEN for a member with none, PLUS_ or VIP_ADVENT in its last 7 days and
     * _EXPIRE once it ran out (endDays the days to or since memberEndTime; a plain member's card was a PLUS one), with the cheapest
     * card's price a day (buttonMoney).
     */
    static JsonObject memberAdv(Store db, Store.Account a) {
        String type = a.user.get("memberType").getAsString();
        long end = a.user.has("memberEndTime") ? a.user.get("memberEndTime").getAsLong() : 0;
        int days = (int) Math.ceil((end - System.currentTimeMillis()) / 86400000.0);
        String kind = type.matches("VIP_MEMBER|SVIP_MEMBER|FRANCHISEE_MEMBER") ? "VIP" : "PLUS";
        String show = end == 0 ? (type.matches("VIP_MEMBER|SVIP_MEMBER|PAID_MEMBER|FRANCHISEE_MEMBER") ? null : "NOT_OPEN")
                : days <= 0 ? kind + "_EXPIRE" : days <= 7 ? kind + "_ADVENT" : null;
        long perDay = Long.MAX_VALUE;
        for (JsonElement e : db.list("memberCards")) {
            perDay = Math.min(perDay, e.getAsJsonObject().get("discountPrice").getAsLong() / e.getAsJsonObject().get("availableTime").getAsLong());
        }
        return show == null ? null : object("memberAdvShowTypes", show, "endDays", Math.abs(days), "buttonMoney", perDay);
    }

    /** The prizes of the store named (an item that lists its stores (depots) is offered there alone). */
    static List<JsonObject> prizes(Store db, Store.Account a, boolean onlyEnough, String depot, String sort, String base) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.list("pointsItems")) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("depots") && !g.getAsJsonArray("depots").contains(new JsonPrimitive(String.valueOf(depot)))) continue;
            int cost = g.get("point").getAsInt();
            if (onlyEnough && cost > a.points) continue;
            // the price is what its goods cost: its product's price or its coupon's face value (fen)
            long price = g.has("productCode") ? db.product(g.get("productCode").getAsString()).get("price").getAsLong()
                    : db.find("coupons", "couponId", g.get("couponId").getAsString()).get("faceValue").getAsLong();
            out.add(object("name", g.get("name"), "pic", g.get("logo"), "cost", String.valueOf(cost), "price", String.format("%.2f", price / 100.0),
                    "drawStatus", g.get("stock").getAsInt() <= 0 ? "understock" : cost <= a.points ? "CAN_EXCHANGE" : "POINT_NOT_ENOUGH",
                    "prizeUrl", base + "/h5/pointExchange?id=" + g.get("id").getAsString()));
        }
        // the order the head's sorties offer: by points, up or down
        if ("POINT_ASC".equals(sort) || "POINT_DESC".equals(sort)) {
            out.sort(java.util.Comparator.comparingInt(p -> Integer.parseInt(p.get("cost").getAsString())));
            if ("POINT_DESC".equals(sort)) java.util.Collections.reverse(out);
        }
        return out;
    }
}
