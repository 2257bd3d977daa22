/*
 * Builds the cells of an xlsx export by reflection. getFieldNamesForClass keeps only fields marked
 * with Exported and not excluded for the exported class, sorted by their order. createHeader fills
 * the given row with translated field names, and createRows writes one row per element below it,
 * reading each field through its getter. Nested objects are rendered through the getter named in
 * the field's Exported value. A reflection failure is logged and leaves that cell empty, so one
 * bad value does not stop the export.
 */
package mc.monacotelecom.inventory.common.exporter.helper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mc.monacotelecom.inventory.common.GenericsHelper;
import mc.monacotelecom.inventory.common.exporter.annotations.Exported;
import mc.monacotelecom.inventory.common.nls.LocalizedMessageBuilder;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.NoSuchMessageException;

/**
 * Helper class for the Exporter operations
 *
 */
public final class ExporterHelper {
    private static final Logger log = LoggerFactory.getLogger(ExporterHelper.class);

    private ExporterHelper() {
    }

    /**
     * Create the header row for the exporter file (xlsx)
     *
     * @param row                    the Excel row {@link Row}
     * @param fieldNames             the DTO field names
     * @param localizedMessageBuilder the resource bundle builder
     * @param prefix the prefix of the command
     */
    public static void createHeader(Row row, List<String> fieldNames, LocalizedMessageBuilder localizedMessageBuilder, final String... prefix) {
        log.info("Creating header for exporter file...");
        // A lambda cannot change a local int, so the column index lives in an AtomicInteger.
        AtomicInteger atomicColumnCount = new AtomicInteger(0);
        fieldNames.forEach(fieldName -> {
            Cell cell = row.createCell(atomicColumnCount.getAndIncrement());
            String translatedKey;
            try {
                translatedKey = GenericsHelper.translate(localizedMessageBuilder, fieldName, prefix);
            } catch (NoSuchMessageException e) {
                log.warn(e.getMessage());
                translatedKey = fieldName;
            }
            cell.setCellValue(translatedKey);
        });
    }

    /***
     * Creates the data and rows for the Excel file.
     * @param sheet the sheet {@link Sheet}
     * @param data the actual data
     * @param fieldNames the name of the fields
     * @param classz the wrapping class
     * @param <D>  the Data Dto
     *
     */
    public static <D> void createRows(Sheet sheet, Stream<D> data, List<String> fieldNames, Class<?> classz) {
        log.info("Creating rows for exporter file...");
        AtomicInteger atomicColumnCounter = new AtomicInteger(0);
        // Rows start at 1 because row 0 holds the header; both must be built from the same
        // fieldNames list so that data columns line up under their headers.
        AtomicInteger atomicRowCounter = new AtomicInteger(1);
        data.forEach(element -> {
            Row row = sheet.createRow(atomicRowCounter.getAndIncrement());
            // The column index is reset for each element, so every row starts again at column 0.
            atomicColumnCounter.getAndSet(0);
            fieldNames.forEach(fieldName -> {
                Cell cell = row.createCell(atomicColumnCounter.getAndIncrement());
                populateCell(cell, element, fieldName, classz);
            });
        });
    }

    private static <D> void populateCell(Cell cell, D element, String fieldName, Class<?> classz) {
        // Matched by exact runtime class, and each value is written as text, so a Long 42 becomes
        // the string "42" rather than a numeric cell.
        var classes = List.of(String.class, Long.class, Integer.class, Double.class, Boolean.class);
        try {
            Method method = GenericsHelper.getMethod(fieldName, classz);
            Object value = method.invoke(element);
            // A null value leaves the cell created but without a value.
            if(value != null) {
                if(classes.contains(value.getClass())) {
                    cell.setCellValue(value.toString());
                } else if (value instanceof LocalDateTime) {
                    cell.setCellValue(GenericsHelper.formatDate((LocalDateTime) value));
                } else if (value instanceof Enum) {
                    cell.setCellValue(value.toString());
                } else if (value instanceof Object) {
                    getInnerValue(classz, value, fieldName).ifPresent(result -> cell.setCellValue(result.toString()));

                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // For an InvocationTargetException the cause holds the getter's own error, so that
            // message is logged instead of the wrapper's.
            log.error(Objects.requireNonNullElse(e.getCause(), e).getLocalizedMessage());
        }
    }

    /**
     * Get the names of the DTO fields
     * @param clazz the DTO target
     * @return the list of names (String) of the fields
     */
    public static List<String> getFieldNamesForClass(Class<?> clazz) {
        return GenericsHelper.getFields(clazz)
                .stream()
                .filter(field -> filterField.test(field, clazz))
                .sorted(compare)
                .map(Field::getName)
                .collect(Collectors.toList());
    }

    /**
     * Fields without Exported are never exported. Excluded names are lowercased before the
     * comparison, and "none" anywhere in the list keeps the field for every class. For example,
     * excluded {"ItemDto"} drops the field only when getClassName returns "itemdto".
     */
    private static final BiPredicate<Field, Class<?>> filterField = (field, classz) -> {
        if (field.isAnnotationPresent(Exported.class)) {
            var values = List.of(field.getAnnotation(Exported.class).excluded())
                    .stream()
                    .map(String::toLowerCase)
                    .collect(Collectors.toList());
            return values.contains("none") || !values.contains(GenericsHelper.getClassName(classz));
        }
        return false;
    };

    /**
     * getAnnotation is never null here because the filter runs before sorting. Order is ascending,
     * and fields with equal order keep the order that getFields returned.
     */
    private static final Comparator<Field> compare = (f1, f2) -> {
        int o1 = f1.getAnnotation(Exported.class).order();
        int o2 = f2.getAnnotation(Exported.class).order();
        return o1 - o2;
    };

    /**
     * The field is looked up on the class itself and then on its direct superclass only; a field
     * declared higher up is not found and yields an empty result.
     */
    private static Optional<Object> getInnerValue(Class<?> parentClass, Object obj, String fieldName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Field field = null;
        try {
            field = parentClass.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            try {
                field = parentClass.getSuperclass().getDeclaredField(fieldName);
            } catch (NoSuchFieldException e1) {
                log.error(e.getLocalizedMessage());
            }
        }
        if(Objects.nonNull(field) && field.isAnnotationPresent(Exported.class)) {
            var innerField = field.getAnnotation(Exported.class).value();
            if(!innerField.isEmpty()) {
                // The inner getter is looked up on the nested value's runtime class, not on the
                // declared field type.
                var method = GenericsHelper.getMethod(innerField, obj.getClass());
                return Optional.of(method.invoke(obj));
            }
        }
        return Optional.empty();
    }
}
