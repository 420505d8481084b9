/*
 * Builds a protobuf file descriptor, once when the class is initialized, from a serialized byte
 * string held in the class, and hands it out through a static accessor. The static initializer
 * first parses the bytes against the descriptor of OptionsProto, which it passes as the only
 * dependency. It then re-reads the parsed options with a registry holding one OptionsProto
 * extension, so that custom option becomes a typed value. The single static field is the only
 * shared state and is written once, in that block. Both extension-registration methods leave a
 * registry unchanged; the full-registry one does so by delegating to the lite one.
 */
package com.teamdev.jxbrowser.net;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistry;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ExtensionRegistryLite;
import com.teamdev.jxbrowser.internal.rpc.OptionsProto;

/**
 * Holds only static members, so every caller shares the one descriptor built by the static block
 * below. It is final and its constructor is private, so it can be neither subclassed nor
 * instantiated. The first use of any static method here, such as getDescriptor or either
 * registerAllExtensions overload, triggers the static block if it has not yet run. A failure in
 * that block therefore shows up at whichever of these calls comes first.
 */
public final class NetErrorProto {
    /**
     * Private and empty, so no instance can be created outside the class; every member is static
     * and needs no instance.
     */
    private NetErrorProto() {
    }

    /**
     * Adds nothing to the given registry. The body is empty, so any number of calls, including
     * calls with a null argument, return without effect and without throwing from the body itself.
     * Because it is static, the first call still initializes the class, which runs the static
     * block and may throw ExceptionInInitializerError if the descriptor cannot be built.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Accepts the full registry type, which extends the lite type in protobuf, and forwards it to
     * the lite overload. Since that overload adds nothing, this one also leaves the registry as it
     * was.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        // The cast is what selects the lite overload. Without it, overload resolution picks this
        // method as the most specific match for an ExtensionRegistry argument, and the call would
        // recurse into itself until a StackOverflowError. A null argument passes through the cast
        // unchanged, and the lite overload never reads it.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the descriptor built by the static block. Calling a static method first completes
     * class initialization, and the JVM makes other threads wait while one thread runs it, so
     * callers on other threads see the parsed and option-updated descriptor. If building failed,
     * the first call throws ExceptionInInitializerError, and later calls get NoClassDefFoundError
     * instead of a result.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        // Returns the same object stored in the field on every call; nothing is parsed again per
        // call.
        return descriptor;
    }

    /**
     * Has no initializer and is assigned only by the static block, once per class load. Its place
     * after getDescriptor does not matter, because a method body may name any field of its class.
     * Its place before the block causes no overwrite, since the block's assignment is the only one
     * made during class initialization. If the declaration were moved below the block and given an
     * initializer, that initializer would run after the block and replace the parsed descriptor.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Holds the serialized descriptor bytes as a Java string, one char per byte, with octal
        // escapes standing for byte values above 127. Protobuf turns the chars back into bytes
        // with ISO-8859-1 when it parses them, so any edit to an escape changes the bytes and can
        // make parsing fail at class load. The pieces joined with + are all literals, so the
        // language folds them into one constant and the array has a single element. A class-file
        // string constant is limited to 65535 bytes of modified UTF-8, where a zero char or a char
        // above 127 takes two bytes, so larger data needs several elements.
        java.lang.String[] descriptorData = {
                "\n\027rpc/net/net_error.proto\022\007rpc.net\032\021rpc/o" +
                        "ptions.proto*\251A\n\010NetError\022\031\n\025NET_ERROR_UNS" +
                        "PECIFIED\020\000\022\006\n\002OK\020\001\022\027\n\nIO_PENDING\020\377\377\377\377\377" +
                        "\377\377\377\377\001\022\023\n\006FAILED\020\376\377\377\377\377\377\377\377\377\001\022\024\n\007ABORT" +
                        "ED\020\375\377\377\377\377\377\377\377\377\001\022\035\n\020INVALID_ARGUMENT\020\374\377\377\377\377\377" +
                        "\377\377\377\001\022\033\n\016INVALID_HANDLE\020\373\377\377\377\377\377\377\377\377\001\022" +
                        "\033\n\016FILE_NOT_FOUND\020\372\377\377\377\377\377\377\377\377\001\022\026\n\tTIMED" +
                        "_OUT\020\371\377\377\377\377\377\377\377\377\001\022\031\n\014FILE_TOO_BIG\020\370\377\377\377" +
                        "\377\377\377\377\377\001\022\027\n\nUNEXPECTED\020\367\377\377\377\377\377\377\377\377\001\022\032\n" +
                        "\rACCESS_DENIED\020\366\377\377\377\377\377\377\377\377\001\022\034\n\017NOT_IMPL" +
                        "EMENTED\020\365\377\377\377\377\377\377\377\377\001\022#\n\026INSUFFICIENT_RES" +
                        "OURCES\020\364\377\377\377\377\377\377\377\377\001\022\032\n\rOUT_OF_MEMORY\020\363\377\377" +
                        "\377\377\377\377\377\377\001\022 \n\023UPLOAD_FILE_CHANGED\020\362\377\377\377\377\377\377" +
                        "\377\377\001\022!\n\024SOCKET_NOT_CONNECTED\020\361\377\377\377\377\377\377\377\377\001" +
                        "\022\030\n\013FILE_EXISTS\020\360\377\377\377\377\377\377\377\377\001\022\037\n\022FILE_PAT" +
                        "H_TOO_LONG\020\357\377\377\377\377\377\377\377\377\001\022\032\n\rFILE_NO_SPACE" +
                        "\020\356\377\377\377\377\377\377\377\377\001\022 \n\023FILE_VIRUS_INFECTED\020\355\377\377\377" +
                        "\377\377\377\377\377\001\022\036\n\021BLOCKED_BY_CLIENT\020\354\377\377\377\377\377\377\377" +
                        "\377\001\022\034\n\017NETWORK_CHANGED\020\353\377\377\377\377\377\377\377\377\001\022%\n" +
                        "\030BLOCKED_BY_ADMINISTRATOR\020\352\377\377\377\377\377\377\377\377\001\022 \n\023" +
                        "SOCKET_IS_CONNECTED\020\351\377\377\377\377\377\377\377\377\001\022/\n\"UPLOAD_ST" +
                        "REAM_REWIND_NOT_SUPPORTED\020\347\377\377\377\377\377\377\377\377" +
                        "\001\022\036\n\021CONTEXT_SHUT_DOWN\020\346\377\377\377\377\377\377\377\377\001\022 \n\023BLOC" +
                        "KED_BY_RESPONSE\020\345\377\377\377\377\377\377\377\377\001\022\036\n\021CONNECTION_C" +
                        "LOSED\020\234\377\377\377\377\377\377\377\377\001\022\035\n\020CONNECTION_RESET\020\233\377\377" +
                        "\377\377\377\377\377\377\001\022\037\n\022CONNECTION_REFUSED\020\232\377\377\377\377\377\377\377" +
                        "\377\001\022\037\n\022CONNECTION_ABORTED\020\231\377\377\377\377\377\377\377\377\001\022\036\n\021C" +
                        "ONNECTION_FAILED\020\230\377\377\377\377\377\377\377\377\001\022\036\n\021NAME_NOT_RE" +
                        "SOLVED\020\227\377\377\377\377\377\377\377\377\001\022\"\n\025INTERNET_DISCONNECTED" +
                        "\020\226\377\377\377\377\377\377\377\377\001\022\037\n\022SSL_PROTOCOL_ERROR\020\225\377\377\377\377\377" +
                        "\377\377\377\001\022\034\n\017ADDRESS_INVALID\020\224\377\377\377\377\377\377\377\377\001\022 " +
                        "\n\023ADDRESS_UNREACHABLE\020\223\377\377\377\377\377\377\377\377\001\022(\n\033S" +
                        "SL_CLIENT_AUTH_CERT_NEEDED\020\222\377\377\377\377\377\377\377\377\001\022" +
                        "%\n\030TUNNEL_CONNECTION_FAILED\020\221\377\377\377\377\377\377\377\377\001\022" +
                        "$\n\027NO_SSL_VERSIONS_ENABLED\020\220\377\377\377\377\377\377\377\377\001\022" +
                        "+\n\036SSL_VERSION_OR_CIPHER_MISMATCH\020\217\377\377\377\377\377\377\377\377" +
                        "\001\022(\n\033SSL_RENEGOTIATION_REQUESTED\020\216\377\377\377\377\377\377\377\377" +
                        "\001\022#\n\026PROXY_AUTH_UNSUPPORTED\020\215\377\377\377\377\377\377\377\377\001\022%\n" +
                        "\030BAD_SSL_CLIENT_AUTH_CERT\020\213\377\377\377\377\377\377\377\377\001\022!\n\024C" +
                        "ONNECTION_TIMED_OUT\020\212\377\377\377\377\377\377\377\377\001\022*\n\035HOST_RES" +
                        "OLVER_QUEUE_TOO_LARGE\020\211\377\377\377\377\377\377\377\377\001\022$\n\027SOCK" +
                        "S_CONNECTION_FAILED\020\210\377\377\377\377\377\377\377\377\001\022.\n!SOCKS_" +
                        "CONNECTION_HOST_UNREACHABLE\020\207\377\377\377\377\377\377\377\377\001\022$\n" +
                        "\027ALPN_NEGOTIATION_FAILED\020\206\377\377\377\377\377\377\377\377\001\022!\n\024SS" +
                        "L_NO_RENEGOTIATION\020\205\377\377\377\377\377\377\377\377\001\022-\n WINSOCK_U" +
                        "NEXPECTED_WRITTEN_BYTES\020\204\377\377\377\377\377\377\377\377\001\022,\n\037S" +
                        "SL_DECOMPRESSION_FAILURE_ALERT\020\203\377\377\377\377\377\377\377\377\001" +
                        "\022%\n\030SSL_BAD_RECORD_MAC_ALERT\020\202\377\377\377\377\377\377\377\377\001\022!\n" +
                        "\024PROXY_AUTH_REQUESTED\020\201\377\377\377\377\377\377\377\377\001\022$\n\027PROXY_CO" +
                        "NNECTION_FAILED\020\376\376\377\377\377\377\377\377\377\001\0221\n$MANDATORY_PROX" +
                        "Y_CONFIGURATION_FAILED\020\375\376\377\377\377\377\377\377\377\001\022(\n\033PRECO" +
                        "NNECT_MAX_SOCKET_LIMIT\020\373\376\377\377\377\377\377\377\377\001\0226\n)SSL_CL" +
                        "IENT_AUTH_PRIVATE_KEY_ACCESS_DENIED\020\372\376\377\377\377\377\377\377\377\001" +
                        "\0220\n#SSL_CLIENT_AUTH_CERT_NO_PRIVATE_KEY\020\371\376\377\377\377\377\377\377" +
                        "\377\001\022&\n\031PROXY_CERTIFICATE_INVALID\020\370\376\377\377\377\377\377\377\377\001" +
                        "\022#\n\026NAME_RESOLUTION_FAILED\020\367\376\377\377\377\377\377\377\377\001\022\"\n\025N" +
                        "ETWORK_ACCESS_DENIED\020\366\376\377\377\377\377\377\377\377\001\022\"\n\025TEMPORA" +
                        "RILY_THROTTLED\020\365\376\377\377\377\377\377\377\377\001\0221\n$HTTPS_PROXY_TUNN" +
                        "EL_RESPONSE_REDIRECT\020\364\376\377\377\377\377\377\377\377\001\022-\n SSL_CLIE" +
                        "NT_AUTH_SIGNATURE_FAILED\020\363\376\377\377\377\377\377\377\377\001\022\030\n\013MSG" +
                        "_TOO_BIG\020\362\376\377\377\377\377\377\377\377\001\022\036\n\021WS_PROTOCOL_ERROR\020\357\376\377\377\377" +
                        "\377\377\377\377\001\022\033\n\016ADDRESS_IN_USE\020\355\376\377\377\377\377\377\377\377\001\022(\n\033S" +
                        "SL_HANDSHAKE_NOT_COMPLETED\020\354\376\377\377\377\377\377\377\377\001\022$\n\027SS" +
                        "L_BAD_PEER_PUBLIC_KEY\020\353\376\377\377\377\377\377\377\377\001\022-\n SSL_PIN" +
                        "NED_KEY_NOT_IN_CERT_CHAIN\020\352\376\377\377\377\377\377\377\377\001\022.\n!CLIE" +
                        "NT_AUTH_CERT_TYPE_UNSUPPORTED\020\351\376\377\377\377\377\377\377\377\001\022$\n" +
                        "\027SSL_DECRYPT_ERROR_ALERT\020\347\376\377\377\377\377\377\377\377\001\022(\n\033WS_THR" +
                        "OTTLE_QUEUE_TOO_LARGE\020\346\376\377\377\377\377\377\377\377\001\022$\n\027SSL_SER" +
                        "VER_CERT_CHANGED\020\344\376\377\377\377\377\377\377\377\001\022(\n\033SSL_UNRECOG" +
                        "NIZED_NAME_ALERT\020\341\376\377\377\377\377\377\377\377\001\0221\n$SOCKET_SET_R" +
                        "ECEIVE_BUFFER_SIZE_ERROR\020\340\376\377\377\377\377\377\377\377\001\022.\n!SOCKET" +
                        "_SET_SEND_BUFFER_SIZE_ERROR\020\337\376\377\377\377\377\377\377\377\001\0224\n'SO" +
                        "CKET_RECEIVE_BUFFER_SIZE_UNCHANGEABLE\020\336\376\377\377\377\377\377\377\377" +
                        "\001\0221\n$SOCKET_SEND_BUFFER_SIZE_UNCHANGEABLE\020\335\376\377\377\377\377\377\377" +
                        "\377\001\022,\n\037SSL_CLIENT_AUTH_CERT_BAD_FORMAT\020\334\376\377\377\377\377\377\377" +
                        "\377\001\022!\n\024ICANN_NAME_COLLISION\020\332\376\377\377\377\377\377\377\377\001\022\'\n\032S" +
                        "SL_SERVER_CERT_BAD_FORMAT\020\331\376\377\377\377\377\377\377\377\001\022\"\n\025CT_ST" +
                        "H_PARSING_FAILED\020\330\376\377\377\377\377\377\377\377\001\022\036\n\021CT_STH_INCOMPL" +
                        "ETE\020\327\376\377\377\377\377\377\377\377\001\0226\n)UNABLE_TO_REUSE_CONNECTION_F" +
                        "OR_PROXY_AUTH\020\326\376\377\377\377\377\377\377\377\001\0220\n#CT_CONSISTEN" +
                        "CY_PROOF_PARSING_FAILED\020\325\376\377\377\377\377\377\377\377\001\022 \n\023SSL" +
                        "_OBSOLETE_CIPHER\020\324\376\377\377\377\377\377\377\377\001\022\027\n\nWS_UPGRA" +
                        "DE\020\323\376\377\377\377\377\377\377\377\001\022*\n\035READ_IF_READY_NOT_IMPLEM" +
                        "ENTED\020\322\376\377\377\377\377\377\377\377\001\022\034\n\017NO_BUFFER_SPACE\020\320\376\377\377\377" +
                        "\377\377\377\377\001\0221\n$SSL_CLIENT_AUTH_NO_COMMON_ALGORITHMS\020" +
                        "\317\376\377\377\377\377\377\377\377\001\022 \n\023EARLY_DATA_REJECTED\020\316\376\377\377\377\377" +
                        "\377\377\377\001\022(\n\033WRONG_VERSION_ON_EARLY_DATA\020\315\376\377\377\377\377\377" +
                        "\377\377\001\022%\n\030TLS13_DOWNGRADE_DETECTED\020\314\376\377\377\377\377\377\377\377\001" +
                        "\022\'\n\032SSL_KEY_USAGE_INCOMPATIBLE\020\313\376\377\377\377\377\377\377\377\001\022%\n\030" +
                        "CERT_COMMON_NAME_INVALID\020\270\376\377\377\377\377\377\377\377\001\022\036\n\021CERT_" +
                        "DATE_INVALID\020\267\376\377\377\377\377\377\377\377\001\022#\n\026CERT_AUTHORITY_IN" +
                        "VALID\020\266\376\377\377\377\377\377\377\377\001\022!\n\024CERT_CONTAINS_ERRORS\020\265\376" +
                        "\377\377\377\377\377\377\377\001\022)\n\034CERT_NO_REVOCATION_MECHANISM\020\264\376\377" +
                        "\377\377\377\377\377\377\001\022,\n\037CERT_UNABLE_TO_CHECK_REVOCATION\020\263\376" +
                        "\377\377\377\377\377\377\377\001\022\031\n\014CERT_REVOKED\020\262\376\377\377\377\377\377\377\377\001" +
                        "\022\031\n\014CERT_INVALID\020\261\376\377\377\377\377\377\377\377\001\022*\n\035CERT_WEAK" +
                        "_SIGNATURE_ALGORITHM\020\260\376\377\377\377\377\377\377\377\001\022!\n\024CERT_NON" +
                        "_UNIQUE_NAME\020\256\376\377\377\377\377\377\377\377\001\022\032\n\rCERT_WEAK_KEY\020\255" +
                        "\376\377\377\377\377\377\377\377\001\022+\n\036CERT_NAME_CONSTRAINT_VIOLATION\020\254\376\377\377" +
                        "\377\377\377\377\377\001\022#\n\026CERT_VALIDITY_TOO_LONG\020\253\376\377\377\377\377\377\377\377" +
                        "\001\022\'\n\032CERT_TRANSPARENCY_REQUIRED\020\252\376\377\377\377\377\377\377\377\001\022!\n\024CERT_" +
                        "SYMANTEC_LEGACY\020\251\376\377\377\377\377\377\377\377\001\022\025\n\010CERT_END\020\247\376\377\377\377\377\377\377\377\001" +
                        "\022\030\n\013INVALID_URL\020\324\375\377\377\377\377\377\377\377\001\022\"\n\025DISALLOWED_URL_SCH" +
                        "EME\020\323\375\377\377\377\377\377\377\377\001\022\037\n\022UNKNOWN_URL_SCHEME\020\322\375\377\377\377\377\377\377" +
                        "\377\001\022\035\n\020INVALID_REDIRECT\020\321\375\377\377\377\377\377\377\377\001\022\037\n\022TOO_MANY" +
                        "_REDIRECTS\020\312\375\377\377\377\377\377\377\377\001\022\034\n\017UNSAFE_REDIRECT\020\311\375\377\377\377\377" +
                        "\377\377\377\001\022\030\n\013UNSAFE_PORT\020\310\375\377\377\377\377\377\377\377\001\022\035\n\020INVALID_RESP" +
                        "ONSE\020\300\375\377\377\377\377\377\377\377\001\022%\n\030INVALID_CHUNKED_ENCODING" +
                        "\020\277\375\377\377\377\377\377\377\377\001\022!\n\024METHOD_NOT_SUPPORTED\020\276\375\377\377\377\377\377\377" +
                        "\377\001\022\"\n\025UNEXPECTED_PROXY_AUTH\020\275\375\377\377\377\377\377\377\377\001\022\033\n\016EMPTY_RES" +
                        "PONSE\020\274\375\377\377\377\377\377\377\377\001\022%\n\030RESPONSE_HEADERS_TOO_BIG\020\273\375\377\377\377\377\377" +
                        "\377\377\001\022\036\n\021PAC_SCRIPT_FAILED\020\271\375\377\377\377\377\377\377\377\001\022*\n\035REQUEST_RANG" +
                        "E_NOT_SATISFIABLE\020\270\375\377\377\377\377\377\377\377\001\022\037\n\022MALFORMED_IDENTITY\020\267\375\377\377" +
                        "\377\377\377\377\377\001\022$\n\027CONTENT_DECODING_FAILED\020\266\375\377\377\377\377\377\377\377\001" +
                        "\022!\n\024NETWORK_IO_SUSPENDED\020\265\375\377\377\377\377\377\377\377\001\022#\n\026SYN_REPL" +
                        "Y_NOT_RECEIVED\020\264\375\377\377\377\377\377\377\377\001\022\'\n\032ENCODING_CONVERSIO" +
                        "N_FAILED\020\263\375\377\377\377\377\377\377\377\001\0226\n)UNRECOGNIZED_FTP_DIRECTORY" +
                        "_LISTING_FORMAT\020\262\375\377\377\377\377\377\377\377\001\022!\n\024NO_SUPPORTED_PRO" +
                        "XIES\020\260\375\377\377\377\377\377\377\377\001\022!\n\024HTTP2_PROTOCOL_ERROR\020\257\375\377\377\377\377\377" +
                        "\377\377\001\022%\n\030INVALID_AUTH_CREDENTIALS\020\256\375\377\377\377\377\377\377\377\001\022$\n\027UNS" +
                        "UPPORTED_AUTH_SCHEME\020\255\375\377\377\377\377\377\377\377\001\022&\n\031ENCODING_DETECTION" +
                        "_FAILED\020\254\375\377\377\377\377\377\377\377\001\022%\n\030MISSING_AUTH_CREDENTIALS\020\253\375" +
                        "\377\377\377\377\377\377\377\001\022/\n\"UNEXPECTED_SECURITY_LIBRARY_STATUS\020\252\375\377\377" +
                        "\377\377\377\377\377\001\022+\n\036MISCONFIGURED_AUTH_ENVIRONMENT\020\251\375\377\377\377\377\377\377" +
                        "\377\001\0221\n$UNDOCUMENTED_SECURITY_LIBRARY_STATUS\020\250\375\377\377\377\377\377\377\377" +
                        "\001\022+\n\036RESPONSE_BODY_TOO_BIG_TO_DRAIN\020\247\375\377\377\377\377\377\377\377\001\0225\n(RE" +
                        "SPONSE_HEADERS_MULTIPLE_CONTENT_LENGTH\020\246\375\377\377\377\377\377\377\377\001\022%\n\030I" +
                        "NCOMPLETE_HTTP2_HEADERS\020\245\375\377\377\377\377\377\377\377\001\022\034\n\017PAC_NOT_IN_DHCP" +
                        "\020\244\375\377\377\377\377\377\377\377\001\022:\n-RESPONSE_HEADERS_MULTIPLE_CONTENT_DISPOSITI" +
                        "ON\020\243\375\377\377\377\377\377\377\377\001\022/\n\"RESPONSE_HEADERS_MULTIPLE_LOCATION\020\242\375\377\377" +
                        "\377\377\377\377\377\001\022(\n\033HTTP2_SERVER_REFUSED_STREAM\020\241\375\377\377\377\377\377\377\377" +
                        "\001\022\036\n\021HTTP2_PING_FAILED\020\240\375\377\377\377\377\377\377\377\001\022$\n\027CONTENT_LENGT" +
                        "H_MISMATCH\020\236\375\377\377\377\377\377\377\377\001\022(\n\033INCOMPLETE_CHUNKED_ENCOD" +
                        "ING\020\235\375\377\377\377\377\377\377\377\001\022 \n\023QUIC_PROTOCOL_ERROR\020\234\375\377\377" +
                        "\377\377\377\377\377\001\022\'\n\032RESPONSE_HEADERS_TRUNCATED\020\233\375\377\377\377\377\377" +
                        "\377\377\001\022\"\n\025QUIC_HANDSHAKE_FAILED\020\232\375\377\377\377\377\377\377\377\001\0220\n#" +
                        "HTTP2_INADEQUATE_TRANSPORT_SECURITY\020\230\375\377\377\377\377\377" +
                        "\377\377\001\022%\n\030HTTP2_FLOW_CONTROL_ERROR\020\227\375\377\377\377\377\377\377\377\001\022#\n\026" +
                        "HTTP2_FRAME_SIZE_ERROR\020\226\375\377\377\377\377\377\377\377\001\022$\n\027HTTP2_COM" +
                        "PRESSION_ERROR\020\225\375\377\377\377\377\377\377\377\001\0224\n\'PROXY_AUTH_REQUEST" +
                        "ED_WITH_NO_CONNECTION\020\224\375\377\377\377\377\377\377\377\001\022\036\n\021HTTP_1_1_R" +
                        "EQUIRED\020\223\375\377\377\377\377\377\377\377\001\022$\n\027PROXY_HTTP_1_1_REQUIRED\020" +
                        "\222\375\377\377\377\377\377\377\377\001\022\"\n\025PAC_SCRIPT_TERMINATED\020\221\375\377\377\377\377" +
                        "\377\377\377\001\022\"\n\025INVALID_HTTP_RESPONSE\020\216\375\377\377\377\377\377\377\377\001\022" +
                        ")\n\034CONTENT_DECODING_INIT_FAILED\020\215\375\377\377\377\377\377\377\377\001\022/\n" +
                        "\"HTTP2_RST_STREAM_NO_ERROR_RECEIVED\020\214\375\377\377\377\377\377\377\377\001" +
                        "\022.\n!HTTP2_PUSHED_STREAM_NOT_AVAILABLE\020\213\375\377\377\377\377\377\377\377\001\0228\n" +
                        "+HTTP2_CLAIMED_PUSHED_STREAM_RESET_BY_SERVER" +
                        "\020\212\375\377\377\377\377\377\377\377\001\022\035\n\020TOO_MANY_RETRIES\020\211\375\377\377\377\377" +
                        "\377\377\377\001\022 \n\023HTTP2_STREAM_CLOSED\020\210\375\377\377\377\377\377\377\377\001\022(\n\033HTT" +
                        "P2_CLIENT_REFUSED_STREAM\020\207\375\377\377\377\377\377\377\377\001\0221\n$HTTP2_" +
                        "PUSHED_RESPONSE_DOES_NOT_MATCH\020\206\375\377\377\377\377\377\377\377\001\022\'\n\032HT" +
                        "TP_RESPONSE_CODE_FAILURE\020\205\375\377\377\377\377\377\377\377\001\022%\n\030QUIC_CE" +
                        "RT_ROOT_NOT_KNOWN\020\204\375\377\377\377\377\377\377\377\001\022\027\n\nCACHE_MISS\020\360" +
                        "\374\377\377\377\377\377\377\377\001\022\037\n\022CACHE_READ_FAILURE\020\357\374\377\377\377\377\377\377\377\001" +
                        "\022 \n\023CACHE_WRITE_FAILURE\020\356\374\377\377\377\377\377\377\377\001\022*\n\035CACHE_OPERATI" +
                        "ON_NOT_SUPPORTED\020\355\374\377\377\377\377\377\377\377\001\022\037\n\022CACHE_OPEN_FAIL" +
                        "URE\020\354\374\377\377\377\377\377\377\377\001\022!\n\024CACHE_CREATE_FAILURE\020\353\374\377\377\377" +
                        "\377\377\377\377\001\022\027\n\nCACHE_RACE\020\352\374\377\377\377\377\377\377\377\001\022(\n\033CACHE_CHECKSUM" +
                        "_READ_FAILURE\020\351\374\377\377\377\377\377\377\377\001\022$\n\027CACHE_CHECKSUM_MISMATC" +
                        "H\020\350\374\377\377\377\377\377\377\377\001\022\037\n\022CACHE_LOCK_TIMEOUT\020\347\374\377\377\377\377\377" +
                        "\377\377\001\022*\n\035CACHE_AUTH_FAILURE_AFTER_READ\020\346\374\377\377\377\377\377\377\377\001\022" +
                        "%\n\030CACHE_ENTRY_NOT_SUITABLE\020\345\374\377\377\377\377\377\377\377\001\022\037\n\022CACHE_DO" +
                        "OM_FAILURE\020\344\374\377\377\377\377\377\377\377\001\022)\n\034CACHE_OPEN_OR_CREATE_FAIL" +
                        "URE\020\343\374\377\377\377\377\377\377\377\001\022\036\n\021INSECURE_RESPONSE\020\213\374\377\377\377\377\377\377" +
                        "\377\001\022$\n\027NO_PRIVATE_KEY_FOR_CERT\020\212\374\377\377\377\377\377\377\377\001\022!\n\024ADD_USE" +
                        "R_CERT_FAILED\020\211\374\377\377\377\377\377\377\377\001\022$\n\027INVALID_SIGNED_EXCHANGE" +
                        "\020\210\374\377\377\377\377\377\377\377\001\022\037\n\022INVALID_WEB_BUNDLE\020\207\374\377\377\377\377\377\377" +
                        "\377\001\022)\n\034TRUST_TOKEN_OPERATION_FAILED\020\206\374\377\377\377\377\377\377\377\001\022," +
                        "\n\037TRUST_TOKEN_OPERATION_CACHE_HIT\020\205\374\377\377\377\377\377\377\377\001\022\027" +
                        "\n\nFTP_FAILED\020\247\373\377\377\377\377\377\377\377\001\022$\n\027FTP_SERVICE_UNAVAILA" +
                        "BLE\020\246\373\377\377\377\377\377\377\377\001\022!\n\024FTP_TRANSFER_ABORTED\020\245\373\377\377\377\377" +
                        "\377\377\377\001\022\032\n\rFTP_FILE_BUSY\020\244\373\377\377\377\377\377\377\377\001\022\035\n\020FTP_SYNTAX_ER" +
                        "ROR\020\243\373\377\377\377\377\377\377\377\001\022&\n\031FTP_COMMAND_NOT_SUPPORTE" +
                        "D\020\242\373\377\377\377\377\377\377\377\001\022%\n\030FTP_BAD_COMMAND_SEQUENCE\020\241\373\377\377\377\377\377" +
                        "\377\377\001\022\'\n\032PKCS12_IMPORT_BAD_PASSWORD\020\303\372\377\377\377\377\377\377\377\001\022!\n\024" +
                        "PKCS12_IMPORT_FAILED\020\302\372\377\377\377\377\377\377\377\001\022\"\n\025IMPORT_CA_CER" +
                        "T_NOT_CA\020\301\372\377\377\377\377\377\377\377\001\022\'\n\032IMPORT_CERT_ALREADY_EXI" +
                        "STS\020\300\372\377\377\377\377\377\377\377\001\022\"\n\025IMPORT_CA_CERT_FAILED\020\277\372\377\377\377\377" +
                        "\377\377\377\001\022&\n\031IMPORT_SERVER_CERT_FAILED\020\276\372\377\377\377\377\377\377\377\001\022&\n" +
                        "\031PKCS12_IMPORT_INVALID_MAC\020\275\372\377\377\377\377\377\377\377\001\022\'\n\032PKCS12_IMP" +
                        "ORT_INVALID_FILE\020\274\372\377\377\377\377\377\377\377\001\022&\n\031PKCS12_IMPORT_UNS" +
                        "UPPORTED\020\273\372\377\377\377\377\377\377\377\001\022\"\n\025KEY_GENERATION_FAILED" +
                        "\020\272\372\377\377\377\377\377\377\377\001\022&\n\031PRIVATE_KEY_EXPORT_FAILED\020\270\372\377\377\377\377" +
                        "\377\377\377\001\022/\n\"SELF_SIGNED_CERT_GENERATION_FAILED\020\267\372\377\377\377\377\377\377\377" +
                        "\001\022\"\n\025CERT_DATABASE_CHANGED\020\266\372\377\377\377\377\377\377\377\001\022#\n\026DNS_MALF" +
                        "ORMED_RESPONSE\020\340\371\377\377\377\377\377\377\377\001\022$\n\027DNS_SERVER_REQUIRES_TC" +
                        "P\020\337\371\377\377\377\377\377\377\377\001\022\036\n\021DNS_SERVER_FAILED\020\336\371\377\377\377\377\377\377\377\001\022\032\n" +
                        "\rDNS_TIMED_OUT\020\335\371\377\377\377\377\377\377\377\001\022\033\n\016DNS_CACHE_MISS\020\334\371\377\377" +
                        "\377\377\377\377\377\001\022\035\n\020DNS_SEARCH_EMPTY\020\333\371\377\377\377\377\377\377\377\001\022\033\n\016DNS_S" +
                        "ORT_ERROR\020\332\371\377\377\377\377\377\377\377\001B^\n\031com.teamdev.jxbrowser.ne" +
                        "tB\rNetErrorProtoP\001\252\002\036DotNetBrowser.Net.I" +
                        "nternal.Rpc\222\344\032\rNetErrorProtob\006proto3"
        };
        // Parses the joined bytes into a file descriptor and links it to its dependencies. The
        // array must hold one built descriptor for each import named in the bytes, in the same
        // order; here it holds OptionsProto's alone. Evaluating OptionsProto.getDescriptor() while
        // building the array initializes that class first, so its descriptor exists before this
        // one is linked. If the bytes do not parse or a dependency does not match, protobuf throws
        // an IllegalArgumentException, which the JVM wraps in ExceptionInInitializerError, leaving
        // this class unusable.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor(),
                });
        // Starts from an empty registry that is local to this block. It only serves the option
        // re-read two statements below and is not stored, so after the block the class keeps only
        // the descriptor.
        ExtensionRegistry registry =
                ExtensionRegistry.newInstance();
        // Registers the csharpOuterClassname extension taken from OptionsProto, the one extension
        // this block makes known. Before the re-read, an option field with no registered extension
        // holds its value only as unknown bytes. With this extension registered, the re-read below
        // can expose the value as a typed extension through getOptions().getExtension. Any
        // extension left out of this registry stays unknown.
        registry.add(com.teamdev.jxbrowser.internal.rpc.OptionsProto.csharpOuterClassname);
        // Re-parses the options of the descriptor and of the elements inside it, using the
        // registry just filled, and updates them on the same descriptor object. It must follow
        // both the assignment of descriptor and the add call. Run earlier, it would have no
        // descriptor to update, or it would leave the extension unknown. Callers of getDescriptor
        // see the updated options, because class initialization finishes only after this step.
        Descriptors.FileDescriptor
                .internalUpdateFileDescriptor(descriptor, registry);
        // Requests OptionsProto's descriptor again and discards the result. That class was already
        // initialized when the dependency array was built, so this call does not start its
        // initialization.
        com.teamdev.jxbrowser.internal.rpc.OptionsProto.getDescriptor();
    }
}
