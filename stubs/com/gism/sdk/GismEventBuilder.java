// Stand-in for the UC Gism attribution SDK (com.gism.sdk): builds the events given to GismSDK.onEvent.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Event event;

    private GismEventBuilder(String name) {
        event = new Event(name);
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public GismEventBuilder payAmount(Float amount) {
        event.params.put("pay_amount", amount);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.params.put("is_pay_success", success);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.params.put("is_register_success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.params.put("register_type", type);
        return this;
    }

    public GismEventBuilder level(int level) {
        event.params.put("level", level);
        return this;
    }

    public Event build() {
        return event;
    }

    public static class Event {
        final String name;
        final Map<String, Object> params = new LinkedHashMap<>();

        Event(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }
}
