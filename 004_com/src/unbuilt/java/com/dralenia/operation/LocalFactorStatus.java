package com.dralenia.operation;

/**
 * Status of a local factor.
 */
public enum LocalFactorStatus {
    LOCAL_FACTOR_STATUS_UNKNOWN,
    LOCAL_FACTOR_STATUS_NONE,
    LOCAL_FACTOR_STATUS_ON_THE_AIM,
    LOCAL_FACTOR_STATUS_ON_OTHER_AIM;

/**
 * 
 * @return copy of the enum values
 */
public static LocalFactorStatus[] copyValues() {
        // Returns a new array per call; changes to it affect no other caller.
        return LocalFactorStatus.values().clone();
    }
}
