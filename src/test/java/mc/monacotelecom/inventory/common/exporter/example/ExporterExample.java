package mc.monacotelecom.inventory.common.exporter.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import mc.monacotelecom.inventory.common.exporter.CommonExporterConfiguration;
import mc.monacotelecom.inventory.common.exporter.annotations.Exported;
import mc.monacotelecom.inventory.common.exporter.exception.CommonExporterException;
import mc.monacotelecom.inventory.common.exporter.process.ExcelGenerator;
import mc.monacotelecom.inventory.common.nls.LocalizedMessageBuilder;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Example of a caller: exports the items of a text file (code;quantity;status;warehouse;receivedAt
 * a line) to an .xlsx file and prints the same workbook as Base64.
 */
public final class ExporterExample {

    private ExporterExample() {
    }

    /**
     * Runs the example.
     *
     * @param args the input text file and the output .xlsx file
     * @throws IOException when a file cannot be read or written
     */
    public static void main(final String[] args) throws IOException {
        List<Item> items = Files.readAllLines(Path.of(args[0])).stream()
                .filter(line -> !line.isBlank())
                .map(Item::parse)
                .collect(Collectors.toList());
        try (var context = new AnnotationConfigApplicationContext(Config.class)) {
            ExcelGenerator generator = context.getBean(ExcelGenerator.class);
            Files.copy(generator.writeToExcel(items.stream(), Item.class, "item"), Path.of(args[1]),
                    StandardCopyOption.REPLACE_EXISTING);
            System.out.println(generator.writeToExcelEncoded(items.stream(), Item.class, "item"));
        } catch (CommonExporterException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * The caller's Spring configuration.
     */
    @Configuration
    @Import({ CommonExporterConfiguration.class, LocalizedMessageBuilder.class })
    public static class Config {
        /**
         * Creates the message source with the library's bundle and the example's header texts.
         *
         * @return the message source
         */
        @Bean
        public MessageSource messageSource() {
            var source = new ResourceBundleMessageSource();
            source.setBasenames("exporter-messages", "example-messages");
            return source;
        }
    }

    /**
     * The status of an item.
     */
    public enum Status { NEW, USED }

    /**
     * A warehouse, exported by its name.
     */
    public static class Warehouse {
        private final String name;

        /**
         * @param name the name of the warehouse
         */
        public Warehouse(final String name) {
            this.name = name;
        }

        /**
         * @return the name of the warehouse
         */
        public String getName() {
            return name;
        }
    }

    /**
     * An exported item.
     */
    public static class Item {
        @Exported(order = 1)
        private final String code;
        @Exported(order = 2)
        private final Integer quantity;
        @Exported(order = 3)
        private final Status status;
        @Exported(value = "name", order = 4)
        private final Warehouse warehouse;
        @Exported(order = 5)
        private final LocalDateTime receivedAt;

        /**
         * Constructs the instance
         *
         * @param code       the code
         * @param quantity   the quantity
         * @param status     the status
         * @param warehouse  the warehouse
         * @param receivedAt the date of reception
         */
        public Item(final String code, final Integer quantity, final Status status, final Warehouse warehouse,
                    final LocalDateTime receivedAt) {
            this.code = code;
            this.quantity = quantity;
            this.status = status;
            this.warehouse = warehouse;
            this.receivedAt = receivedAt;
        }

        static Item parse(final String line) {
            String[] parts = line.split(";");
            return new Item(parts[0], Integer.valueOf(parts[1]), Status.valueOf(parts[2]), new Warehouse(parts[3]),
                    LocalDateTime.parse(parts[4]));
        }

        /** @return the code */
        public String getCode() {
            return code;
        }

        /** @return the quantity */
        public Integer getQuantity() {
            return quantity;
        }

        /** @return the status */
        public Status getStatus() {
            return status;
        }

        /** @return the warehouse */
        public Warehouse getWarehouse() {
            return warehouse;
        }

        /** @return the date of reception */
        public LocalDateTime getReceivedAt() {
            return receivedAt;
        }
    }
}
