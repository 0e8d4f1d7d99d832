// Small working replacement for malilib's Message: one shown message with its type.
package fi.dy.masa.malilib.gui;

public class Message {
    private final MessageType type;
    private final String message;

    public Message(MessageType type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return this.type + ": " + this.message;
    }

    public enum MessageType {
        SUCCESS, WARNING, ERROR
    }
}
