/*
 * Runs on the UI thread after a backup document has loaded: it closes the progress dialog, then
 * hands the document to the fragment to display.
 */
package com.teldevio.android;

import org.w3c.dom.Document;

class BackupResultPoster implements Runnable {

    final BackupLoadTask loader;
    final Document doc;

    BackupResultPoster(BackupLoadTask loader, Document doc) {
        this.loader = loader;
        this.doc = doc;
    }

    @Override
    public void run() {
        loader.dialog.dismiss();
        loader.fragment.showBackups(loader.backup, doc);
    }
}
