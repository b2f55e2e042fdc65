/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * a picture message's content, a file on this device; toString() gives image:<name>,localurl:<path>.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final File file;

    public EMImageMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getPath();
    }

    public String getFileName() {
        return file.getName();
    }

    @Override
    public String toString() {
        return "image:" + getFileName() + ",localurl:" + getLocalUrl();
    }
}
