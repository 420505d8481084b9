/*
 * Static helpers for a client: resolveRedirect runs a DefaultAuthFlow on a URL and keeps only
 * closing or internal-browser results, resolveName and lookup convert between objects and JSON
 * text through Value and JsonMapper, and isEnabled and loadObject apply these to an
 * AbstractStorage. The rest are plain utilities for char and array copying, {n} placeholder
 * formatting and percent-decoding. An instance keeps only a BindingSession built from the
 * constructor's arguments, and its send methods forward straight to it.
 */
package com.dralenia.client;

import com.dralenia.bridge.BindingSession;
import com.dralenia.bridge.ClientBase;
import com.dralenia.convert.AbstractStorage;
import com.dralenia.protocol.ModuleInfo;
import com.dralenia.auth.client.AuthFlow;
import com.dralenia.auth.client.DefaultAuthFlow;
import com.dralenia.auth.client.Transport;
import com.dralenia.operation.ProcessStatus;
import com.dralenia.operation.BrowserAction;
import com.dralenia.operation.PeigInputType;
import com.dralenia.peig.PeigResult;
import com.dralenia.peig.ClientRequest;
import com.dralenia.security.provider.crypto.d;
import com.dralenia.serial.Marshallable;
import com.dralenia.serial.Value;
import com.dralenia.json.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

public class ConnectionHandler {
    
    /**
     * @param cls {@link Class}
     * @return {@link String} Simple name of a Class
     */
    public synchronized static String simpleNameOf(Class<?> cls) {
        return cls.getSimpleName();
    }
    
    /**
     * Runs the flow for the given URL and returns its result when the PEIG
     * should be closed or an internal browser opened.
     * @param crypto crypto provider passed to the flow
     * @param url
     * @return {@link PeigResult} or null
     */
    public static PeigResult resolveRedirect(d crypto, String url) {
        AuthFlow flow = new DefaultAuthFlow(crypto);
        flow.setStatus(ProcessStatus.PP_STATUS_ACTIVE);
        flow.startFlow(url, PeigInputType.PEIG_INP_TYPE_DESKTOP_URI_SCHEMA);
        if (flow.getAuthResult() != null) {
            String message = flow.getAuthResult().getMessage();
            if (message != null) {
                // A message containing "&override=true" takes precedence: the status is forced to
                // CLOSE_PEIG whatever the flow set, and the result is returned before the browser
                // statuses are checked.
                if (message.indexOf("&override=true") >= 0) {
                    flow.getAuthResult().setStatus(BrowserAction.CLOSE_PEIG);
                    return flow.getAuthResult();
                }
            }
            // Only the two internal-browser statuses return the result; any other status, or no
            // result at all, gives null.
            if (flow.getAuthResult().getStatus() == BrowserAction.OPEN_INTERNAL_BROWSER || flow.getAuthResult().getStatus() == BrowserAction.OPEN_SECURED_INTERNAL_BROWSER) {
                return flow.getAuthResult();
            }
        }
        return null;
    }
    
    public static boolean isEnabled(String subDir, Marshallable request, AbstractStorage storage) {
        // The request is turned into JSON by resolveName and handed to writeVerified under subDir;
        // only a return value of exactly 1 counts as true.
        return storage.writeVerified(subDir, resolveName(request)) == 1;
    }
    
    public static <T> T loadObject(String subDir, Class<T> cls, AbstractStorage storage) {
        // subDir is used as the file path for both the existence check and the read; a missing
        // file gives null, otherwise the text is converted by lookup into cls.
        if (storage.fileExists(subDir) == true) {
            String str = storage.readFile(subDir);
            return lookup(str, cls);
        }
        return null;
    }

    public static char[] toCharArray(String value) {
        if (value == null) {
            return null;
        }
        char[] valuearray = new char[value.length()];
        value.getChars(0, value.length(), valuearray, 0);
        return valuearray;
    }
    
    public static String fromCharArray(char[] value) {
        if (value == null) {
            return null;
        }
        return new String(value);
    }
    
    public static void copyBytes(byte[] src, int src_position, byte[] dest, int dest_position, int length) {
        // Copies element by element in ascending index from src_position into dest_position; an
        // index past either array throws ArrayIndexOutOfBoundsException after the earlier elements
        // are already written.
        for (int i = 0; i < length; i++) {
            dest[i + dest_position] = src[i + src_position];
        }
    }
    
    public static void copyObjects(Object[] src, Object[] dest, int length) {
        for (int i = 0; i < length; i++) {
            dest[i] = src[i];
        }
    }
    
    public static void copyChars(char[] src, char[] dest, int length) {
        for (int i = 0; i < length; i++) {
            dest[i] = src[i];
        }
    }
    
