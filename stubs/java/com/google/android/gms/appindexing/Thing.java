// Stand-in for Play services' App Indexing Thing (not available here): the object of an Action.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Holds a name, description and URL copied from its Builder at build() time, and exposes them only
 * through toString.
 */
public final class Thing {

    private final String name;
    private final String description;
    private final Uri url;

    private Thing(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.url = builder.url;
    }

    @Override
    public String toString() {
        return "Thing{name=" + name + ", description=" + description + ", url=" + url + "}";
    }

    public static final class Builder {

        private String name;
        private String description;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
