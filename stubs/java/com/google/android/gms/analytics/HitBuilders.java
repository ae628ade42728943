// Stand-in for Google Analytics' hit builders (not available here): build the hit as a plain map
// for the stand-in Tracker to log.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds hits as insertion-ordered maps with plain keys (type, category, action, label), whereas
 * Google Analytics itself uses parameter keys such as &t and &ec.
 */
public final class HitBuilders {

    private HitBuilders() {
    }

    public static final class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static final class EventBuilder {

        private String category;
        private String action;
        private String label;

        public EventBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("type", "event");
            if (category != null) {
                hit.put("category", category);
            }
            if (action != null) {
                hit.put("action", action);
            }
            if (label != null) {
                hit.put("label", label);
            }
            return hit;
        }
    }
}
