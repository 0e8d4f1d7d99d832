// Small working replacement for malilib's InfoUtils: translates messages and keeps them in a list a run can read.
package fi.dy.masa.malilib.util;

import fi.dy.masa.malilib.gui.Message;

import java.util.ArrayList;
import java.util.List;

public class InfoUtils {
    /** Every message shown so far, oldest first. */
    public static final List<Message> MESSAGES = new ArrayList<>();

    /**
     * Unlike malilib, nothing is shown on screen; the message is only stored.
     */
    public static void showGuiOrInGameMessage(Message.MessageType type, String key, Object... args) {
        MESSAGES.add(new Message(type, StringUtils.translate(key, args)));
    }
}
