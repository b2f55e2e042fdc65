/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * a file shared in a group. The app only names the type (EMGroupChangeListener); this stand-in shares no files.
 */
package com.hyphenate.chat;

public class EMMucSharedFile {
}
