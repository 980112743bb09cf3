// Stand-in for Google Mobile Ads' request configuration.
package com.google.android.gms.ads;

public final class RequestConfiguration {
    public final int tagForChildDirectedTreatment;
    public final String maxAdContentRating;

    RequestConfiguration(int tag, String rating) {
        tagForChildDirectedTreatment = tag;
        maxAdContentRating = rating;
    }

    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(tagForChildDirectedTreatment).setMaxAdContentRating(maxAdContentRating);
    }

    public static final class Builder {
        private int tag = -1;
        private String rating = "";

        public Builder setTagForChildDirectedTreatment(int tag) {
            // Keeps any int; Google Mobile Ads accepts only -1, 0 or 1 and ignores other values.
            this.tag = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            this.rating = rating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(tag, rating);
        }
    }
}
