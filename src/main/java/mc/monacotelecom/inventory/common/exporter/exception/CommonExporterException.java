package mc.monacotelecom.inventory.common.exporter.exception;

import mc.monacotelecom.inventory.common.nls.LocalizedException;
import mc.monacotelecom.inventory.common.nls.LocalizedMessageBuilder;

/**
 * Defines the exception when something related to the common exporter functionality
 * occurs.
 *
 */
public class CommonExporterException extends LocalizedException {


    /**
     * we build through the {@code LocalizedException} parent class that it needs the
     * LocalizedMessageBuilder object,a message and some arguments.
     *
     * @param messageBuilder the message builder object
     * @param messageKey     the concrete key of the message to be loaded
     * @param args           the arguments (if any)
     */
    public CommonExporterException(LocalizedMessageBuilder messageBuilder, final String messageKey,
                                   final Object... args) {
        // Key and arguments are passed unchanged to the parent together with the builder; callers
        // use keys such as those in TranslationMessages.
        super(messageBuilder, messageKey, args);
    }


}
