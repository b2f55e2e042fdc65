/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * the content of a message. toString() gives its fields as "key:value" pairs joined by ",".
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
