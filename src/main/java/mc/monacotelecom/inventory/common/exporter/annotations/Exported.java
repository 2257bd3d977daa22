package mc.monacotelecom.inventory.common.exporter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by reflection at export time, so runtime retention is required; only fields carrying this
 * annotation become columns.
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Exported {
  /**
   * Identifies the inner field to be accessed.
   */
  String value() default "";

  /**
   * Defines the classes for which the field is excluded from the export ("none" keeps it everywhere).
   */
  String[] excluded() default { "none" };

  /**
   * Defines the order in the excel_file of the field
   */
  int order() default 0;
}
