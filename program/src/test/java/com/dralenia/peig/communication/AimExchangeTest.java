package com.dralenia.peig.communication;

import com.dralenia.iface.ADUCIDbinding;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.iface.EmptyType;
import com.dralenia.peig_core.PeigCoreExObjectEncryptedMethodParameter;
import com.dralenia.peig_core.PeigCoreUkpY;
import com.dralenia.stubs.identity.IdentityServerStandIn;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The SOAP exchange with the identity server: a message is written, posted,
 * and the reply parsed back into the program's message types.
 */
class AimExchangeTest {

    @Test
    void bindingAndRequestRoundTrip() throws Exception {
        try (IdentityServerStandIn aim = new IdentityServerStandIn(0, 60)) {
            assertTrue(CommRequest.hasAimConnection(aim.getUrl()));

            R5SenderPC sender = new R5SenderPC();
            ADUCIDbinding echo = new ADUCIDbinding();
            echo.setVersion("1.3");
            echo.setEcho(new EmptyType());
            ADUCIDbindingResponse echoed = sender.doRequestAIM(echo, aim.getUrl());
            assertEquals("1.3", echoed.getVersion());

            ADUCIDbinding binding = new ADUCIDbinding();
            binding.setVersion("1.3");
            binding.setBindingId(new byte[] {1, 2, 3, (byte) 0xFF});
            ADUCIDbindingResponse answered = sender.doRequestAIM(binding, aim.getUrl());
            assertArrayEquals(new byte[] {1, 2, 3, (byte) 0xFF}, answered.getBindingId());

            ADUCIDrequest request = new ADUCIDrequest();
            request.setVersion("2.0");
            request.setAuthId("auth<&>".getBytes());
            ADUCIDresponse response = sender.transportXML(request, aim.getUrl());
            assertEquals("2.0", response.getVersion());
            assertArrayEquals("auth<&>".getBytes(), response.getAuthId());

            assertEquals(3, aim.getCalls().stream().filter(c -> !c.equals("PING")).count());
        }
    }

    /**
     * The signed value Y of an action's encrypted parameters holds each one's name, value and
     * secondary value, in that order.
     */
    @Test
    void encryptedParameterGivesNameValueAndSecondaryValueToY() throws Exception {
        PeigCoreExObjectEncryptedMethodParameter parameter = new PeigCoreExObjectEncryptedMethodParameter();
        parameter.setParameterName("name".getBytes());
        parameter.setParameterValue("value".getBytes());
        parameter.setParameterSecondaryValue("second".getBytes());
        Method update = PeigCoreUkpY.class.getDeclaredMethod("update", List.class);
        update.setAccessible(true);
        PeigCoreUkpY y = new PeigCoreUkpY();
        update.invoke(y, Collections.singletonList(parameter));
        assertArrayEquals("namevaluesecond".getBytes(), y.getY());
    }

    @Test
    void serverThatDoesNotAnswerHasNoConnection() throws Exception {
        String url;
        try (IdentityServerStandIn aim = new IdentityServerStandIn(0, 60)) {
            url = aim.getUrl();
        }
        assertFalse(CommRequest.hasAimConnection(url));
    }
}
