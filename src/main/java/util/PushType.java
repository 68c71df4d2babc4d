package util;

/**
 * The "pushType" data field of a push message, as FCMService dispatches on it.
 */
public enum PushType {
    LIVECALL, LIVECANCEL, LIVEOK, LIVESTART, LIVEFAIL,
    VOICECALL, VOICECANCEL, VOICEOK, VOICESTART, VOICEFAIL,
    POINTGET, CALLUSERLOGIN, BOOKMARKADD, LIKEADD, CHATGET, NOTIGET,
    PROFILEOK, MOOTONGJANGOK, NEWFACE, NEWINAPP;

    /**
     * Returns null for a missing or unknown type, so no branch matches it.
     */
    public static PushType fromString(String type) {
        if (type == null) {
            return null;
        }
        for (PushType pushType : values()) {
            if (pushType.name().equalsIgnoreCase(type)) {
                return pushType;
            }
        }
        return null;
    }
}
