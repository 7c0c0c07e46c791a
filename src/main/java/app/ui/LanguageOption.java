/*
 * Value object pairing a display name with a locale code. Two options are equal only when both
 * strings match.
 */
package app.ui;

import runtime.Checks;

/* object holding a displayed language name and its locale code */
public final class LanguageOption {

    public final String name;

    public final String code;

    public LanguageOption(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanguageOption)) {
            return false;
        }
        LanguageOption option = (LanguageOption) other;
        String otherName = option.name;
        if (!Checks.areEqual(name, otherName)) {
            return false;
        }
        if (!Checks.areEqual(code, option.code)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines both fields with the usual 31 multiplier, consistent with equals comparing name
        // and code. A null name or code makes this throw a NullPointerException.
        return (name.hashCode() * 31) + code.hashCode();
    }

    @Override
    public final String toString() {
        String sb = "LanguageOption(name=" + name + ", code=" + code + ")";
        return sb;
    }
}
