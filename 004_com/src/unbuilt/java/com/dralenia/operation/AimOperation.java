package com.dralenia.operation;

/**

<p>The AimOperation enumeration represents types of AIM operations.</p>
<p>The AO_ prefix in value names signifies the AimOperation enumeration.</p>
*/

public enum AimOperation {
/**
 * Declaration order fixes ordinal() and the order of values(), so new operations belong at the end
 * unless no stored or compared ordinal depends on them.
 */
AO_UNKNOWN,             // unspecified operation

AO_INIT,                // PEIG initialization

AO_OPEN,                // PEIG open AIM relation

AO_CHANGE,              // PEIG Id change

AO_DELETE,              // PEIG Id deletion

AO_REINIT,              // AIM initialization with Identity Template

AO_RECHANGE,            // AIM Id recharging with Recharge Template

AO_XUSE,                // PEIG open AIM relation starting from an Xuse Template

AO_OTP_VERIFICATION,    // Verification of identity based on one time password

AO_FORCED_OPEN,         // AIM Id is open in power mode allowing Id deletion

AO_FORCED_XUSE,         // AIM Id is opened for XUSE in power mode

AIO_ACHANGE,            // operation used in place of standard AO_CHANGE within AIO communication

AIO_SECONDARY_LINK,     // secondary link within AIO communication

AIO_NONE,               // no function within AIO communication

AIO_SECONDARY_XUSE      // operation used in place of standard AO_XUSE within AIO communication
        ;

//====================================================================================
public static AimOperation[] copyValues() {
        // Each call returns a new array, so a caller may change it without affecting other
        // callers.
        return AimOperation.values().clone();
    }

    }
