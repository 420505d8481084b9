package com.dralenia.peig.communication;

import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.util.CoreUtils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

/**
 * The ids of a dralenia:// link are read as the program reads them before a binding: base64,
 * here without its '=' padding.
 */
class LinkIdsTest {

    @Test
    void unpaddedIdsAreDecoded() {
        String uri = "dralenia://auth?authId=QUJD&bindingId=YmluZDE&r3Url=http://127.0.0.1:1/AIM/services/R3";
        PeigCoreInput req = R2StringUtil.prepareRequest(uri, CoreUtils.retrieveURLParams(uri));
        assertArrayEquals("bind1".getBytes(), req.getBindingId());
        assertArrayEquals("ABC".getBytes(), req.getAuthId());
    }
}
