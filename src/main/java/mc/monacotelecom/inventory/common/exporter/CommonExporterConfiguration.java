package mc.monacotelecom.inventory.common.exporter;

import mc.monacotelecom.inventory.common.exporter.process.ExcelGenerator;
import mc.monacotelecom.inventory.common.nls.LocalizedMessageBuilder;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CommonExporterConfiguration {

     /**
     * Creates the excelGenerator bean.
     * @param localizedMessageBuilder the message builder
     * @return the {@link ExcelGenerator} that is being formed
     */
    @Bean
    public ExcelGenerator excelGenerator(LocalizedMessageBuilder localizedMessageBuilder) {
        return new ExcelGenerator(localizedMessageBuilder);
    }
}
