package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.util.regex.Pattern;

/**
 * Defines socket metadata information, used by client
 * socket process to connect to initiated by server socket.
 * <p/>
 * Contains following information:<br>
 * - socket channel id;<br>
 * - socket channel type.
 */
public class SocketInfo {
    public static final String PATTERN_ID = "id";
    public static final String PATTERN_TYPE = "type";
    public static final String PATTERN_BROWSER_ID = "browserId";

    /**
     * One or more ':' or ',' characters separate tokens, so "id:5,type:X,browserId:5" splits into
     * [id, 5, type, X, browserId, 5]. A trailing separator still gives six parts, but a leading one adds an empty first
     * token and fails the check.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile("[:,]+");
    private final long channelId;
    private final ChannelType channelType;
    private final long browserId;

    public SocketInfo(long channelId, ChannelType channelType, long browserId) {
        this.channelId = channelId;
        this.channelType = channelType;
        this.browserId = browserId;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public long getChannelId() {
        return channelId;
    }

    /**
     * The browser a Render channel works for; a Browser channel names its own id.
     */
    public long getBrowserId() {
        return browserId;
    }

    /**
     * Produces the same format that create() parses.
     */
    public String getRepresentation() {
        StringBuilder sb = new StringBuilder();
        sb.append(PATTERN_ID).append(':').append(channelId);
        sb.append(',').append(PATTERN_TYPE).append(':').append(channelType);
        sb.append(',').append(PATTERN_BROWSER_ID).append(':').append(browserId);
        return sb.toString();
    }

    public static SocketInfo create(String representation) {
        // Malformed input of any kind yields null rather than an exception.
        if (representation == null || representation.length() == 0) {
            return null;
        }

        String[] parts = SEPARATOR_PATTERN.split(representation);
        if (parts.length != 6) {
            return null;
        }
        if (!parts[0].equals(PATTERN_ID) || !parts[2].equals(PATTERN_TYPE)
                || !parts[4].equals(PATTERN_BROWSER_ID)) {
            return null;
        }

        try {
            // The id is parsed as an int, so values outside int range are rejected even though the
            // field is a long.
            int id = Integer.valueOf(parts[1]);
            ChannelType role = ChannelType.from(parts[3]);
            int browserId = Integer.valueOf(parts[5]);
            return new SocketInfo(id, role, browserId);
        } catch (NumberFormatException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
