package mc.monacotelecom.inventory.common.nls;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Builds messages in the current locale from the caller's {@link MessageSource}.
 *
 */
@Component
public class LocalizedMessageBuilder {
    private final MessageSource messageSource;

    /**
     * Constructs the instance
     *
     * @param messageSource the source of the messages
     */
    public LocalizedMessageBuilder(final MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * Gets the message of a key in the current locale.
     *
     * @param key  the key of the message
     * @param args the arguments (if any)
     * @return the localized message
     * @throws org.springframework.context.NoSuchMessageException when the key has no message
     */
    public String getLocalizedMessage(final String key, final Object... args) {
        return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
    }
}
