/*
 * Plain enum of replica synchronization choices, with no attached codes and no lookup method.
 */
package com.dralenia.peig_core.enums;

public enum PeigReplicaSynchronization {
    UNKNOWN,
    NOTHING_TO_DO,
    REPLICA_INTERNAL,
    HOME_PEIG_MAP,
    REDUNDANT_BASIC,
    REDUNDANT_EXTENDED;
}
