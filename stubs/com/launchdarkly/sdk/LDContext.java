// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.LDContext): the evaluation
// context (a user key and attributes), under the minified member names the app's code calls.
package com.launchdarkly.sdk;

import java.util.Map;
import java.util.Objects;

public final class LDContext {
    public final String key;
    public final Map<String, LDValue> attributes;

    private LDContext(String key, Map<String, LDValue> attributes) {
        this.key = key;
        this.attributes = attributes;
    }

    /** Builds the context from the builder's data. */
    public static LDContext a(i_2 data) {
        return new LDContext(data.key, data.attributes);
    }

    /** isValid(): a context needs a non-empty key. */
    public boolean o() {
        return key != null && !key.isEmpty();
    }

    /** getFullyQualifiedKey(). */
    public String c() {
        return key;
    }

    /** isMultiple(): every context here is a single one. */
    public boolean n() {
        return false;
    }

    /** getIndividualContextCount(). */
    public int f() {
        return 1;
    }

    /** getIndividualContext(index). */
    public LDContext e(int index) {
        return this;
    }

    /** getKind(): every context here is of the default kind. */
    public Kind h() {
        return Kind.USER;
    }

    /** A context kind; [H] its name. */
    public static final class Kind {
        public static final Kind USER = new Kind("user");
        public final String H;

        private Kind(String name) {
            H = name;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LDContext && Objects.equals(key, ((LDContext) other).key)
                && Objects.equals(attributes.toString(), ((LDContext) other).attributes.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
