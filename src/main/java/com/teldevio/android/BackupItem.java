/*
 * One backup register entry: the tid and value attributes of a reg element.
 */
package com.teldevio.android;

public class BackupItem {

    public String tid;
    public String value;

    public BackupItem(String tid, String value) {
        this.tid = tid;
        this.value = value;
    }
}
