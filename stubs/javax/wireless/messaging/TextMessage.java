/*
 * Stand-in for the phone's own messaging API (WMA, JSR 120), which no registry serves. Only what
 * SmsSender uses; on a phone the handset's own classes are used instead.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String data);
}
