// Stand-in for Play services' App Indexing Action (not available here): a user action on a Thing.
package com.google.android.gms.appindexing;

/**
 * Copies type, Thing and status from its Builder at build time; only toString exposes them, for
 * logging.
 */
public final class Action {

    private final String type;
    private final Thing object;
    private final String actionStatus;

    private Action(Builder builder) {
        this.type = builder.type;
        this.object = builder.object;
        this.actionStatus = builder.actionStatus;
    }

    @Override
    public String toString() {
        return "Action{type=" + type + ", object=" + object + ", status=" + actionStatus + "}";
    }

    public static final class Builder {

        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String actionType) {
            this.type = actionType;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
