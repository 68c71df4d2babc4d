package io.agora.rtc2;

/*
 * Stand-in for io.agora.rtc2.ChannelMediaOptions of the Agora RTC SDK 4.x: options for
 * RtcEngine.joinChannel. Only the fields the app sets; the stand-in has no media, so they are kept
 * and not acted on.
 */
public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