    //format string functions: replaces {n} with the n-th argument
    public static String format(String format, Object... args) {       
        StringBuilder str = new StringBuilder();
        //placeholder
        boolean ph = false;
        int v = -1;
        
        // A '{' starts a placeholder, digits after it build the index in v, and '}' ends it; any
        // other character is copied and resets the state.
        for (int x = 0; x < format.length(); x++) {
            char c = format.charAt(x);
            
            if (c == '{') {
                ph = true;
            }
            else if (ph && c >= '0' && c <= '9') {
                int d = c - '0';
                if (v == -1) {
                    v = 0;
                }
                // Several digits build a decimal index: for "{12}" v goes from -1 to 1 and then to
                // 12.
                v = (v*10) + d;
            }
            else if (ph && c == '}') {
                // An index outside args drops the placeholder: format("a{1}b", "x") gives "ab",
                // while format("a{1}b", "x", "y") gives "ayb".
                if (v >= 0 && v < args.length) {
                    Object o = args[v];
                    // A char[] argument is appended as its characters rather than the array's
                    // default toString text.
                    if (o instanceof char[]) {
                        str.append(new String((char[])o));
                    }
                    else {
                        str.append(String.valueOf(o));
                    }
                }
                v = -1;
                ph = false;
            }
            else {
                str.append(c);
                ph = false;
                v = -1;
            }
        }
        
        return str.toString();
    }
    
    //decode URL
    /**
     * @param encoded {@link String} URL encoded string
     * @return {@link String} Decoded string
     */
    public static String urlDecode(String encoded) {
        try {
            // Decodes as UTF-8; if the charset is refused the input comes back undecoded.
            return decodeWithCharset(encoded, "UTF-8");
        }
        catch (UnsupportedEncodingException uee) {
            return encoded;
        }
    }
    
    public static String decodeWithCharset(String s, String charsetName) throws UnsupportedEncodingException {
    
        String original = s;
        // '+' becomes a space before any escape is read, so "a+b%20c" decodes to "a b c".
        s = s.replace('+', ' ');
        
        int pos = 0;
        int i;
        byte[] bytes = null;
        int numChars = s.length();
        StringBuilder sb = new StringBuilder(numChars);
        
        while ((i = s.indexOf('%', pos)) >= 0) {
            sb.append(s.substring(pos, i));
            pos = i;
            // skip over the run of %XX escapes
            while (i + 2 < numChars && s.charAt(i) == '%') {
                i += 3;
            }
            // The byte buffer is reused between runs and only grown when a run holds more escapes
            // than it fits.
            if (bytes == null || bytes.length < (i - pos)/3) {
                bytes = new byte[(i - pos)/3];
            }
            int count = 0;
            try {
                // Each escape is parsed as two hex digits; a NumberFormatException ends the run
                // early, keeping the bytes read so far and leaving pos on the bad escape.
                for (; pos < i; pos += 3) {
                    String substring = s.substring(pos + 1, pos + 3);
                    bytes[count] = (byte) Integer.parseInt(substring, 16);
                    count++;
                }
            } catch (NumberFormatException e) {}
            // The run is decoded as one byte sequence, so a multi-byte UTF-8 character such as
            // "%C3%A9" becomes the single character é.
            sb.append(new String(bytes, 0, count, charsetName));
            // a '%' that could not be decoded is kept as it is
            if (pos < numChars && original.charAt(pos) == '%') {
            	sb.append('%'); 
            	pos++;
			}
		}
        if (pos < s.length()) {
        	sb.append(s.substring(pos));
		}
        return sb.toString();
    }
    
    public static String resolveName(Marshallable messageObject) {
		// Wrapping the object in a Value and unwrapping it as a JsonMapper yields its JSON text;
		// lookup runs the same conversion the other way.
		JsonMapper mapper = Value.unwrap(Value.wrap(messageObject), JsonMapper.class);
		return mapper.getJson();
	}
    
    public static <T> T lookup(String str, Class<T> cls) {
    	JsonMapper mapper = new JsonMapper(str);
		return Value.unwrap(Value.wrap(mapper), cls);
    }
    
    //class attributes
    private BindingSession core;
    
    /**
     * Constructor
     * @param transport
     * @param clientBase
     * @param encryptKey
     */
    public ConnectionHandler(Transport transport, ClientBase clientBase, String encryptKey) {
    	PeigInputType inputType = PeigInputType.PEIG_INP_TYPE_UNKNOWN;
    	
		this.core = new BindingSession(transport, clientBase, encryptKey);	
    }
    
    /**
     * Invoke generic PEIG operation execution
     * @param param {@link ClientRequest}
     * @param inputType {@link PeigInputType}
     */
    public void send(ClientRequest param, PeigInputType inputType) {
        this.core.bind(param, inputType);
    }
    
    /**
     * Passes binary data to the binding session
     * @param image {@link byte[]}
     */
    public void sendBytes(byte[] image) {
        this.core.refuseQr(image);
    }
    
    /**
     * Passes module infos to the binding session
     */
    public void sendAll(Collection<ModuleInfo> codeInfos) {
        this.core.addRequestInfos(codeInfos);
    }
}
