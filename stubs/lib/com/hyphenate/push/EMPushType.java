/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * the push channel the client uses while the app is not running (NORMAL: the service's own connection).
 */
package com.hyphenate.push;

public enum EMPushType { NORMAL, OPPOPUSH }
