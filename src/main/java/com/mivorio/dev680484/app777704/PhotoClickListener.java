/*
 * Callback that opens the detail view of the photo at a list position.
 */
package com.mivorio.dev680484.app777704;

public interface PhotoClickListener {

    void openPhotoDetail(int position);
}
