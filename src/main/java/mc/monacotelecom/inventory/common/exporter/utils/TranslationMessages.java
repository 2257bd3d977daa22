package mc.monacotelecom.inventory.common.exporter.utils;

/**
 * The reference to common exporter translation messages.
 *
 */
public final class TranslationMessages {

    /**
     * Private constructor to avoid instantiation.
     */
    private TranslationMessages() {
    }

    //Exporter messages
    public static final String EXPORTER_EMPTY_DATA = "inventory.exporter.empty.data";

}
