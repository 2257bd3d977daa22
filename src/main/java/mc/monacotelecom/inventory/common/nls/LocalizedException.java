package mc.monacotelecom.inventory.common.nls;

/**
 * An unchecked exception whose message is the localized text of a message key.
 *
 */
public class LocalizedException extends RuntimeException {

    /**
     * Builds the exception with the localized text of the key.
     *
     * @param messageBuilder the message builder object
     * @param messageKey     the concrete key of the message to be loaded
     * @param args           the arguments (if any)
     */
    public LocalizedException(final LocalizedMessageBuilder messageBuilder, final String messageKey,
                              final Object... args) {
        super(messageBuilder.getLocalizedMessage(messageKey, args));
    }
}
