/*
 * Exposes the platform's file-name separator as a constant that implementing types inherit.
 */
package app.file.separators;

import java.io.File;

public abstract interface PathSeparators {
  public static final String SEPARATOR = File.separator;
}
