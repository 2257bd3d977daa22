package mc.monacotelecom.inventory.common.exporter.process;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

import mc.monacotelecom.inventory.common.CommonFunctions;
import mc.monacotelecom.inventory.common.exporter.exception.CommonExporterException;
import mc.monacotelecom.inventory.common.exporter.helper.ExporterHelper;
import mc.monacotelecom.inventory.common.exporter.utils.TranslationMessages;
import mc.monacotelecom.inventory.common.nls.LocalizedMessageBuilder;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ExcelGenerator {
    private static final Logger log = LoggerFactory.getLogger(ExcelGenerator.class);
    private final LocalizedMessageBuilder localizedMessageBuilder;

    /***
     * Prepare the Excel file (xlsx) with the inventory items. Values are streamed for performance.
     *
     * @param data the list of data to be exported
     * @param classz the data DTO class {@code classz}
     * @return an input stream with the bytes of the Excel file, or null on an I/O error
     */
    public <D> ByteArrayInputStream writeToExcel(final Stream<D> data, final Class<?> classz, final String... prefix) {
        // The returned stream replaces data for all later use; the supplier builds the
        // EXPORTER_EMPTY_DATA exception for the empty case.
        Stream<D> stream = CommonFunctions.isStreamEmpty(data, () -> new CommonExporterException(localizedMessageBuilder, TranslationMessages.EXPORTER_EMPTY_DATA));
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             SXSSFWorkbook workbook = new SXSSFWorkbook()) {
            // SXSSF flushes rows outside the window to temporary files; compressing them trades
            // CPU time for disk space.
            workbook.setCompressTempFiles(true);
            SXSSFSheet sheet = workbook.createSheet();
            // Only the last 100 rows stay in memory; earlier rows, the header included, cannot be
            // changed once flushed.
            sheet.setRandomAccessWindowSize(SXSSFWorkbook.DEFAULT_WINDOW_SIZE);
            List<String> fieldNames = ExporterHelper.getFieldNamesForClass(classz);
            final Row row = sheet.createRow(0);
            ExporterHelper.createHeader(row, fieldNames, localizedMessageBuilder, prefix);
            ExporterHelper.createRows(sheet, stream, fieldNames, classz);
            // The bytes are copied out before try-with-resources closes the workbook and stream.
            workbook.write(out);
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
        return null;
    }

    /***
     * Encodes the Excel file to send it on a REST call
     * @return encoded Excel file with to Base 64, or null on an I/O error
     * @see Base64
     */
    public <D> String writeToExcelEncoded(final Stream<D> data, final Class<?> classz, final String... prefix) {
        // The whole file is held in memory before encoding; Base64 grows it by a third, so 3,000
        // bytes become 4,000 characters.
        var out = writeToExcel(data, classz, prefix);
        return out == null ? null : Base64.getEncoder().encodeToString(out.readAllBytes());
    }

    /**
     * Constructs the instance
     *
     * @param localizedMessageBuilder the resource bundle builder
     */
    public ExcelGenerator(final LocalizedMessageBuilder localizedMessageBuilder) {
        this.localizedMessageBuilder = localizedMessageBuilder;
    }
}
