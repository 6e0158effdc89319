/*
 * Stand-in for the shop's REST server, written for this project: cart, scan and go, checkout
 * (settlement and order creation from the selected cart lines), orders and their actions,
 * payment (wallet / beer card deduct; Alipay, WeChat and UnionPay orders stay unpaid),
 * after-sales, reviews and guest ("customer leave") orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.array;
import static backend.BackendServer.object;

final class TradeApi {

    private TradeApi() {
    }

    static final List<String> PAY_WAYS = Arrays.asList("WALLET", "BEER_CARD", "ALIPAY", "WECHAT", "UNION_PAY_CLOUD", "BANK");

    static void register(BackendServer s) {
        Store db = s.db;

        // cart
        s.on("/cart/getShopCartInfo", r -> cart(db, r));
        s.on("/cart/addShopCartItem", r -> {
            Store.Account u = r.user();
            String code = db.product(r.need("productCode")).get("productCode").getAsString();
            int qty = (int) r.num("quantity", 1);
            if (qty < 0) throw new Fail("数量必须大于0");
            String model = model(r);
            JsonObject line = line(u, code, model);
            // a count of 0 (the cart's − at 1, then 删除) takes the line out of the cart the request names
            if (qty == 0) {
                if (line != null) u.cart.remove(line);
                return cart(db, r);
            }
            // the app sends the line's new quantity (the cart's count plus what is added)
            String scale = r.has("scale") ? r.str("scale") : line != null ? line.get("scale").getAsString() : "SINGLE";
            checkStock(db, code, qty, scale);
            if (line == null) {
                line = object("productCode", code, "quantity", 0, "selected", true, "cartModel", model,
                        "scale", scale, "iceQuantity", 0);
                u.cart.add(line);
            }
            // a line added with no store chosen (depotProduct false) ships from the mall's warehouse
            if (r.has("depotProduct")) line.addProperty("group", r.bool("depotProduct") ? "GROUP_DEPOT" : "GROUP_MALL");
            line.addProperty("quantity", qty);
            line.addProperty("scale", scale);
            line.addProperty("iceQuantity", (int) r.num("iceQuantity", 0));
            r.msg = "加入购物车成功";
            return cart(db, r);
        });
        s.on("/cart/changeShopCartItem", r -> {
            Store.Account u = r.user();
            String model = model(r), code = r.need("productCode");
            if (r.has("delProductCode") && !r.str("delProductCode").equals(code)) {
                JsonObject old = line(u, r.str("delProductCode"), model);
                if (old != null) u.cart.remove(old);
            }
            int qty = (int) r.num("quantity", 0);
            JsonObject line = line(u, code, model);
            if (qty <= 0) {
                if (line != null) u.cart.remove(line);
                return cart(db, r);
            }
            checkStock(db, code, qty, r.has("scale") ? r.str("scale") : line == null ? "SINGLE" : line.get("scale").getAsString());
            if (line == null) {
                line = object("productCode", code, "selected", true, "cartModel", model, "scale", "SINGLE");
                u.cart.add(line);
            }
            line.addProperty("quantity", qty);
            line.addProperty("iceQuantity", (int) r.num("iceQuantity", 0));
            if (r.has("scale")) line.addProperty("scale", r.str("scale"));
            return cart(db, r);
        });
        s.on("/cart/selectedItem", r -> {
            Store.Account u = r.user();
            List<String> codes = codes(r.arr("products"));
            String model = model(r);
            for (JsonObject l : u.cart) {
                if (model.equals(l.get("cartModel").getAsString()) && codes.contains(l.get("productCode").getAsString())) l.addProperty("selected", r.bool("selected"));
            }
            return cart(db, r);
        });
        s.on("/cart/selectAll", r -> {
            Store.Account u = r.user();
            boolean pre = "PRE_SELL".equals(model(r));
            for (JsonObject l : u.cart) {
                if (pre == "PRE_SELL".equals(l.get("cartModel").getAsString())) l.addProperty("selected", r.bool("selected"));
            }
            return cart(db, r);
        });
        s.on("/cart/deleteItems", r -> {
            Store.Account u = r.user();
            List<String> codes = codes(r.arr("items"));
            if (codes.isEmpty()) throw new Fail("请选择要删除的商品");
            String model = model(r);
            u.cart.removeIf(l -> model.equals(l.get("cartModel").getAsString()) && codes.contains(l.get("productCode").getAsString()));
            r.msg = "删除成功";
            return cart(db, r);
        });
        s.on("/cart/switchScale", r -> {
            Store.Account u = r.user();
            JsonObject l = line(u, r.need("productCode"), model(r));
            if (l == null) throw new Fail("购物车中没有该商品");
            l.addProperty("scale", r.need("scale"));
            return cart(db, r);
        });
        s.on("/scan/buyAgain", r -> {
            Store.Account u = r.user();
            JsonObject order = order(db, u, r.need("orderCode"));
            for (JsonElement e : order.getAsJsonArray("orderItems")) {
                JsonObject it = e.getAsJsonObject();
                String code = it.get("productCode").getAsString();
                JsonObject l = line(u, code, "MALL");
                int qty = it.get("quantity").getAsInt() + (l == null ? 0 : l.get("quantity").getAsInt());
                String scale = l == null ? it.get("scale").getAsString() : l.get("scale").getAsString();
                if (db.product(code).get("stock").getAsInt() < singles(db.product(code), qty, scale)) continue;
                if (l == null) u.cart.add(l = object("productCode", code, "selected", true, "cartModel", "MALL", "scale", scale, "iceQuantity", 0));
                l.addProperty("quantity", qty);
            }
            return cart(db, r);
        });
        s.on("/scan/findProductCodeByBarCode", r -> {
            String bar = r.need("barCode");
            for (JsonObject p : db.products.values()) {
                if (bar.equals(p.get("barCode").getAsString())) return p.get("productCode").getAsString();
            }
            throw new Fail("未找到该条码对应的商品: " + bar);
        });
        s.on("/scan/scanShopCart", r -> {
            Store.Account u = r.userOrNull();
            List<JsonObject> ok = new ArrayList<>(), bad = new ArrayList<>();
            long total = 0;
            for (JsonObject it : requested(r.params)) {
                JsonObject p = db.products.get(it.get("productCode").getAsString());
                int qty = it.get("quantity").getAsInt();
                if (p == null) continue;
                boolean sel = !it.has("selected") || it.get("selected").getAsBoolean();
                String scale = it.has("scale") ? it.get("scale").getAsString() : "SINGLE";
                JsonObject v = lineView(db, u, p, qty, sel, scale);
                if (p.get("stock").getAsInt() < singles(p, qty, scale)) {
                    bad.add(v);
                } else {
                    ok.add(v);
                    if (sel) total += amount(p, qty, scale);
                }
            }
            return object("shopCartBundleVo", object("title", "可购买", "items", ok, "totalAmount", total, "totalPrice", total),
                    "invalidShopCartBundleVo", object("title", "库存不足", "items", bad, "totalAmount", 0, "totalPrice", 0));
        });

        // checkout
        // 两次收货: the store's lines and the mall's as two orders (split)
        s.on("/mallOrder/firstSettlement", r -> mallPreview(db, r));
        s.on("/mallOrder/settlement", r -> mallPreview(db, r));
        s.on("/mallOrder/createOrder", r -> {
            Req[] parts = split(r);
            if (parts != null) return splitCreate(db, r, parts);
            Calc c = settle(db, r);
            JsonObject order = create(db, r, c);
            JsonObject pre = shopPreview(db, r, c);
            // the ticked wallet pays what it holds, the rest is paid at the counter (composeFlag); a PLUS member's priority delivery counts
            long wallet = "true".equals(deep(r.params, "walletFlag")) && c.user.wallet.opened ? Math.min(c.user.wallet.balance, c.payable) : 0;
            if (pre.getAsJsonObject("storeOrder").getAsJsonObject("memberTypeDeliveryVo").get("priorityDeliveryFlag").getAsBoolean()) order.addProperty("priorityDelivery", true);
            return object("orderCode", order.get("orderCode"), "orderSummaryCode", order.get("orderCode"),
                    "payableTotalAmount", c.payable, "supportPaymentWays", PAY_WAYS, "paymentWayList", PAY_WAYS,
                    "paymentWay", order.get("paymentWay"), "expireTime", order.get("endPayTime"),
                    "consignee", c.consignee, "composeFlag", wallet > 0 && wallet < c.payable, "walletPayAmount", wallet, "otherPayAmount", c.payable - wallet,
                    "deliveryMoney", c.deliveryFee, "orderType", "NORMAL", "userRemark", order.get("userRemark"),
                    "balanceRespVo", object("status", c.user.wallet.opened),
                    "storeOrder", object("orderCode", order.get("orderCode"), "orderItems", c.items, "payableAmount", c.payable,
                            "quantity", c.quantity, "depotRespVo", c.depot, "supportPaymentWays", PAY_WAYS),
                    "deliveTimeTitle", pre.getAsJsonObject("storeOrder").get("depotServiceTitle"));
        });
        s.on("/order/settlement", r -> preview(settle(db, r), null, r));
        s.on("/order/create", r -> {
            Calc c = settle(db, r);
            return preview(c, create(db, r, c), r);
        });
        // a promotion (flash sale, pre-sale, cut price) is bought outright at its price: the preview's lines sit in flagOrder
        s.on("/mallOrder/promotionFirstSettlement", r -> promotionPreview(db, r, promotionSettle(db, r)));
        s.on("/mallOrder/refreshPromotionSettlement", r -> promotionPreview(db, r, promotionSettle(db, r)));
        s.on("/mallOrder/createPromotionOrder", r -> {
            Calc c = promotionSettle(db, r);
            // the promotion's line never came from the cart: the cart keeps its lines
            r.params.addProperty("isBuyNow", true);
            JsonObject order = create(db, r, c);
            order.addProperty("orderType", deep(r.params, "promotionType"));
            order.addProperty("promotionId", r.num("promotionId", 0));
            c.promotionItem.addProperty("sold", c.promotionItem.get("sold").getAsInt() + c.quantity);
            JsonObject flag = object("orderCode", order.get("orderCode"), "orderItems", c.items, "payableAmount", c.payable,
                    "quantity", c.quantity, "depotRespVo", c.depot, "supportPaymentWays", PAY_WAYS);
            return object("orderCode", order.get("orderCode"), "orderSummaryCode", order.get("orderCode"),
                    "payableTotalAmount", c.payable, "supportPaymentWays", PAY_WAYS, "paymentWayList", PAY_WAYS,
                    "paymentWay", order.get("paymentWay"), "expireTime", order.get("endPayTime"), "consignee", c.consignee,
                    "composeFlag", false, "walletPayAmount", 0, "otherPayAmount", c.payable, "deliveryMoney", c.deliveryFee,
                    "orderType", order.get("orderType"), "userRemark", order.get("userRemark"),
                    "balanceRespVo", object("status", c.user.wallet.opened), "flagOrder", flag);
        });

        // orders
        s.on("/order/queryOrderListInFront", r -> {
            Store.Account u = r.user();
            String view = r.has("view") ? r.str("view") : "ALL";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : db.orders.values()) {
                if (ord.get("userId").getAsLong() != u.id()) continue;
                expire(db, ord);
                String st = ord.get("nowState").getAsString();
                JsonObject ret = returnOf(db, ord);
                boolean match = "ALL".equals(view) || st.equals(view)
                        || ("WAITING_COMMENTS".equals(view) && "WAIT_EVALUATION".equals(st))
                        || ("AFTER_SALE".equals(view) && ret != null);
                if (match && ret != null) {
                    // an order with an after-sales application carries its return's code
                    ord = ord.deepCopy();
                    ord.add("returnCode", ret.get("refundCode"));
                }
                if (match) out.add(0, ord);
            }
            // the order list counts its pages from 0
            return ShopApi.page(out, (int) r.num("page", 0) + 1, (int) r.num("size", 20));
        });
        s.on("/order/findByOrderCode", r -> order(db, r.user(), r.need("orderCode")));
        s.on("/order/queryByOrderCode", r -> order(db, r.user(), r.need("orderCode")));
        s.on("/order/getDeliveryByOrderCode", r -> order(db, r.user(), r.need("orderCode")));
        s.on("/order/findCancelOrderCause", r -> db.list("cancelCauses"));
        s.on("/order/cancelOrder", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            if (!"WAIT_PAY".equals(ord.get("nowState").getAsString())) throw new Fail("订单已支付，请申请售后");
            cancel(db, ord, r.has("cause") ? r.str("cause") : "用户取消");
            r.msg = "订单已取消";
            return null;
        });
        s.on("/order/confirmReceipt", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            if (!"WAIT_RECEIVE".equals(ord.get("nowState").getAsString())) throw new Fail("订单当前状态不能确认收货");
            state(ord, "WAIT_EVALUATION");
            return object("orderCode", ord.get("orderCode"), "luckyOrderPromotionRspVo", null);
        });
        s.on("/order/deleteOrder", r -> {
            Store.Account u = r.user();
            JsonObject ord = order(db, u, r.need("orderCode"));
            String st = ord.get("nowState").getAsString();
            if (!Arrays.asList("CANCELED", "FINISHED", "WAIT_EVALUATION").contains(st)) throw new Fail("订单未完成，不能删除");
            db.orders.remove(ord.get("orderCode").getAsString());
            r.msg = "订单已删除";
            return null;
        });
        s.on("/order/getWaitingCommentsNum", r -> {
            int n = 0;
            for (JsonObject ord : db.orders.values()) {
                if (ord.get("userId").getAsLong() == r.user().id() && "WAIT_EVALUATION".equals(ord.get("nowState").getAsString())) n++;
            }
            return n;
        });
        s.on("/order/updateSubscriptionPhoneNoB", r -> {
            JsonObject ord = db.orders.get(r.need("orderCode"));
            if (ord == null) throw new Fail("订单不存在");
            ord.addProperty("phoneNoB", r.need("phoneNoB"));
            return null;
        });

        s.on("/users/invoice/getInvoiceOrder", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : db.orders.values()) {
                if (ord.get("userId").getAsLong() == r.user().id() && due(ord) == 0 && !ord.has("invoice")) out.add(ord);
            }
            return out;
        });
        s.on("/users/invoice/invoiceSave", r -> {
            JsonObject ord = order(db, r.user(), deep(r.params, "orderCode"));
            if (due(ord) > 0 || ord.has("invoice")) throw new Fail("该订单不能开票");
            JsonObject inv = r.params.deepCopy();
            inv.remove("userId");
            inv.remove("userToken");
            ord.add("invoice", inv);
            r.msg = "发票信息已保存";
            return null;
        });

        // payment
        s.on("/order/getSupportPaymentsByOrderCode", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            // one entry a pay way the order takes, under the paymentWay the cashier reads
            List<JsonObject> ways = new ArrayList<>();
            for (String way : PAY_WAYS) ways.add(object("orderCode", ord.get("orderCode"), "paymentWay", way));
            return ways;
        });
        s.on("/order/v3/findPaymentType", r -> {
            Store.Account u = r.user();
            JsonObject ord = order(db, u, r.need("orderCode"));
            long due = due(ord), bal = u.wallet.opened ? u.wallet.balance : 0;
            boolean compose = bal > 0 && bal < due;
            return object("orderCode", ord.get("orderCode"), "composeFlag", compose, "walletFlag", bal >= due && bal > 0,
                    "walletPayAmount", Math.min(bal, due), "otherPayAmount", compose ? due - bal : (bal >= due ? 0 : due));
        });
        s.on("/order/pay", r -> pay(db, r, false));
        s.on("/order/v3/pay", r -> pay(db, r, true));
        s.on("/order/orderPayState", r -> {
            List<JsonObject> ords = payOrders(db, r.user(), r);
            JsonObject ord = ords.get(0);
            boolean paid = true;
            for (JsonObject x : ords) paid &= due(x) == 0 && !"CANCELED".equals(x.get("nowState").getAsString());
            return object("paid", paid, "retry", !paid, "payAccount", ord.get("paymentWay"), "tradeNo",
                    ord.has("trxNo") ? ord.get("trxNo") : null, "trxNo", ord.has("trxNo") ? ord.get("trxNo") : null);
        });

        // after-sales
        s.on("/order/returnOrder/queryByOrderCode4AfterSale", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            if (due(ord) > 0) throw new Fail("订单未支付");
            return object("orderCode", ord.get("orderCode"), "depotCode", ord.get("depotCode"), "orderName", ord.get("depotName"),
                    "paidAmount", ord.get("paidAmount"), "paymentTimestamp", ord.get("payTime"),
                    "depot", db.find("depots", "depotCode", ord.get("depotCode").getAsString()), "items", ord.get("orderItems"));
        });
        s.on("/order/returnOrder/applyReturnOrder", r -> {
            JsonObject ord = order(db, r.user(), deep(r.params, "orderCode"));
            if (due(ord) > 0 || "CANCELED".equals(ord.get("nowState").getAsString())) throw new Fail("订单不能申请售后");
            if (returnOf(db, ord) != null) throw new Fail("该订单已有售后申请");
            String reason = deep(r.params, "returnUserDescription");
            if (reason == null || reason.trim().isEmpty()) throw new Fail("请填写退货原因");
            JsonObject d = db.find("depots", "depotCode", ord.get("depotCode").getAsString());
            String code = db.nextCode("R");
            // the lines sent back, refunded as paid: their amount less their share of the coupon and the points
            JsonArray back = new JsonArray();
            long amount = 0;
            int quantity = 0;
            for (JsonElement e : r.arr("items")) {
                JsonObject want = e.getAsJsonObject();
                for (JsonElement l : ord.getAsJsonArray("orderItems")) {
                    JsonObject line = l.getAsJsonObject();
                    if (!line.get("productCode").equals(want.get("productCode")) || !line.get("scale").equals(want.get("scale"))) continue;
                    JsonObject it = line.deepCopy();
                    it.addProperty("quantity", want.get("quantity").getAsInt());
                    back.add(it);
                    quantity += it.get("quantity").getAsInt();
                    amount += amount(it, it.get("quantity").getAsInt(), it.get("scale").getAsString());
                }
            }
            // the share rounded up, so that the lines' refunds never add up to more than the order paid
            long total = ord.get("orderAmount").getAsLong();
            long off = ord.get("discountCouponMoneyTotal").getAsLong() + ord.get("discountIntegralConsume").getAsLong();
            long refund = Math.max(0, amount - (amount * off + total - 1) / total);
            db.returns.put(code, object("returnAmount", refund, "refundCode", code, "orderCode", ord.get("orderCode"), "auditState", "UNAUDITED", "returnState", "AUDITING",
                    "applyTimestamp", System.currentTimeMillis(), "items", back, "quantity", quantity,
                    "deliveryState", !"WAIT_RECEIVE".equals(ord.get("nowState").getAsString()),
                    "depotName", d.get("name"), "depotAddress", d.get("address"), "depotTelephone", d.get("telPhone"),
                    "returnType", deep(r.params, "returnType"), "returnUserDescription", reason, "returnUserImages", r.arr("returnUserImages")));
            // the order's after-sales button now looks the application up
            button(ord, "apply_returns", "lookup_return", "查看售后");
            r.msg = "售后申请已提交";
            return null;
        });
        s.on("/order/returnOrder/queryByOrderCode", r -> {
            JsonObject ret = returnOf(db, order(db, r.user(), r.need("orderCode")));
            if (ret == null) throw new Fail("没有售后申请");
            return ret;
        });
        s.on("/order/returnOrder/cancelReturnOrder", r -> {
            JsonObject ret = db.returns.get(r.need("returnCode"));
            if (ret == null) throw new Fail("售后单不存在");
            // withdrawn, the application gives the order back its 申请售后
            button(order(db, r.user(), ret.get("orderCode").getAsString()), "lookup_return", "apply_returns", "申请售后");
            db.returns.remove(r.str("returnCode"));
            r.msg = "售后申请已撤销";
            return null;
        });
        s.on("/order/returnOrder/addLogisticsInfo", r -> {
            JsonObject ret = returnOf(db, order(db, r.user(), r.need("orderCode")));
            if (ret == null) throw new Fail("没有售后申请");
            if (!"RETURNING".equals(ret.get("returnState").getAsString())) throw new Fail("售后申请尚未审核通过");
            ret.addProperty("expressName", r.need("expressName"));
            ret.addProperty("expressNumber", r.need("expressNumber"));
            ret.addProperty("expressUserDescription", r.str("expressDescription"));
            ret.add("expressUserImages", r.arr("expressUserImages"));
            // the goods are on their way back: the service order no longer asks for logistics
            ret.addProperty("deliveryState", true);
            return null;
        });

        // reviews
        // the labels of an evaluation type, grouped by satisfaction as the comment header picks them
        s.on("/order/findEvaluationLabelList", r -> Arrays.asList(
                object("desc", "满意", "star", 5, "evaluationLabelVos", Arrays.asList(object("id", "1", "name", "送货快"), object("id", "2", "name", "包装好"), object("id", "3", "name", "品质好"))),
                object("desc", "不满意", "star", 1, "evaluationLabelVos", Arrays.asList(object("id", "4", "name", "送货慢"), object("id", "5", "name", "包装破损")))));
        s.on("/order/product", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            return review(db, ord, r.need("productCode"), (int) r.num("score", 5), r.str("content"));
        });
        s.on("/order/evaluate", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            if (!"WAIT_EVALUATION".equals(ord.get("nowState").getAsString())) throw new Fail("订单不能评价");
            JsonArray products = r.params.has("productEvaluations") ? r.arr("productEvaluations") : new JsonArray();
            for (JsonElement e : products) {
                JsonObject pe = e.getAsJsonObject();
                review(db, ord, pe.get("productCode").getAsString(), pe.has("score") ? pe.get("score").getAsInt() : 5,
                        pe.has("content") ? pe.get("content").getAsString() : "");
            }
            if (r.params.has("comprehensiveEvaluation")) ord.add("deliveryEvaluation", r.params.get("comprehensiveEvaluation"));
            state(ord, "FINISHED");
            Store.point(r.user(), 10, "评价订单 " + ord.get("orderCode").getAsString());
            // the growth task list (MemberTaskAdapter) rewards a review with 50 growth value
            AccountApi.grow(r.user(), 50, "完成评价一次，奖励50成长值", ord.get("orderCode").getAsString());
            r.msg = "评价成功";
            return null;
        });
        s.on("/order/courier", r -> {
            order(db, r.user(), r.need("orderCode")).addProperty("courierScore", r.num("score", 5));
            return null;
        });
        s.on("/order/getOrderEvalutionByOrderCode", r -> {
            JsonObject ord = order(db, r.user(), r.need("orderCode"));
            List<JsonObject> mine = new ArrayList<>();
            // one entry per order line: its review once written, else the line to review
            for (JsonElement e : ord.getAsJsonArray("orderItems")) {
                JsonObject it = e.getAsJsonObject(), done = null;
                for (JsonObject rv : db.reviews) {
                    if (rv.get("orderCode").equals(ord.get("orderCode")) && rv.get("productCode").equals(it.get("productCode"))) done = rv;
                }
                mine.add(object("orderCode", ord.get("orderCode"), "productCode", it.get("productCode"), "proName", it.get("productName"),
                        "proLogo", it.get("logo"), "score", done == null ? 0 : done.get("score"), "content", done == null ? null : done.get("content"),
                        "isProductEvaluation", done != null));
            }
            JsonObject delivery = ord.getAsJsonObject("delivery");
            boolean rated = ord.has("deliveryEvaluation");
            JsonObject de = rated ? ord.getAsJsonObject("deliveryEvaluation").deepCopy() : new JsonObject();
            de.add("shipMan", delivery.get("shipMan"));
            de.add("shipMobile", delivery.get("shipMobile"));
            de.add("shipManCode", delivery.get("shipManCode"));
            return object("orderCode", ord.get("orderCode"), "depotCode", ord.get("depotCode"), "deliveryType", delivery.get("deliverType"),
                    "isDeliveryEvaluation", rated, "deliveryEvaluation", de, "productEvaluations", mine);
        });

        // guest ("customer leave") orders
        s.on("/guestOrder/getGuestProtocol", r -> object("title", "寄存协议", "isAgree", r.user().user.has("agreedGuestProtocol"),
                "guestProtocols", Arrays.asList("寄存商品在门店保存90天，到期未取视为放弃。", "提货时请出示提货码。")));
        s.on("/guestOrder/agreeGuestProtocol", r -> {
            r.user().user.addProperty("agreedGuestProtocol", true);
            return null;
        });
        s.on("/guestOrder/queryGuestOrderList", r -> {
            Store.Account u = r.user();
            String view = r.has("view") ? r.str("view") : "ALL";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : db.guestOrders.values()) {
                if (g.get("userId").getAsLong() == u.id() && ("ALL".equals(view) || view.equals(g.get("state").getAsString()))) {
                    out.add(guestView(db, g));
                }
            }
            // the guest-order list counts its pages from 0
            return ShopApi.page(out, (int) r.num("page", 0) + 1, (int) r.num("size", 20));
        });
        s.on("/guestOrder/queryByGuestOrderCode", r -> guestView(db, guest(db, r.user(), r.need("guestOrderCode"))));
        s.on("/guestOrder/confirmGuestOrder", r -> {
            JsonObject g = guest(db, r.user(), r.need("guestOrderCode"));
            if (!"WAIT_CONFIRM".equals(g.get("state").getAsString())) throw new Fail("寄存单已处理");
            boolean cancel = "CANCELED".equals(r.need("guestOrderStateTypes"));
            g.addProperty("state", cancel ? "CANCELED" : "WAIT_PICKUP");
            g.addProperty("stateStr", cancel ? "已取消" : "寄存中");
            return null;
        });
        s.on("/guestOrder/firstPickupOrder", r -> pickupPreview(db, r, guest(db, r.user(), r.need("guestOrderCode")), null));
        s.on("/guestOrder/createPickupOrder", r -> {
            Store.Account u = r.user();
            JsonObject g = guest(db, u, deep(r.params, "guestOrderCode"));
            if (!"WAIT_PICKUP".equals(g.get("state").getAsString())) throw new Fail("寄存单当前不能提货");
            List<JsonObject> take = requested(r.params);
            JsonArray before = g.getAsJsonArray("items").deepCopy(); // a refused request takes nothing
            int n = 0;
            for (JsonObject t : take) {
                for (JsonElement e : g.getAsJsonArray("items")) {
                    JsonObject it = e.getAsJsonObject();
                    if (!it.get("productCode").equals(t.get("productCode"))) continue;
                    int left = it.get("remainQuantity").getAsInt(), q = t.get("quantity").getAsInt();
                    if (q > left) {
                        g.add("items", before);
                        throw new Fail("提货数量超过剩余数量");
                    }
                    it.addProperty("remainQuantity", left - q);
                    n += q;
                }
            }
            if (n == 0) throw new Fail("请选择提货商品");
            String code = db.nextCode("K");
            // the delivery booked: the store's courier in the reserved hour, or a pickup at the store on the chosen day
            JsonObject want = r.params.has("deliveryReq") ? r.params.getAsJsonObject("deliveryReq") : new JsonObject();
            boolean store = "STORE_TRANSPORT".equals(deep(want, "deliverType"));
            JsonObject delivery = object("deliverType", store ? "STORE_TRANSPORT" : "USER_TRANSPORT",
                    "expectDeliveryTimestamp", want.get(store ? "reserveTime" : "selectedFetchTime"),
                    "expectDeliveryTimestampRight", want.get("reserveTimeRight"));
            JsonArray pickups = g.has("pickups") ? g.getAsJsonArray("pickups") : new JsonArray();
            pickups.add(object("pickupOrderCode", code, "guestOrderCode", g.get("guestOrderCode"), "quantity", n,
                    "items", take, "state", "WAIT_PICKUP", "stateStr", "待提货", "cancelButton", true, "delivery", delivery,
                    "consignee", pickupPreview(db, r, g, null).get("consignee"),
                    "createTimestamp", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                    "pickupCode", String.valueOf(100000 + db.nextId() % 900000)));
            g.add("pickups", pickups);
            return pickupPreview(db, r, g, code);
        });
        s.on("/guestOrder/cancelPickupOrder", r -> {
            Store.Account u = r.user();
            String code = r.need("pickupOrderCode");
            for (JsonObject g : db.guestOrders.values()) {
                if (g.get("userId").getAsLong() != u.id() || !g.has("pickups")) continue;
                for (JsonElement pe : g.getAsJsonArray("pickups")) {
                    JsonObject pk = pe.getAsJsonObject();
                    if (!code.equals(pk.get("pickupOrderCode").getAsString())) continue;
                    if (!"WAIT_PICKUP".equals(pk.get("state").getAsString())) throw new Fail("提货单不能取消");
                    pk.addProperty("state", "CANCELED");
                    pk.addProperty("stateStr", "已取消");
                    pk.addProperty("cancelButton", false);
                    for (JsonElement te : pk.getAsJsonArray("items")) {
                        for (JsonElement ie : g.getAsJsonArray("items")) {
                            JsonObject it = ie.getAsJsonObject(), t = te.getAsJsonObject();
                            if (it.get("productCode").equals(t.get("productCode"))) {
                                it.addProperty("remainQuantity", it.get("remainQuantity").getAsInt() + t.get("quantity").getAsInt());
                            }
                        }
                    }
                    return guestView(db, g);
                }
            }
            throw new Fail("提货单不存在");
        });
        s.on("/guestOrder/getDepotAndProduct", r -> {
            Store.Account u = r.user();
            List<JsonObject> depots = new ArrayList<>(), prods = new ArrayList<>();
            for (JsonObject g : db.guestOrders.values()) {
                if (g.get("userId").getAsLong() != u.id()) continue;
                JsonObject d = db.find("depots", "depotCode", g.get("depotCode").getAsString());
                if (!depots.contains(d)) depots.add(d);
                for (JsonElement e : g.getAsJsonArray("items")) {
                    JsonObject p = db.productView(db.product(e.getAsJsonObject().get("productCode").getAsString()), u);
                    if (!prods.contains(p)) prods.add(p);
                }
            }
            return object("depotRespVos", depots, "productRespVos", prods);
        });
        s.on("/guestOrder/findByDepotAndProduct", r -> {
            // the history: each stay's products, then each pickup of them; cancelled ones are no part of it
            Store.Account u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : db.guestOrders.values()) {
                if (g.get("userId").getAsLong() != u.id() || "CANCELED".equals(g.get("state").getAsString())) continue;
                if (r.has("depotCode") && !r.str("depotCode").equals(g.get("depotCode").getAsString())) continue;
                for (JsonElement e : g.getAsJsonArray("items")) {
                    JsonObject it = e.getAsJsonObject();
                    String pc = it.get("productCode").getAsString();
                    if (r.has("productCode") && !r.str("productCode").equals(pc)) continue;
                    String name = db.product(pc).get("name").getAsString();
                    out.add(object("guestStayType", "GUEST_STAY", "guestOrderCode", g.get("guestOrderCode"), "orderCode", g.get("orderCode"),
                            "depotCode", g.get("depotCode"), "depotName", g.get("depotName"), "productCode", pc, "productName", name,
                            "quantity", it.get("quantity"), "createTimestamp", g.get("createTimestamp")));
                    if (!g.has("pickups")) continue;
                    for (JsonElement pe : g.getAsJsonArray("pickups")) {
                        JsonObject pk = pe.getAsJsonObject();
                        if ("CANCELED".equals(pk.get("state").getAsString())) continue;
                        for (JsonElement te : pk.getAsJsonArray("items")) {
                            if (!pc.equals(te.getAsJsonObject().get("productCode").getAsString())) continue;
                            out.add(object("guestStayType", "PICK_UP", "guestOrderCode", g.get("guestOrderCode"),
                                    "pickupOrderCode", pk.get("pickupOrderCode"), "depotCode", g.get("depotCode"),
                                    "depotName", g.get("depotName"), "productCode", pc, "productName", name,
                                    "quantity", te.getAsJsonObject().get("quantity"), "createTimestamp", pk.get("createTimestamp")));
                        }
                    }
                }
            }
            // the history counts its pages from 0
            return ShopApi.page(out, (int) r.num("page", 0) + 1, (int) r.num("size", 20));
        });
    }

    // ---- cart -------------------------------------------------------------------------------

    static String model(Req r) {
        return "PRE_SELL".equals(r.str("cartModel")) ? "PRE_SELL" : "MALL";
    }

    static JsonObject line(Store.Account u, String code, String model) {
        for (JsonObject l : u.cart) {
            if (l.get("productCode").getAsString().equals(code) && l.get("cartModel").getAsString().equals(model)) return l;
        }
        return null;
    }

    static void checkStock(Store db, String code, int qty, String scale) {
        JsonObject p = db.product(code);
        int stock = p.get("stock").getAsInt();
        if (singles(p, qty, scale) > stock) throw new Fail(stock == 0 ? "商品已售罄" : "库存不足，最多可购买" + stock + "件");
    }

    /** Single units in a line: a PACKAGE (case) holds packageNumber singles. */
    static int singles(JsonObject p, int qty, String scale) {
        return "PACKAGE".equals(scale) ? qty * p.get("packageNumber").getAsInt() : qty;
    }

    static long amount(JsonObject p, int qty, String scale) {
        return p.get("price").getAsLong() * singles(p, qty, scale);
    }

    /** Product codes from a list of codes or of {productCode: ...} objects. */
    static List<String> codes(JsonArray arr) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr) {
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("productCode").getAsString() : e.getAsString());
        }
        return out;
    }

    static JsonObject lineView(Store db, Store.Account u, JsonObject p, int qty, boolean selected, String scale) {
        JsonObject v = db.productView(p, u);
        v.addProperty("quantity", qty);
        v.addProperty("selected", selected);
        v.addProperty("scale", scale);
        v.addProperty("amount", qty);
        v.addProperty("canBuy", p.get("stock").getAsInt() >= qty);
        return v;
    }

    static JsonObject cart(Store db, Req r) {
        Store.Account u = r.user();
        // the store group is the user's chosen store
        JsonObject d = ShopApi.depot(db, r);
        // at a store (depotProduct) only a paid member settles the mall's lines too (两次收货): the others' cart there is the store's
        boolean withMall = !r.bool("depotProduct") || u.user.get("memberType").getAsString().matches("PAID_MEMBER|VIP_MEMBER|SVIP_MEMBER|FRANCHISEE_MEMBER");
        JsonObject normal = cartPart(db, u, d, false, withMall), pre = cartPart(db, u, d, true, withMall);
        return object("normal", normal, "presell", pre,
                "total", normal.get("cartNum").getAsInt() + pre.get("cartNum").getAsInt(),
                "totalAmount", normal.get("totalPrice").getAsLong() + pre.get("totalPrice").getAsLong());
    }

    private static JsonObject cartPart(Store db, Store.Account u, JsonObject d, boolean pre, boolean withMall) {
        List<JsonObject> items = new ArrayList<>(), mall = new ArrayList<>();
        int num = 0;
        long total = 0;
        for (JsonObject l : u.cart) {
            boolean fromMall = fromMall(l);
            if (pre != "PRE_SELL".equals(l.get("cartModel").getAsString()) || fromMall && !withMall) continue;
            JsonObject p = db.product(l.get("productCode").getAsString());
            int q = l.get("quantity").getAsInt();
            boolean sel = l.get("selected").getAsBoolean();
            JsonObject v = lineView(db, u, p, q, sel, l.get("scale").getAsString());
            v.addProperty("iceQuantity", l.has("iceQuantity") ? l.get("iceQuantity").getAsInt() : 0);
            // the line's count in its group, as the app reads them (getMergeQuantity adds the two)
            v.addProperty(fromMall ? "shopQuantity" : "depotQuantity", q);
            (fromMall ? mall : items).add(v);
            num += q;
            if (sel) total += amount(p, q, l.get("scale").getAsString());
        }
        long fee = deliveryFee(db, total);
        List<JsonObject> bundles = new ArrayList<>();
        if (!items.isEmpty()) bundles.add(object("items", items, "title", d.get("name"), "group", "GROUP_DEPOT"));
        if (!mall.isEmpty()) bundles.add(object("items", mall, "title", "商城发货", "group", "GROUP_MALL"));
        return object("bundles", array(bundles),
                "cartNum", num, "totalPrice", total, "cartModel", pre ? "PRE_SELL" : "MALL", "title", pre ? "预售" : "门店配送",
                "deliveryFee", fee, "isFeeTip", fee > 0, "deliveryFeeTip", tip(db, total), "totalCouponPrice", 0, "diffCouponPrice", 0);
    }

    static long deliveryFee(Store db, long amount) {
        JsonObject rule = db.seed.getAsJsonObject("delivery");
        return amount == 0 || amount >= rule.get("freeLimit").getAsLong() ? 0 : rule.get("fee").getAsLong();
    }

    static String tip(Store db, long amount) {
        long limit = db.seed.getAsJsonObject("delivery").get("freeLimit").getAsLong();
        return amount >= limit ? "已免配送费" : String.format("再买%.2f元免配送费", (limit - amount) / 100.0);
    }

    // ---- checkout ---------------------------------------------------------------------------

    /** A computed checkout: lines, coupon, fees and the address, for one user. */
    static class Calc {
        Store.Account user;
        List<JsonObject> items = new ArrayList<>();
        List<String> fromCart = new ArrayList<>();
        List<JsonObject> usable = new ArrayList<>();
        JsonObject coupon, consignee, depot, promotionItem;
        int quantity;
        long amount, discount, deliveryFee, payable, points, pointsTaken;
        long deliverTime; // a pre-sale's delivery date (its promotion's deliverTime), else 0
    }

    /** The lines asked for: buy-now or explicit items in the body, else the selected cart lines. */
    static Calc settle(Store db, Req r) {
        Calc c = new Calc();
        c.user = r.user();
        List<JsonObject> asked = requested(r.params);
        if (asked.isEmpty()) {
            String model = model(r);
            for (JsonObject l : c.user.cart) {
                if (l.get("selected").getAsBoolean() && ("PRE_SELL".equals(model) == "PRE_SELL".equals(l.get("cartModel").getAsString()))) {
                    asked.add(l);
                    c.fromCart.add(l.get("productCode").getAsString());
                }
            }
        }
        if (asked.isEmpty()) throw new Fail("请先选择要结算的商品");
        for (JsonObject l : asked) {
            JsonObject p = db.product(l.get("productCode").getAsString());
            int q = l.get("quantity").getAsInt();
            if (q <= 0 || (l.has("selected") && !l.get("selected").getAsBoolean())) continue;
            String scale = l.has("scale") ? l.get("scale").getAsString() : "SINGLE";
            checkStock(db, p.get("productCode").getAsString(), q, scale);
            c.items.add(lineView(db, c.user, p, q, true, scale));
            c.quantity += q;
            c.amount += amount(p, q, scale);
        }
        if (c.items.isEmpty()) throw new Fail("请先选择要结算的商品");
        // the body's depot (the instant and scan checkouts send the store they buy from) before the query's store
        String depotCode = deep(r.params.get("depot"), "depotCode");
        if (depotCode == null) depotCode = deep(r.params, "depotCode");
        c.depot = depotCode == null ? null : db.find("depots", "depotCode", depotCode);
        if (c.depot == null) c.depot = ShopApi.nearest(db, r);
        String want = deep(r.params, "couponNo");
        if (want == null) want = deep(r.params, "couponId");
        if (want == null) want = deep(r.params, "couponCode");
        for (JsonObject cp : c.user.coupons) {
            if (!"WAITTING_USE".equals(cp.get("status").getAsString())) continue;
            boolean fits = cp.get("minAmount").getAsLong() <= c.amount;
            if (fits) c.usable.add(cp);
            if (want != null && want.equals(cp.get("couponNo").getAsString())) {
                if (!fits) throw new Fail("未达到优惠券使用门槛");
                c.coupon = cp;
            }
        }
        if (want != null && c.coupon == null) throw new Fail("优惠券不可用");
        c.discount = c.coupon == null ? 0 : Math.min(c.amount, Long.parseLong(c.coupon.get("faceValue").getAsString()));
        // a scan-and-go order is bought in the store, a pickup fetched from it: no delivery
        c.deliveryFee = "scan".equals(deep(r.params, "orderType")) || pickup(r) ? 0 : deliveryFee(db, c.amount);
        c.payable = c.amount - c.discount + c.deliveryFee;
        // the user's points take 1 fen each off what is payable (积分规则: from 100 on, in hundreds); ticked, they are taken
        c.points = c.user.points < 100 ? 0 : Math.min(c.user.points, c.payable) / 100 * 100;
        c.pointsTaken = "true".equals(deep(r.params, "selectIntegralConsume")) ? c.points : 0;
        c.payable -= c.pointsTaken;
        pickConsignee(c, r);
        return c;
    }

    /** The address the request names by consigneeId, else the user's default address, else their first. */
    static void pickConsignee(Calc c, Req r) {
        String addr = deep(r.params, "consigneeId");
        for (JsonObject ad : c.user.addresses) {
            if (addr != null ? ad.get("id").getAsString().equals(addr.replaceAll("\\.0$", ""))
                    : c.consignee == null || ad.get("defaultAddress").getAsBoolean()) {
                c.consignee = ad;
            }
        }
    }

    /** A promotion checkout: the running promotion's product at its price, within its limit and what is left of it. */
    static Calc promotionSettle(Store db, Req r) {
        Calc c = new Calc();
        c.user = r.user();
        String code = r.need("productCode");
        long now = System.currentTimeMillis();
        for (JsonElement e : db.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsLong() != r.num("promotionId", 0) || ShopApi.millis(p, "startTime") > now || ShopApi.millis(p, "endTime") <= now) continue;
            for (JsonElement i : p.getAsJsonArray("products")) {
                if (code.equals(i.getAsJsonObject().get("productCode").getAsString())) c.promotionItem = i.getAsJsonObject();
            }
            if (c.promotionItem != null && p.has("deliverTime")) c.deliverTime = ShopApi.millis(p, "deliverTime");
        }
        if (c.promotionItem == null) throw new Fail("活动已结束");
        int qty = (int) r.num("seckillQuantity", 1), limit = c.promotionItem.get("limitPurchaseQuantity").getAsInt();
        if (qty <= 0) throw new Fail("数量必须大于0");
        if (qty > limit) throw new Fail("每人限购" + limit + "件");
        if (qty > c.promotionItem.get("quantity").getAsInt() - c.promotionItem.get("sold").getAsInt()) throw new Fail("商品已抢光");
        JsonObject product = db.product(code);
        checkStock(db, code, qty, "SINGLE");
        JsonObject line = lineView(db, c.user, product, qty, true, "SINGLE");
        long price = c.promotionItem.get("promotionPrice").getAsLong();
        line.addProperty("price", price);
        line.addProperty("promotionPrice", price);
        c.items.add(line);
        c.quantity = qty;
        c.amount = price * qty;
        String depotCode = deep(r.params, "depotCode");
        c.depot = depotCode == null ? null : db.find("depots", "depotCode", depotCode);
        if (c.depot == null) c.depot = ShopApi.nearest(db, r);
        c.deliveryFee = pickup(r) ? 0 : deliveryFee(db, c.amount);
        c.payable = c.amount + c.deliveryFee;
        pickConsignee(c, r);
        return c;
    }

    /** The promotion preview: the mall preview's answer with its lines under flagOrder and the promotion's type. */
    static JsonObject promotionPreview(Store db, Req r, Calc c) {
        JsonObject pre = shopPreview(db, r, c);
        pre.add("flagOrder", pre.remove("storeOrder"));
        pre.remove("integralConsumePromotionInfo"); // a promotion's price takes no points
        pre.addProperty("orderType", deep(r.params, "promotionType"));
        pre.addProperty("paymentWay", PAY_WAYS.contains(deep(r.params, "paymentWay")) ? deep(r.params, "paymentWay") : "ALIPAY");
        return pre;
    }

    /** Explicit lines: items under the body, its mallStoreOrder/storeOrder, or products. */
    static List<JsonObject> requested(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (String holder : new String[]{null, "mallStoreOrder", "storeOrder", "mallFlagshipOrder"}) {
            JsonObject h = holder == null ? p : (p.has(holder) && p.get(holder).isJsonObject() ? p.getAsJsonObject(holder) : null);
            if (h == null) continue;
            for (String k : new String[]{"items", "products", "productList"}) {
                if (!h.has(k) || !h.get(k).isJsonArray()) continue;
                for (JsonElement e : h.getAsJsonArray(k)) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("productCode")) {
                        JsonObject it = e.getAsJsonObject();
                        if (!it.has("quantity")) it.addProperty("quantity", 1);
                        out.add(it);
                    }
                }
                if (!out.isEmpty()) return out;
            }
        }
        return out;
    }

    /** The first string value of a key anywhere in the body. */
    static String deep(JsonElement e, String key) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) return null;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String v = deep(x, key);
                if (v != null) return v;
            }
            return null;
        }
        JsonObject j = e.getAsJsonObject();
        if (j.has(key) && j.get(key).isJsonPrimitive() && !j.get(key).getAsString().isEmpty()) return j.get(key).getAsString();
        for (java.util.Map.Entry<String, JsonElement> x : j.entrySet()) {
            String v = deep(x.getValue(), key);
            if (v != null) return v;
        }
        return null;
    }

    static JsonObject previewCoupon(JsonObject cp) {
        return cp == null ? null : object("couponId", cp.get("couponNo"), "couponName", cp.get("couponName"),
                "faceValue", Long.parseLong(cp.get("faceValue").getAsString()), "payCode", cp.get("couponNo"),
                "promotionTypeCode", cp.get("promotionTypeCode"), "couponType", cp.get("couponKind"), "isCheck", true);
    }

    /** The usable coupons; the store checkout's list starts with 不使用优惠券 (no couponId), which takes a chosen one back off. */
    static JsonArray previewCoupons(Calc c, boolean withNone) {
        JsonArray arr = new JsonArray();
        if (withNone && !c.usable.isEmpty()) arr.add(object("couponName", "不使用优惠券", "faceValue", 0));
        for (JsonObject cp : c.usable) arr.add(previewCoupon(cp));
        return arr;
    }

    static JsonObject shopPreview(Store db, Req r, Calc c) {
        Store.Account u = c.user;
        // the beer card: N not opened, U not only beer in the order, I too little on it, Y usable
        boolean beerOnly = true;
        for (JsonObject it : c.items) beerOnly &= db.isBeer(it.get("productCode").getAsString());
        String beer = !u.beer.opened ? "N" : !beerOnly ? "U" : u.beer.balance < c.payable ? "I" : "Y";
        // the store delivers from its minimum (deliverPrice) on; below it the preview asks to add to the order
        // (not a promotion's order: it holds the promotion's product alone, which nothing can be added to)
        long missing = deep(r.params, "promotionType") != null ? 0 : c.depot.get("deliverPrice").getAsLong() - c.amount;
        // a store's order is delivered (同城配送) or picked up at the store (门店自提); the one asked for is chosen
        // it delivers now (self_now) while the store is open; closed, only at a time chosen (OUT_BIZ_TIME), but a presale's comes on its own date
        // (its promotion's deliverTime), which its delivery and its goods' title name in place of the store's own delivery time (deliveriesTime, 30分钟送达)
        Object deliveries = c.deliverTime > 0 ? new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date(c.deliverTime)) + "送达" : c.depot.get("deliveriesTime");
        long now = System.currentTimeMillis();
        boolean open = "ENABLE".equals(c.depot.get("enableStatus").getAsString())
                && now >= c.depot.get("beginBusinessTs").getAsLong() && now < c.depot.get("endBusinessTs").getAsLong();
        JsonObject city = object("deliverType", "STORE_TRANSPORT", "enable", true, "amount", deliveryFee(db, c.amount),
                "deliveriesTimes", deliveries, "description", missing > 0 ? String.format("还差%.2f元起送，去凑单", missing / 100.0) : tip(db, c.amount),
                "descriptionType", missing > 0 ? "INADEQUATE_MONEY" : open || "PRESELL".equals(deep(r.params, "promotionType")) ? null : "OUT_BIZ_TIME");
        city.add("storeDelivery", array(Arrays.asList(object("type", "self_now", "enable", open))));
        // the store's clock (systemTime) and its own delivery time (minutes, of deliveriesTime) time it, as the order then does
        JsonObject depot = c.depot.deepCopy();
        depot.addProperty("systemTime", now);
        depot.addProperty("minutes", minutes(c.depot));
        // a reserved delivery starts from the earliest time the store delivers: now while it is open, else its next opening
        long opens = c.depot.get("beginBusinessTs").getAsLong();
        city.addProperty("startFetchAndReserveTime", open ? now : now < opens ? opens : opens + Store.DAY);
        JsonObject pickup = object("deliverType", "USER_TRANSPORT", "enable", true, "amount", 0,
                "deliveriesTimes", c.depot.get("deliveriesTime"), "fetchAddress", c.depot.get("address"));
        // a presale is fetched from its own date on; other pickups from now (no startFetchAndReserveTime)
        if (c.deliverTime > 0) pickup.addProperty("startFetchAndReserveTime", c.deliverTime);
        JsonObject delivery = pickup(r) ? pickup : city;
        // with the times the checkout chose (a pickup's day, a reserved delivery's), which the app reads back
        delivery.addProperty("isAppointment", "true".equals(deep(r.params, "isAppointment")));
        for (String k : new String[]{"selectedFetchTime", "reserveTime"}) delivery.addProperty(k, time(r, k));
        delivery.addProperty("reserveTimeRight", reserveTimeRight(r));
        List<JsonObject> options = Arrays.asList(city, pickup);
        // the mall (no store chosen) sends by courier: the express asked for, else the first, at the delivery fee
        if ("false".equals(deep(r.params, "currentDepot")) || "THRID_TRANSPORT".equals(deep(r.params, "deliverType"))) {
            JsonArray expresses = db.list("expresses").deepCopy();
            for (JsonElement e : expresses) e.getAsJsonObject().addProperty("amount", c.deliveryFee);
            JsonObject express = db.find("expresses", "expressCode", deep(r.params, "expressCode"));
            if (express == null) express = expresses.get(0).getAsJsonObject();
            delivery = object("deliverType", "THRID_TRANSPORT", "enable", true, "amount", c.deliveryFee, "expressCode", express.get("expressCode"),
                    "expressName", express.get("expressName"), "thirdDelivery", expresses);
            options = Arrays.asList(delivery);
        }
        JsonObject store = object("depotRespVo", depot, "items", c.items, "quantity", c.quantity, "productsAmount", c.amount,
                "coupon", previewCoupon(c.coupon), "coupons", previewCoupons(c, true),
                "deliveryRespVo", delivery, "optionalDeliverys", options,
                "depotServiceTitle", deliveries, "stockModel", "DEPOT_STOCK", "productsPresentType", "ALL",
                "memberTypeDeliveryVo", memberDelivery(db, u, r));
        // unasked the wallet is ticked when it covers the order; ticked it pays what it holds
        String walletFlag = deep(r.params, "walletFlag");
        return object("storeOrder", store, "consignee", c.consignee, "discountAmount", c.discount, "deliveryFee", c.deliveryFee,
                "deliveryMoney", c.deliveryFee, "packingFee", 0, "limitPrice", db.seed.getAsJsonObject("delivery").get("freeLimit"),
                "deliveryFeeTip", tip(db, c.amount), "isFeeTip", c.deliveryFee > 0, "memberTotalAmount", c.amount,
                "payableTotalAmount", c.payable, "supportPaymentWays", PAY_WAYS, "paymentWay", "ALIPAY", "orderType", "NORMAL",
                "walletFlag", u.wallet.opened && (walletFlag == null ? u.wallet.balance >= c.payable : "true".equals(walletFlag) && u.wallet.balance > 0),
                "balanceRespVo", object("status", u.wallet.opened, "balance", String.format("%.2f", u.wallet.balance / 100.0)),
                "beercardBalance", object("status", beer, "balance", String.format("%.2f", u.beer.balance / 100.0)),
                "integralConsumePromotionInfo", object("enable", c.points > 0, "consumeLower", 100, "consumeMinRadix", 100, "discountIntegralConsume", c.points,
                        "info", c.points > 0 ? String.format("共%d积分，可用%d积分抵扣%.2f元", u.points, c.points, c.points / 100.0) : "共" + u.points + "积分，满100积分可用"),
                "selectIntegralConsume", c.pointsTaken > 0, "useFreeSendFlag", false);
    }

    /** The paid-member delivery block: a PLUS member's priority deliveries left this month (4 a month), which the others are offered;
     *  priority delivery as the checkout ticked it, while one is left. */
    static JsonObject memberDelivery(Store db, Store.Account u, Req r) {
        String type = u.user.get("memberType").getAsString();
        java.util.Calendar month = Store.chinaToday();
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int used = 0;
        for (JsonObject ord : db.orders.values()) {
            if (ord.get("userId").getAsLong() == u.id() && ord.has("priorityDelivery") && ord.get("createOrderTime").getAsLong() >= month.getTimeInMillis()) used++;
        }
        boolean plus = "PAID_MEMBER".equals(type);
        int left = plus ? Math.max(0, 4 - used) : 0;
        return object("memberNewType", type, "priorityDeliveryCount", left, "priorityDeliveryFlag", left > 0 && "true".equals(deep(r.params, "priorityDeliveryFlag")),
                "priorityDeliveryTitle", plus ? "PLUS会员优先配送" : type.matches("VIP_MEMBER|SVIP_MEMBER|FRANCHISEE_MEMBER") ? "VIP会员专享优先配送" : "开通PLUS会员，每月享4次优先配送");
    }

    /** The instant-delivery preview, with the delivery (store delivery unless the user picks up) and pay way asked for. */
    static JsonObject preview(Calc c, JsonObject order, Req r) {
        String type = "USER_TRANSPORT".equals(deep(r.params, "deliverType")) ? "USER_TRANSPORT" : "STORE_TRANSPORT";
        String payWay = PAY_WAYS.contains(deep(r.params, "paymentWay")) ? deep(r.params, "paymentWay") : "ALIPAY";
        JsonObject store = object("orderItems", c.items, "items", c.items, "payableAmount", c.payable, "quantity", c.quantity,
                "isStoreOrder", true, "coupons", previewCoupons(c, false), "coupon", previewCoupon(c.coupon),
                "discountCouponMoneyTotal", c.discount, "supportPaymentWays", PAY_WAYS, "paymentWay", payWay,
                "depotRespVo", c.depot, "orderCode", order == null ? null : order.get("orderCode"),
                "selectedDelivery", object("deliverType", type, "deliveriesTime", c.depot.get("deliveriesTime"), "isReserve", reserveTime(r) > 0,
                        "reserveTime", reserveTime(r), "canReserve", false, "startFetchTime", System.currentTimeMillis(), "selectedFetchTime", time(r, "selectedFetchTime")),
                "optionalDeliveries", Arrays.asList(object("deliverType", "STORE_TRANSPORT", "deliveriesTime", c.depot.get("deliveriesTime")),
                        object("deliverType", "USER_TRANSPORT", "deliveriesTime", c.depot.get("deliveriesTime"))));
        return object("consignee", c.consignee, "depot", c.depot, "storeOrder", store, "payableAmount", c.payable,
                "balanceRespVo", object("status", c.user.wallet.opened, "balance", String.format("%.2f", c.user.wallet.balance / 100.0)),
                "orderSummaryCode", order == null ? null : order.get("orderCode"));
    }

    /** The delivery time the checkout reserved (isReserve, or a store checkout's isAppointment, with its reserveTime), or 0 for delivery now. */
    static long reserveTime(Req r) {
        return "true".equals(deep(r.params, "isReserve")) || "true".equals(deep(r.params, "isAppointment")) ? time(r, "reserveTime") : 0;
    }

    /** The reserved hour's end: reserveTimeRight, or an hour on from reserveTime, which a promotion's checkout sends alone with isAppointment;
     *  a single reserved time (isReserve) has none: its order ends at the time itself. */
    static long reserveTimeRight(Req r) {
        return time(r, "reserveTimeRight") == 0 && "true".equals(deep(r.params, "isAppointment")) && time(r, "reserveTime") > 0 ? time(r, "reserveTime") + 3600000L : time(r, "reserveTimeRight");
    }

    /** Whether the checkout picks its order up at the store (门店自提). */
    static boolean pickup(Req r) {
        return "USER_TRANSPORT".equals(deep(r.params, "deliverType"));
    }

    /** A time (millis) that the request carries under the key, or 0. */
    static long time(Req r, String key) {
        return deep(r.params, key) == null ? 0 : (long) Double.parseDouble(deep(r.params, key));
    }

    /** Makes the order from a checkout: stock is taken, the coupon used, the cart lines leave the cart. */
    static JsonObject create(Store db, Req r, Calc c) {
        if (c.consignee == null && !pickup(r)) throw new Fail("请选择收货地址");
        // a checkout of the cart (a buy-now's too: its product went into the cart) orders lines still in it; a promotion or scan order has none
        boolean ofCart = !r.bool("isBuyNow") && !"scan".equals(deep(r.params, "orderType"));
        // its cart: a pre-sale checkout's (orderType pre_sell) or the mall's
        String model = "pre_sell".equals(deep(r.params, "orderType")) ? "PRE_SELL" : "MALL";
        for (JsonObject it : c.items) {
            String code = it.get("productCode").getAsString();
            if (ofCart && line(c.user, code, model) == null) throw new Fail(8700, it.get("productName").getAsString() + "已不在购物车中，请回到购物车重新结算");
        }
        for (JsonObject it : c.items) {
            JsonObject p = db.product(it.get("productCode").getAsString());
            p.addProperty("stock", p.get("stock").getAsInt() - singles(p, it.get("quantity").getAsInt(), it.get("scale").getAsString()));
        }
        if (c.coupon != null) c.coupon.addProperty("status", "ALREADY_USE");
        if (ofCart) {
            for (JsonObject it : c.items) c.fromCart.add(it.get("productCode").getAsString());
        }
        c.user.cart.removeIf(l -> model.equals(l.get("cartModel").getAsString()) && c.fromCart.contains(l.get("productCode").getAsString()));
        long now = System.currentTimeMillis();
        String code = db.nextCode("O");
        JsonObject ord = object("orderCode", code, "userId", c.user.id(), "depotCode", c.depot.get("depotCode"),
                "depotName", c.depot.get("name"), "depotLat", c.depot.get("depotLatitude"), "depotLon", c.depot.get("depotLongitude"),
                "orderItems", c.items, "productItems", c.items, "quantity", c.quantity, "productQuantity", c.quantity,
                "orderProductPriceTotal", c.amount, "orderAmount", c.amount, "deliveryFee", c.deliveryFee, "packingFee", 0,
                "discountCouponMoneyTotal", c.discount, "couponName", c.coupon == null ? null : c.coupon.get("couponName"),
                "payableAmount", c.payable, "paidAmount", 0, "consignee", c.consignee, "createOrderTime", now,
                "endPayTime", now + 30 * 60 * 1000L, "userRemark", deep(r.params, "userRemark"), "deliverType", "DELIVERY",
                "deliveryTypeLabel", "门店配送", "paymentWay", deep(r.params, "paymentWay"), "orderPaymentVos", new JsonArray(),
                "couponNo", c.coupon == null ? null : c.coupon.get("couponNo"), "payWayOnlineOrOffline", "ONLINE", "discountIntegralConsume", c.pointsTaken);
        if (c.pointsTaken > 0) Store.point(c.user, (int) -c.pointsTaken, "积分抵扣 " + code);
        // the store delivers with its own courier, who starts from the depot: at the reserved time (a pre-sale's on its own date, as reserved),
        // or within the store's own delivery time (deliveriesTime, 30分钟送达) of the order
        long reserved = c.deliverTime > 0 ? c.deliverTime : reserveTime(r);
        long expected = reserved > 0 ? reserved : now + minutes(c.depot) * 60000L;
        ord.add("delivery", object("deliverType", "STORE_TRANSPORT", "deliveryName", "门店配送", "deliveryMoney", c.deliveryFee,
                "deliveriesTime", c.depot.get("deliveriesTime"), "shipMan", "门店配送员", "shipManCode", "S" + c.depot.get("depotCode").getAsString(),
                "shipMobile", c.depot.get("telPhone"), "shipLat", c.depot.get("depotLatitude"), "shipLon", c.depot.get("depotLongitude"), "shipScore", 5,
                "reserveTime", reserved, "isAppointment", reserved > 0, "expectDeliveryTimestamp", expected, "expectDeliveryTimestampRight", Math.max(reserved, reserveTimeRight(r)),
                "periodsDesc", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(expected))));
        JsonObject express = "THRID_TRANSPORT".equals(deep(r.params, "deliverType")) ? db.find("expresses", "expressCode", deep(r.params, "expressCode")) : null;
        if (express != null) {
            // a mall order goes by the courier the checkout chose
            ord.addProperty("deliveryTypeLabel", "快递配送");
            ord.add("delivery", object("deliverType", "THRID_TRANSPORT", "deliveryName", "快递配送", "deliveryMoney", c.deliveryFee, "expressName", express.get("expressName")));
        }
        if (c.consignee != null && c.consignee.has("loginLat")) {
            // the order's consignee is placed where the address lies and reached as it says, under the names the order reads
            JsonObject at = c.consignee.deepCopy();
            at.add("consigneeLat", at.get("loginLat"));
            at.add("consigneeLon", at.get("loginLon"));
            at.add("consigneeMobile", at.get("mobile"));
            at.add("consigneeAddress", at.get("addressName"));
            ord.add("consignee", at);
        }
        if (pickup(r)) {
            // fetched at the store on the day picked, with its code: no courier, no address, the phone the checkout took
            long day = time(r, "selectedFetchTime");
            ord.addProperty("deliveryTypeLabel", "门店自提");
            ord.add("delivery", object("deliverType", "USER_TRANSPORT", "deliveryName", "门店自提", "deliveryMoney", 0, "selectedFetchTime", day,
                    "expectDeliveryTimestamp", day, "selfCode", String.valueOf(100000 + db.nextId() % 900000)));
            String mobile = deep(r.params, "consigneeMobile");
            ord.add("consignee", object("consigneeMobile", mobile == null ? c.user.mobile() : mobile));
        }
        state(ord, "WAIT_PAY");
        db.orders.put(code, ord);
        r.msg = "下单成功";
        return ord;
    }

    // ---- split checkout (两次收货) ----------------------------------------------------------------

    /** The mall checkout's preview: one order, or a split checkout's two. */
    static JsonObject mallPreview(Store db, Req r) {
        Req[] parts = split(r);
        return parts == null ? shopPreview(db, r, settle(db, r)) : splitPreview(db, parts);
    }

    /** A cart line added in mall mode. */
    static boolean fromMall(JsonObject line) {
        return line.has("group") && "GROUP_MALL".equals(line.get("group").getAsString());
    }

    /**
     * A split checkout's two parts, as a request each: the store's lines (mallStoreOrder) and the mall's lines
     * (mallFlagshipOrder), which go by courier; null for one order. The first settlement asks for it (settleType SPLIT)
     * for the cart's selected lines of both groups; later, each part's lines come back under its own order.
     */
    static Req[] split(Req r) {
        JsonObject store = r.params.deepCopy(), mall = r.params.deepCopy();
        if (r.obj("mallStoreOrder") != null && r.obj("mallFlagshipOrder") != null) {
            store.remove("mallFlagshipOrder");
            mall.remove("mallStoreOrder");
        } else {
            if (!"SPLIT".equals(r.str("settleType")) || r.bool("isBuyNow")) return null;
            JsonArray depot = new JsonArray(), fromMall = new JsonArray();
            for (JsonObject l : r.user().cart) {
                if (!l.get("selected").getAsBoolean() || !model(r).equals(l.get("cartModel").getAsString())) continue;
                (fromMall(l) ? fromMall : depot).add(l.deepCopy());
            }
            if (depot.size() == 0 || fromMall.size() == 0) return null;
            store.add("mallStoreOrder", object("items", depot));
            mall.add("mallFlagshipOrder", object("items", fromMall));
        }
        mall.addProperty("deliverType", "THRID_TRANSPORT");
        mall.addProperty("selectIntegralConsume", false); // the points go to the store's order
        return new Req[]{new Req(r.server, store), new Req(r.server, mall)};
    }

    /** A split checkout's preview: the store's part as storeOrder, the mall's as flagOrder, and the amounts of both. */
    static JsonObject splitPreview(Store db, Req[] parts) {
        JsonObject pre = shopPreview(db, parts[0], settle(db, parts[0])), mall = shopPreview(db, parts[1], settle(db, parts[1]));
        JsonObject flag = mall.getAsJsonObject("storeOrder");
        flag.addProperty("depotServiceTitle", "商城发货");
        flag.remove("memberTypeDeliveryVo"); // a courier's parcel has no priority delivery
        pre.add("flagOrder", flag);
        for (String k : new String[]{"discountAmount", "deliveryFee", "deliveryMoney", "memberTotalAmount", "payableTotalAmount"}) {
            pre.addProperty(k, pre.get(k).getAsLong() + mall.get(k).getAsLong());
        }
        pre.addProperty("isFeeTip", pre.get("deliveryFee").getAsLong() > 0);
        // unasked the wallet is ticked when it covers both orders
        Store.Account u = parts[0].user();
        pre.addProperty("walletFlag", pre.get("walletFlag").getAsBoolean() && mall.get("walletFlag").getAsBoolean()
                && (deep(parts[0].params, "walletFlag") != null || u.wallet.balance >= pre.get("payableTotalAmount").getAsLong()));
        return pre;
    }

    /** Makes a split checkout's two orders, the store's and the mall's, paid together under one summary code (summaryOrder). */
    static JsonObject splitCreate(Store db, Req r, Req[] parts) {
        Calc store = settle(db, parts[0]), mall = settle(db, parts[1]);
        JsonObject so = create(db, parts[0], store), mo = create(db, parts[1], mall);
        String summary = db.nextCode("S");
        so.addProperty("orderSummaryCode", summary);
        mo.addProperty("orderSummaryCode", summary);
        if (memberDelivery(db, store.user, parts[0]).get("priorityDeliveryFlag").getAsBoolean()) so.addProperty("priorityDelivery", true);
        long total = store.payable + mall.payable;
        long wallet = "true".equals(deep(r.params, "walletFlag")) && store.user.wallet.opened ? Math.min(store.user.wallet.balance, total) : 0;
        r.msg = parts[0].msg;
        return object("orderCode", summary, "orderSummaryCode", summary, "payableTotalAmount", total, "supportPaymentWays", PAY_WAYS,
                "paymentWayList", PAY_WAYS, "paymentWay", so.get("paymentWay"), "expireTime", so.get("endPayTime"), "consignee", store.consignee,
                "composeFlag", wallet > 0 && wallet < total, "walletPayAmount", wallet, "otherPayAmount", total - wallet,
                "deliveryMoney", store.deliveryFee + mall.deliveryFee, "orderType", "NORMAL", "userRemark", so.get("userRemark"),
                "balanceRespVo", object("status", store.user.wallet.opened),
                "storeOrder", object("orderCode", so.get("orderCode"), "orderItems", store.items, "payableAmount", store.payable, "quantity", store.quantity,
                        "depotRespVo", store.depot, "supportPaymentWays", PAY_WAYS),
                "flagOrder", object("orderCode", mo.get("orderCode"), "orderItems", mall.items, "payableAmount", mall.payable, "quantity", mall.quantity,
                        "depotRespVo", mall.depot, "supportPaymentWays", PAY_WAYS),
                "deliveTimeTitle", store.depot.get("deliveriesTime"));
    }

    // ---- orders -----------------------------------------------------------------------------

    static JsonObject order(Store db, Store.Account u, String code) {
        JsonObject ord = code == null ? null : db.orders.get(code);
        if (ord == null || ord.get("userId").getAsLong() != u.id()) throw new Fail("订单不存在");
        expire(db, ord);
        return ord;
    }

    static void expire(Store db, JsonObject ord) {
        if ("WAIT_PAY".equals(ord.get("nowState").getAsString()) && ord.get("endPayTime").getAsLong() < System.currentTimeMillis()) {
            cancel(db, ord, "超时未支付");
        }
        // a store courier's delivery is on time until the time the detail's status line names, then timed out
        JsonObject d = ord.getAsJsonObject("delivery");
        if (d != null && d.has("isAppointment")) d.addProperty("timeOutStatus", System.currentTimeMillis()
                > d.get(d.get("isAppointment").getAsBoolean() ? "expectDeliveryTimestampRight" : "expectDeliveryTimestamp").getAsLong() ? "TIMEDOUT" : "NO_TIMEOUT");
    }

    static void cancel(Store db, JsonObject ord, String cause) {
        for (JsonElement e : ord.getAsJsonArray("orderItems")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = db.product(it.get("productCode").getAsString());
            p.addProperty("stock", p.get("stock").getAsInt() + singles(p, it.get("quantity").getAsInt(), it.get("scale").getAsString()));
        }
        if (ord.has("couponNo") && !ord.get("couponNo").isJsonNull()) {
            for (Store.Account a : db.accounts.values()) {
                for (JsonObject cp : a.coupons) {
                    if (cp.get("couponNo").equals(ord.get("couponNo"))) cp.addProperty("status", "WAITTING_USE");
                }
            }
        }
        // the points it took come back
        int points = ord.get("discountIntegralConsume").getAsInt();
        if (points > 0) Store.point(db.accounts.get(ord.get("userId").getAsLong()), points, "取消订单退回 " + ord.get("orderCode").getAsString());
        ord.addProperty("closeCause", cause);
        state(ord, "CANCELED");
    }

    static final String[][] STATES = {
            {"WAIT_PAY", "待付款", "cancel:取消订单", "go_payment:去支付"},
            {"WAIT_RECEIVE", "待收货", "apply_returns:申请售后", "conform_delivery:确认收货"},
            {"WAIT_EVALUATION", "待评价", "delete_order:删除订单", "again_buy:再次购买", "go_comments:去评价"},
            {"FINISHED", "已完成", "delete_order:删除订单", "again_buy:再次购买", "look_evalution:查看评价"},
            {"CANCELED", "已取消", "delete_order:删除订单", "again_buy:再次购买"}};

    static void state(JsonObject ord, String st) {
        for (String[] row : STATES) {
            if (!row[0].equals(st)) continue;
            JsonArray buttons = new JsonArray();
            for (int i = 2; i < row.length; i++) {
                String[] b = row[i].split(":");
                buttons.add(object("action", b[0], "title", b[1]));
            }
            ord.addProperty("state", st);
            ord.addProperty("nowState", st);
            ord.addProperty("stateStr", row[1]);
            ord.addProperty("nowStateStr", row[1]);
            ord.add("orderButtons", buttons);
            ord.add("displayedButtons", buttons);
        }
    }

    /** Turns the order's button of one action into the other, with its title. */
    static void button(JsonObject ord, String from, String to, String title) {
        for (String key : new String[]{"orderButtons", "displayedButtons"}) {
            for (JsonElement b : ord.getAsJsonArray(key)) {
                if (from.equals(b.getAsJsonObject().get("action").getAsString())) {
                    b.getAsJsonObject().addProperty("action", to);
                    b.getAsJsonObject().addProperty("title", title);
                }
            }
        }
    }

    static long due(JsonObject ord) {
        return ord.get("payableAmount").getAsLong() - ord.get("paidAmount").getAsLong();
    }

    static JsonObject returnOf(Store db, JsonObject ord) {
        for (JsonObject ret : db.returns.values()) if (ret.get("orderCode").equals(ord.get("orderCode"))) return ret;
        return null;
    }

    /** The order a payment names, or under a split checkout's summary code (summaryOrder) its orders. */
    static List<JsonObject> payOrders(Store db, Store.Account u, Req r) {
        String code = r.need("orderCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ord : db.orders.values()) {
            if (r.bool("summaryOrder") && ord.has("orderSummaryCode") && code.equals(ord.get("orderSummaryCode").getAsString())) out.add(order(db, u, ord.get("orderCode").getAsString()));
        }
        if (out.isEmpty()) out.add(order(db, u, code));
        return out;
    }

    /** Pays an order, or a split checkout's orders together: wallet after its trade password (MD5) or a fresh verification, beer card after its SMS code; one with nothing due is paid whatever the way. */
    static JsonObject pay(Store db, Req r, boolean v3) {
        Store.Account u = r.user();
        List<JsonObject> ords = payOrders(db, u, r);
        String code = r.need("orderCode"), type = r.need("paymentType");
        long due = 0;
        for (JsonObject ord : ords) {
            if (!"WAIT_PAY".equals(ord.get("nowState").getAsString())) throw new Fail("订单当前状态不能支付");
            due += due(ord);
            ord.addProperty("paymentWay", type);
        }
        long amount = v3 && r.has("payInAmount") ? Math.min(r.num("payInAmount", due), due) : due;
        String trx = db.nextCode("T");
        if ("WALLET".equals(type) || "BEER_CARD".equals(type)) {
            boolean wallet = "WALLET".equals(type);
            Store.Purse purse = wallet ? u.wallet : u.beer;
            if (!purse.opened) throw new Fail(wallet ? "未开通钱包" : "未开通积德卡");
            if (wallet && !(v3 ? u.payVerified : purse.password.equals(r.str("tradePwd")))) throw new Fail(7901, "支付密码错误");
            if (!wallet && !r.need("tradePwd").equals(db.smsCodes.get(u.mobile()))) throw new Fail(7902, "短信验证码错误");
            u.payVerified = false;
            if (purse.balance < amount) throw new Fail(8701, (wallet ? "钱包" : "积德卡") + "余额不足");
            if (!wallet) db.smsCodes.remove(u.mobile());
            purse.move(-amount, "订单支付 " + code);
            // the amount goes to the orders in turn
            long left = amount;
            for (JsonObject ord : ords) {
                long part = Math.min(left, due(ord));
                // an order with nothing due (points took it all) is paid as it stands, with no payment line
                if (part == 0 && due(ord) > 0) continue;
                left -= part;
                ord.addProperty("paidAmount", ord.get("paidAmount").getAsLong() + part);
                if (part > 0) ord.getAsJsonArray("orderPaymentVos").add(object("paymentWayText", wallet ? "钱包支付" : "积德卡支付", "paidAmount", part));
                ord.addProperty("trxNo", trx);
                if (due(ord) == 0) paid(u, ord);
            }
            r.msg = amount == due ? "支付成功" : "已支付" + amount + "分，请支付剩余金额";
            return object("orderCode", code, "trxNo", trx, "processSuccess", amount == due, "payInfo", null);
        }
        if (!PAY_WAYS.contains(type)) throw new Fail("不支持的支付方式: " + type);
        // an order with nothing due (points took it all) is paid as it stands, whatever way the app asks
        for (JsonObject ord : ords) {
            if (due(ord) > 0) continue;
            ord.addProperty("trxNo", trx);
            paid(u, ord);
        }
        // third-party payment: an order still due waits for the payment SDK, which answers unpaid here
        String info = "orderCode=" + code + "&amount=" + amount + "&trxNo=" + trx;
        // WeChat and UnionPay get their SDK's request as JSON in payInfo (OrderPayEntity reads it once processSuccess is set)
        if ("WECHAT".equals(type)) info = object("prepayid", trx, "noncestr", trx, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", Store.md5(info)).toString();
        // The tn here is this stub's own transaction number, whereas UnionPay issues the tn from
        // its own order request.
        if ("UNION_PAY_CLOUD".equals(type)) info = object("tn", trx).toString();
        return object("orderCode", code, "trxNo", trx, "processSuccess", "WECHAT".equals(type) || "UNION_PAY_CLOUD".equals(type), "payInfo", info);
    }

    /** The minutes of a store's (or its order's) own delivery time, deliveriesTime (30分钟送达: 30). */
    static long minutes(JsonObject o) {
        return Long.parseLong(o.get("deliveriesTime").getAsString().replaceAll("\\D", ""));
    }

    /** An order paid in full waits to be received, and earns a point for each yuan paid. */
    static void paid(Store.Account u, JsonObject ord) {
        ord.addProperty("payTime", System.currentTimeMillis());
        state(ord, "WAIT_RECEIVE");
        Store.point(u, (int) (ord.get("payableAmount").getAsLong() / 100), "订单消费 " + ord.get("orderCode").getAsString());
    }

    static JsonObject review(Store db, JsonObject ord, String code, int score, String content) {
        boolean inOrder = false;
        for (JsonElement e : ord.getAsJsonArray("orderItems")) inOrder |= code.equals(e.getAsJsonObject().get("productCode").getAsString());
        if (!inOrder) throw new Fail("订单中没有该商品");
        if (score < 1 || score > 5) throw new Fail("评分应为1到5");
        JsonObject rv = object("orderCode", ord.get("orderCode"), "productCode", code, "score", score, "content", content,
                "createTimestamp", System.currentTimeMillis(), "userId", ord.get("userId"));
        rv.add("evaluationTime", rv.get("createTimestamp")); // the product's review list reads its time under this name
        db.reviews.add(rv);
        return rv;
    }

    // ---- guest orders -----------------------------------------------------------------------

    static JsonObject guest(Store db, Store.Account u, String code) {
        JsonObject g = code == null ? null : db.guestOrders.get(code);
        if (g == null || g.get("userId").getAsLong() != u.id()) throw new Fail("寄存单不存在");
        return g;
    }

    static JsonObject guestView(Store db, JsonObject g) {
        JsonObject v = g.deepCopy();
        JsonObject d = db.find("depots", "depotCode", g.get("depotCode").getAsString());
        JsonArray items = new JsonArray();
        int n = 0;
        for (JsonElement e : g.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = db.productView(db.product(it.get("productCode").getAsString()), null);
            p.addProperty("quantity", it.get("quantity").getAsInt());
            p.addProperty("remainQuantity", it.get("remainQuantity").getAsInt());
            p.addProperty("scale", "SINGLE");
            items.add(p);
            n += it.get("remainQuantity").getAsInt();
        }
        String st = g.get("state").getAsString();
        JsonArray buttons = new JsonArray();
        if ("WAIT_CONFIRM".equals(st)) {
            buttons.add(object("action", "cancel", "title", "取消寄存"));
            buttons.add(object("action", "confirm", "title", "确认寄存"));
        } else if ("WAIT_PICKUP".equals(st) && n > 0) {
            buttons.add(object("action", "take_goods", "title", "提货"));
        }
        v.add("items", items);
        v.add("guestOrderItems", items);
        v.addProperty("quantity", n);
        v.add("buttons", buttons);
        v.add("pickupOrderRespVos", g.has("pickups") ? g.get("pickups") : new JsonArray());
        v.add("depotLat", d.get("depotLatitude"));
        v.add("depotLon", d.get("depotLongitude"));
        v.add("depotServiceTitle", d.get("deliveriesTime"));
        return v;
    }

    static JsonObject pickupPreview(Store db, Req r, JsonObject g, String pickupCode) {
        Store.Account u = r.user();
        String addr = deep(r.params, "consigneeId");
        JsonObject consignee = null;
        for (JsonObject ad : u.addresses) {
            if (addr != null ? ad.get("id").getAsString().equals(addr.replaceAll("\\.0$", "")) : consignee == null || ad.get("defaultAddress").getAsBoolean()) consignee = ad;
        }
        JsonObject v = guestView(db, g);
        JsonArray items = new JsonArray(); // the form offers each good with what is left of it, none with nothing left
        for (JsonElement e : v.getAsJsonArray("items")) {
            e.getAsJsonObject().add("quantity", e.getAsJsonObject().get("remainQuantity"));
            if (e.getAsJsonObject().get("quantity").getAsInt() > 0) items.add(e);
        }
        return object("consignee", consignee, "consigneeMobile", consignee == null ? u.mobile() : consignee.get("mobile"),
                "consigneeName", consignee == null ? u.user.get("nickName") : consignee.get("consigneeName"),
                "depotServiceTitle", v.get("depotServiceTitle"), "items", items,
                "depot", db.find("depots", "depotCode", g.get("depotCode").getAsString()),
                "guestOrderCode", g.get("guestOrderCode"), "pickupOrderCode", pickupCode);
    }
}
