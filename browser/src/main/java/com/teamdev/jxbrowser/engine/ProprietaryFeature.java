package com.teamdev.jxbrowser.engine;

/**
 * A proprietary codec or feature that the engine can enable (the values of
 * rpc/engine/proprietary_feature.proto).
 */
public enum ProprietaryFeature {
    H_264,
    VC1,
    MPEG2,
    MPEG4,
    HEVC,
    DOLBY_VISION,
    AAC,
    WIDEVINE,
    AC3,
    EAC3,
    AMR_NB,
    AMR_WB,
    GSM_MS,
    ALAC,
    MPEG_H_AUDIO
}
