/*
 * Subclasses the support library FileProvider without adding or changing any behaviour.
 */
package com.mivorio.dev680484.app777704;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
