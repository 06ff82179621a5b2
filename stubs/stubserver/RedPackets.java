/*
 * Stand-in for the maker's red-packet (cash reward) service, https://sdk.q1.example/api/sdk/v2/redpacket/*
 * (see StubServer). Each user has a wallet: a daily login reward and a 1% rebate on each paid order
 * become claimable records; claiming moves them to the balance; a withdrawal only records an
 * application that stays under review (no money leaves).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RedPackets {

    static final int LOGIN_TASK = 1;
    static final int REBATE_TASK = 2;
    static final int DAILY_REWARD_FEN = 88;
    static final long POOL_FEN = 100000000L;
    static final int[] TEMPLATES_FEN = {100, 500, 1000, 5000};

    static final class Record {
        int id;
        int typeId;
        int amount;
        String desc;
        int status = 1;
    }

    static final class Wallet {
        final Map<String, Record> records = new LinkedHashMap<>();
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        long balance;
        String alipay;
        String wechat;
    }

    private final SdkApi sdk;
    private final Map<Long, Wallet> wallets = new HashMap<>();
    private int nextRecord = 1;
    private long claimed;

    RedPackets(SdkApi sdk) {
        this.sdk = sdk;
    }

    Resp handle(Req r, String path) {
        if ("verify/isexist".equals(path)) {
            // The client reads 1073 (through its failure path) as "the activity is open".
            return r.num("worldid", 0) > 0 ? Resp.fail(1073, "红包活动已开启") : Resp.fail(1074, "红包活动暂未开启");
        }
        SdkApi.Account a = sdk.user(r);
        if (a == null) return SdkApi.unauthorized();
        Wallet w = wallet(a);
        switch (path) {
            case "main": return main(r, w);
            case "taskdetails": return details(r, w);
            case "wallet/receive": return receive(r, w);
            case "wallet/record": return Resp.ok(w.history, "");
            case "withdraw/main": return withdrawMain(w);
            case "withdraw/template": return templates(w);
            case "withdraw": return withdraw(r, w);
            case "withdraw/record": return Resp.ok(w.withdrawals, "");
            case "bind/alipay": return bind(r, w, true);
            case "bind/wechat": return bind(r, w, false);
            default: return null;
        }
    }

    private Wallet wallet(SdkApi.Account a) {
        Wallet w = wallets.get(a.id);
        if (w == null) {
            w = new Wallet();
            wallets.put(a.id, w);
        }
        String day = SdkApi.day(System.currentTimeMillis());
        add(w, "login:" + day, LOGIN_TASK, DAILY_REWARD_FEN, "每日登录奖励 " + day);
        for (Billing.Order o : sdk.billing.paidOrders(String.valueOf(a.id))) {
            add(w, "order:" + o.orderNo, REBATE_TASK, (int) Math.max(1, o.amountFen / 100), "充值返利 " + o.orderNo);
        }
        return w;
    }

    private void add(Wallet w, String key, int typeId, int amount, String desc) {
        if (w.records.containsKey(key)) return;
        Record rec = new Record();
        rec.id = nextRecord++;
        rec.typeId = typeId;
        rec.amount = amount;
        rec.desc = desc;
        w.records.put(key, rec);
    }

    private Resp main(Req r, Wallet w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("redpacketid", 1000 + (int) r.num("worldid", 0));
        m.put("describeUrl", "https://support.example/redpacket/rules.html");
        m.put("redPacketExchangeH5Url", "");
        m.put("alipayAppId", "");
        m.put("weixinAppId", "");
        m.put("prizePool", (float) (POOL_FEN - claimed));
        m.put("deadLineTime", endOfMonthSeconds());
        m.put("floatBtnPercentage", 80);
        m.put("virtualWalletAmount", (float) w.balance);
        List<Object> tasks = new ArrayList<>();
        tasks.add(task(LOGIN_TASK, "登录红包", 1));
        tasks.add(task(REBATE_TASK, "充值返利", 2));
        m.put("redPacketTasks", tasks);
        return Resp.ok(m, "");
    }

    private static Map<String, Object> task(int typeId, String name, int sort) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("typeId", typeId);
        m.put("typeName", name);
        m.put("mode", 0);
        m.put("sort", sort);
        return m;
    }

    private Resp details(Req r, Wallet w) {
        long typeId = r.num("typeid", 0);
        List<Object> list = new ArrayList<>();
        for (Record rec : w.records.values()) {
            if (rec.typeId != typeId) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("recordId", rec.id);
            m.put("amount", rec.amount);
            m.put("desc", rec.desc);
            m.put("status", rec.status);
            list.add(m);
        }
        return Resp.ok(list, "");
    }

    private Resp receive(Req r, Wallet w) {
        List<Integer> ids = new ArrayList<>();
        com.google.gson.JsonElement e = r.json().get("rewardidlist");
        if (e != null && e.isJsonArray()) {
            for (com.google.gson.JsonElement x : e.getAsJsonArray()) ids.add(x.getAsInt());
        }
        int total = 0;
        for (Record rec : w.records.values()) {
            if (rec.status == 1 && ids.contains(rec.id)) {
                rec.status = 2;
                total += rec.amount;
                history(w, rec.desc, rec.amount, true);
            }
        }
        if (total == 0) return Resp.fail(1077, "没有可领取的红包");
        w.balance += total;
        claimed += total;
        return Resp.ok(String.format(Locale.ROOT, "%.2f", total / 100.0), "领取成功");
    }

    private Resp withdrawMain(Wallet w) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("typeId", 1);
        type.put("typeName", "红包余额");
        type.put("amount", (int) w.balance);
        List<Object> types = new ArrayList<>();
        types.add(type);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("typeList", types);
        m.put("withdrawAlipay", account(w.alipay));
        m.put("withdrawWeChat", account(w.wechat));
        return Resp.ok(m, "");
    }

    private static Map<String, Object> account(String bound) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", bound == null ? "" : bound);
        return m;
    }

    private Resp templates(Wallet w) {
        List<Object> list = new ArrayList<>();
        for (int amount : TEMPLATES_FEN) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("amount", amount);
            m.put("isValidity", amount <= w.balance);
            list.add(m);
        }
        return Resp.ok(list, "");
    }

    private Resp withdraw(Req r, Wallet w) {
        long amount = r.num("amount", 0);
        int way = (int) r.num("withdrawtype", 0);
        String to = way == 1 ? w.wechat : w.alipay;
        if (amount <= 0) return Resp.fail(1009, "提现金额无效");
        if (to == null) return Resp.fail(1076, "请先绑定提现账户");
        if (amount > w.balance) return Resp.fail(1075, "余额不足");
        w.balance -= amount;
        history(w, "提现至" + (way == 1 ? "微信" : "支付宝"), (int) amount, false);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("applyTime", System.currentTimeMillis() / 1000);
        m.put("amount", String.valueOf(amount));
        m.put("withdrawStatus", "审核中");
        m.put("remark", to);
        m.put("withdrawStatusCode", 0);
        w.withdrawals.add(0, m);
        return Resp.ok((int) w.balance, "提现申请已提交");
    }

    private Resp bind(Req r, Wallet w, boolean alipay) {
        String code = r.p("code", "");
        if (code.isEmpty()) return Resp.fail(1009, "授权失败");
        String shown = (alipay ? "支付宝用户" : "微信用户") + Integer.toHexString(code.hashCode() & 0xffff);
        if (alipay) w.alipay = shown;
        else w.wechat = shown;
        return Resp.ok(shown, "绑定成功");
    }

    private static void history(Wallet w, String title, int amount, boolean plus) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("createTime", System.currentTimeMillis() / 1000);
        m.put("amount", amount);
        m.put("plus", plus);
        w.history.add(0, m);
    }

    private static long endOfMonthSeconds() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
