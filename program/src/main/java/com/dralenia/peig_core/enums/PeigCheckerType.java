/*
 * Lists Android and iOS device checks as constants, each with a string code. create(String) turns
 * a code back into its constant through a case-insensitive scan in declaration order, and falls
 * back to PEIG_CHECKER_TYPE_UNKNOWN.
 */
package com.dralenia.peig_core.enums;

public enum PeigCheckerType {
    PEIG_CHECKER_TYPE_UNKNOWN(""),                              // Unknown Peig Checker Type
    /**
     * Each code equals the constant name with the PEIG_CHECKER_TYPE_ prefix removed; new entries
     * that follow this pattern keep the codes predictable from the names.
     */
    PEIG_CHECKER_TYPE_ANDROID_ROOT_AVAILABLE("ANDROID_ROOT_AVAILABLE"),
    PEIG_CHECKER_TYPE_ANDROID_START_ROOT_SHELL("ANDROID_START_ROOT_SHELL"),
    PEIG_CHECKER_TYPE_ANDROID_ROOT_ACCESS_GIVEN("ANDROID_ROOT_ACCESS_GIVEN"),
    PEIG_CHECKER_TYPE_IOS_READ_CYDIA("IOS_READ_CYDIA"),
    PEIG_CHECKER_TYPE_IOS_READ_MOBILESUBSTRATE_DYLIB("IOS_READ_MOBILESUBSTRATE_DYLIB"),
    PEIG_CHECKER_TYPE_IOS_READ_BASH("IOS_READ_BASH"),
    PEIG_CHECKER_TYPE_IOS_READ_SSHD("IOS_READ_SSHD"),
    PEIG_CHECKER_TYPE_IOS_READ_SSH("IOS_READ_SSH"),
    PEIG_CHECKER_TYPE_IOS_READ_APT("IOS_READ_APT"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_CYDIA("IOS_AVAILABLE_CYDIA"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_MOBILESUBSTRATE_DYLIB("IOS_AVAILABLE_MOBILESUBSTRATE_DYLIB"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_BASH("IOS_AVAILABLE_BASH"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_SSHD("IOS_AVAILABLE_SSHD"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_SSH("IOS_AVAILABLE_SSH"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_APT("IOS_AVAILABLE_APT"),
    PEIG_CHECKER_TYPE_IOS_ACCESS_OUTSIDE_SANDBOX("IOS_ACCESS_OUTSIDE_SANDBOX"),
    PEIG_CHECKER_TYPE_IOS_AVAILABLE_CYDIA_SCHEME("IOS_AVAILABLE_CYDIA_SCHEME"),
    PEIG_CHECKER_TYPE_IOS_YYY("IOS_YYY");

    private String value;

    private PeigCheckerType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Null text, or a code that no constant carries, gives PEIG_CHECKER_TYPE_UNKNOWN; for example,
     * create("ios_read_bash") returns PEIG_CHECKER_TYPE_IOS_READ_BASH because case is ignored.
     */
    public static PeigCheckerType create(String text) {
        if (text != null) {
            for (PeigCheckerType x : PeigCheckerType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return PEIG_CHECKER_TYPE_UNKNOWN;
    }

    /**
     * Returns the code rather than the name, so string concatenation with a constant inserts text
     * such as IOS_READ_SSH.
     */
    @Deprecated
    @Override
    public String toString() {
        return this.getValue();
    }
}
