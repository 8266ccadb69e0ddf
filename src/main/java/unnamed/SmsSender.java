package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message at a time through the phone's messaging API. isSent tells whether the
 * last send went out; any failure counts as not sent.
 */
public final class SmsSender {
    private static SmsSender instance;
    private boolean sent;

    public static SmsSender getInstance() {
        if (instance == null) instance = new SmsSender();
        return instance;
    }

    public final void send(String destination, String text) {
        // Cleared first, so a send that throws leaves isSent false.
        sent = false;
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open("sms://".concat(destination));
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(text);
            conn.send(msg);
            sent = true;
        } catch (Exception e) {
            System.out.println("Can't send SMS");
        } finally {
            // The connection is closed on success and failure alike; an error on close is ignored
            // and leaves sent as it was.
            try {
                if (conn != null) conn.close();
            } catch (Exception e) {}
        }
    }

    public final boolean isSent() { return sent; }
}
