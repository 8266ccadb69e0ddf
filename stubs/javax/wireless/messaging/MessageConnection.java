/*
 * Stand-in for the phone's own messaging API (WMA, JSR 120), which no registry serves. Only what
 * SmsSender uses; on a phone the handset's own classes are used instead. The connection itself
 * comes from javax.microedition.io.Connector, and MicroEmulator has none for "sms://".
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
