/*
 * Stand-in for the maker's billing services (see StubServer): the orders host
 * (https://orders.q1.example/v2/api/: order/add, qrcode/create, order/status, coupon/list,
 * coupon/userrebate, coupon/exchange) and the pay host's cashier page (https://pay.q1.example/).
 * It keeps the orders, each user's coupons and rebate balance. No payment happens here: an order
 * stays unpaid until StubServer.markOrderPaid is called for it.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Billing {

    static final long VIP_FEN = 50000;
    static final int REBATE_PERCENT = 5;
    static final long DAY_MILLIS = 24L * 3600 * 1000;

    static final class Order {
        String orderNo;
        String userId;
        String item;
        String bank;
        long amountFen;
        long dueFen;
        long couponId = -1;
        long deductionFen;
        int deductionType = -1;
        boolean paid;
    }

    static final class Coupon {
        long id;
        String name;
        int deductionFen;
        int limitFen;
        long begin;
        long end;
        boolean used;
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Coupon>> coupons = new HashMap<>();
    private final Map<String, List<String>> exchanged = new HashMap<>();
    private long nextCoupon = 90001;

    Resp orders(Req r, String path) {
        switch (path) {
            case "order/add": return addOrder(r);
            case "qrcode/create": return new Resp(200, "image/png", qrPicture(r.p("data", ""), (int) r.num("w", 256)));
            case "order/status": return orderStatus(r);
            case "coupon/list": return couponList(r);
            case "coupon/userrebate": return rebate(r);
            case "coupon/exchange": return exchange(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ orders

    private Resp addOrder(Req r) {
        String orderNo = r.p("OrderNO", "");
        String userId = r.p("UserID", "");
        long amount = fen(r.p("PayNum"));
        if (orderNo.isEmpty()) return orderAnswer(-1, "缺少订单号", null);
        if (userId.isEmpty()) return orderAnswer(-1, "缺少用户标识", null);
        if (amount <= 0) return orderAnswer(-1, "支付金额无效", null);
        if (r.p("OrderSign", "").isEmpty()) return orderAnswer(1003, "订单签名错误", null);
        Order o = orders.get(orderNo);
        if (o != null) {
            if (o.paid) return orderAnswer(-1, "订单已支付", null);
            if (!o.userId.equals(userId) || o.amountFen != amount) return orderAnswer(-1, "订单号已被使用", null);
            return orderAnswer(1, "下单成功", o);
        }
        o = newOrder(r, orderNo, userId, amount);
        int type = (int) r.num("deductionType", -1);
        if (type == 0) {
            Coupon c = coupon(userId, r.num("couponID", -1));
            if (c == null || !usable(c, amount, orderNo)) return orderAnswer(-1, "优惠券不可用", null);
            o.couponId = c.id;
            o.deductionFen = c.deductionFen;
        } else if (type == 1) {
            long want = r.num("deductionAmount", 0);
            if (want <= 0 || want > Math.min(rebateFen(userId), amount)) return orderAnswer(-1, "返利余额不足", null);
            o.deductionFen = want;
        }
        o.deductionType = type;
        o.dueFen = amount - o.deductionFen;
        orders.put(orderNo, o);
        return orderAnswer(1, "下单成功", o);
    }

    private static Resp orderAnswer(int code, String message, Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (o != null) {
            m.put("url", "https://pay.q1.example/?OrderNO=" + o.orderNo + "&bankcode=" + o.bank);
            m.put("orderNo", o.orderNo);
            m.put("amount", o.dueFen);
        }
        return Resp.json(200, m);
    }

    /** The body is the bare status the client parses as an Integer: 1 paid, 0 unpaid, -1 unknown. */
    private Resp orderStatus(Req r) {
        Order o = orders.get(r.p("orderNo", ""));
        return Resp.text("application/json", o == null ? "-1" : o.paid ? "1" : "0");
    }

    boolean markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            Coupon c = coupon(o.userId, o.couponId);
            if (c != null) c.used = true;
            System.out.println("[stubserver] 订单 " + orderNo + " 已标记为已支付");
        }
        return true;
    }

    List<Order> paidOrders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.paid && o.userId.equals(userId)) list.add(o);
        }
        return list;
    }

    long paidFen(String userId) {
        long sum = 0;
        for (Order o : paidOrders(userId)) sum += o.amountFen;
        return sum;
    }

    /** An unpaid order of the request's item and pay app. */
    private static Order newOrder(Req r, String orderNo, String userId, long amountFen) {
        Order o = new Order();
        o.orderNo = orderNo;
        o.userId = userId;
        o.item = r.p("OrderItem", "");
        o.bank = r.p("bankcode", "alipay");
        o.amountFen = amountFen;
        o.dueFen = amountFen;
        return o;
    }

    // ------------------------------------------------------------------ cashier (pay host)

    Resp cashier(Req r) {
        String orderNo = r.p("OrderNO", r.p("orderNo", ""));
        if (orderNo.isEmpty()) return Resp.error(400, 400, "缺少订单号");
        Order o = orders.get(orderNo);
        if (o == null) {
            // The SDK's own cashier link carries the order; it is opened here unpaid.
            o = newOrder(r, orderNo, r.p("UserID", ""), fen(r.p("money")));
            if (o.amountFen <= 0 || o.userId.isEmpty()) return Resp.error(400, 400, "订单信息不完整");
            orders.put(orderNo, o);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>收银台</title></head>"
                + "<body><h3>收银台</h3>"
                + "<p>订单号：" + esc(o.orderNo) + "</p><p>商品：" + esc(o.item) + "</p>"
                + "<p>应付金额：" + yuan(o.dueFen) + " 元（" + ("weixin".equals(o.bank) ? "微信" : "支付宝") + "）</p>"
                + "<p>状态：" + (o.paid ? "已支付" : "未支付") + "</p></body></html>";
        return Resp.text("text/html", html);
    }

    // ------------------------------------------------------------------ coupons and rebate

    private List<Coupon> coupons(String userId) {
        List<Coupon> list = coupons.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            list.add(newCoupon("新人满6减1元", 100, 600));
            list.add(newCoupon("满30减5元", 500, 3000));
            coupons.put(userId, list);
        }
        return list;
    }

    private Coupon newCoupon(String name, int deduction, int limit) {
        Coupon c = new Coupon();
        c.id = nextCoupon++;
        c.name = name;
        c.deductionFen = deduction;
        c.limitFen = limit;
        c.begin = System.currentTimeMillis();
        c.end = c.begin + 30 * DAY_MILLIS;
        return c;
    }

    private Coupon coupon(String userId, long id) {
        for (Coupon c : coupons(userId)) {
            if (c.id == id) return c;
        }
        return null;
    }

    /** Unused, in date, the order reaches its threshold, and no other unpaid order holds it. */
    private boolean usable(Coupon c, long amountFen, String orderNo) {
        long now = System.currentTimeMillis();
        if (c.used || now < c.begin || now > c.end || amountFen < c.limitFen) return false;
        for (Order o : orders.values()) {
            if (!o.paid && o.couponId == c.id && !o.orderNo.equals(orderNo)) return false;
        }
        return true;
    }

    private Resp couponList(Req r) {
        String userId = r.p("userId", "");
        if (userId.isEmpty() || "0".equals(userId)) return Resp.fail(1009, "缺少用户标识");
        long amount = r.num("amount", 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<Object> list = new ArrayList<>();
        for (Coupon c : coupons(userId)) {
            if (c.used) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("couponID", c.id);
            m.put("couponName", c.name);
            m.put("deductionAmount", c.deductionFen);
            m.put("limitAmount", c.limitFen);
            m.put("beginTime", f.format(new Date(c.begin)));
            m.put("endTime", f.format(new Date(c.end)));
            m.put("canUse", usable(c, amount, "") ? 1 : 0);
            m.put("exPlain", "单笔充值满" + yuan(c.limitFen) + "元可用");
            m.put("maxDeductAmountStr", "");
            list.add(m);
        }
        return Resp.ok(list, "");
    }

    /** Earned: REBATE_PERCENT of the paid amounts; spent: what orders took from it. */
    long rebateFen(String userId) {
        long earned = 0;
        long spent = 0;
        for (Order o : orders.values()) {
            if (!o.userId.equals(userId)) continue;
            if (o.paid) earned += o.amountFen * REBATE_PERCENT / 100;
            if (o.deductionType == 1) spent += o.deductionFen;
        }
        return Math.max(0, earned - spent);
    }

    private Resp rebate(Req r) {
        String userId = r.p("userId", "");
        long amount = r.num("amount", 0);
        long rebate = rebateFen(userId);
        List<Object> data = new ArrayList<>();
        long use = Math.min(rebate, amount);
        if (use > 0) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("useRebate", (int) use);
            m.put("useRebates", use / 100.0);
            m.put("deductType", 1);
            m.put("deductThreshold", 0);
            m.put("deductDiscount", 100);
            m.put("deductAmount", (int) use);
            data.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rebate", yuan(rebate));
        m.put("data", data);
        m.put("ruleMsg", "每笔已支付订单返还" + REBATE_PERCENT + "%至返利余额，可抵扣后续充值");
        return Resp.ok(m, "");
    }

    /** A code of 6-16 letters or digits gives the user one coupon whose size comes from the code. */
    private Resp exchange(Req r) {
        String userId = r.p("userId", "");
        String code = r.p("codeKey", "").trim().toUpperCase(Locale.ROOT);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", 0);
        List<String> done = exchanged.get(userId);
        if (done == null) {
            done = new ArrayList<>();
            exchanged.put(userId, done);
        }
        if (userId.isEmpty() || !code.matches("[A-Z0-9]{6,16}")) {
            m.put("code", 0);
            m.put("message", "兑换码无效");
        } else if (done.contains(code)) {
            m.put("code", 0);
            m.put("message", "该兑换码已使用");
        } else {
            done.add(code);
            int deduction = 100 * (1 + (code.hashCode() & 0x7fffffff) % 5);
            Coupon c = newCoupon("兑换券减" + yuan(deduction) + "元", deduction, deduction * 10);
            coupons(userId).add(c);
            m.put("code", 1);
            m.put("message", "兑换成功，获得" + c.name);
        }
        return Resp.json(200, m);
    }

    // ------------------------------------------------------------------ VIP

    Resp vip(String userId) {
        long paid = paidFen(userId);
        long diff = Math.max(0, VIP_FEN - paid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vipIsPreShow", 1);
        m.put("reached", diff == 0);
        m.put("diffAmount", (int) diff);
        String text = diff == 0 ? "您已是VIP用户，专属客服为您服务" : "再充值" + yuan(diff) + "元即可享受VIP专属客服";
        m.put("vipShowText", text);
        m.put("vipSDKShowText", text);
        m.put("vipContactType", 1);
        m.put("vipContactInfo", diff == 0 ? "vip@support.example" : "");
        m.put("vipEntranceLocation", new int[]{1});
        return Resp.ok(m, "");
    }

    // ------------------------------------------------------------------ helpers

    static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A picture standing for the QR code of the data: its modules come from the data's digest. */
    static byte[] qrPicture(String data, int size) {
        int n = 25;
        boolean[][] bits = new boolean[n][n];
        try {
            // Unlike a real QR code, this picture does not encode the data and can't be scanned
            // back to it. Module (x, y), with i = y * 25 + x, takes bit i % 8 of SHA-256 byte (i /
            // 8) % 32. For example, i = 300 reads byte 5, bit 4. So the 625 modules repeat the 256
            // digest bits, and afterwards only the three 7×7 corner squares are redrawn as QR
            // finder patterns.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    int i = y * n + x;
                    bits[y][x] = ((d[(i / 8) % d.length] >> (i % 8)) & 1) == 1;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int k = 0; k < 7; k++) {
            for (int[] corner : new int[][]{{0, 0}, {n - 7, 0}, {0, n - 7}}) {
                for (int j = 0; j < 7; j++) {
                    boolean ring = k == 0 || k == 6 || j == 0 || j == 6 || (k >= 2 && k <= 4 && j >= 2 && j <= 4);
                    bits[corner[1] + k][corner[0] + j] = ring;
                }
            }
        }
        return Png.grid(bits, Math.max(n, Math.min(size, 1024)));
    }
}
