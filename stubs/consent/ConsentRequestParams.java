/*
 * Only the under-age tag is kept; the builder offers no other settings.
 */
package consent;

/**
 * Stand-in for the consent platform's update request parameters.
 */
public class ConsentRequestParams {
    public final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParams(boolean tag) {
        tagForUnderAgeOfConsent = tag;
    }

    public static class Builder {
        private boolean tag;

        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            this.tag = tag;
            return this;
        }

        public ConsentRequestParams build() {
            return new ConsentRequestParams(tag);
        }
    }
}
