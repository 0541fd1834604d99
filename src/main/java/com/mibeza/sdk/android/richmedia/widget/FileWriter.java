/*
 * write ignores its directory argument and always throws a NullPointerException.
 */
package com.mibeza.sdk.android.richmedia.widget;

import java.io.File;

public class FileWriter {

   public void write(File outputDirectory) {
      throw new NullPointerException();
   }

}
