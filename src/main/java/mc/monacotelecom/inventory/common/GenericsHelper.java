package mc.monacotelecom.inventory.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mc.monacotelecom.inventory.common.nls.LocalizedMessageBuilder;

/**
 * Helper for reflection, translation and formatting.
 *
 */
public final class GenericsHelper {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    /**
     * Private constructor to avoid instantiation.
     */
    private GenericsHelper() {
    }

    /**
     * Translates a key under a prefix.
     *
     * @param builder the message builder
     * @param key     the key
     * @param prefix  the parts put before the key, joined with "."
     * @return the message of the prefixed key
     * @throws org.springframework.context.NoSuchMessageException when the key has no message
     */
    public static String translate(final LocalizedMessageBuilder builder, final String key, final String... prefix) {
        String fullKey = Stream.concat(Arrays.stream(prefix), Stream.of(key)).collect(Collectors.joining("."));
        return builder.getLocalizedMessage(fullKey);
    }

    /**
     * Gets the public getter of a field.
     *
     * @param fieldName the field name
     * @param clazz     the class holding the getter
     * @return the getter method
     * @throws NoSuchMethodException when the class has no such getter
     */
    public static Method getMethod(final String fieldName, final Class<?> clazz) throws NoSuchMethodException {
        return clazz.getMethod("get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
    }

    /**
     * Gets the declared fields of a class and of its superclasses, the class's own first.
     *
     * @param clazz the class
     * @return the fields
     */
    public static List<Field> getFields(final Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            fields.addAll(Arrays.asList(current.getDeclaredFields()));
        }
        return fields;
    }

    /**
     * Gets the lower-cased simple name of a class.
     *
     * @param clazz the class
     * @return the name
     */
    public static String getClassName(final Class<?> clazz) {
        return clazz.getSimpleName().toLowerCase();
    }

    /**
     * Formats a date as dd/MM/yyyy HH:mm:ss.
     *
     * @param date the date
     * @return the formatted date
     */
    public static String formatDate(final LocalDateTime date) {
        return DATE_FORMAT.format(date);
    }
}
