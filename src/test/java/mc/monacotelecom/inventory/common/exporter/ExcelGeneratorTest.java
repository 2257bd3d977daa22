/*
 * Tests the Excel export through a Spring context built from the example's configuration. The
 * context is started once and shared by all three tests. Each export takes a fresh two-item stream
 * of a subclass, and the first sheet is read back as displayed cell text to compare with the
 * expected header and rows. Separate tests check that the Base64 form decodes to the same cells
 * and that an empty stream fails with a localized message.
 */
package mc.monacotelecom.inventory.common.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

import mc.monacotelecom.inventory.common.exporter.annotations.Exported;
import mc.monacotelecom.inventory.common.exporter.example.ExporterExample;
import mc.monacotelecom.inventory.common.exporter.exception.CommonExporterException;
import mc.monacotelecom.inventory.common.exporter.process.ExcelGenerator;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ExcelGeneratorTest {
    private static AnnotationConfigApplicationContext context;
    private static ExcelGenerator generator;

    /** Inherits the example's columns and adds the cases that the rules rest on. */
    public static class TestItem extends ExporterExample.Item {
        /**
         * price keeps the annotation's defaults, and the expected header puts it first, ahead of
         * the inherited code of order 1, under its raw field name.
         */
        @Exported
        private final Double price;
        @Exported(order = 7)
        private final Boolean fragile;
        @Exported(order = 6)
        private final Long serial;
        /**
         * The exclusion differs only in case from "testitem", the lower-cased simple class name,
         * and the expected rows have no secret column; note's exclusion names another class, so
         * note stays.
         */
        @Exported(order = 8, excluded = "testITEM")
        private final String secret = "s";
        @Exported(order = 8, excluded = "Other")
        private final String note = "n";
        /**
         * hidden has a getter but no annotation, and no column is expected for it.
         */
        private final String hidden = "h";
        /**
         * withoutGetter has no getter, yet its column is expected, with empty cells.
         */
        @Exported(order = 9)
        private final String withoutGetter = "w";

        TestItem(Double price, Boolean fragile, Long serial, ExporterExample.Warehouse warehouse,
                 LocalDateTime receivedAt) {
            super("A1", 3, ExporterExample.Status.NEW, warehouse, receivedAt);
            this.price = price;
            this.fragile = fragile;
            this.serial = serial;
        }

        public Double getPrice() { return price; }
        public Boolean getFragile() { return fragile; }
        public Long getSerial() { return serial; }
        public String getSecret() { return secret; }
        public String getNote() { return note; }
        public String getHidden() { return hidden; }
    }

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(ExporterExample.Config.class);
        generator = context.getBean(ExcelGenerator.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    /**
     * Each call builds a new stream, since a stream can be consumed only once. The second item's
     * null price, warehouse and date are expected as empty cells.
     */
    private static Stream<TestItem> items() {
        return Stream.of(
                new TestItem(2.5, true, 9L, new ExporterExample.Warehouse("Main"), LocalDateTime.of(2026, 2, 1, 3, 4, 5)),
                new TestItem(null, false, 10L, null, null));
    }

    /**
     * Row.forEach visits only cells that exist, so an expected "" means a cell was written with
     * empty text. DataFormatter gives the shown text, such as "2.5" and "9".
     */
    private static List<List<String>> cells(InputStream in) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        try (var workbook = new XSSFWorkbook(in)) {
            for (Row row : workbook.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
                rows.add(cells);
            }
        }
        return rows;
    }

    @Test
    void contextGeneratorWritesTranslatedHeaderAndOneRowPerItem() throws IOException {
        // serial (order 6) is expected before fragile (order 7), and the warehouse, exported by
        // its name, as "Main".
        assertEquals(List.of(
                List.of("price", "Code", "Quantity", "Status", "Warehouse", "Received at", "serial", "fragile", "note", "withoutGetter"),
                List.of("2.5", "A1", "3", "NEW", "Main", "01/02/2026 03:04:05", "9", "true", "n", ""),
                List.of("", "A1", "3", "NEW", "", "", "10", "false", "n", "")),
                cells(generator.writeToExcel(items(), TestItem.class, "item")));
    }

    @Test
    void encodedWorkbookDecodesToTheSameCells() throws IOException {
        // Both sides export separately, so equal cells show that the encoded form carries the same
        // workbook.
        byte[] decoded = Base64.getDecoder().decode(generator.writeToExcelEncoded(items(), TestItem.class, "item"));
        assertEquals(cells(generator.writeToExcel(items(), TestItem.class, "item")),
                cells(new ByteArrayInputStream(decoded)));
    }

    @Test
    void emptyStreamRaisesLocalizedMessage() {
        var e = assertThrows(CommonExporterException.class,
                () -> generator.writeToExcel(Stream.empty(), TestItem.class, "item"));
        assertEquals("There is no data to export.", e.getMessage());
    }
}
